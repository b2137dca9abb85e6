/*
 * Shows a speech bubble holding a dvPopup of canned text, with a speaker portrait beside it. set
 * chooses the message and speaker and calls process, which fills the popup and then resets message
 * to MESSAGE_NONE. The next confirming key or click therefore calls process again, which closes
 * the popup. paint counts down an input delay that set starts at the renderer's maximum frames per
 * second. It also places the bubble, popup, portrait and command button, and stores the button
 * position that mousePressed hit-tests.
 */
import com.dvidearts.dvjava.dvPopup;
import com.dvidearts.dvjava.dvUtil;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class MultiPopup
{
    //Constant Declarations
    public static final byte MESSAGE_NONE = 0;
    public static final byte MESSAGE_POSSIBLES = 1;
    public static final byte MESSAGE_CHECKIT = 2;
    public static final byte MESSAGE_BATTLE = 3;
    public static final byte MESSAGE_CHALLENGE = 4;

    public static final byte SPEAKER_MASTER = 0;
    public static final byte SPEAKER_GIRL = 1;

    //Variable Declarations
    private Game game;
    private dvPopup popup;
    /**
     * Frame of the command button sprite, or -1 when no button is shown; mousePressed ignores
     * clicks while it is negative.
     */
    private int buttonFrame;
    private boolean leftjustify;
    private int message;
    private int buttonX;
    private int buttonY;
    private int bubbleX;
    private int bubbleY;
    /**
     * Paint calls left during which input is ignored; paint lowers it by one per call, down to
     * zero.
     */
    private int delay;
    private boolean active;

    private int speaker;

    //Constructor 
    public MultiPopup(Game g) 
    {
	game = g;

        //Int Declarations for a smaller popup
	int minW =(game.sprBubble.getWidth()-game.smallfont.getWidth()*6);
	// The division runs before the multiply, so a 210-pixel-high bubble gives 210/20*13 = 10*13 =
	// 130.
	int minH =(game.sprBubble.getHeight()/20*13);

	//Create new dvPopup instance
	popup = new dvPopup(minW,minH);
	//Set the minwidth and height
	popup.setMinWidth(minW);
	popup.setMinHeight(minH);
	//Set the main text font
	popup.setFont(game.cfont);
	popup.setAltFont(game.cfont2);
	//Set the background color
	popup.setBackgroundColor(0,0,0);
	//Set the Border Color
	popup.setBorderColor(255,255,255);

	buttonFrame = -1;
	message = MESSAGE_NONE;
        leftjustify = false;
        active = false;

	//Assign the Bubble Position
	bubbleX = 0;
	bubbleY = 0;

        speaker = SPEAKER_MASTER;
    }

    public boolean IsActive(){return active;}
    
    //Input Operations
    public void keyReleased(KeyEvent e) 
    {
	// A popup just opened by set cannot be dismissed until paint has counted delay down to zero.
	if(delay > 0) return;

	//Evaluate keys being pressed for certain button presses
	if(popup.keyPressed(e) == 1)
	    process();
    }

    public void mousePressed(MouseEvent e) 
    {
	if(delay > 0) return;

	if(buttonFrame >= 0)
	{
	    // buttonX and buttonY are the values computed by the last paint, so the hit test matches
	    // where the button was drawn.
	    game.sprCommand.setPosition(buttonX,buttonY);
	    if(dvUtil.clickRect(e, game.sprCommand))
		process();
	}
    }
 
    public void reset()
    {
	//Reset the Popup Display
        popup.reset();
        active = false;
    }

    public void set(int messageIndex, int iSpeaker)
    {
	speaker = iSpeaker;
        //The type of text we want to put into the popup
        message = messageIndex;
        process();

	delay = game.dvrender.getMaxFramesPerSecond();
    }

    private void process()
    {
        //Play the popup sound
        game.wavSound[Game.WAV_POP].Play();

	// Reached once a message has already been shown: this confirmation closes the popup and hides
	// the button.
	if(message == MESSAGE_NONE)
	{
	    popup.reset();
	    active = false;
	    buttonFrame = -1;
	    return;
	}

	//Always pull up the bubble
        bubbleX = game.reswc-game.sprBubble.getWidth()/2;
	bubbleY = game.y + game.cfont.getHeight();

	popup.setPosition(bubbleX+game.sprBubble.getWidth()/2-popup.getMinWidth()/2,bubbleY+game.cfont.getHeight()*1);
	popup.center = false;
	//Initialize Global Settings
	popup.drawBackground = false;
	popup.drawBorder = false;

        popup.clearText();
	active = true;

        // Blank lines before and after the message pad the text inside the bubble.
        popup.addLineText("");

	//Which Text To Add
	switch(message)
	{
	    // Each case resets message to MESSAGE_NONE, so the following confirmation dismisses the
	    // popup rather than rebuilding it.
	    case MESSAGE_POSSIBLES:
			   popup.addLineText("Your possible numbers are:",leftjustify); 

                           popup.addLineText("",leftjustify); 

			   popup.addLineText(game.playscreen.sb.getPossibles(),false); 
			   buttonFrame = Game.GC_OK;
			   message = MESSAGE_NONE;
			   break;
	    case MESSAGE_CHECKIT:
	                   {
                                int numEntered = game.playscreen.sb.getNumberEntered();
				// With nothing entered there is no count to report, so only a prompt is shown and
				// no verdict is added.
				if(numEntered == 0)
				{
			           popup.addLineText("Enter something and I",leftjustify);

			           popup.addLineText("will check it for you",leftjustify);
				}
				else
				{
				    int num =game.playscreen.sb.getNumberIncorrects();

			            popup.addLineText("You have "+num+" wrong!",leftjustify);

				    doMasterCheckit(num);
				}
			   	buttonFrame = Game.GC_OK;
			   	message = MESSAGE_NONE;
	                   }
			   break;
	    case MESSAGE_BATTLE:
			   popup.addLineText("Hi, My name is Mayuki,",leftjustify);

	                   popup.addLineText("Solve the puzzle with me.",leftjustify);

                           popup.addLineText("The one with the most",leftjustify);

                           popup.addLineText("correct numbers at",leftjustify);

                           popup.addLineText("the end is the winner.",leftjustify);

			   buttonFrame = Game.GC_OK;
			   message = MESSAGE_NONE;
			   break;
	    case MESSAGE_CHALLENGE:

                           popup.addLineText("Solve the puzzle without",leftjustify);

                           popup.addLineText("picking too many wrong",leftjustify);

                           popup.addLineText("numbers. There is no",leftjustify);

                           popup.addLineText("time limit so focus.",leftjustify);

			   buttonFrame = Game.GC_OK;
			   message = MESSAGE_NONE;
			   break;
	};

        popup.addLineText("");

        //Set this flag to on so we can read the text from the popup
        popup.waitForKeypress();
    }

    /**
     * Adds a blank line, then one randomly picked remark graded by mistake count: 0, exactly 1, 2
     * or 3, and 4 or more. Results 0 to 3 pick fixed lines, and any other RandNum result falls to
     * the default.
     */
    private void doMasterCheckit(int numWrong)
    {
       popup.addLineText("",leftjustify); 

       if(numWrong == 0)
       {
	 switch (dvUtil.RandNum(0,4))
	 {
	    case 0: popup.addLineText("Great skill flows within",leftjustify);
	            break;
	    case 1: popup.addLineText("Flawless judgement",leftjustify);
	            break;
	    case 2: popup.addLineText("You have done well",leftjustify);
	            break;
	    case 3: popup.addLineText("Your skill is pure",leftjustify);
	            break;
	    default: popup.addLineText("Greatness follows you",leftjustify);
	 }
       }
       else
       if(numWrong <= 1)
       {
	  switch(dvUtil.RandNum(0,4))
	  {
	    case 0: popup.addLineText("You can do better",leftjustify);
	            break;
	    case 1: popup.addLineText("Focus on the board",leftjustify);
	            break;
	    case 2: popup.addLineText("You are close",leftjustify);
	            break;
	    case 3: popup.addLineText("Tune your skills",leftjustify);
	            break;
	    default: popup.addLineText("Your skill is ok",leftjustify);
	  }
       }
       else
       if(numWrong <= 3)
       {
    	  switch(dvUtil.RandNum(0,4))
	  {
	    case 0: popup.addLineText("You must focus harder",leftjustify);
	            break;
	    case 1: popup.addLineText("Too many mistakes",leftjustify);
	            break;
	    case 2: popup.addLineText("Try to do better",leftjustify);
	            break;
	    case 3: popup.addLineText("Correct your flaws",leftjustify);
	            break;
	    default: popup.addLineText("Your skill has fallen",leftjustify);
	  }
       }
       else
       {
    	  switch(dvUtil.RandNum(0,4))
	  {
	    case 0: popup.addLineText("Shameful Student",leftjustify);
	            break;
	    case 1: popup.addLineText("Your skill is weak",leftjustify);
	            break;
	    case 2: popup.addLineText("This will not do",leftjustify);
	            break;
	    case 3: popup.addLineText("Return when you do better",leftjustify);
	            break;
	    default: popup.addLineText("You are not trying",leftjustify);
	  }
       }
    }

    //Screen Operations
    public void paint(Graphics g) 
    {    
	// Clamped so the count stays at zero and input remains enabled once the lock expires.
	delay--;
	if(delay < 0) delay = 0;

	game.sprBubble.setPosition(bubbleX,bubbleY);
	game.sprBubble.paint(g);

        popup.update();
        popup.draw(g,game.x,game.y,game.resw,game.resh);

	// The button sits inside the popup's bottom-right corner, one cfont character in from the
	// right edge.
	buttonX = popup.getX()+popup.getMinWidth()-game.cfont.getWidth()-game.sprCommand.getWidth();
	buttonY = popup.getY()+popup.getMinHeight()-game.sprCommand.getHeight();

        //Draw the helper for the current speaker
	game.sprHelper.setFrame(speaker);
	game.sprHelper.setPosition(bubbleX - game.smallfont.getWidth()*2,game.y+game.resh-game.sprHelper.getHeight());
	game.sprHelper.paint(g);

	if(buttonFrame >= 0)
	{
	    //Select Button Sprite
	    game.sprCommand.setPosition(buttonX,buttonY);
	    game.sprCommand.setFrame(buttonFrame);
	    game.sprCommand.paint(g);

	    //Select Button Highlight
	    game.sprCommandCursor.setPosition(buttonX+game.sprCommand.getWidth()/2-game.sprCommandCursor.getWidth()/2,buttonY+game.sprCommand.getHeight()/2-game.sprCommandCursor.getHeight()/2);
            game.sprCommandCursor.nextFrame();
            game.sprCommandCursor.paint(g);
	}
    }

    //De-initialize resources
    public void free()
    {
	popup = null;
    }
}
