/*
 * Runs the title menu. It draws the logo, one option image showing the selected entry and a
 * blinking arrow, and turns keys and clicks into cursor moves or a selection. A selection only
 * closes the screen wipe. Render later calls doNext once the wipe is complete, and doNext starts a
 * play mode, opens options, shows the rules popup or quits. After doNext sets exitType, Render
 * only asks the loader for the next stage and input is ignored. While the rules popup or the
 * options screen is active, it takes over drawing and input.
 */
import com.dvidearts.dvjava.dvImage;
import com.dvidearts.dvjava.dvPopup;
import com.dvidearts.dvjava.dvScreen;
import com.dvidearts.dvjava.dvUtil;
import com.dvidearts.dvjava.dvWipe;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class TitleScreen extends dvScreen{
    
    private Game game;
    private Image imgTitle;
    private dvPopup popHelp;
    /**
     * Set only in the constructor, so the title sounds replay once per TitleScreen instance.
     */
    private boolean playedWave;
    private boolean showHowToPlay;
	
	// Title screen menu ids
	public short cursor;
	private int optionsYp; // vertical position coordinate
	private int arrowYp; // vertical position coordinate
	
	/**
	 * Menu entry ids in up/down order. NUM_OPTIONS is the wrap point for cycling.
	 */
	private static final byte CURSOR_HOWTOPLAY		=  0;
	private static final byte CURSOR_CLASSIC		= 	1;
	private static final byte CURSOR_BATTLE			= 	2;
	private static final byte CURSOR_CHALLENGE		= 	3;
	private static final byte CURSOR_OPTIONS		= 	4;
	private static final byte CURSOR_EXIT			= 	5;
	private static final byte NUM_OPTIONS					= 6;
	
	/**
	 * Stays 0 while the menu runs. doNext sets it to EXIT_DEMO or Game.EXIT_PLAY, after which
	 * Render starts the loader towards GS_DEMO or GS_PLAY and input handlers return early.
	 */
	public byte exitType;
	public static final byte EXIT_DEMO = 1;

    /**
    * TitleScreen - Constructor
    */
    public TitleScreen(Game g){

    game = g;
    exitType = 0;
    
    playedWave = false;

    Load();
    reset();

    }
    
    /**
    * Load - initialize title screen components
    */ 
    public void Load(){

    try{
    imgTitle = dvImage.createImage("/title.png",Game.FROMFILE);
    }catch(Exception e){
    }

    popHelp = new dvPopup(game.resw, game.resh);
    popHelp.setMinWidth(game.resw);
    popHelp.setSideMargins(game.FONTW);
    // Places the popup just under the heading that drawHowToPlay draws: game.y plus the small font
    // height plus the option image height.
    popHelp.setPosition(game.x, game.y + game.smallfont.getHeight() + game.sprOptions.getHeight());
    popHelp.setFont(game.cfont);
    popHelp.setAltFont(game.cfont);
    popHelp.showCursor(false);
    popHelp.drawBackground = false;
    popHelp.drawBorder = false;

    popHelp.center = false;

    // help text
    boolean justified = true;
    // Rules text is added one line at a time with justified set. Empty entries give vertical
    // spacing.
    popHelp.addLineText("",justified);
    popHelp.addLineText("Objective:",justified);
    popHelp.addLineText("Fill all blank squares",justified);
    popHelp.addLineText("with the correct numbers.",justified);
    popHelp.addLineText("",justified);
    popHelp.addLineText("Rules:",justified);
    popHelp.addLineText("1. Each row must include all",justified);
    popHelp.addLineText("digits 1-9.",justified);
    popHelp.addLineText("",justified);
    popHelp.addLineText("2. Each column must include",justified);
    popHelp.addLineText("all digits 1-9.",justified);
    popHelp.addLineText("",justified);
    popHelp.addLineText("3. Each 3x3 section must",justified);
    popHelp.addLineText("include all digits 1-9.",justified);
    }

    /**
    * Free - method to free up title screen components
    */
    public void Free(){

    imgTitle = null;

    popHelp = null;

    }

    /**
    * reset - reset title screen components to default settings
    */
    public void reset(){

    showHowToPlay = false;

    // Configures the shared game.dvpopup, not popHelp.
    game.dvpopup.setMinWidth(game.width - game.FONTW);
    game.dvpopup.setPosition(game.dvpopup.getMinWidth()/(game.FONTW/2), game.y + game.FONTW/2);

    game.dvpopup.center = true;
    game.dvwipe.reset();

    game.cmdY = (short)(game.height - game.COMMANDH);

    // The option image sits two option-heights above the bottom of the resh area, and the arrow
    // sits one pixel below the image.
    optionsYp = game.y + game.resh - (game.sprOptions.getHeight() * 2);
    arrowYp = optionsYp + game.sprOptions.getHeight() + 1;

	// Starts on Classic when saved data exists, otherwise on How to Play.
	cursor = CURSOR_CLASSIC;
    if(!game.haveSavedData) cursor = CURSOR_HOWTOPLAY;

    }

    /**
    * Show - method to reset and show the timed wipe on title screen
    */
    public void Show(){
    // method to show the this screen
    game.dvwipe.reset();
    game.dvwipe.Open();
    }

    /**
    * drawHowToPlay - draw the how to play popup window
    */
    private void drawHowToPlay(Graphics g){

    g.drawImage(game.imgBg, game.reswc - game.imgBg.getWidth(null)/2,
    game.reshc - game.imgBg.getHeight(null)/2, null);

    // SO_HOWTOPLAY is the same image Render shows for the How to Play entry; here it serves as
    // the heading.
    game.sprOptions.setFrame(Game.SO_HOWTOPLAY);
    game.sprOptions.setPosition(game.reswc - game.sprOptions.getWidth()/2, game.y + game.smallfont.getHeight());
    game.sprOptions.paint(g);

    popHelp.flash(1000);
    popHelp.update();
    popHelp.draw(g, game.x, game.y, game.resw, game.resh);

    // Moves the command bar to the bottom of the resh area. reset uses game.height instead.
    game.cmdY = (short)(game.y + game.resh - game.COMMANDH);
    game.drawCommand(g, Game.GC_BACK, Game.BT_RIGHT); // command bar
    }

    /**
    * Render - method to render the title screen
    */
    public void Render(Graphics g){

    // After doNext chooses an exit, nothing else is drawn. EXIT_DEMO loads GS_DEMO and the play
    // modes (EXIT_PLAY) load GS_PLAY.
    if(exitType != 0){
    switch(exitType){
        case EXIT_DEMO:
        game.loader.Start(Game.GS_DEMO);
        break;
        case Game.EXIT_PLAY:
        game.loader.Start(Game.GS_PLAY);
        break;
		default:
        break;
	}
    return;
    }

    // clear screen
	game.dvrender.ClearScreen(g, 0, 0, 0);
	
	// The options screen draws in place of the title, and the title sounds wait until it closes.
	if(game.optionsscreen.isActive()){
	// draw the options menu
	game.optionsscreen.Render(g);
	return;
	}

    // Both title sounds replay on the first frame the title or help is drawn.
    if(!playedWave){
        playedWave = true;
        game.wavSound[Game.WAV_SUPERMEGASUDOKU].Replay(); // theme wave
        game.wavSound[Game.WAV_GONG].Replay(); // theme wave
    }

    if(showHowToPlay){
    // show how to play window
    drawHowToPlay(g);
    return;
    }

    // draw title logo
    g.drawImage(imgTitle, game.reswc - imgTitle.getWidth(null)/2, game.reshc - imgTitle.getHeight(null)/2, null);

    // draw options menu options
    game.sprOptions.setPosition(game.reswc - game.sprOptions.getWidth()/2, optionsYp);

    switch(cursor){
        case CURSOR_HOWTOPLAY:
        game.sprOptions.setFrame(Game.SO_HOWTOPLAY);
        break;
        case CURSOR_CLASSIC:
        game.sprOptions.setFrame(Game.SO_CLASSIC);
        break;
        case CURSOR_BATTLE:
        game.sprOptions.setFrame(Game.SO_BATTLE);
        break;
        case CURSOR_CHALLENGE:
        game.sprOptions.setFrame(Game.SO_CHALLENGE);
        break;
        case CURSOR_OPTIONS:
        game.sprOptions.setFrame(Game.SO_OPTIONS);
        break;
        case CURSOR_EXIT:
        game.sprOptions.setFrame(Game.SO_EXIT);
        break;
	}

    // draw arrow icon
    if((game.currframe / 2) % game.dvrender.getMaxFramesPerSecond() != 0){
    game.sprArrow.setFrame(0);
    game.sprArrow.setPosition((game.wcenter - game.sprArrow.getWidth()/2), arrowYp);
    game.sprArrow.paint(g);
    }

    // paint options image
    game.sprOptions.paint(g);

    // paint the screen wipe
    game.dvwipe.paint(g);

    // A selection takes effect only here, after the wipe has finished and reports WIPE_CLOSE,
    // rather than in the input handlers.
    if (game.dvwipe.isComplete() && game.dvwipe.getWipeType() == dvWipe.WIPE_CLOSE){

    doNext();
    }

    game.showFPS(g);
    }

    /**
    * keyReleased - method to handle key press events
    */
    public void keyReleased(KeyEvent e){

    // During a wipe transition, all keyboard input is skipped
    if(game.dvwipe.IsActive()) return;
    // Input is ignored once an exit has been chosen.
    if(exitType != 0) return;
    
    // While help is open, only Space, Enter and Escape act, closing help. Other keys fall through
    // to nothing.
    if(showHowToPlay){
    // display how to play window
    switch(e.getKeyCode()){
        case KeyEvent.VK_SPACE:
        case KeyEvent.VK_ENTER:
        case KeyEvent.VK_ESCAPE:
        // exit help window
        showHowToPlay = false;
        game.wavSound[Game.WAV_REMOVE].Replay();
        break;
	}
    return;
    }

	// pass input to the options menu
	if(game.optionsscreen.isActive()){
	game.optionsscreen.keyReleased(e);
	return;
	}

    switch(e.getKeyCode()){
    
        case KeyEvent.VK_UP: // move up
        game.wavSound[Game.WAV_CURSOR].Replay();
        // Wraps around: moving up from How to Play (0) goes to -1, then to Exit (5). cursor is a
        // short, so the negative check works.
        cursor--;
        if (cursor < 0){
	    cursor = NUM_OPTIONS-1;
	    }
        break;

        case KeyEvent.VK_DOWN: // move down
        game.wavSound[Game.WAV_CURSOR].Replay();
        cursor++;
        if (cursor >= NUM_OPTIONS){
        cursor = 0;
        }
        break;

        // Enter only starts the wipe. doNext reads cursor after the wipe completes.
        case KeyEvent.VK_SPACE:
        case KeyEvent.VK_ENTER:
        // selection

            game.dvwipe.Close();

        // play select sound
        game.wavSound[Game.WAV_CURSOR].Replay();
        // play next screen wave
        game.wavSound[Game.WAV_SLIDE].Replay();

        break;
        case KeyEvent.VK_ESCAPE:


            game.dvwipe.Close();

        // play next screen wave
        game.wavSound[Game.WAV_SLIDE].Replay();

        // Escape points the cursor at Exit, so when the wipe completes doNext quits or takes the
        // demo exit.
        cursor = NUM_OPTIONS-1;

        break;
	}
    }
    
    /**
    * mousePressed - method to handle mouse press event
    */
    public void mousePressed(MouseEvent e){

    // During a wipe transition, all mouse input is skipped
    if(game.dvwipe.IsActive()) return;
    if(exitType != 0) return;

    if(showHowToPlay){
    // display how to play window
    if(game.clickCommand(e, Game.BT_RIGHT)){
        // exit help window
        showHowToPlay = false;
        game.wavSound[Game.WAV_REMOVE].Replay();
    }
    return;
    }

	// pass input to the options menu
	if(game.optionsscreen.isActive()){
	game.optionsscreen.mousePressed(e);
	return;
	}

    // Places the option image where Render draws it before hit-testing, using wcenter where Render
    // uses reswc.
    game.sprOptions.setPosition(game.wcenter - game.sprOptions.getWidth()/2, optionsYp);

    // Clicking the arrow advances the cursor like the down key, wrapping 5 to 0. Clicking the
    // option image selects, as Enter does. The arrow's position comes from its last paint in
    // Render.
    if(dvUtil.clickRect(e, game.sprArrow)){
        // selection

        // play select sound
        game.wavSound[Game.WAV_CURSOR].Replay();

        cursor++;
        if (cursor >= NUM_OPTIONS){
        cursor = 0;
        }

    }else if(dvUtil.clickRect(e, game.sprOptions)){
        // selection

        game.dvwipe.Close();

        // play select sound
        game.wavSound[Game.WAV_CURSOR].Replay();
        // play next screen wave
        game.wavSound[Game.WAV_SLIDE].Replay();
    
	}
    
    }
    
    /**
    * doNext - Method to start the next screen
    */
    public void doNext(){
    // Method to start the next screen

        switch(cursor){
		case CURSOR_CLASSIC:
		// All three play modes share EXIT_PLAY and differ only in game.playmode. Render then
		// loads GS_PLAY.
		exitType = Game.EXIT_PLAY;
		game.playmode = Game.PLAYMODE_CLASSIC;
		break;
		case CURSOR_BATTLE:
		exitType = Game.EXIT_PLAY;
		game.playmode = Game.PLAYMODE_BATTLE;
		break;
		case CURSOR_CHALLENGE:
		exitType = Game.EXIT_PLAY;
		game.playmode = Game.PLAYMODE_CHALLENGE;
		break;
		case CURSOR_EXIT: // quit
	    // Demo builds take the EXIT_DEMO path to GS_DEMO. Other builds close the game
	    // directly.
	    if(game.isDemo){
	    exitType = EXIT_DEMO;
	    }else{
		game.close();
		}
		break;
		case CURSOR_HOWTOPLAY: // how to play

        // Help and options leave exitType at 0, so the menu stays live and routes input to them.
        showHowToPlay = true;
		break;
		case CURSOR_OPTIONS:
		
		game.optionsscreen.Show();
		
		break;
    }
    }
     
}
