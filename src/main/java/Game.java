/*
 * Sets up the game window, reads saved settings, loads shared assets and switches screens through
 * a byte-coded state machine whose current screen the renderer draws. The constructor reads
 * settings before creating the renderer, then fixes layout sizes, shows the intro and starts a
 * once-a-second timer task that updates the frame rate, a play clock and the demo countdown. The
 * intro later calls LoadWaves and LoadObjects, which build the sprites, fonts, popup, loader,
 * options and theme that other screens read from public fields. SaveSettings and LoadSettings
 * share one binary field order.
 */
import com.dvidearts.dvjava.dvBrowserLaunch;
import com.dvidearts.dvjava.dvCustomFont;
import com.dvidearts.dvjava.dvGameBase;
import com.dvidearts.dvjava.dvImage;
import com.dvidearts.dvjava.dvOption;
import com.dvidearts.dvjava.dvPopup;
import com.dvidearts.dvjava.dvRender;
import com.dvidearts.dvjava.dvSprite;
import com.dvidearts.dvjava.dvUtil;
import com.dvidearts.dvjava.dvWave;
import com.dvidearts.dvjava.dvWipe;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Timer;
import java.util.TimerTask;

public class Game extends dvGameBase
{

	private static final long serialVersionUID = -1518920708581606827L;
	
	/**
	 * When true, the constructor extends the title and save file name and sets a 180 second
	 * countdown, SaveSettings writes nothing, and free opens a web page before exiting.
	 */
	public boolean isDemo = true; // set to true for demos
	/**
	 * Becomes true on the first LoadSettings call; only that call takes the demo early return.
	 */
	public boolean settingLoaded = false;
	
	/**
	 * Passed to every image and wave load in this class.
	 */
	public static boolean FROMFILE = false; // read content from jar file
	public static final String DATA_PATH = "/";

	// main variables
	private static String gamename = "Super Mega Sudoku";
	private String savesettingsname;
	
	// BasicFPS
	private static String SAVEFILE = "smsudoku.save";
	private Timer fpsTimer;
	/**
	 * Once a second cFPS copies fpscounter into framerate and resets it to zero, so framerate
	 * holds the count gathered during the previous second.
	 */
	private cFPS cfps;
	public int framerate = 0;
	public int fpscounter;

	// objects
	public dvCustomFont cfont = null;
	public dvCustomFont cfont2 = null;
	public dvCustomFont smallfont = null;
	public dvCustomFont smallfont2 = null;
	public dvWipe dvwipe = null;
	/**
	 * Holds MAX_NUM_GAMES entries, rebuilt with defaults by every LoadSettings call; LoadObjects
	 * reads sinfo[0].theme for the theme.
	 */
	public SaveInfo sinfo[] = null;
	public dvOption option = null;
	public Theme theme = null;

	//Screens
	public Intro intro = null;
	public TitleScreen titlescreen = null;
	public Loader loader = null;
	public PlayScreen playscreen = null;
	public DemoScreen demoscreen = null;
	public OptionsScreen optionsscreen = null;

	// gamestate machine
	public final static byte GS_INTRO = 0;
	public final static byte GS_TITLE = 1;
	public final static byte GS_DEMO = 2;
	public final static byte GS_PLAY = 3;
	public final static byte GS_LOADER = 4;

	// Sprites
	public dvSprite sprCommand;
	public dvSprite sprCommandCursor;
	public dvSprite sprOptions;
	public dvSprite sprArrow;
	public dvSprite sprIcon;
	public dvSprite sprPointer;
	public dvSprite sprBubble;
	public dvSprite sprHelper;
	public final static byte ICON_HEART = 0;
	public final static byte ICON_PLUS = 1;
	public final static byte ICON_CLOCK = 2;
	public final static byte ICON_MINUS = 3;
	public final static byte GC_OK = 0;
	public final static byte GC_BACK = 1;
	public final static byte GC_EXIT = 2;
	public final static byte GC_SAVE = 3;
	public final static byte GC_YES = 4;
	public final static byte GC_NO = 5;
	public final static byte GC_NEXT = 6;

	//Command Bar Commands
	public static final byte BT_LEFT = 0;
	public static final byte BT_MIDDLE = 1;
	public static final byte BT_RIGHT = 2;

	public static final byte LEFTBUTTON = 42;
	public static final byte MIDBUTTON = 48;
	public static final byte RIGHTBUTTON = 35;

	// Menu Options
	public byte FONTW;	//set in build type, custom fonts
	/**
	 * All of these sizes are set by processBuildType, which must run before LoadObjects because
	 * the sprites, fonts and popup are cut and laid out from them.
	 */
	public byte FONTH;
	public byte SMALLFONTW;
	public byte SMALLFONTH;
	public short OPTIONSW;
	public short OPTIONSH;
	public short COMMANDW;
	public short COMMANDH;
	public short ICONW;
	public short ICONH;
	public byte ARROWW;
	public byte ARROWH;
	public short COMMANDCURSORW;
	public short COMMANDCURSORH;
	public short BOARD_SIZE;
	public short BOARDCURSOR_SIZE;
	public short MENUW;
	public short MENUH;
	public short MENUBW;
	public short MENUBH;
	public short HELPERW;
	public short HELPERH;
	public short RAINW;
	public short RAINH;
	public short COMETW;
	public short COMETH;
	public short FISHW;
	public short FISHH;
	public short SIGNW;
	public short SIGNH;
	public short SNOWSIZE;
	public final static byte NUM_DIGITS = 10;
	public final static byte SO_CLASSIC = 0;
	public final static byte SO_BATTLE = 1;
	public final static byte SO_CHALLENGE = 2;
	public final static byte SO_OPTIONS = 3;
	public final static byte SO_EXIT = 4;
	public final static byte SO_PAUSED = 5;
	public final static byte SO_ENTERNAME = 6;
	public final static byte SO_DELETE = 7;
	public final static byte SO_HOWTOPLAY = 8;
	public final static byte SO_BATTLEDARK = 9;
	public final static byte SO_CHALLENGEDARK = 10;
	public final static byte BORDER_OFFSET = 2;

	public final static byte NUM_SAVED_GAMES = 3;
	public final static byte NUM_BLINDS = 10;
	public final static byte NUM_SQUARES = 4;
	public final static byte MAX_NUM_GAMES = 1;
	public final static byte NUM_BOARDS = 1;

	//exit
	public final static byte EXIT_NONE = 0;
	public final static byte EXIT_NEXT = 1;
	public final static byte EXIT_DELETE = 2;
	public final static byte EXIT_DEMO = 3;
	public final static byte EXIT_TITLE = 4;
	public final static byte EXIT_PLAY = 5;
	public final static byte EXIT_NEWGAME = 6;

	//Properties
	private boolean fullscreen = false; // set based on platform
	public byte platform = 0;
	public boolean haveSavedData = false;
	public byte infoSlot = 0;
	public boolean isLoadingSettings = false;

	// Sounds and music
	public dvWave wavMusic;
	public dvWave wavSound[];

	// clock time
	private long clock;
	private long demoTime;
	private boolean pauseClock = false;

	// game images
	public Image imgBg;
	public Image imgPopupTop;
	public short demoHandsLeft;
	public Image imgBg2;
	
	//### LOGIC CONSTANTS ###
	//Playmode
	public byte playmode;
	public static final byte PLAYMODE_CLASSIC = 0;
	public static final byte PLAYMODE_BATTLE = 1;
	public static final byte PLAYMODE_CHALLENGE = 2;

	//WAV
	public static final byte WAV_CURSOR = 0;
	public static final byte WAV_TICK = 1;
	public static final byte WAV_SLIDE = 2;
	public static final byte WAV_BUZZ = 3;
	public static final byte WAV_REMOVE = 4;
	public static final byte WAV_POP = 5;
	public static final byte WAV_SUDOKU = 6;
	public static final byte WAV_RAIN = 7;
	public static final byte WAV_PAYOUT = 8;
	public static final byte WAV_APPLAUSE = 9;
	public static final byte WAV_APPLAUSE_BIG = 10;
	public static final byte WAV_AHH = 11;
	public static final byte WAV_YEAH = 12;
	public static final byte WAV_SHOCK = 13;
	public static final byte WAV_SUPERMEGASUDOKU = 14;
	public static final byte WAV_GONG = 15;
	public static final byte WAV_THUNDER = 16;
	public static final byte WAV_BEACH = 17;
	public static final byte WAV_BELL = 18;
	public static final byte WAV_LAUGH = 19;
	public static final byte NUM_SOUNDS = 20;
	
	//Music Tracks
	public static final byte MUSIC_TITLE = 0;


	public Game()
	{
		platform = dvUtil.getPlatform();

		// Platform 1 starts fullscreen, but a fullscreen flag read from the save file by
		// LoadSettings replaces this default.
		if (platform == 1){
			fullscreen = true;
		}

		savesettingsname = dvUtil.getGamePath(SAVEFILE);
		
		if(isDemo){
			gamename += " DEMO";
			savesettingsname += "demo";
			demoTime = 180;
		}

		// Runs before the renderer exists so that mute and the saved fullscreen flag are known
		// when dvRender is created.
		LoadSettings();

		//create a rendering object
		dvrender = new dvRender(this, gamename,
				dvImage.createImage("/icon.png", FROMFILE),
				fullscreen, 800, 600, 16, true);

		//process build type
		processBuildType();

		intro = new Intro(this);
		setGameState(GS_INTRO);
		startFPSTimer();
		enableF2Toggle(false); //whether f2 switches between fullscreen and windowed mode
	}

	/**
	 * Frees the outgoing screen unless it is the loader, points the renderer at the screen for
	 * newstate and restarts the frame count. For GS_TITLE, titlescreen must already exist because
	 * Show is called on it; a value outside the five GS_ states leaves currScreen null after a
	 * normal free.
	 */
	public void setGameState(byte newstate)
	{
		// Recomputed on every switch so the command bar follows the current resh and COMMANDH.
		cmdY = (short)(y + resh - COMMANDH);

		//if the current gamestate is not the loader, then free current gamestate, 
		//otherwise the loader will handle freeing the gamestate once the load is complete
		if (dvrender.currScreen != null && gameState != GS_LOADER)
		{
			dvrender.currScreen.Free();
			dvrender.currScreen = null;
			System.gc();
		}

		gameState = newstate;
		currframe = 0;
		switch (gameState)
		{
		case GS_INTRO:
			dvrender.currScreen = intro;
			break;
		case GS_TITLE:
			dvrender.currScreen = titlescreen;
			titlescreen.Show();
			break;
		case GS_DEMO:
			dvrender.currScreen = demoscreen;
			break;
		case GS_PLAY:
			dvrender.currScreen = playscreen;
			break;
		case GS_LOADER:
			dvrender.currScreen = loader;
			break;
		}
	} // setGameState

	/**
	 * Ends the process with System.exit, so this call does not return.
	 */
	public void free()
	{
		//free the dv midlet
		if(isDemo){
			dvBrowserLaunch.openURL("http://www.studio.example/games.php?gid=6");
		}

		System.gc();
		System.exit(0);

	} //free

	/**
	 * Sound i comes from "/snd" + i + ".wav", so each WAV_ constant is both a file number and an
	 * index into wavSound; for example WAV_BUZZ (3) loads "/snd3.wav".
	 */
	public void LoadWaves()
	{
		wavSound = new dvWave[NUM_SOUNDS];
		for(int i = 0; i < NUM_SOUNDS; i++){
			wavSound[i] = new dvWave("/snd" + i + ".wav", this, FROMFILE);
		}
	}

	/**
	 * Frees the previous track first so only one music wave is held; index 0 (MUSIC_TITLE) loads
	 * "/t0.wav".
	 */
	public void LoadMusic(int index){
		FreeMusic();
		wavMusic = new dvWave("/t" + index + ".wav", this, FROMFILE);
	}

	private void FreeMusic(){
		if(wavMusic == null){ return; }
		wavMusic.Stop();
		wavMusic.Free();
		wavMusic = null;
		System.gc();
	}

	/**
	 * Does nothing before LoadMusic or after FreeMusic, since wavMusic is then null.
	 */
	public void PlayMusic(){
		if(wavMusic == null){ return; }
		wavMusic.Stop();
		wavMusic.Loop();
	}

	public void StopMusic(){
		if(wavMusic == null){ return; }
		wavMusic.Stop();
	}

	/**
	 * Any failed image load ends the sprite block with a printed message, leaving that field and
	 * all later ones in the block unset; the code after the block reads sprCommand, sprOptions and
	 * cfont and depends on them having loaded.
	 */
	public void LoadObjects(){
		//Load sprites
		try{
			imgBg = dvImage.createImage("/bg.png", FROMFILE);
			sprIcon = new dvSprite(dvImage.createImage("/icons.png", FROMFILE), ICONW, ICONH);
			sprCommand = new dvSprite(dvImage.createImage("/cmd.png", FROMFILE), COMMANDW, COMMANDH);
			sprOptions = new dvSprite(dvImage.createImage("/options.png", FROMFILE), OPTIONSW, OPTIONSH);
			sprArrow = new dvSprite(dvImage.createImage("/arrow.png", FROMFILE), ARROWW, ARROWH);
			sprPointer = new dvSprite(dvImage.createImage("/pointer.png", FROMFILE));
			cfont = new dvCustomFont(dvImage.createImage("/font.png", FROMFILE), FONTW, FONTH);
			cfont2 = new dvCustomFont(dvImage.createImage("/font2.png", FROMFILE), FONTW, FONTH);
			smallfont = new dvCustomFont(dvImage.createImage("/smallfont.png", FROMFILE), SMALLFONTW, SMALLFONTH);
			smallfont2 = new dvCustomFont(dvImage.createImage("/smallfont2.png", FROMFILE), SMALLFONTW, SMALLFONTH);
			imgPopupTop = dvImage.createImage("/popuptop.png", FROMFILE);
			sprBubble = new dvSprite(dvImage.createImage("/bubble.png", FROMFILE));
			sprHelper = new dvSprite(dvImage.createImage("/helper.png", FROMFILE), HELPERW, HELPERH);
			sprCommandCursor = new dvSprite(dvImage.createImage("/cmdcursor.png", FROMFILE), COMMANDCURSORW, COMMANDCURSORH);
			imgBg2 = dvImage.createImage("/bg2.png", FROMFILE);

		}catch(Exception e){
			System.out.println("could not load sprites");
		}

		//create the popup object
		if(dvpopup == null){
			dvpopup = new dvPopup(resw - FONTW, resh - FONTW);
			dvpopup.setMinWidth(resw - FONTW);
			dvpopup.setTopMargin(FONTH / 2);
			dvpopup.setBottomMargin(FONTH / 2);
			dvpopup.setSideMargins(FONTW / 2);
			dvpopup.setPosition(x + FONTW / 2, y + FONTW / 2);
			dvpopup.setFont(cfont);
			dvpopup.setAltFont(cfont2);
			dvpopup.showCursor(false);
			dvpopup.setBorderColor(255, 0, 0);
			dvpopup.setTopBorderImage(imgPopupTop);
		}

		//Create the transition wipe
		dvwipe = new dvWipe(dvrender.getMaxFramesPerSecond(), 0, 0, width, height);

		loader = new Loader(this);
		// Centres the loader horizontally; the integer division rounds its top down to a multiple
		// of 10, so resh 610 gives y + 300, not y + 305.
		loader.SetPosition(reswc - loader.getWidth() / 2, y + (resh / 20) * 10);

		//set position of commands - global so they're always the same location for each command
		cmdLeft = x;
		cmdMid = (short)(reswc - sprCommand.getWidth() / 2);
		cmdRight = (short)(x + resw - sprCommand.getWidth());

		cmdY = (short)(y + resh - COMMANDH);

		//create the option object
		option = new dvOption(this,
				y + (sprOptions.getHeight()) + (cfont.getHeight() * 2),
				cfont.getWidth(),
				cfont,
				cfont2);

		// create the options screen
		optionsscreen = new OptionsScreen(this);
		// theme
		theme = new Theme(this, sinfo[0].theme);

	}

	public void drawCommand(Graphics g, byte cmd, byte button_type){
		sprCommand.setFrame(cmd);
		switch(button_type){
		case BT_LEFT:
			sprCommand.setPosition(cmdLeft, cmdY);
			break;
		case BT_MIDDLE:
			sprCommand.setPosition(cmdMid, cmdY);
			break;
		case BT_RIGHT:
			sprCommand.setPosition(cmdRight, cmdY);
			break;
		}
		sprCommand.paint(g);
	}

	/**
	 * Returns false while the popup is active, so clicks never pass through it to a command; the
	 * hit rectangle matches where drawCommand paints that button.
	 */
	public boolean clickCommand(MouseEvent e, byte button_type){
		if(dvpopup.IsActive()){ //no clicking go through popups
			return false;
		}

		boolean val = false;
		switch(button_type){
		case BT_LEFT:
			val = dvUtil.clickRect(e, cmdLeft, cmdY, sprCommand.getWidth(), sprCommand.getHeight());
			break;
		case BT_MIDDLE:
			val = dvUtil.clickRect(e, cmdMid, cmdY, sprCommand.getWidth(), sprCommand.getHeight());
			break;
		case BT_RIGHT:
			val = dvUtil.clickRect(e, cmdRight, cmdY, sprCommand.getWidth(), sprCommand.getHeight());
			break;
		}
		return val;
	}

	/**
	 * Writes nothing when sinfo is null or in the demo. With MAX_NUM_GAMES at 1 the file is 42
	 * bytes: two booleans, then per game an int, a byte, a boolean, four longs and two booleans (4
	 * + 1 + 1 + 32 + 1 + 1). haveSavedData becomes true only after a complete write.
	 */
	public void SaveSettings(){
		if(sinfo == null){
			return;
		}
		
		if(isDemo){
			return;
		}
		
		DataOutputStream writer = null;
		try
		{
			writer = new DataOutputStream(new FileOutputStream (savesettingsname));
		}
		catch (Exception e)
		{
			// There was a problem opening the file for writing. 
			// No point in continuing, return to calling function.
			try
			{
				// The writer is still null here, so this close throws and the empty catch absorbs
				// it before returning.
				writer.close();
			}catch (Exception ee) {}
				return;
		}
			
		try
		{
			writer.writeBoolean(mute);
			// Saves the renderer's current mode rather than the fullscreen field.
			writer.writeBoolean(dvrender.isFullScreen());
			for (int g = 0; g < MAX_NUM_GAMES; g++)
			{
				writer.writeInt(sinfo[g].theme);
				writer.writeByte(sinfo[g].diff);
				writer.writeBoolean(sinfo[g].symetic);
				writer.writeLong(sinfo[g].timeMaster);
				writer.writeLong(sinfo[g].timeHard);
				writer.writeLong(sinfo[g].timeNormal);
				writer.writeLong(sinfo[g].timeEasy);
				writer.writeBoolean(sinfo[g].firstTimeBattle);
				writer.writeBoolean(sinfo[g].firstTimeChallenge);
			}
				
			writer.flush();
			writer.close();
		}
		catch(Exception e)
		{
			// There was an exception while writing. Close the file, and return.
			try
			{
				writer.close();
			}catch (Exception ee) {}
				writer = null;
				return;
		}

		writer = null;
		haveSavedData = true;
	} //SaveSettings

	// method to load preferences from persistent, save file.
	public void LoadSettings(){
		// set loading flag
		isLoadingSettings = true;
		haveSavedData = false;

		// create readers
		DataInputStream reader = null;
		if(sinfo != null){
			for(int i = 0; i < MAX_NUM_GAMES; i++){
				sinfo[i] = null;
			}

			sinfo = null;
			System.gc();	
		}
		sinfo = new SaveInfo[MAX_NUM_GAMES];
		for (int i = 0; i < MAX_NUM_GAMES; i++)
		{
			sinfo[i] = new SaveInfo();
		}

		//On the first load, a demo does not read saved settings.
		if (!settingLoaded){
			settingLoaded = true;
			// On the demo's first call the defaults are kept and no file is read; later calls fall
			// through and read the demo save file name.
			if (isDemo){
				SaveSettings();
				isLoadingSettings = false;
				haveSavedData = false;
				return;
			}
		}

		// Open the save file.
		try
		{
			// A missing or unopenable file leaves reader null; its close throws inside the catch
			// and the method returns with defaults.
			reader = new DataInputStream (new FileInputStream (savesettingsname));
		}
		catch (Exception e)
		{
			try
			{
				reader.close();
			}catch (Exception ee) {}
				isLoadingSettings = false;
				return;
		}

		// 	Begin reading the file.
		try
		{
			// Must read the same fields in the same order and widths as SaveSettings writes them.
			mute = reader.readBoolean();
			fullscreen = reader.readBoolean();

			for(int g = 0; g < MAX_NUM_GAMES; g++){
				sinfo[g].theme = reader.readInt();
				sinfo[g].diff = reader.readByte();
				sinfo[g].symetic = reader.readBoolean();
				sinfo[g].timeMaster = reader.readLong();
				sinfo[g].timeHard = reader.readLong();
				sinfo[g].timeNormal = reader.readLong();
				sinfo[g].timeEasy = reader.readLong();
				sinfo[g].firstTimeBattle = reader.readBoolean();
				sinfo[g].firstTimeChallenge = reader.readBoolean();
			}

			reader.close();            
		}
		catch(Exception e)
		{
			try
			{  
				reader.close(); 
			}catch (Exception ee) { isLoadingSettings = false; return; }
				isLoadingSettings = false;
				return;
		}
			
		reader = null;
		haveSavedData = true;
		isLoadingSettings = false;
	}//LoadSettings

	public static void main (String args[])
	{
		Game g = new Game();
		g.gameLoop();
		g.free();
	} //main

	/**
	 * Blocks in the render loop, then releases music, loader, options and theme; loader,
	 * optionsscreen and theme must exist, so LoadObjects has to have run.
	 */
	private void gameLoop()
	{
		dvrender.run(); //game loop

		//dvrender is done, free remaining resources
		FreeMusic();
		loader.Free();
		option = null;
		optionsscreen.Free();
		optionsscreen = null;
		theme.Free();

	} //gameLoop


	void startFPSTimer()
	{
		if (fpsTimer == null)
		{
			cfps = new cFPS(this);
			fpsTimer = new Timer();
			// First tick after 10 ms, then one tick every 1000 ms; the null check keeps repeated
			// calls from starting a second timer.
			fpsTimer.schedule(cfps, 10, 1000);
		}
	} //startFPSTimer

	/**
	 * Runs on the Timer's thread, once a second, updating fields of the Game it was built with.
	 */
	static class cFPS extends TimerTask
	{
		private final Game game;

		cFPS(Game game)
		{
			this.game = game;
		}

		public final void run()
		{
			// While paused nothing changes, including framerate, so the last measured rate stays
			// shown.
			if (game.pauseClock == true){ return; }

			//demo timer
			if(game.isDemo && game.gameState == Game.GS_PLAY){
				game.demoTime--;
				// Held at 0, so a 180 second demo reaches 0 after 180 ticks in play and stays
				// there.
				if(game.demoTime < 0){ game.demoTime = 0; }
			}
			
			game.framerate = game.fpscounter;
			game.fpscounter = 0;
			game.clock++;
		}
	} //class cFPS

	/**
	 * Draws only demo information; the full game draws nothing here.
	 */
	public void showFPS(Graphics g)
	{
		if(isDemo){
			//draw demotime
			if(gameState == GS_PLAY){
				int tx = reswc;
				// Battle mode puts the countdown at the left edge instead of the centre.
				if(playmode == PLAYMODE_BATTLE){
					tx = x;
				}
				Color tc = Color.BLACK;
				if(demoTime < 11){
					tc = Color.RED;
					// Below 11 seconds the end message uses cfont in red on nine of every ten
					// frames and cfont2 in black on each tenth, giving a flicker.
					if(currframe % 10 != 0){	
						dvUtil.drawTextbox(g, Text.txtENDDEMO, cfont, (byte)1, (byte)2, reswc, y + resh - cfont.getHeight(), Color.RED, Color.WHITE, 1);
					}else{
						dvUtil.drawTextbox(g, Text.txtENDDEMO, cfont2, (byte)1, (byte)2, reswc, y + resh - cfont2.getHeight(), Color.BLACK, Color.WHITE, 1);	
					}
				}
				dvUtil.drawTextbox(g, Text.txtDEMOTIME + dvUtil.formatTimeHHMMSS(demoTime, false), smallfont, (byte)1, (byte)0, tx, y + 2, tc, Color.WHITE, 1);
			}else{
				// Outside play the label is right-aligned against x + resw, 5 pixels below y.
				String t = "Demo Version  ";
				smallfont.drawString(g, t, x + resw - smallfont.stringWidth(t), y + 5);
			}
		}
	} //showFPS

	public void resetTime(){
		clock = 0;
	}

	public void pauseTime(boolean val){
		pauseClock = val;
	}

	public long getDemoTime(){
		return demoTime;
	}
		
	/**
	 * Formats clock as minutes and two-digit seconds with no hour part: 125 gives "2:05" and 3600
	 * gives "60:00".
	 */
	public String getTime()
	{
		String t = "";
		int mins = (int)(clock / 60);
		int secs = (int)(clock % 60);
		String sSecs = "";

		if(secs < 10){
			sSecs = "0" + secs;
		}else{
			sSecs = "" + secs;
		}

		t = mins + ":" + sSecs;
		sSecs = null;

		return t;
	} //getTime

	public long getClockSeconds(){
		return clock;
	}

	/**
	 * Fixed pixel sizes for the 800 by 600 layout the renderer is created with.
	 */
	private void processBuildType(){

		FONTW = 20;
		FONTH = 28;
		SMALLFONTW = 10;
		SMALLFONTH = 14;
		OPTIONSW = 480;
		OPTIONSH = 60;
		COMMANDW = 200;
		COMMANDH = 60;
		ICONW = 70;
		ICONH = 70;
		ARROWW = 66;
		ARROWH = 45;
		COMMANDCURSORW = 220;
		COMMANDCURSORH = 80;
		BOARD_SIZE = 56;
		BOARDCURSOR_SIZE = 64;
		MENUW = 200;
		MENUH = 60;
		HELPERW = 256;
		HELPERH = 360;
		MENUBW = 240;
		MENUBH = 72;
		RAINW = 800;
		RAINH = 600;
		COMETW = 150;
		COMETH = 50;
		SNOWSIZE = 256;
		FISHW = 120;
		FISHH = 130;
		SIGNW = 400;
		SIGNH = 400;

	}//processBuildType

	/**
	 * Plays the buzz sound and flashes the popup with the message framed by blank lines.
	 */
	public void showDemoDisable(){
		wavSound[WAV_BUZZ].Replay();
		dvpopup.clearText();
		dvpopup.addLineText(" ");
		dvpopup.addLineText(Text.txtDISABLEDINDEMO);
		dvpopup.addLineText(" ");
		dvpopup.flash(30);
	}

} //Game
