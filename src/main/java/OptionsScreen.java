/*
 * Runs the options menu for sound mute, display mode, difficulty, theme and symmetric puzzles,
 * editing values in place in game.sinfo[0] or on game itself. Keys and clicks move a cursor over
 * five rows, and doLeft or doRight change the selected value. Leaving calls doNext, which applies
 * a changed theme, saves settings and hides the screen. From GS_TITLE, leaving first closes the
 * wipe, and Render calls doNext once the wipe reports completion with WIPE_CLOSE; in other states
 * doNext runs at once.
 */
import com.dvidearts.dvjava.dvScreen;
import com.dvidearts.dvjava.dvUtil;
import com.dvidearts.dvjava.dvWipe;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class OptionsScreen extends dvScreen
{
    //---- OUR OBJECTS ----------------------------------------
    private Game game;

    //---- OUR CONSTANT ---------------------------------------
    private static final byte OO_SOUNDFX = 0;
    private static final byte OO_DISPLAY = 1;
    private static final byte OO_DIFFICULTY = 2;
    private static final byte OO_THEME = 3;
    private static final byte OO_SYMMETRIC = 4;
    private static final byte OO_TOTAL = 5;

    //---- VARIABLE DECLARATION -------------------------------
    private boolean active;
    private byte exitType;
    private int cursor;
    private int origTheme;
    /**
     * Row offset of each option, in normal-font line heights below game.option.y, indexed by the
     * OO_ constants; mousePressed assumes the same two-row spacing.
     */
    private byte place[] = {0,2,4,6,8};

    //---- CUSTOM MODES/STATES --------------------------------
    public static final byte EXIT_SAVE = 1;
    
    //---- OUR CONSTRUCTOR ------------------------------------
    public OptionsScreen(Game midlet)
    {
	game = midlet;
	active = false;
	
	Load();
	reset();
    }
    
    //---- FUNCTIONS ------------------------------------------
    public void Load()
    {
    }
    
    public void Free()
    {
    }
    
    public void reset()
    {
	// 0 means no exit is pending; Render acts on any positive value.
	exitType = 0;
	cursor = 0;
	
	//Update the size of the dv popup
	game.dvpopup.setMinWidth(game.resw-game.FONTW);
	
	game.dvwipe.reset();
    }
    
    public boolean isActive()
    { 
	return active;
    }
    
    public void Show()
    {
	//Set our flag to on so we can the rendering rountines and input routines take affect
	origTheme = game.sinfo[0].theme;
	active = true;
	
	reset();
	game.dvwipe.reset();
	if(game.gameState == Game.GS_TITLE)
	    game.dvwipe.Open();
    }
    
    public void Hide()
    {
	//Set our flag to off so we can the rendering rountines and input routines take affect
	active = false;
	
	game.dvwipe.reset();
	if(game.gameState == Game.GS_TITLE)
	    game.titlescreen.Show();
	else
	    game.wavSound[Game.WAV_REMOVE].Replay();
    }
	
    //---- RENDERING ROUTINES ---------------------------------
    public void Render(Graphics g)
    {
	int fx,fy;
	//Handle Exit Closing of Title Screen
	if(exitType > 0)
	{
	    switch(exitType)
	    {
		case EXIT_SAVE:
		    doNext();
		    break;
	    }
	    
	    return;
	}
	
	//Clear Screen
	game.dvrender.ClearScreen(g,0,0,0);

        //Show as Title based
	game.dvpopup.drawBackground = true;
	game.dvpopup.drawBorder = true;
	game.dvpopup.center = true;

        //Draw the background
	g.drawImage(game.imgBg,game.wcenter-game.imgBg.getWidth(null)/2,game.hcenter-game.imgBg.getHeight(null)/2,null);

        //Stop here while the popup is active
	if(game.dvpopup.IsActive()) return;
	
	//Draw Header
	game.sprOptions.setFrame(Game.SO_OPTIONS);
	game.sprOptions.setPosition(game.reswc-game.sprOptions.getWidth()/2,game.y+game.smallfont.getHeight());
	game.sprOptions.paint(g);
	
	//Draw Options
	game.option.draw(g,OO_SOUNDFX,place,cursor,Text.txtEFFECTSVOL,game.mute,Text.txtOFF,Text.txtON);
	game.option.draw(g,OO_DISPLAY,place,cursor,Text.txtDISPLAY,game.dvrender.isFullScreen(),Text.txtFULLSCREEN,Text.txtWINDOWED);
	//Draw the difficulty level
  	switch(game.sinfo[0].diff)
	{
	    case 2: game.temp = Text.txtEASY;
	            break;
	    case 3: game.temp = Text.txtNORMAL;
	            break;
	    case 4: game.temp = Text.txtHARD;
	            break;
	    case 5: game.temp = Text.txtMASTER;
	            break;
	}
	game.option.draw(g,OO_DIFFICULTY,place,cursor,Text.txtDIFFICULTY,game.temp);

	//Draw the theme style
  	game.option.draw(g,OO_THEME,place,cursor,Text.txtTHEME,Theme.txtTHEMETYPE[game.sinfo[0].theme]);

	game.option.draw(g,OO_SYMMETRIC,place,cursor,Text.txtSYMMETRIC,game.sinfo[0].symetic,Text.txtON,Text.txtOFF);

	//Draw Back Command
	game.cmdY = (short)(game.y+game.resh-game.COMMANDH);
	game.drawCommand(g,Game.GC_BACK,Game.BT_RIGHT);

	g.setColor(Color.BLACK);

	//Draw the info based on the cursor
	switch(cursor)
	{
	    // Only the symmetric option has a description, boxed at row place[4]+2 = 10 below
	    // game.option.y, two rows under that option's own row.
	    case OO_SYMMETRIC:
	       	       //Draw informative text
		       if(game.sinfo[0].symetic)
	 	               game.temp = "Puzzles have a uniformed design";
		       else
			       game.temp = "Puzzles have a random design";

	       //Draw the text
    	       dvUtil.drawTextbox(g,game.temp,game.smallfont,(byte)1,(byte)0,game.reswc,game.option.y + game.option.getNormalFont().getHeight()*(place[OO_SYMMETRIC]+2),Color.BLACK,Color.WHITE,1);
   		break;
	}

	//Is this a demo copy
	if(game.isDemo)
	{
	    // The warning is red except on frames where currframe is a multiple of 10, when it keeps
	    // the black set earlier, so it flashes.
	    if((game.currframe % 10) != 0) g.setColor(Color.RED);

	    fx = game.reswc-game.smallfont.stringWidth(Text.txtNoSaveDemo)/2;
	    fy = game.y+game.resh/20*15;

	    //Print the TXT_NO_SAVE string
	    g.fillRect(fx-2,fy-2,game.smallfont.stringWidth(Text.txtNoSaveDemo)+2,game.smallfont.getHeight()+2);
	    game.smallfont.drawString(g,Text.txtNoSaveDemo,fx,fy);
	}
    
	//Check for the wipe stop
	game.dvwipe.paint(g);
	// A finished WIPE_CLOSE wipe arms the save exit, which the next Render carries out.
	if(game.dvwipe.isComplete() && game.dvwipe.getWipeType() == dvWipe.WIPE_CLOSE)
	    exitType = EXIT_SAVE;

	game.showFPS(g);
    }
    
    //---- KEYBOARD/MOUSE INTERRACTION ------------------------
    public void keyReleased(KeyEvent e)
    {
	//Ignore input while wiping or exiting
	if(game.dvwipe.IsActive() || exitType > 0) return;

	//Perform actions or process keypresses
	switch(e.getKeyCode())
	{
	    case KeyEvent.VK_LEFT:
		doLeft();
		break;
	    case KeyEvent.VK_RIGHT:
		doRight();
		break;
	    case KeyEvent.VK_ENTER:
	    // Enter and Space act like Right, advancing the selected value.
	    case KeyEvent.VK_SPACE:
	        doRight();
	        break;    
	    case KeyEvent.VK_ESCAPE:
		//Switch states
		if(game.gameState == Game.GS_TITLE)
		{
	            game.dvwipe.Close();
		    game.wavSound[Game.WAV_SLIDE].Replay();
		}
		else
		    doNext();
		break;
	    case KeyEvent.VK_DOWN:
		// The cursor wraps: down from row 4 returns to 0, and up from 0 goes to 4.
		if(++cursor >= OO_TOTAL) cursor = 0;
		game.wavSound[Game.WAV_CURSOR].Replay();
		break;
	    case KeyEvent.VK_UP:
		if(--cursor < 0) cursor = OO_TOTAL-1;
		game.wavSound[Game.WAV_CURSOR].Replay();
		break;
	}
    }

    public void mousePressed(MouseEvent e)
    {
	int i,linerow;

	//Ignore input while wiping or exiting
	if(game.dvwipe.IsActive() || exitType > 0) return;

	if(game.clickCommand(e,Game.BT_RIGHT))
	{
	    if(game.gameState == Game.GS_TITLE)
	    {
	        game.dvwipe.Close();
		game.wavSound[Game.WAV_SLIDE].Replay();
	    }
	    else
		doNext();
	    return;
	}

        linerow = 0;
	// Option i lies at row 2*i because linerow grows by 2 for each row the click misses; a click
	// on row 4 selects i = 2, the difficulty option.
	for(i=0;i<OO_TOTAL;i++)
	{
	    //Activate the clicked option, or move the cursor to it
	    if(!dvUtil.clickRect(e,game.x,game.option.y + game.option.getNormalFont().getHeight()*(linerow),game.resw,game.option.getNormalFont().getHeight()))
	    {
               linerow += 2;	   
	       continue;	    
	    }

	    // Clicking the option already selected acts like Right; clicking another only moves the
	    // cursor.
	    if(cursor == i) 
		doRight();
	    else
            {
		game.wavSound[Game.WAV_TICK].Replay();
	        cursor = i;
	    }
	    break;
	}
    }

    void doLeft()
    {
	game.wavSound[Game.WAV_PAYOUT].Replay();
	switch(cursor)
	{
	    case OO_SOUNDFX:
		game.mute = !game.mute;
		// Muting stops title music in GS_TITLE or theme sounds in GS_PLAY; unmuting restarts music
		// only in GS_TITLE and plays WAV_PAYOUT again.
		if(game.mute)
		{
		    if(game.gameState == Game.GS_TITLE)
			game.StopMusic();
		    if(game.gameState == Game.GS_PLAY)
			game.theme.stopAllSounds();
		}
		else
		{
		    if(game.gameState == Game.GS_TITLE)
			game.PlayMusic();
		    game.wavSound[Game.WAV_PAYOUT].Replay();
		}
		break;
	    case OO_DISPLAY:
		game.dvrender.ToggleFullscreen();
		break;
	    case OO_DIFFICULTY:
		// Cycles downward through 2 to 5 and skips 1: from 2 it drops to 1, then to 0, and the
		// wrap check sets 5.
		game.sinfo[0].diff--;
		if(game.sinfo[0].diff == 1)
		    game.sinfo[0].diff--;
		if(game.sinfo[0].diff < 2)
		    game.sinfo[0].diff = 5;
		break;
	    case OO_THEME:
		changeTheme(false);
		break;
	    case OO_SYMMETRIC:
		game.sinfo[0].symetic = !game.sinfo[0].symetic;
		break;
	}
    }

    void doRight()
    {
	game.wavSound[Game.WAV_PAYOUT].Replay();
	switch(cursor)
	{
	    case OO_SOUNDFX:
		game.mute = !game.mute;
		if(game.mute)
		{
		    if(game.gameState == Game.GS_TITLE)
			game.StopMusic();
		    if(game.gameState == Game.GS_PLAY)
			game.theme.stopAllSounds();
		}
		else
		{
		    if(game.gameState == Game.GS_TITLE)
			game.PlayMusic();
		    game.wavSound[Game.WAV_PAYOUT].Replay();
		}
		break;
	    case OO_DISPLAY:
		game.dvrender.ToggleFullscreen();
		break;
	    case OO_DIFFICULTY:
		// Cycles upward through 2 to 5: 5 becomes 6 and wraps to 2, and a stored 0 becomes 1 and
		// is bumped to 2.
		game.sinfo[0].diff++;
		if(game.sinfo[0].diff == 1)
		    game.sinfo[0].diff++;
		if(game.sinfo[0].diff > 5)
		    game.sinfo[0].diff = 2;
		break;
	    case OO_THEME:
		changeTheme(true);
		break;
	    case OO_SYMMETRIC:
		game.sinfo[0].symetic = !game.sinfo[0].symetic;
		break;
	}
    }

    private void doNext()
    {
	// The theme is applied only if it differs from the one captured by Show and is not NUM_THEMES.
	if(origTheme != game.sinfo[0].theme && game.sinfo[0].theme != Theme.NUM_THEMES)
	    game.theme.set(game.sinfo[0].theme);

	game.SaveSettings();
	Hide();
    }

    /**
     * Themes wrap over 0 to 9 inclusive, so next from 9 gives 0 and previous from 0 gives 9.
     */
    private void changeTheme(boolean next)
    {
	if(next)
	{
	    //Add 1 to the current theme
	    game.sinfo[0].theme++;
	    //Make sure we dont over run the number of themes
	    if(game.sinfo[0].theme > Theme.NUM_THEMES)
		game.sinfo[0].theme =  0;
	}
	else
	{
    	    //Subtract by one
    	    game.sinfo[0].theme--;
    	    //Make sure we dont get less than 0
    	    if(game.sinfo[0].theme < 0)
    		game.sinfo[0].theme = Theme.NUM_THEMES;
	}
    }
}
