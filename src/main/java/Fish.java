/*
 * Moves one sprite in a straight line across a rectangle centred on (reswc, reshc) and sized by
 * the render clip, then restarts it. The fish type chooses both the sprite frame and the fixed
 * direction. init hides the fish, draws a random wait and a random speed, and places it just
 * outside the edge it enters from. Each render call either counts down the wait or moves and
 * paints the fish. When the fish has fully crossed the opposite edge, init runs again, repeating
 * the cycle.
 */
import com.dvidearts.dvjava.dvSprite;
import com.dvidearts.dvjava.dvUtil;

import java.awt.Graphics;

public class Fish {

  //Fish types
  public final static byte FISH_SQUARE=0;
  public final static byte FISH_SEAHORSE=1;
  public final static byte FISH_STAR=2;
  public final static byte FISH_GUPPY=3;
  public final static byte FISH_JELLY=4;
  public final static byte FISH_GOLD=5;

  //Fish direction
  public final static byte DIR_UP=0;
  public final static byte DIR_DOWN=1;
  public final static byte DIR_LEFT=2;
  public final static byte DIR_RIGHT=3;


  //Logic related
  private final static byte FISH_MAX_SPEED=2;
  private final static byte FISH_MIN_SPEED=1;
  private final static byte FISH_MIN_COUNTER=50;
  private final static short FISH_MAX_COUNTER=300;

  private dvSprite spr;

  private byte type;
  private byte direction;
  private boolean visible;
  /**
   * counter is the number of frames to wait while hidden; speed is the number of pixels moved per
   * frame.
   */
  private int counter,speed;
  private int x,y;

  private Game game;

  public Fish(Game g,dvSprite mSpr, byte iFish) {
    game=g;
    type=iFish;
    spr=mSpr;
    x=0; y=0;

    //Init fishes based on their type
    switch(type) {
      case FISH_SQUARE:
        direction=DIR_RIGHT;
        break;

      case FISH_SEAHORSE:
        direction=DIR_DOWN;
        break;

      case FISH_STAR:
        direction=DIR_UP;
        break;

      case FISH_GUPPY:
        direction=DIR_LEFT;
        break;

      case FISH_JELLY:
        direction=DIR_LEFT;
        break;

      case FISH_GOLD:
        direction=DIR_RIGHT;
        break;
    }

    init();
  }

  void init() {
    visible=false;
    // The wait falls between FISH_MIN_COUNTER and FISH_MAX_COUNTER as returned by dvUtil.RandNum.
    counter=dvUtil.RandNum(FISH_MIN_COUNTER,FISH_MAX_COUNTER);
    speed=dvUtil.RandNum(FISH_MIN_SPEED,FISH_MAX_SPEED);
    int halfw=game.dvrender.getClipWidth()/2;
    int halfh=game.dvrender.getClipHeight()/2;

    //Based on the fish direction we can give them different starting
    //positions around the aquarium
    switch(direction) {
      case DIR_UP:
        // Ranges x over the area width minus the sprite width, so the sprite enters fully within
        // the sides, just below the bottom edge.
        x=dvUtil.RandNum(game.reswc-halfw,
                                    game.reswc+halfw-spr.getWidth());
        y=game.reshc+halfh;
        break;
      case DIR_DOWN:
        x=dvUtil.RandNum(game.reswc-halfw,
                                    game.reswc+halfw-spr.getWidth());
        // Starts one sprite height above the top edge, so the fish is out of view when it starts.
        y=game.reshc-halfh-spr.getHeight();
        break;

      case DIR_LEFT:
        x=game.reswc+halfw;
        y=dvUtil.RandNum(game.reshc-halfh+spr.getHeight(),
                       game.reshc+halfh-spr.getHeight()*2);
        break;

      case DIR_RIGHT:
        // Starts one sprite width left of the left edge.
        x=game.reswc-halfw-spr.getWidth();
        y=dvUtil.RandNum(game.reshc-halfh+spr.getHeight(),
                       game.reshc+halfh-spr.getHeight()*2);
    }

    spr.setPosition(x,y);
  }

  //Mark current fish as active
  void activate() {
    visible=true;
    counter=0;
  }

  //Move current fish based on their direction
  void render(Graphics g) {

    if (visible) {
      int halfw=game.dvrender.getClipWidth()/2;
      int halfh=game.dvrender.getClipHeight()/2;

      switch (direction) {
        case DIR_UP:
          y-=speed;
          // Restarts only once the sprite's bottom has passed above the top edge, so it leaves the
          // area completely.
          if (y+spr.getHeight()<game.reshc-halfh) {
            init();
          }
          break;
        case DIR_DOWN:
          y+=speed;
          if (y>game.reshc+halfh) {
            init();
          }
          break;
        case DIR_LEFT:
          x-=speed;
          if (x+spr.getWidth()<game.reswc-halfw) {
            init();
          }
          break;
        case DIR_RIGHT:
          x+=speed;
          if (x>game.reswc+halfw) {
            init();
          }
          break;
      }

      // The frame index equals the type, so the sprite frames follow the order of the FISH_
      // constants.
      spr.setFrame(type);
      spr.setPosition(x,y);
      spr.paint(g);
    } else {
      // The wait runs down to -1, so a counter of 50 gives 51 hidden frames before activation.
      counter--;
      if (counter<0) {
        activate();
      }
    }

  }
}
