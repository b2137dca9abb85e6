/*
 * Draws a falling-snow overlay of 14 flakes: one large, three medium and the rest small, each size
 * with its own sprite and speed range. paint both moves and draws, so it is meant to run once per
 * frame. A waiting flake counts frames up to a random start time, then falls by its speed on each
 * call. Once it passes screenBottom it is reset above the top with new random values. Free
 * releases the sprites only, and paint indexes them, so paint must not run after Free.
 */
import com.dvidearts.dvjava.dvImage;
import com.dvidearts.dvjava.dvSprite;
import com.dvidearts.dvjava.dvUtil;

import java.awt.Graphics;

public class Snow {
	//snow sprites
	private dvSprite sprSnow[];
	//flakes
	private Flake flake[];
	//size and total flakes
	private static final byte NUM_SNOW_SIZES = 3;
	private static final byte NUM_FLAKES = 14;
	//GAME REFERENCE
	private Game game;
	//snow limit variable
	private int screenBottom;
	
	public class Flake {
		//x and y location
		public int x,y;
		//animation frame
		public int frame;
		//speed
		public int speed;
		//counter and start time
		public int counter,startTime; 
		//alive
		public boolean alive; 
		//size
		public byte size;

		public Flake() {
			reset();
		}
		
		/**
		 * Speed, pixel size and x all depend on size, so size must be set before a reset counts;
		 * the constructor's own call runs while size is still 0, and Snow.reset gives each flake
		 * values for its real size.
		 */
		public void reset() {
			int half = game.width/2;
			int tsize=game.SNOWSIZE;
			alive=false;
			counter=0;
			startTime = dvUtil.RandNum(0,300);
			frame = dvUtil.RandNum(0,2);
			//randomize speed
			switch (size) {
			case 0:
				speed = dvUtil.RandNum(6,8);
				tsize = game.SNOWSIZE;
				break;
			case 1:
				speed = dvUtil.RandNum(3,5);
				tsize = game.SNOWSIZE/2;
				break;
			case 2:
				speed = dvUtil.RandNum(1,2);
				tsize = game.SNOWSIZE/4;
				break;
			}
			// x falls in a band game.width wide centered on reswc, less half a flake at the right;
			// for example, width 240 and reswc 120 give 0 to 240 minus tsize/2.
			x = dvUtil.RandNum(game.reswc-half,game.reswc+half-tsize/2);//x offset for snowflakes
			//place just above the screen
			y=game.y-tsize; //y offset for snowflakes
		}
	}
	
	/**
	 * screenBottom sits one large flake below the visible bottom, so a flake leaves the screen
	 * before it is reset.
	 */
	public Snow(Game g) {
		//game reference
		game = g;
		//set snow limit variable
		screenBottom = game.y+game.resh+game.SNOWSIZE;
		//create snow sprites
		sprSnow = new dvSprite[NUM_SNOW_SIZES];
		// Frame sizes halve at each step, SNOWSIZE, SNOWSIZE/2 and SNOWSIZE/4, the same pixel
		// sizes Flake.reset uses for sizes 0 to 2.
		sprSnow[0] = new dvSprite(dvImage.createImage("/snow0.png",Game.FROMFILE),game.SNOWSIZE,game.SNOWSIZE);
		sprSnow[1] = new dvSprite(dvImage.createImage("/snow1.png",Game.FROMFILE),game.SNOWSIZE/2,game.SNOWSIZE/2);
		sprSnow[2] = new dvSprite(dvImage.createImage("/snow2.png",Game.FROMFILE),game.SNOWSIZE/4,game.SNOWSIZE/4);
		//create flakes
		flake = new Flake[NUM_FLAKES];
		//init flakes
		for (int i=0; i<NUM_FLAKES; i++) {
			//create flake
			flake[i] = new Flake();
			//first flake is big, next three medium, the rest small
			if (i<1) flake[i].size = 0;
			else if (i<4) flake[i].size = 1;
			else flake[i].size = 2;
		}
	}

	public void Free() {
		if (sprSnow!=null) {
			//free snow sprites
			for (int i=0; i<NUM_SNOW_SIZES; i++) {
				sprSnow[i].free();
				sprSnow[i]=null;
			}
			sprSnow=null;
		}
	}

	//reset all flakes
	public void reset() {
		for (int i=0; i<NUM_FLAKES; i++) {
			flake[i].reset();
		}
	}
	
	//paint flakes
	public void paint(Graphics g) {
		//loop through flakes
		for (int i=0; i<NUM_FLAKES; i++) {
			// A waiting flake draws nothing and only counts calls until counter passes its
			// startTime.
			if (flake[i].alive) {
				//advance snowflake
				flake[i].y+=flake[i].speed;
				//has flake hit the ground?
				if (flake[i].y>screenBottom) {
					//reset flake
					flake[i].reset();
				} else {
					//set snowflake frame
					sprSnow[flake[i].size].setFrame(flake[i].frame);
					//draw
					sprSnow[flake[i].size].setPosition(flake[i].x,flake[i].y);
					sprSnow[flake[i].size].paint(g);
				}
			} else {
				//update counter
				flake[i].counter++;
				//reached starttime?
				if (flake[i].counter>flake[i].startTime) {
					//make alive...time to fall!!
					flake[i].alive=true;
				}
			}
		}
	}
}
