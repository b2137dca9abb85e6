/*
 * Runs the in-game pause menu. Show resets and activates it, and Render draws one of three things
 * over a centered background: the stats panel, the options screen or the five-entry menu. The key
 * and mouse handlers move the cursor and call doNext to act on the chosen entry. Input goes first
 * to an active options screen, then to the stats panel, then to an active popup, and only then to
 * the menu itself. The quit and end entries open a confirm popup. A confirmed answer sets
 * exitType, and the next Render hands control to game.loader instead of drawing.
 */
import com.dvidearts.dvjava.dvCustomFont;
import com.dvidearts.dvjava.dvImage;
import com.dvidearts.dvjava.dvScreen;
import com.dvidearts.dvjava.dvUtil;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class PauseScreen extends dvScreen {
	//game reference
	private Game game;
	//constants
	final static byte PS_Y_SPACING = 2;	//spacing between options * font.getHeight()

    //pause option locations
	private static final byte PO_RESUME=0;
	private static final byte PO_STATS=1;
	private static final byte PO_OPTIONS=2;
	private static final byte PO_TITLE=3;
	private static final byte PO_END=4;
	private static final byte PO_TOTAL=5;	//total number of options
	/**
	 * Row of each entry in font heights below the menu top, indexed by the PO_ constants; with a
	 * spacing of 2 they run 1,3,5,7,9.
	 */
	private byte place[] = {1,3,5,7,9};
	//instance fields
	public boolean isActive;	//is this screen active or not?
	public boolean showStatus;	//are we showing stats?
 	private int cursor;	//place cursor
	/**
	 * Zero while the menu is live; a confirmed popup sets it to PO_END or PO_TITLE, and from then
	 * on every Render starts the loader instead of drawing.
	 */
	private byte exitType;	//type of exit taken

	private Image imgStats;
	/**
	 * Pause Screen
	 * @param midlet Main dvGame
	 */
	public PauseScreen(Game midlet) {
		game = midlet;
		isActive=false;
		cursor=0;
		Load();
		exitType=0;
	}

	public void Load() {
		imgStats = dvImage.createImage("/bg2.png",Game.FROMFILE);
	}

	public void Free() {
		isActive=false;
		imgStats = null;
	}

	/**
	 * The menu always reopens on Resume with no stats panel up, whatever state it was left in.
	 */
	public void Show() {
		game.dvpopup.setMinWidth(game.resw-game.FONTW);
		//reset cursor
		game.wavSound[Game.WAV_CURSOR].Replay();
		cursor=0;
		isActive=true;
		showStatus=false;
	}

	public void Hide() {
		isActive=false;
		showStatus=false;
	}

	/**
	 * Format time as H:M:S or --:--:-- if not yet set
	 * @param time time in seconds
	 * @return time formatted as H:M:S <String>
	 */
	public String formatTime(long time) {
    	//if max value, display N/A
    	if (time==Long.MAX_VALUE) {
    		// Long.MAX_VALUE is the unset marker that SaveInfo gives every best time.
    		return "--:--:--";
    	} else {
    		String t="";
    		//get time as HOURS:MINUTES:SECONDS
    		int hours = (int)(time/3600);
    		// Splits whole seconds into parts, e.g. 3725 gives 1 hour, 2 minutes and 5 seconds,
    		// printed as 01:02:05; hours are not capped, so 360000 seconds prints 100:00:00.
    		int mins =  (int)((time-hours*3600)/60);
    		int secs = (int)(time-(hours*3600)-(mins*60));
    		//if only 1 digit...pad with zero
    		String sHours = "";
    		if (hours<10) sHours = "0" + hours;
    		else sHours = "" + hours;
    		String sMins = "";
    		if (mins<10) sMins = "0" + mins;
    		else sMins = "" + mins;
    		String sSecs = "";
    		if (secs<10) sSecs = "0" + secs;
    		else sSecs = "" + secs;
    		//put together
    		t = "" + sHours + ":" + sMins + ":" + sSecs;
    		//clear up
    		sMins = null;
    		sSecs = null;
    		sHours = null;
    		return t;
    	}
	}

	/**
	 * Centers the stats backdrop, then prints a header and four best times from game.sinfo[0] in
	 * one column, one font row apart with row 2 left blank; the command prompt appears only while
	 * no popup is up.
	 */
	public void drawStatus(Graphics g) {
    	g.drawImage(imgStats,
                game.reswc-imgStats.getWidth(null)/2,
				game.reshc-imgStats.getHeight(null)/2, null);
		dvCustomFont c = game.cfont;
		int cx = game.x + c.getWidth()*9;
		int starty = game.y+game.resh/4;
		c.drawString(g,"SKILL    BEST TIME", cx, starty+c.getHeight()*1);
		c.drawString(g,"MASTER   " + formatTime(game.sinfo[0].timeMaster), cx, starty+c.getHeight()*3);
		c.drawString(g,"HARD     " + formatTime(game.sinfo[0].timeHard), cx, starty+c.getHeight()*4);
		c.drawString(g,"NORMAL   " + formatTime(game.sinfo[0].timeNormal), cx, starty+c.getHeight()*5);
		c.drawString(g,"EASY     " + formatTime(game.sinfo[0].timeEasy), cx, starty+c.getHeight()*6);
		//if popup dialog is active....dont display prompt
		if (!game.dvpopup.IsActive())
			game.drawCommand(g,Game.GC_BACK,Game.BT_RIGHT);
	}

	public void Render(Graphics g) {
		// A pending exit skips all drawing; PO_TITLE, set by confirming quit to title, loads
		// GS_TITLE, and PO_END, set by ending the demo, loads GS_DEMO.
		if (exitType!=0) {
			//modify the exit state now
			switch (exitType) {
				case PO_TITLE:
					game.loader.Start(Game.GS_TITLE);
					break;
				case PO_END:
					game.loader.Start(Game.GS_DEMO);
				break;
			}
		} else {
			game.dvrender.ClearScreen(g,0,0,0);
			//draw immediately
			if (showStatus) {
				drawStatus(g);
				return;
			} else if (game.optionsscreen.isActive()) {
				game.optionsscreen.Render(g);
				return;
			}
			//else fall down through not showing anything
			game.dvpopup.drawBackground=true;
			game.dvpopup.drawBorder=true;
			game.dvpopup.center=true;
			g.drawImage(game.imgBg,
			        game.reswc-game.imgBg.getWidth(null)/2,
					game.reshc-game.imgBg.getHeight(null)/2,
					null);
			//if dialog is active dont draw options!
			if (game.dvpopup.IsActive()) return;
			//open up options part here. so they don't see this
			//dialog flash : )
			game.sprOptions.setFrame(Game.SO_PAUSED);
			// The SO_PAUSED frame of the options sprite is centered horizontally, one small-font row
			// below the top of the play area.
			game.sprOptions.setPosition(
					game.reswc-game.sprOptions.getWidth()/2,
					game.y+game.smallfont.getHeight());
			game.sprOptions.paint(g);
			//render them selections
			game.option.drawCentered(g,PO_RESUME,place,cursor, Text.txtRESUME);
			game.option.drawCentered(g,PO_STATS,place,cursor, Text.txtSTATS);
			game.option.drawCentered(g,PO_OPTIONS,place,cursor, Text.txtOPTIONS);
			game.option.drawCentered(g,PO_TITLE,place,cursor,
						  Text.txtQUITTOTITLE);
			game.option.drawCentered(g,PO_END,place,cursor,
						  Text.txtENDGAME);
			//display fps
			game.showFPS(g);
		}
	}

    //choose task
    private void doNext() {
    	// Resume hides the menu, while Stats and Options toggle their panels with an open or close
    	// sound; the two quit entries only open a confirm popup, whose answer the input handlers
    	// read back.
    	switch (cursor) {
        	case PO_RESUME:
        		game.wavSound[Game.WAV_REMOVE].Replay();
    	    	Hide();
       	    	break;
        	case PO_STATS:
        		if (showStatus) {
        			//close stats screen
        			showStatus=false;
    		    	game.wavSound[Game.WAV_REMOVE].Replay();
        		} else {
        			showStatus=true;
    		    	game.wavSound[Game.WAV_CURSOR].Replay();
        		}
       	    	break;
     	case PO_OPTIONS:
    		//if options are open then close them down
    		if (game.optionsscreen.isActive()) {
    			game.wavSound[Game.WAV_REMOVE].Replay();
    			game.optionsscreen.Hide();
    		} else {
    	    	game.wavSound[Game.WAV_CURSOR].Replay();
    			game.optionsscreen.Show();
    		}
    	    break;
    	case PO_TITLE:
        	game.wavSound[Game.WAV_CURSOR].Replay();
  	    	//display prompt
  	    	game.dvpopup.clearText();
  	    	game.dvpopup.addLineText(" ");
  	    	game.dvpopup.addLineText(Text.txtQUITTOTITLEQUESTION);
  	    	game.dvpopup.setButtons(game.sprCommand,game.sprCommandCursor);
  	    	game.dvpopup.confirm(Game.GC_YES,Game.GC_NO);
    	    break;
    	case PO_END:
        	game.wavSound[Game.WAV_CURSOR].Replay();
  	    	//display prompt
  	    	game.dvpopup.clearText();
  	    	game.dvpopup.addLineText(" ");
  	    	game.dvpopup.addLineText(Text.txtENDGAMEQUESTION);
  	    	game.dvpopup.setButtons(game.sprCommand,game.sprCommandCursor);
  	    	game.dvpopup.confirm(Game.GC_YES,Game.GC_NO);
    	    break;
    	}
    }

	//input capture
	public void keyReleased(KeyEvent e) {
		//send event to options
		if (game.optionsscreen.isActive()) {
			// While the options screen is open it takes every key, and the menu ignores them.
			game.optionsscreen.keyReleased(e);
			return;
		}
		//stats screen: enter, space or escape closes it
		if (showStatus) {
			// The panel was opened through doNext with cursor on PO_STATS, and cursor does not
			// move while it is up, so calling doNext here toggles it closed.
			switch (e.getKeyCode()) {
				case KeyEvent.VK_SPACE:
				case KeyEvent.VK_ESCAPE:
				case KeyEvent.VK_ENTER:
	        		doNext();
	        	    break;
			}
			return;
		}
		//if inactive exit now
		if (!isActive) return;

		//if prompt is up.....prompt should have responded!
		if (game.dvpopup.IsActive()) {
			/* 1: obtained result from prompt
			 * 0: playsound
			 * -1: do nothing
			 */
			int result = game.dvpopup.keyPressed(e);
			// Result 1 is a confirmed answer: quit to title sets exitType for the next Render;
			// ending the game does the same in the demo, otherwise game.close() runs at once.
			if (result == 1) {
				switch (cursor) {
				case PO_TITLE:
					exitType = PO_TITLE;
					break;
				case PO_END:
					//if this is the game demo...go back to the title
					if (game.isDemo) {
						exitType = PO_END;
					} else {
						//else close the game finally
						game.close();
					}
					break;
				}
			} else if (result == 0) {
				//play cancel sound
				game.wavSound[Game.WAV_REMOVE].Replay();
			}
			//other keys
			switch (e.getKeyCode()) {
				case KeyEvent.VK_LEFT:
				case KeyEvent.VK_RIGHT:
			      	//play click sound
		        	game.wavSound[Game.WAV_CURSOR].Replay();
					break;
			}
			return;
		}
		//no prompt is up.....choose action
		switch (e.getKeyCode()) {
			case KeyEvent.VK_ESCAPE:
        		// Escape always resumes, whatever entry was selected, by forcing cursor to
        		// PO_RESUME before acting.
        		cursor = PO_RESUME;
    	    	//do select action
        		doNext();
        	    break;
        	//ok key
        	case KeyEvent.VK_SPACE:
        	case KeyEvent.VK_ENTER:
        		doNext();
       		    break;
        	case KeyEvent.VK_UP:
		      	//play click sound
	        	game.wavSound[Game.WAV_CURSOR].Replay();
        		// The cursor wraps: Up from entry 0 goes to 4, and Down from 4 goes back to 0.
        		cursor-=1;
        		if (cursor<0) cursor = PO_TOTAL-1;
        		break;
            case KeyEvent.VK_DOWN:
		      	//play click sound
	        	game.wavSound[Game.WAV_CURSOR].Replay();
                cursor+=1;
                if (cursor>=(PO_TOTAL))
                    cursor=0;
        		break;
   	}
    }

	//input capture
	public void mousePressed(MouseEvent e) {
		//send event to options
		if (game.optionsscreen.isActive()) {
			game.optionsscreen.mousePressed(e);
			return;
		}
		//stats screen: only the ok command closes it
		if (showStatus) {
			// Only the right command closes the stats panel; clicks on the left and middle ones are
			// caught so they do nothing.
			if (game.clickCommand(e,Game.BT_LEFT)) {
			} else if (game.clickCommand(e,Game.BT_MIDDLE)){
			} else if (game.clickCommand(e,Game.BT_RIGHT)){
        		  doNext();
			}
			return;
		}
		//if inactive exit now
		if (!isActive) return;

		//if prompt is up.....prompt should have responded!
		if (game.dvpopup.IsActive()) {
			/* 1: obtained result from prompt
			 * 0: playsound
			 * -1: do nothing
			 */
			int result = game.dvpopup.mousePressed(e);
			if (result == 1) {
				switch (cursor) {
				case PO_TITLE:
					exitType = PO_TITLE;
					break;
				case PO_END:
					//if this is the game demo...go back to the title
					if (game.isDemo) {
						exitType = PO_END;
					} else {
						//else close the game finally
						game.close();
					}
					break;
				}
			} else if (result == 0) {
				//play cancel sound
				game.wavSound[Game.WAV_REMOVE].Replay();
			}
			return;
		}
		//no prompt is up.....choose action
		//search for valid mouse click location
		int k=1;
		for (short i=0; i<PO_TOTAL; i++) {
			if (dvUtil.clickRect(e,game.x,
				game.option.y+
				game.option.getNormalFont().getHeight()*k,
				game.resw,game.option.getNormalFont().getHeight())) {
				cursor=i;
				//do select action
	       		doNext();
				break;
			}
			k+=PS_Y_SPACING;
		}
    }
}
