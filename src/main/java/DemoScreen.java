/*
 * Shows three full-screen images in turn, each centred on a black screen, then closes the game
 * after the last one. Render runs every frame and counts up to HOLDTIME. Once the count is
 * reached, a command is drawn and doNext may advance. Enter, Escape, Space or a click on the
 * right command all call doNext. The shared counter gates both the command's appearance and the
 * advance. After the last image, exitType makes the next Render stop the music and close.
 */
import com.dvidearts.dvjava.dvImage;
import com.dvidearts.dvjava.dvScreen;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class DemoScreen extends dvScreen {
  private Game game;
  private boolean exitType=false;
  private short currImage;
  private Image[] image;
  private static final byte NUM_IMAGES=3;
  private int counter;
  private static final short HOLDTIME=50;

  public DemoScreen(Game midlet) {
    game=midlet;
    // Puts the command bar COMMANDH above the bottom edge of the screen area.
    game.cmdY=(short)(game.y+game.resh-game.COMMANDH);
    exitType=false;
    counter=0;
    currImage=0;
    Load();
  }

  public void Load() {
    try{
      image=new Image[NUM_IMAGES];
      for (int i=0;i<NUM_IMAGES;i++) {
        // Resource names run /demo0.png to /demo2.png, one per index.
        image[i]=dvImage.createImage("/demo"+i+".png",Game.FROMFILE);
      }
    } catch(Exception e){
    }
  }

  public void Free() {
    if (image!=null) {
      for (int i=0;i<NUM_IMAGES;i++) {
        image[i]=null;
      }
      image=null;
    }
  }

  public void Render(Graphics g) {

    // Checked first, so closing happens on the frame after doNext passes the last image, and
    // nothing is drawn on that frame.
    if (exitType) {
      game.StopMusic();
      game.close();
      return;
    }

    game.dvrender.ClearScreen(g,0,0,0);

    // This pair of sounds plays only on the first frame of the first image, because later images
    // have currImage above 0.
    if (counter==0 && currImage==0) {
      game.wavSound[Game.WAV_GONG].Play();
      game.wavSound[Game.WAV_YEAH].Play();
    }
    g.drawImage(image[currImage],
                game.wcenter - image[currImage].getWidth(null)/2,
                game.hcenter - image[currImage].getHeight(null)/2,
                null);

    // The last image shows a different command id, and no command is drawn while a popup is
    // active.
    if (counter>=HOLDTIME && !game.dvpopup.IsActive()) {
      if (currImage==2) {
        game.drawCommand(g,Game.GC_EXIT,Game.BT_RIGHT);
      } else {
        game.drawCommand(g,Game.GC_NEXT,Game.BT_RIGHT);
      }
    }

    counter++;
    // Clamping keeps the counter at HOLDTIME, which holds the command visible and the doNext gate
    // open.
    if (counter>=HOLDTIME) {
      counter=HOLDTIME;
    }
  }

  public void keyReleased(KeyEvent e) {
    if (game.dvwipe.IsActive() || exitType) return;

     switch (e.getKeyCode()) {
       case KeyEvent.VK_ENTER:
       case KeyEvent.VK_ESCAPE:
       case KeyEvent.VK_SPACE:
         doNext();
         break;
    }

  }

  public void keyPressed(KeyEvent e) {
    // Key presses are ignored on this screen
  }

  public void mousePressed(MouseEvent e) {
    if (game.dvwipe.IsActive() || exitType) return;

    // Only the right command advances; a hit on the left or middle one does nothing.
    if (game.clickCommand(e,Game.BT_LEFT)) {

    } else {
      if (game.clickCommand(e,Game.BT_MIDDLE)) {
      } else {
        if (game.clickCommand(e,Game.BT_RIGHT)) {
          doNext();
        }
      }
    }

  }

  public void doNext() {
    // Advancing is ignored until the hold ends, so with counter 30 of 50 nothing happens.
    if (counter<HOLDTIME) return;
    counter=0;
    currImage++;
    if (currImage<NUM_IMAGES) {
      game.wavSound[Game.WAV_GONG].Play();
    } else {
      // Keeps currImage a valid index (2) while the exit is pending.
      currImage--;
      exitType=true;
    }
  }

}
