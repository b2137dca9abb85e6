/*
 * Drives a staged loading screen. Start records which screen to build, stops the music and
 * switches the game to GS_LOADER. Each later Render call draws the background, runs the loader
 * chosen by that target for the current step, and adds 10 to the percentage. The title, demo or
 * play screen is constructed at a fixed step. Once the percentage passes 100 the loader
 * deactivates and hands the stored target state back to the game.
 */
import com.dvidearts.dvjava.dvImage;
import com.dvidearts.dvjava.dvScreen;
import com.dvidearts.dvjava.dvUtil;

import java.awt.Graphics;
import java.awt.Image;

public class Loader extends dvScreen
{
    //Variable Declarations for the current Class
    private Game game;
    /**
     * Target game state restored when loading ends: GS_TITLE runs LoadTitle, GS_DEMO LoadDemo and
     * GS_PLAY LoadPlay; other values run no loader but still count up to completion.
     */
    private byte gamestate;
    /**
     * Progress in steps of 10, and -1 until the first Render; a byte is enough because it peaks at
     * 110 just before being clamped.
     */
    private byte percentage;

    //Progress and position
    private int pct;
    private int x;
    private int y;

    //Image variables
    private Image imgLoading;

    //Boolean variables
    public boolean isAlive;

    /**
     * Both are taken from loadbar0.png's dimensions in the constructor.
     */
    private short width;  //Width of the load bar
    private short height; //Height of the load bar

    //Array Declarations
    private Image[] imgLoadBar;

    //Constructor
    public Loader(Game midlet)
    {
	game = midlet;

	imgLoadBar = new Image[2];

	try
	{
 	    imgLoadBar[0] = dvImage.createImage("/loadbar0.png",game.FROMFILE);
 	    imgLoadBar[1] = dvImage.createImage("/loadbar1.png",game.FROMFILE);
	    imgLoading = dvImage.createImage("/bg.png",game.FROMFILE);
	}
	catch(Exception e) { }

	gamestate = 0;
	  
	width = (short)imgLoadBar[0].getWidth(null);
	height = (short)imgLoadBar[0].getHeight(null);

	x = 0;
	y = 0;
	
	reset();
    }

    public void Free()
    {
	if(imgLoadBar != null)
	{
	    if(imgLoadBar[0] != null) 
	    {
		imgLoadBar[0] = null;
	    }
	    if(imgLoadBar[1] != null) 
	    {
		imgLoadBar[1] = null;
	    }
	    imgLoadBar = null;
	}
	if(imgLoading != null)
	    imgLoading = null;
    }

    //--- FUNCTIONS ------------------------------------------------
    private void reset()
    {
	// The negative values make the next Render an initialization frame rather than a loading step.
	pct = -1;
	isAlive = false;
	percentage = -1;
    }

    //Properties
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public void SetPosition(int ix, int iy) { x = ix; y = iy; }

    //General
    public void Start(byte gameState)
    {
	reset();

	gamestate = gameState;

	isAlive = true;

	game.StopMusic();
	game.setGameState(Game.GS_LOADER);
    }

    private void LoadPlay(byte percent)
    {
	// Dispatches on the field percentage, which Render advances, so the play screen is built on
	// the step where percentage is 90.
	switch(percentage)
	{
	   case 10:  break;
	   case 20:  break;
	   case 30:  break;
	   case 40:  break;
	   case 50:  break;
	   case 60:  break;
	   case 70:  break;
	   case 80:  break;
	   case 90:  
		     game.playscreen = new PlayScreen(game);       
		     break;
	   case 100:
		      break;
	}
    }

    private void LoadTitle(byte percent)
    {
	switch(percentage)
	{
	   case 10:   break;
	   case 20:   game.titlescreen = new TitleScreen(game);
	              break;
	   case 30:   break;
	   case 40:   break;
	   case 50:   break;
	   case 60:   break;
	   case 70:   break;
	   case 80:   break;
	   case 90:   break;
	   case 100:  game.LoadMusic(Game.MUSIC_TITLE);
	              game.PlayMusic();
	              break;
	}
    }

    private void LoadDemo(byte percent)
    {
	switch(percentage)
	{
	   case 10:   break;
	   case 20:   break;
	   case 30:   break;
	   case 40:   break;
	   case 50:   
		      game.demoscreen = new DemoScreen(game);
		      break;
	   case 60:   break;
	   case 70:   break;
	   case 80:   break;
	   case 90:   break;
	   case 100:  game.LoadMusic(Game.MUSIC_TITLE);
	              game.PlayMusic();
	              break;
	}
    }

    public void Load()
    {
    }

    //Render Routines
    public void Render(Graphics g)
    {
	if (!isAlive) 
	    return;

	game.dvrender.ClearScreen(g,0,0,0);
	g.drawImage(imgLoading,game.wcenter-imgLoading.getWidth(null)/2,game.hcenter-imgLoading.getHeight(null)/2,null);
	game.util.pause(100);

	// The first frame after Start only zeroes progress and sets the popup flags, with no loader
	// run; later frames run the loader for the current step before adding 10, so steps 0 through
	// 100 each run once.
	if(pct < 0)
	{
	    pct = 0;
	    percentage = 0;
	    //Initialize Global Settings
	    if(game.dvpopup != null)
	    {
		game.dvpopup.drawBackground = true;
		game.dvpopup.drawBorder = true;
	    }
	}
	else
	{
	    switch (gamestate)
	    {
		case Game.GS_TITLE:
			LoadTitle(percentage);
			break;
		case Game.GS_DEMO:
			LoadDemo(percentage);
			break;
		case Game.GS_PLAY:
			LoadPlay(percentage);
			break;
	    }
	    
	    percentage += 10;
	    // At 100 the last step has just run; 100+10 = 110 ends loading, clamps back to 100 and
	    // returns without drawing the bar.
	    if(percentage > 100)
	    {
		percentage = 100;
		isAlive = false;

		//Update the main game
		game.setGameState(gamestate);
		return;
	    }

	    pct = width*percentage/100;
	}

	dvUtil.drawProgress(g, imgLoadBar[0], imgLoadBar[1], x, y, 100, percentage);
    }
}
