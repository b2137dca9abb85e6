/*
 * Loads and holds the images and sprites for one visual theme of the puzzle board, and draws that
 * theme's background, its per-frame effects and its digit glyphs. The constructor loads the shared
 * sprites once and then calls set. set resets the counters, snow, comet and fish. It picks the
 * background, board index, border color, cursor image and two number-color rows, then loads the
 * matching background and cursor images. Each frame, a caller draws drawBg, then animate, which
 * starts the theme's looping sound once and advances the counters that time the rain, the flashes
 * and the comet. Digit drawing picks a frame in the numbers sheet by adding ten per number-type
 * row.
 */
import com.dvidearts.dvjava.dvImage;
import com.dvidearts.dvjava.dvSprite;
import com.dvidearts.dvjava.dvUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public class Theme{

    // theme types
    public static final byte THEME_DEFAULT  =   0;
    public static final byte THEME_SNOW     =   1;
    public static final byte THEME_RAINY    =   2;
    public static final byte THEME_FIRE     =   3;
    public static final byte THEME_DOMINO   =   4;
    public static final byte THEME_TECH   =     5;
    public static final byte THEME_SPACE     =  6;
    public static final byte THEME_OCEAN     =  7;
    public static final byte THEME_BEACH     =  8;
    /**
     * One past the last theme id. set treats it as a request for a random theme, which matches the
     * extra "RANDOM" label at the end of txtTHEMETYPE.
     */
    public static final byte NUM_THEMES     =   9;

    public static String[] txtTHEMETYPE = {
        "DEFAULT",
        "SNOW",
        "RAINY",
        "FIRE",
        "DOMINO",
        "HIGH-TECH",
        "SPACE",
        "AQUARIUM",
        "BEACH",
        "RANDOM"
    };
    
    // Number of fish to create for the aquarium theme
    private static final byte NUM_FISH        =   6;

    private Image imgBg;
    /**
     * Overlay image that the high-tech flash draws on every other frame. It is loaded once in the
     * constructor and kept across set calls.
     */
    private Image imgScn5b;
    private int type;
    private int board;
    private int numtype; // main number type
    private int altnumtype; // secondary number type
    /**
     * Frame offsets into the numbers sheet for gray digits: 50 is row 5 (NUMTYPE_GRAY) and 20 is
     * row 2 (NUMTYPE_DOMINO), at ten frames per row.
     */
    private int graypos;
    private int dominopos;
    /**
     * Frame counter that times the rain, the thunder and electric flashes and the comet launch.
     * set seeds it per theme so the first event comes sooner.
     */
    private int actionCounter;
    /**
     * Frames left in a flash. It counts down from 10, and drawing happens only on even values, so
     * each flash shows five times.
     */
    private int eventCounter;
    public dvSprite sprBlock; // block sprite
    public dvSprite sprBlockCursor; // cursor sprite
    public dvSprite sprRedCursor;
    public dvSprite sprNumbers;
    public dvSprite sprRain;
    public dvSprite sprComet;
    public dvSprite sprFish;
    private Color border;
    private Game game;
    private Snow snow; // snow fall theme
    /**
     * Makes startSounds act only once after each set or stopAllSounds call.
     */
    private boolean soundStarted;
    private boolean cometAlive;
    private Fish fish[];
    
    // colors
    public static final byte COLOR_SKYBLUE = 0;
    public static final byte COLOR_RED = 1;
    public static final byte COLOR_ORANGE = 2;
    public static final byte COLOR_YELLOW = 3;
    public static final byte COLOR_GREEN = 4;
    public static final byte COLOR_BLUE = 5;
    public static final byte COLOR_PURPLE = 6;
    public static final byte COLOR_GRAY = 7;
    public static final byte COLOR_WHITE = 8;
    
    // number types
    public static final byte NUMTYPE_WHITE = 0;
    public static final byte NUMTYPE_YELLOW = 1;
    public static final byte NUMTYPE_DOMINO = 2;
    public static final byte NUMTYPE_RED = 3;
    public static final byte NUMTYPE_BLUE = 4;
    public static final byte NUMTYPE_GRAY = 5;
    public static final byte NUMTYPE_PURPLE = 6;
    public static final byte NUMTYPE_GREEN = 7;
    
    ///////////////////////////////////////////////////////////////////////////////////
    public Theme(Game g, int t){
    // constructor
    game = g;

    // These defaults survive only if set receives an id that no switch case matches.
    numtype = 0; // white and yellow by default
    altnumtype = 1;
    graypos = 50; // default gray blocks
    dominopos = 20;

    // sprite frames
    sprBlock = new dvSprite(dvImage.createImage("/board.png",Game.FROMFILE),game.BOARD_SIZE, game.BOARD_SIZE);
    sprNumbers = new dvSprite(dvImage.createImage("/numbers.png",Game.FROMFILE),game.BOARD_SIZE, game.BOARD_SIZE);
    sprRain = new dvSprite(dvImage.createImage("/rain.png",Game.FROMFILE),game.RAINW, game.RAINH);
    // The rain sprite stays fixed at the screen center; animate only advances its frames.
    sprRain.setPosition(game.reswc - game.RAINW/2, game.reshc - game.RAINH/2); // center
    sprComet = new dvSprite(dvImage.createImage("/comet.png",Game.FROMFILE),game.COMETW, game.COMETH);
    
    imgScn5b = dvImage.createImage("/scn5b.png", Game.FROMFILE);
        
    sprRedCursor = new dvSprite(dvImage.createImage("/bc1.png",Game.FROMFILE),game.BOARDCURSOR_SIZE, game.BOARDCURSOR_SIZE);
    
    snow = new Snow(game); // snow fall
    
        // create animated fish
        sprFish = new dvSprite(dvImage.createImage("/fish.png", Game.FROMFILE), game.FISHW, game.FISHH);
        // Each fish shares the one fish sprite and receives its own index.
        fish = new Fish[NUM_FISH];
        for (int i=0;i<NUM_FISH;i++){
            fish[i] = new Fish(game, sprFish, (byte)i);
        }

    set(t);
    }
    ///////////////////////////////////////////////////////////////////////////////////
    private void resetComet(){
    // Parks the comet just left of the play area: the screen center minus half the width minus the
    // sprite width, at a random height between the area's top and the screen center. animate then
    // moves it right.
    cometAlive = false;
    sprComet.setPosition(game.reswc - game.width/2 - sprComet.getWidth(),
    dvUtil.RandNum(game.reshc - game.height/2, game.reshc));
    }
    ///////////////////////////////////////////////////////////////////////////////////
    public void set(int t){
    // method to set the background for theme
    int i; // for loop
    int bg = 0;
    int cursor = 0;

    // Clearing this lets the next animate call start the new theme's sound loop.
    soundStarted = false;
    actionCounter = 0;
    eventCounter = 0;

    type = t;

    // Stops the rain and beach loops left over from the previous theme before switching.
    stopAllSounds();

    snow.reset(); // reset the snow struct
    resetComet();
        
        // reset the fish
        for (i = 0; i < NUM_FISH; i++){
            fish[i].init();
        }

    // A random concrete id replaces the random request, so the switch below works with a real
    // theme.
    if(type == NUM_THEMES) type = dvUtil.RandNum(0, NUM_THEMES-1);

    // Each case chooses bg (0 loads bg.png, any other value loads scn<bg>.png), the board index,
    // the border color, the cursor image number and the main and alternate number rows. The rainy,
    // tech and space cases also preset actionCounter so their first event comes before the full
    // 600-frame cycle.
    switch(type){
        case THEME_DEFAULT: // Default
        bg = 0;
        board = 0;
        border = Color.black;
        cursor = 5;
        numtype = NUMTYPE_WHITE;
        altnumtype = NUMTYPE_YELLOW;
        break;
        case THEME_SNOW: // Snow
        bg = 1;
        board = 8;
        border = Color.black;
        cursor = 6;
        numtype = NUMTYPE_WHITE;
        altnumtype = NUMTYPE_PURPLE;
        break;
        case THEME_RAINY: // Raining
        bg = 2;
        board = 5;
        border = Color.white;
        cursor = 5;
        numtype = NUMTYPE_BLUE;
        altnumtype = NUMTYPE_YELLOW;
        // Starting at 300 brings the first thunder after about 301 frames instead of about 601.
        actionCounter = 300;
        break;
        case THEME_FIRE: // Fire
        bg = 3;
        board = 2;
        border = Color.black;
        cursor = 8;
        numtype = NUMTYPE_WHITE;
        altnumtype = NUMTYPE_RED;
        break;
        case THEME_DOMINO: // Domino
        bg = 4;
        board = 8;
        border = Color.orange;
        cursor = 2;
        numtype = NUMTYPE_DOMINO;
        altnumtype = NUMTYPE_DOMINO;
        break;
        case THEME_TECH: // High-Tech
        bg = 5;
        board = 5;
        border = Color.gray;
        cursor = 0;
        numtype = NUMTYPE_GREEN;
        altnumtype = NUMTYPE_WHITE;
        actionCounter = 400;
        break;
        case THEME_SPACE: // Outer Space
        bg = 6;
        board = 6;
        border = Color.blue;
        cursor = 3;
        numtype = NUMTYPE_YELLOW;
        altnumtype = NUMTYPE_WHITE;
        actionCounter = 400;
        break;
        case THEME_OCEAN: // Ocean
        bg = 7;
        board = 0;
        border = Color.blue;
        cursor = 4;
        numtype = NUMTYPE_GREEN;
        altnumtype = NUMTYPE_WHITE;
        break;
        case THEME_BEACH: // Beach
        bg = 8;
        board = 3;
        border = Color.white;
        cursor = 0;
        numtype = NUMTYPE_WHITE;
        altnumtype = NUMTYPE_BLUE;
        break;
    }

    // Drops the old background and cursor before System.gc, so they can be collected before the
    // new images load.
    imgBg = null;
    if(sprBlockCursor != null){
    sprBlockCursor.free();
    sprBlockCursor = null;
    }

    System.gc();

    if(bg == 0){
        imgBg = dvImage.createImage("/bg.png",Game.FROMFILE);
    }else{
        // For example, the fire theme's bg 3 loads /scn3.png.
        imgBg = dvImage.createImage("/scn"+bg+".png",Game.FROMFILE);
    }
    
    // For example, the fire theme's cursor 8 loads /bc8.png.
    sprBlockCursor = new dvSprite(dvImage.createImage("/bc"+cursor+".png",Game.FROMFILE),game.BOARDCURSOR_SIZE, game.BOARDCURSOR_SIZE);
    }
    ///////////////////////////////////////////////////////////////////////////////////
    public void Free(){
    // recycles all images and sprites
    imgBg = null;
    imgScn5b = null;
    if(sprBlock != null){
    sprBlock.free();
    sprBlock = null;
    }
    if(sprNumbers != null){
    sprNumbers.free();
    sprNumbers = null;
    }
    if(sprRain != null){
    sprRain.free();
    sprRain = null;
    }
    if(sprComet != null){
    sprComet.free();
    sprComet = null;
    }
    if(sprFish != null){
        sprFish.free();
        sprFish = null;
    }
    if(sprRedCursor != null){
    sprRedCursor.free();
    sprRedCursor = null;
    }
    if(sprBlockCursor != null){
    sprBlockCursor.free();
    sprBlockCursor = null;
    }
        
        fish = null;
       
    snow.Free();
    soundStarted = false;
    }
    ///////////////////////////////////////////////////////////////////////////////////
    public int getBoard(){
    // method returns the current board selection
    return board;
    }
    ///////////////////////////////////////////////////////////////////////////////////
    public Color getBorderColor(){
    // method returns the border color
    return border;
    }
    ///////////////////////////////////////////////////////////////////////////////////
    public void drawBg(Graphics g){
    // method to paint theme's background
    if(imgBg == null) return;
    // Centers the image on (reswc, reshc) using its own size, so a background of any size is drawn
    // centered.
    g.drawImage(imgBg, game.reswc - imgBg.getWidth(null)/2, game.reshc - imgBg.getHeight(null)/2,null);
    }
    ///////////////////////////////////////////////////////////////////////////////////
    public void animate(Graphics g){
    // method to render all of the theme related animations
    // such as snow, rain, etc
    
    startSounds();
    
    // Only the snow, rainy, tech, space and ocean themes draw anything here. The other themes add
    // nothing beyond the background.
    switch(type){
        case THEME_SNOW: // Snow
        snow.paint(g); // draw the snow
        break;
        case THEME_RAINY: // Rain
        // Rain advances and paints only on even counter values, which is every other frame.
        if(actionCounter % 2 == 0){
            sprRain.nextFrame();
            sprRain.paint(g);
        }
        actionCounter++;

        // Each time the counter passes 600, it restarts and a 10-frame white flicker begins along
        // with the thunder sound.
        if(actionCounter > 600){
            actionCounter = 0;
            eventCounter = 10;
            game.wavSound[Game.WAV_THUNDER].Play(); // thunder
        }

        if(eventCounter > 0){
            // The screen fills white when eventCounter is 10, 8, 6, 4 and 2, and not in between,
            // which gives a flicker.
            if(eventCounter % 2 == 0){
                g.setColor(Color.white);
                g.fillRect(0,0,game.width,game.height);
            }
            eventCounter--;
        }

        break;
        case THEME_TECH: // High Tech
        actionCounter++;

        // Same 600-frame cycle as the rain, but the flash draws the imgScn5b overlay instead of
        // white.
        if(actionCounter > 600){
            actionCounter = 0;
            eventCounter = 10;
            game.wavSound[Game.WAV_SHOCK].Play(); // electric
        }

        if(eventCounter > 0){
            if(eventCounter % 2 == 0){
            g.drawImage(imgScn5b,
            game.reswc - imgScn5b.getWidth(null)/2,
            game.reshc - imgScn5b.getHeight(null)/2,
            null);
            }
            eventCounter--;
        }
        break;
        case THEME_SPACE: // Space
        actionCounter++;

        // Launches the comet about every 601 frames. The counter keeps running while the comet is
        // in flight.
        if(actionCounter > 600){
            actionCounter = 0;
            cometAlive = true;
        }

        if(cometAlive){
            sprComet.nextFrame();
            // Moves right by width/15 per frame, so it crosses the area in about 16 frames,
            // drifting down by resh/100 each step.
            sprComet.setPosition(sprComet.getX() + game.width / 15, sprComet.getY() + game.resh / 100);
            sprComet.paint(g);
            // Past the right edge, resetComet clears cometAlive and parks the comet on the left
            // for the next launch.
            if(sprComet.getX() > game.reswc + game.width/2) resetComet();
        }
        break;
        case THEME_OCEAN: // Ocean
        
            for (int i=0;i<NUM_FISH;i++)
                fish[i].render(g);
        
        break;
    }
    }
    ///////////////////////////////////////////////////////////////////////////////////
    private void startSounds(){
    // Runs once per set or stopAllSounds, even for themes that have no sound.
    if(soundStarted) return;

    switch(type){
        case THEME_RAINY:
            // Stop comes before Loop so the loop starts fresh each time a theme is applied.
            game.wavSound[Game.WAV_RAIN].Stop();
            game.wavSound[Game.WAV_RAIN].Loop();
        break;
        case THEME_BEACH:
            game.wavSound[Game.WAV_BEACH].Stop();
            game.wavSound[Game.WAV_BEACH].Loop();
        break;
    }

    soundStarted = true;
    }
    ///////////////////////////////////////////////////////////////////////////////////
    public void stopAllSounds(){
    // The rain and beach loops are the sounds that startSounds begins.
    game.wavSound[Game.WAV_RAIN].Stop();
    game.wavSound[Game.WAV_BEACH].Stop();
    soundStarted = false;
    }
    ///////////////////////////////////////////////////////////////////////////////////
    public void drawNum(Graphics g, int n, int x, int y, boolean alts){
    // method to draw number based on numerical value, with coordinates
    // alternative parameter determines which color type to use
    sprNumbers.setPosition(x,y);
    if(alts){
    // For example, digit 4 with the snow theme's alternate type NUMTYPE_PURPLE (6) draws frame 4 +
    // 60 = 64.
    sprNumbers.setFrame(n + (10 * altnumtype));
    }else{
    sprNumbers.setFrame(n + (10 * numtype));
    }
    sprNumbers.paint(g);
    }
    ///////////////////////////////////////////////////////////////////////////////////
    public void drawYellowNum(Graphics g, int n, int x, int y){
    // method to draw number based on numerical value, with coordinates
    sprNumbers.setPosition(x,y);
    // Offset 10 is the NUMTYPE_YELLOW row whatever the theme.
    sprNumbers.setFrame(n + 10);
    sprNumbers.paint(g);
    }
    ///////////////////////////////////////////////////////////////////////////////////
    public void drawGrayNum(Graphics g, int n, int x, int y){
    // method to draw gray number based on numerical value, with coordinates
    sprNumbers.setPosition(x,y);
    // The domino theme draws "gray" digits from its domino row (offset 20). All others use the
    // gray row, so digit 7 becomes frame 57.
    if(type == THEME_DOMINO){
    sprNumbers.setFrame(n + dominopos); // domino
    }else{
    sprNumbers.setFrame(n + graypos);
    }
    sprNumbers.paint(g);
    }
    ///////////////////////////////////////////////////////////////////////////////////
    public int getNumType(){
    // method to return main number type
    return numtype;
    }
    ///////////////////////////////////////////////////////////////////////////////////

}
