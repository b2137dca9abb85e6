/*
 * Runs one Sudoku play session. Load builds the board, the menu, the ten digit buttons and the
 * overlay images. Render is called every frame: it draws the background, board, signs, HUD and
 * menu, and advances the state machine through processStates. A new puzzle is deferred by setting
 * exitType to EXIT_NEWGAME, so one frame can show a "Generating" message before NewGame
 * regenerates the board. Input handlers pass each event down a fixed priority chain: help popup,
 * pause screen, wipe, pending exit, settings load, confirm popup, menu, then the board. The fields
 * state, currDigit, counter and lastMenuVal are shared across these paths, and game.playmode
 * changes the menu, the HUD and how a finished board is scored.
 */
import com.dvidearts.dvjava.dvButton;
import com.dvidearts.dvjava.dvImage;
import com.dvidearts.dvjava.dvMenu;
import com.dvidearts.dvjava.dvMenuOption;
import com.dvidearts.dvjava.dvPoint;
import com.dvidearts.dvjava.dvScreen;
import com.dvidearts.dvjava.dvSprite;
import com.dvidearts.dvjava.dvUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class PlayScreen extends dvScreen
{
    /**
     * Shared Game object that supplies fonts, screen geometry, sounds, saved settings, the confirm
     * popup and the wipe effect; nearly every method here reads from it.
     */
    private Game game;

    /**
     * While its isActive flag is true, Render and the mouse and key-release handlers hand
     * everything to it and skip the rest of this screen.
     */
    public PauseScreen pausescreen;
    /**
     * 0 means normal play. EXIT_DEMO makes the next Render call game.loader.Start and return.
     * EXIT_NEWGAME regenerates the puzzle over two frames. Any non-zero value blocks keyReleased,
     * mousePressed and keyPressed.
     */
    public byte exitType;
    /**
     * While false, the next Render replays WAV_GONG once and sets it true; beginNewGame clears it
     * so each new puzzle greets again.
     */
    public boolean sayGreeting;
    /**
     * Set when the user confirms Solve, or when a challenge game ends with no hearts left. In
     * play-only mode it stops the best time being recorded, and in any mode it suppresses the
     * solved flash.
     */
    public boolean forcedSolve;
    /**
     * Decides whether imgYouWin or imgTryAgain is drawn while finishCounter is above zero.
     */
    private boolean winner;

    /**
     * While active, it receives all key-release and mouse-press input, and Render ends right after
     * painting it.
     */
    private MultiPopup helpPopup;

    /**
     * Holds one of the STATE_ constants. It is -1 only for a moment inside NewGame, so that
     * changeState is not blocked by its solved guard.
     */
    private short state;
    private short textboxBorder;
    /**
     * Index 0..9 into btnDigits, where 0 is the eraser. Keys wrap it and mouse hover sets it;
     * lastDigit is always updated to the same value.
     */
    private short currDigit, lastDigit;
    /**
     * Number of frames left to show the helper sprite after an automatic random pick.
     */
    private short showPickCounter;

    private dvButton btnMenu;
    private dvButton[] btnDigits;

    private dvSprite sprSquare;         //square image for digit buttons
    private dvSprite sprSign;           //correct or wrong
    private Image imgEraser;
    private Image imgSudoku;
    private Image imgYouWin;
    private Image imgTryAgain;
    
    /**
     * Frame counter with two uses: while exitType is EXIT_NEWGAME it marks the first frame (0) of
     * regeneration, and after solving it times the two-second flash.
     */
    private int counter;
    /**
     * Id of the menu option waiting on a yes/no answer in game.dvpopup; NewGame resets it to -1.
     */
    private int lastMenuVal;
    /**
     * Number of frames left to show the win or try-again image after a solve; set to
     * SHOW_FININSH_TIME.
     */
    private int finishCounter;

    /**
     * NewGame resets it to NUM_HEARTS; when changeState enters STATE_SOLVED in challenge mode, a
     * value of 0 means a loss.
     */
    public int numHearts;              //for challenge mode
    /**
     * While signCounter is above zero, Render paints sprSign using frame signToShow (SIGN_CORRECT
     * or SIGN_WRONG) and counts down one per frame; this class only clears these two fields.
     */
    public int signCounter, signToShow;
    /**
     * Frames left until sb.randomPick fills a square. It only counts down while positive and not
     * solved, and resetPickTimer sets it in battle mode only.
     */
    public int pickCounter;
    public static final byte SIGN_CORRECT = 0;
    public static final byte SIGN_WRONG = 1;

    //menu stuff
    private static final byte MENU_CLOSE = 0;
    /**
     * Menu option ids. Each is used as the index into menuOption and passed to that option's
     * constructor, so selectMenu can map a visible position back to an id with getIdByIndex.
     */
    private static final byte MENU_HELP = 1;
    private static final byte MENU_CHECK = 2;
    private static final byte MENU_SOLVE = 3;
    private static final byte MENU_NEWGAME = 4;
    private static final byte MENU_MENU = 5;
    /**
     * Six options in total, ids 0 through 5.
     */
    private static final byte NUM_MENU_OPTIONS = MENU_MENU + 1;
    /**
     * Name shown for the automatic picker's score in the battle HUD.
     */
    public static final String GIRL_NAME = "Mayuki";

    private dvMenu menu;
    private dvMenuOption[] menuOption;
    private dvSprite sprSelected;
    private dvSprite sprText;
    private dvSprite sprUnselected;

    /**
     * STATE_SELECT moves the board cursor, STATE_PICKDIGIT shows the digit row, and STATE_SOLVED
     * freezes the board until a new game.
     */
    private static final byte STATE_SELECT = 0;
    private static final byte STATE_PICKDIGIT = 1;
    private static final byte STATE_SOLVED = 2;

    public SudokuBoard sb;      //sudoku board
/**
 * Seconds of countdown allowed per open square in resetPickTimer.
 */
public static final short PICKER_SPEED = 3;
/**
 * Both this and SHOW_PICK_TIME are counts of frames, not seconds.
 */
private static final short SHOW_FININSH_TIME = 60;
private static final short SHOW_PICK_TIME = 20;
private static final short NUM_HEARTS = 5;

    /**
     * The popups must be created before NewGame runs, because NewGame calls helpResetPopup and may
     * open helpPopup. Load must also run before NewGame, because NewGame uses sb, the menu and the
     * digit buttons.
     */
    public PlayScreen(Game g)
    {
        // Set first: every later step reads from game.
        game = g;   //set reference

        pausescreen = new PauseScreen(game);
        helpPopup = new MultiPopup(game);

        sayGreeting = false;        //not saying greeting yet

//border size for text boxes
textboxBorder = (short)(game.smallfont.getHeight() / 4);

        // state still has its default value 0 (STATE_SELECT) here, so the menu that Load attaches
        // is the normal one for the current mode.
        Load();
        counter = 0;
        exitType = 0;
        NewGame();

        // Only asks the JVM for a collection after the images load; the screen works without it.
        System.gc();

    }// constructor

    /**
     * Creates the board, the sprites and the menu. Free releases the same objects, so any resource
     * added here needs a matching release there.
     */
    public void Load()
    {        
        sb = null;
         // 9, 9 give the board's size; the board also takes the game reference and the theme.
         sb = new SudokuBoard(game.cfont2, game.reswc, game.reshc, game.resw, game.resh, 9, 9, game.theme, game);

        btnMenu = new dvButton(game.sprIcon, Game.ICON_PLUS);
        // Places the menu button in the top-right corner: its right edge lines up with game.x +
        // game.resw.
        btnMenu.setPosition(game.x + game.resw - game.sprIcon.getWidth(), game.y);

        sprSquare = new dvSprite(dvImage.createImage("/square.png", Game.FROMFILE));
        sprSign = new dvSprite(dvImage.createImage("/sign.png", Game.FROMFILE), game.SIGNW, game.SIGNH);

        // Centres the sign sprite on the screen centre point (reswc, reshc).
        sprSign.setPosition(game.reswc - game.SIGNW / 2, game.reshc - game.SIGNH / 2);
        imgEraser = dvImage.createImage("/eraser.png",Game.FROMFILE);
        imgSudoku = dvImage.createImage("/sudoku.png",Game.FROMFILE);
        imgYouWin = dvImage.createImage("/youwin.png",Game.FROMFILE);
        imgTryAgain = dvImage.createImage("/tryagain.png",Game.FROMFILE);

       // Centres a row of ten squares. For example, with reswc 240 and a square width of 40,
       // startx = 240 - 200 = 40, so the buttons sit at 40, 80, ..., 400 and the row ends at 440.
       int startx = ((game.reswc - (sprSquare.getWidth() * Game.NUM_DIGITS) / 2));
        btnDigits = new dvButton[Game.NUM_DIGITS];
       for(int i = 0; i < Game.NUM_DIGITS; i++)
       {
           btnDigits[i] = new dvButton(sprSquare, 0);
            // The y position puts each button's bottom edge on the bottom of the play area.
            btnDigits[i].setPosition(startx + (i * btnDigits[i].getSprite().getWidth()), game.y + game.resh - btnDigits[i].getSprite().getHeight());
       }
        loadMenu();
    }//Load

    /**
     * Releases what Load and the constructor built and nulls most of the references. After this,
     * Render or any input call would dereference null, so call it only when the screen is
     * discarded.
     */
    public void Free()
    {
        pausescreen.Free();
        pausescreen = null;

        helpPopup.free();
        
        sb.Free();
        sb = null;

        btnMenu.Free();

        // Always ten buttons, matching the array that Load builds.
        for(int i = 0; i < Game.NUM_DIGITS; i++) btnDigits[i].Free();


        freeMenu();



        sprSquare.free();
        sprSquare = null;

        sprSign.free();
        sprSign = null;

        imgEraser = null;
        
        imgSudoku = null;
        imgYouWin = null;
        imgTryAgain = null;

    }//Free


    /**
     * In battle mode only, sets how long before the picker fills a square, scaled by the squares
     * still open. Example at 30 fps: 30 open squares give 30*3*30 = 2700 frames, which is capped
     * to 1200 (40 s); 1 open square gives 90 frames, which is raised to 120 (4 s).
     */
    private void resetPickTimer()
    {
        // In the other modes pickCounter keeps whatever value it already had.
        if(game.playmode != Game.PLAYMODE_BATTLE) return;   //battle mode only

        int blanks = sb.getNumberBlanks();
        int entered = sb.getNumberEntered();
        int wrong = sb.getNumberIncorrects();
        // Entered squares that are wrong are counted as still open.
        int numopen = blanks - entered + wrong;
        int max = game.dvrender.getMaxFramesPerSecond() * 40;   //40 seconds (slowest)
        int min = game.dvrender.getMaxFramesPerSecond() * 4;    //4 seconds (fastest)

        pickCounter = (numopen * PICKER_SPEED ) * game.dvrender.getMaxFramesPerSecond();

        if(pickCounter > max) pickCounter = max;
        if(pickCounter < min) pickCounter = min;
    }//resetPickTimer


    /**
     * Opening places the menu just below and right of its button and forces STATE_SELECT; that
     * change is ignored once the board is solved. Closing only hides the menu and releases the
     * button.
     */
    private void showMenu(boolean val)
    {
        if(val)
        {
            // The open sound plays only when showing; callers play WAV_REMOVE themselves before a
            // close.
            game.wavSound[Game.WAV_TICK].Replay();

            dvPoint p = btnMenu.getPosition();
            
            menu.setPosition(p.x + btnMenu.getSprite().getWidth(), p.y + btnMenu.getSprite().getHeight());
            menu.show(val);
            btnMenu.setFrame(Game.ICON_MINUS);  //set it to pressed frame

            changeState(STATE_SELECT);
        }
        else
        {
            menu.show(val);  //hide the menu
            btnMenu.setFrame(Game.ICON_PLUS);    //set to released frame
        }
    }
    /**
     * All six options share the same three sprites and differ only in their id. The animation
     * speed is a tenth of the frame rate, for example 3 at 30 fps.
     */
    private void loadMenu()
    {
        sprUnselected = new dvSprite(dvImage.createImage("/menuunselected.png", Game.FROMFILE), game.MENUW, game.MENUH);
        sprText = new dvSprite(dvImage.createImage("/menutext.png", Game.FROMFILE), game.MENUBW, game.MENUBH);
        sprSelected = new dvSprite(dvImage.createImage("/menuselected.png", Game.FROMFILE), game.MENUBW, game.MENUBH);

        menu = new dvMenu((byte)2, (byte)0);
        menuOption = new dvMenuOption[NUM_MENU_OPTIONS];
        for(int i = 0; i < NUM_MENU_OPTIONS; i++)
        {
            menuOption[i] = new dvMenuOption(i, sprUnselected, sprSelected, sprText);
            menuOption[i].setSpeed(game.dvrender.getMaxFramesPerSecond()/10);
        }

        // Needs the menuOption array to be filled, so it has to come after the loop.
        attachMenuOptions();
    }//loadMenu

    /**
     * Sets the option slots to null, then frees the three shared sprites once each and finally
     * frees the menu.
     */
    private void freeMenu()
    {
        for(int i = 0; i < NUM_MENU_OPTIONS; i++) menuOption[i] = null;
        sprUnselected.free();
        sprUnselected = null;
        sprText.free();
        sprText = null;
        sprSelected.free();
        sprSelected = null;
        menu.Free();
        menu = null;
    }//freeMenu
    /**
     * Rebuilds the visible option list from scratch, so positions in the menu can differ from ids.
     * A solved board offers close, new game and menu. Classic mode offers all six options, while
     * battle and challenge leave out check and solve. Any other playmode value leaves the menu
     * empty.
     */
    private void attachMenuOptions()
    {
        menu.removeAllOptions();
        
        if( state == STATE_SOLVED)
        {
            menu.addOption(menuOption[MENU_CLOSE]);
            menu.addOption(menuOption[MENU_NEWGAME]);
            menu.addOption(menuOption[MENU_MENU]);
        }
        else
        {
        switch(game.playmode)
        {
            case Game.PLAYMODE_CLASSIC:     //play only
                for(int i = 0; i < NUM_MENU_OPTIONS; i++) menu.addOption(menuOption[i]);
            break;
            case Game.PLAYMODE_BATTLE:     //battle
                menu.addOption(menuOption[MENU_CLOSE]);
                menu.addOption(menuOption[MENU_HELP]);
                menu.addOption(menuOption[MENU_NEWGAME]);
                menu.addOption(menuOption[MENU_MENU]);
            break;
            case Game.PLAYMODE_CHALLENGE:     //challenge
                menu.addOption(menuOption[MENU_CLOSE]);
                menu.addOption(menuOption[MENU_HELP]);
                menu.addOption(menuOption[MENU_NEWGAME]);
                menu.addOption(menuOption[MENU_MENU]);
            break;
        }
        }
    }//attachMenuOptions

    /**
     * Resets every per-puzzle counter and flag, generates a fresh board from the saved difficulty
     * and symmetry settings, and restarts the clock and the frame count.
     */
    private void NewGame()
    {
        showPickCounter = 0;
        winner = false;
        finishCounter = 0;
        signCounter = 0;
        signToShow = 0;
        numHearts = NUM_HEARTS;
        forcedSolve = false;
        lastMenuVal = -1;
        counter = 0;
        // The picker's starting digit is set again in changeState when a square is chosen.
        currDigit = lastDigit = 0;  //reset so first option is selected
        helpPopup.reset();
        game.currframe = 0;
        game.resetTime();
        sb.genPuzzle(game.sinfo[0].diff, game.sinfo[0].symetic);   // generate the sudoku board
        // changeState returns at once while state is STATE_SOLVED; without this reset, a new game
        // started after a solve would stay frozen as solved.
        state = -1; //reset state
        changeState(STATE_SELECT);  //begin trying to solve after generating a random puzzle
        // Must come after the state change, so that the solved-only menu is replaced by the normal
        // one.
        attachMenuOptions();
        // Must come after genPuzzle, because it counts the blanks on the new board.
        resetPickTimer();

            // Each mode's help popup opens automatically only the first time; the flag is cleared
            // and saved straight away so it is not shown again.
            switch(game.playmode)
            {
                case Game.PLAYMODE_CLASSIC:
                break;
                case Game.PLAYMODE_BATTLE:     //battle
                    if(game.sinfo[0].firstTimeBattle)
                    {
                        helpPopup.set(MultiPopup.MESSAGE_BATTLE, MultiPopup.SPEAKER_GIRL);
                        game.sinfo[0].firstTimeBattle = false;
                        game.SaveSettings();
                    }
                break;
                case Game.PLAYMODE_CHALLENGE:     //challenge
                if(game.sinfo[0].firstTimeChallenge)
                {
                    helpPopup.set(MultiPopup.MESSAGE_CHALLENGE, MultiPopup.SPEAKER_MASTER);
                    game.sinfo[0].firstTimeChallenge = false;
                    game.SaveSettings();
                }
                break;
            }
    }//NewGame

    /**
     * Does not generate anything itself. Setting exitType to EXIT_NEWGAME with counter 0 makes the
     * next Render draw "Generating Puzzle ..." and the frame after that call NewGame.
     */
    private void beginNewGame()
    {
        signCounter = 0;
        signToShow = 0;
        exitType = Game.EXIT_NEWGAME;
        counter = 0;
        sayGreeting = false;
   }//beginNewGame

    /**
     * Draws one frame and drives all time-based logic: the deferred exits, the pick countdown, the
     * solved checks and the sign and result timers.
     */
    public void Render(Graphics g)
    {
        if(exitType != 0)
        {
            switch(exitType)
            {
                case Game.EXIT_DEMO:     //back to start
                    // Returns without drawing anything, because the loader takes over from here.
                    game.loader.Start(Game.GS_DEMO);
                    return;
                case Game.EXIT_NEWGAME:     //new game
                        // The first frame only draws the message and returns, so it is on screen
                        // before puzzle generation runs on the next frame.
                        if(counter == 0)
                        {
                            if(game.sinfo[0].theme == Theme.NUM_THEMES)
                            {
                                game.theme.set(game.sinfo[0].theme);
                            }
                            game.theme.drawBg(g);
                            sb.paint(g, false);
                            dvUtil.drawTextbox(g, "Generating Puzzle ...", game.smallfont, (byte)1, (byte)1, game.reswc, game.reshc, Color.BLACK, Color.WHITE, textboxBorder * 2);
                            counter++;
                            return;
                        }
                        // NewGame sets counter back to 0. Clearing exitType afterwards lets this
                        // same frame continue into normal drawing.
                        NewGame();
                        exitType = 0;
                break;
            }
        }

        game.dvrender.ClearScreen(g, 0,0,0);

        if(!sayGreeting)
        {
            sayGreeting = true;
            game.wavSound[Game.WAV_GONG].Replay();
        }

        // Runs after the greeting check, so the greeting sound can still play while the pause
        // screen is up.
        if(pausescreen.isActive)
        {
            pausescreen.Render(g);
            return;
        }

        game.theme.drawBg(g);

        game.theme.animate(g);  //theme animation(if any)

        if(state == STATE_SOLVED)
        {
            boolean show = false;
            // The flash is only for boards solved by the player outside battle mode. counter rises
            // each frame until it reaches twice the frame rate (60 frames at 30 fps) and then stays
            // clamped there, which ends the flash.
            if(!forcedSolve && game.playmode != Game.PLAYMODE_BATTLE)
            {
            counter++;
                if(counter >= game.dvrender.getMaxFramesPerSecond() * 2)
                {
                    counter = game.dvrender.getMaxFramesPerSecond() * 2;
                }
                else
                {
        // Alternates white and yellow on even and odd frames, with the title image drawn over it.
        if(game.currframe % 2 == 0) g.setColor(Color.WHITE);
        else g.setColor(Color.YELLOW);
        g.fillRect(0,0,game.width,game.height);
        show = true;
                }
            }

            // The clock stays paused for as long as the board is solved.
            game.pauseTime(true);
            sb.paint(g, true);
            if(show)                 g.drawImage(imgSudoku,(game.reswc - (imgSudoku.getWidth(null) / 2)),(game.reshc - (imgSudoku.getHeight(null) / 2)), null);

            // finishCounter is above zero only after a battle result or a challenge loss; the
            // result image stays for 60 frames.
            if(finishCounter > 0)
            {
                finishCounter--;
                if(winner)              g.drawImage(imgYouWin,(game.reswc - (imgYouWin.getWidth(null) / 2)),(game.reshc - (imgYouWin.getHeight(null) / 2)), null);
                else                    g.drawImage(imgTryAgain,(game.reswc - (imgTryAgain.getWidth(null) / 2)),(game.reshc - (imgTryAgain.getHeight(null) / 2)), null);
            }
        }
        else
        {
        // The clock is paused while the menu or any popup is open, and the board is painted with
        // its flag set to false.
        if( menu.isActive() || helpPopup.IsActive() || game.dvpopup.IsActive() )
        {
            game.pauseTime(true);
            sb.paint(g, false);
        }
        else
        {
            game.pauseTime(false);
            sb.paint(g, true);
        }
        }


        // Sign feedback is hidden once the board is solved.
        if(signCounter > 0 && state != STATE_SOLVED)
        {
            signCounter--;
            sprSign.setFrame(signToShow);
            sprSign.paint(g);
        }


        // Returning here skips processStates, the HUD, the menu and the wipe, so the pick
        // countdown stops while help is open.
        if(helpPopup.IsActive())
        {
            helpPopup.paint(g);
            return; //only process popup when it is  active
        }

        // processStates is skipped while the menu is open, which also freezes the pick countdown
        // and hides the digit row.
        if(!menu.isActive()) processStates(g);  //process if menu is not active

        if(showPickCounter > 0)
        {
            showPickCounter--;
            game.sprHelper.setFrame(MultiPopup.SPEAKER_GIRL);
            // The SPEAKER_GIRL helper frame is anchored at the bottom-left of the play area.
            game.sprHelper.setPosition(game.reswc - (game.resw / 2), game.reshc + (game.resh / 2) - game.sprHelper.getHeight());
            game.sprHelper.paint(g);
        }
        
        // The HUD and the menu button are hidden while the confirm popup is open or an exit is
        // pending.
        if( !game.dvpopup.IsActive() && exitType == 0)
        {
            switch(game.playmode)
            {
                case Game.PLAYMODE_CLASSIC:     //play only: clock
            dvUtil.drawTextbox(g, game.getTime(), game.cfont, (byte)0, (byte)2, game.cmdLeft + game.sprIcon.getWidth() - game.cfont.getWidth(), game.y + (game.sprIcon.getHeight() / 2), null, null, textboxBorder);
            game.sprIcon.setFrame(Game.ICON_CLOCK);
            game.sprIcon.setPosition(game.cmdLeft, game.y);
            game.sprIcon.paint(g);
                break;
                case Game.PLAYMODE_BATTLE:     //battle: scores
                    // Mode-1 HUD: both scores after a solve, the count of wrong entries once every
                    // square holds a value, and otherwise the picker's score alone.
                    if(state == PlayScreen.STATE_SOLVED)
                    {
            dvUtil.drawTextbox(g, "You=" + sb.getNumberCorrects() + "  " + GIRL_NAME + "=" + sb.getNumberPickerCorrects(), game.cfont2, (byte)1, (byte)2, game.reswc, game.y + (game.sprIcon.getHeight() / 2), null, null, textboxBorder);
                    }
                    else if(sb.isFilled()) dvUtil.drawTextbox(g, sb.getNumberIncorrects() + " incorrect", game.cfont2, (byte)1, (byte)2, game.reswc, game.y + (game.sprIcon.getHeight() / 2), null, null, textboxBorder);
                    else              dvUtil.drawTextbox(g, GIRL_NAME + "=" + sb.getNumberPickerCorrects(), game.cfont, (byte)1, (byte)2, game.reswc, game.y + (game.sprIcon.getHeight() / 2), null, null, textboxBorder);
                    
                break;
                case Game.PLAYMODE_CHALLENGE:     //challenge: hearts
                dvUtil.drawTextbox(g, " " + numHearts, game.cfont2, (byte)0, (byte)2, game.cmdLeft + game.sprIcon.getWidth() - game.cfont2.getWidth(), game.y + (game.sprIcon.getHeight() / 2), null, null, textboxBorder);
                game.sprIcon.setFrame(Game.ICON_HEART);
                game.sprIcon.setPosition(game.cmdLeft, game.y);
                game.sprIcon.paint(g);
                break;
            }
            btnMenu.paint(g);
        }
        
        // Painted after the HUD so that an open menu covers it.
        menu.paint(g);  //render menu

        game.dvwipe.paint(g);
        game.showFPS(g);

        if(game.isDemo)
        {
            // Sets exitType to EXIT_DEMO, which makes the next Render return to the start screen.
            if(game.getDemoTime() < 1) exitType = Game.EXIT_DEMO;
        }
    }//Render



    /**
     * Advances the pick countdown and then polls the board for state changes; Render calls it only
     * when no help popup or menu is open.
     */
    private void processStates(Graphics g)
    {

        if(state != STATE_SOLVED)
        {
            if(pickCounter > 0)
            {
                pickCounter--;
                // When the count reaches zero, the picker fills a random square, the timer is
                // recomputed from the updated board, and the helper is shown for 20 frames.
                if(pickCounter <= 0)
                {
                    sb.randomPick();
                    resetPickTimer();
                    showPickCounter = SHOW_PICK_TIME;
                }
            }
        }

        switch(state)
        {
            case STATE_SELECT:      //selecting square cursor
                // A solve is detected here on the frame after an insertion, because every
                // insertion returns the screen to STATE_SELECT first.
                if(sb.isSolved()) changeState(STATE_SOLVED);
            break;
            case STATE_PICKDIGIT:
                if(game.playmode == Game.PLAYMODE_BATTLE && sb.isSolved())
                {
                    changeState(STATE_SELECT);        //this is because if a number gets picked, we don't detect it, state stays at pick digit
                    return;
                }
                // Draws the eraser image in slot 0 and digits 1 to 9 centred in their squares.
                // Squares are drawn only for NUMTYPE_DOMINO, and the cursor is centred on slot
                // currDigit.
                for(int i = 0; i < Game.NUM_DIGITS; i++)
                {
                    if(i > 0 && sb.theme.getNumType() == Theme.NUMTYPE_DOMINO) btnDigits[i].paint(g);    //show square/button
                    if(i == 0) g.drawImage(imgEraser, btnDigits[i].getPosition().x, btnDigits[i].getPosition().y, null);
                    else       sb.theme.drawNum(g, i, (btnDigits[i].getPosition().x + (btnDigits[i].getSprite().getWidth() / 2)) - (sb.theme.sprNumbers.getWidth() / 2), (btnDigits[i].getPosition().y + (btnDigits[i].getSprite().getHeight() / 2)) - (sb.theme.sprNumbers.getHeight() / 2), true);

                }
                //show cursors on squares
                sb.drawCursor(g, (btnDigits[currDigit].getPosition().x + ((btnDigits[currDigit].getSprite().getWidth()) / 2)) - (sb.theme.sprBlockCursor.getWidth() / 2), (btnDigits[currDigit].getPosition().y + ((btnDigits[currDigit].getSprite().getHeight()) / 2)) - (sb.theme.sprBlockCursor.getHeight() / 2));
            break;
        }
    }//processStates

    /**
     * Always hides the menu, then opens a help or check page only in STATE_SELECT, so nothing
     * opens after a solve. The page depends on the mode, and check opens only in classic mode.
     */
    public void showMultipopup(byte menuSelection)
    {
        showMenu(false); //hide  menu

        if(state != STATE_SELECT) return;

        switch(menuSelection)
        {
            case MENU_HELP:
                switch(game.playmode)
                {
                    case Game.PLAYMODE_CLASSIC:
                        helpPopup.set(MultiPopup.MESSAGE_POSSIBLES, MultiPopup.SPEAKER_GIRL);
                    break;
                    case Game.PLAYMODE_BATTLE:
                        helpPopup.set(MultiPopup.MESSAGE_BATTLE, MultiPopup.SPEAKER_GIRL);
                    break;
                    case Game.PLAYMODE_CHALLENGE:
                        helpPopup.set(MultiPopup.MESSAGE_CHALLENGE, MultiPopup.SPEAKER_MASTER);
                    break;
                }
            break;
            case MENU_CHECK:
                switch(game.playmode)
                {
                    case Game.PLAYMODE_CLASSIC:
                helpPopup.set(MultiPopup.MESSAGE_CHECKIT, MultiPopup.SPEAKER_MASTER);
                    break;
                }
            break;
        }
    }//showMultipopup

    /**
     * Once the board is solved, every request is ignored until NewGame sets state to -1. Values
     * that are not one of the three states leave it unchanged.
     */
    public void changeState(byte val)
    {
        if(state == STATE_SOLVED) return;

        switch(val)
        {
            case STATE_SELECT:      //selecting square cursor
                state = val;
                sb.setCursorVisible(true);
            break;
            case STATE_PICKDIGIT:
                // On a given square the request is refused, and state stays at STATE_SELECT.
                if(sb.isGiven()) return;    //can't alter a given square

                // The picker opens with digit 5 highlighted.
                currDigit = lastDigit = 5;
                sb.setCursorVisible(false);
                state = val;
                game.wavSound[Game.WAV_SLIDE].Replay();
            break;
            case STATE_SOLVED:
                // Clears the pick helper and any sign, restarts counter for the flash, and
                // rebuilds the menu with the solved-only options.
                showPickCounter = 0;
                signCounter = 0;
                state = val;
                counter = 0;
                sb.setCursorVisible(false);
                attachMenuOptions();
                game.wavSound[Game.WAV_GONG].Replay();
                switch(game.playmode)
                {
                    case Game.PLAYMODE_CLASSIC:     //play only
                        // A forced solve plays WAV_AHH and skips the best-time update.
                        if(forcedSolve)     game.wavSound[Game.WAV_AHH].Replay();
                        else
                        {
                            updateBestTime();
                            game.wavSound[Game.WAV_SUDOKU].Replay();
                            game.wavSound[Game.WAV_APPLAUSE_BIG].Replay();
                        }
                    break;
                    case Game.PLAYMODE_BATTLE:     //battle
                        int numPicker = sb.getNumberPickerCorrects();
                        int numUser = sb.getNumberCorrects();

                        // Ties go to the picker: with 20 correct squares each, winner is false.
                        if(numPicker >= numUser)
                        {
                            game.wavSound[Game.WAV_AHH].Replay();
                            winner = false;
                        }

                        else
                        {
                            game.wavSound[Game.WAV_SUDOKU].Replay();
                            game.wavSound[Game.WAV_APPLAUSE_BIG].Replay();
                            winner = true;
                        }
                        finishCounter = SHOW_FININSH_TIME;
                    break;
                    case Game.PLAYMODE_CHALLENGE:     //challenge
                    // With no hearts left the game counts as lost and is marked forcedSolve, so
                    // the flash is skipped. A win here shows the flash but no result image,
                    // because finishCounter stays 0.
                    if(numHearts == 0)
                    {
                        game.wavSound[Game.WAV_AHH].Replay();
                        forcedSolve = true;
                        finishCounter = SHOW_FININSH_TIME;
                        winner = false;
                    }
                    else
                    {
                        game.wavSound[Game.WAV_SUDOKU].Replay();
                        finishCounter = 0;
                        winner = true;
                    }
                    break;
                }
            break;
        }
    }//changeState

    /**
     * Keeps one best time per difficulty, 2 through 5; other values record nothing. The comparison
     * is strict, so 300 s beats a record of 320 s, but a tie is not saved.
     */
    private void updateBestTime()
    {
        long secs = game.getClockSeconds();
        switch(game.sinfo[0].diff)
        {
            case 2:     //easy
                if(secs < game.sinfo[0].timeEasy)
                {
                    game.sinfo[0].timeEasy = secs;
                    game.SaveSettings();
                }
            break;
            case 3:     //normal
                if(secs < game.sinfo[0].timeNormal)
                {
                    game.sinfo[0].timeNormal = secs;
                    game.SaveSettings();
                }
            break;
            case 4:     //hard
                if(secs < game.sinfo[0].timeHard)
                {
                    game.sinfo[0].timeHard = secs;
                    game.SaveSettings();
                }
            break;
            case 5:     //master
                if(secs < game.sinfo[0].timeMaster)
                {
                    game.sinfo[0].timeMaster = secs;
                    game.SaveSettings();
                }
            break;
        }
    }//updateBestTime

    /**
     * Turns a visible menu position into an option id. Solve, and New Game while unsolved, open a
     * yes/no popup and remember the id in lastMenuVal; the answer is handled in keyReleased or
     * mousePressed.
     */
    private void selectMenu(int val)
    {
        int id = menu.getIdByIndex(val);
        switch(id)
        {
            case MENU_CLOSE:
                    game.wavSound[Game.WAV_REMOVE].Replay();
                    showMenu(false);  //hide  menu
            break;
            case MENU_HELP:
                    showMultipopup(MENU_HELP);
            break;
            case MENU_CHECK:
                showMultipopup(MENU_CHECK);
            break;
            case MENU_SOLVE:
                game.wavSound[Game.WAV_CURSOR].Replay();
                game.dvpopup.clearText();
                game.dvpopup.addLineText(" ");
                game.dvpopup.addLineText(Text.txtSOLVEPUZZLEQUESTION);
                game.dvpopup.setButtons(game.sprCommand, game.sprCommandCursor);
                game.dvpopup.confirm(Game.GC_YES, Game.GC_NO);  //show popup with yes/no buttons
                lastMenuVal = id;
                showMenu(false);  //hide  menu
            break;
            case MENU_NEWGAME:
                // After a solve, New Game starts at once without asking for confirmation.
                if(state == STATE_SOLVED) beginNewGame();
                else
                {
                game.wavSound[Game.WAV_CURSOR].Replay();
                game.dvpopup.clearText();
                game.dvpopup.addLineText(" ");
                game.dvpopup.addLineText(Text.txtNEWGAMEQUESTION);
                game.dvpopup.setButtons(game.sprCommand, game.sprCommandCursor);
                game.dvpopup.confirm(Game.GC_YES, Game.GC_NO);  //show popup with yes/no buttons
                lastMenuVal = id;
                }
                showMenu(false);  //hide  menu
            break;
            case MENU_MENU:
                // Render and input hand over to the pause screen once its isActive flag is set.
                pausescreen.Show();   //set new active screen(pause screen)
                showMenu(false);  //hide  menu
            break;
        }

    }//selectMenu

    /**
     * Handles gameplay keys on release, passing each event down a fixed chain so that only the top
     * active layer sees it.
     */
    public void keyReleased(KeyEvent e)
    {
        if(helpPopup.IsActive())
        {
            helpPopup.keyReleased(e);
            return;
        }
        
        if(pausescreen.isActive)
        {
            pausescreen.keyReleased(e);
            return;
        }

        if(game.dvwipe.IsActive()) return;
        if(exitType != 0) return;    //suppress keyReleased
        if(game.isLoadingSettings) return;

        if(game.dvpopup.IsActive())
        {

            // A result of 1 means yes, 0 means no, and any other value means no choice yet; every
            // case returns here.
            int result = game.dvpopup.keyPressed(e);  //process keys on popup (or see what was chosen)
                if(result == 1)     //yes
                {
                    switch(lastMenuVal)
                    {
                        case MENU_SOLVE:
                            // The solved state is picked up on the next frame by processStates.
                            // forcedSolve is already true by then, so no best time is saved and no
                            // flash is shown.
                            sb.solveIt();
                            forcedSolve = true;
                        break;
                        case MENU_NEWGAME:
                            game.wavSound[Game.WAV_CURSOR].Replay();
                            beginNewGame();
                        break;
                    }
                }
                else if( result == 0)     //no
                {
                    game.wavSound[Game.WAV_REMOVE].Replay();
                }
                return; //do not process other events in this screen
        }

        // Escape toggles the menu; the close sound plays only when closing.
        if(e.getKeyCode() == KeyEvent.VK_ESCAPE)        //menu button
        {
            if(menu.isActive())
            {
                game.wavSound[Game.WAV_REMOVE].Replay();
            }
            showMenu(!menu.isActive());
            return;
        }

        if(menu.isActive())
        {
            switch(e.getKeyCode())
            {
                case KeyEvent.VK_UP:
                case KeyEvent.VK_LEFT:
                case KeyEvent.VK_RIGHT:
                case KeyEvent.VK_DOWN:
                    game.wavSound[Game.WAV_TICK].Replay();
                break;
            }
            // Every key is forwarded to the menu, and its result always goes to selectMenu.
            int selected = menu.keyReleased(e);
            selectMenu(selected);
            return; //do not process other events in this screen
        }//menu

        switch(e.getKeyCode())
        {
            // F1 opens help but does not return, so the same key event still reaches the board
            // code below.
            case KeyEvent.VK_F1:        //help button
                showMultipopup(MENU_HELP);
            break;
        }


        if(sb.isCreatingPuzzle()) return;   //don't continue when board is generating new puzzle


        //selected a key and sudoku board coords

        boolean picked = false;

        switch(state)
        {
            case STATE_SELECT:
                // The board handles the key first, then Enter or Space opens the digit picker.
                sb.keyReleased(e);
                switch(e.getKeyCode())
                {
                    case KeyEvent.VK_ENTER:
                    case KeyEvent.VK_SPACE:
                        changeState(STATE_PICKDIGIT);
                    break;
                }
            break;
            case STATE_PICKDIGIT:
                switch(e.getKeyCode())
                {
                    case KeyEvent.VK_UP:
                    case KeyEvent.VK_LEFT:
                        // Wraps around, so moving left from 0 goes to 9 and moving right from 9
                        // goes to 0.
                        currDigit--;
                        if(currDigit < 0) currDigit = 9;
                        lastDigit = currDigit;
                    break;
                    case KeyEvent.VK_RIGHT:
                    case KeyEvent.VK_DOWN:
                        currDigit++;
                        if(currDigit >= Game.NUM_DIGITS) currDigit = 0;
                        lastDigit = currDigit;
                    break;
                    // The number keys insert directly, whatever digit is highlighted; 0, Backspace
                    // and Delete insert the eraser value 0.
                    case KeyEvent.VK_0:
                    case KeyEvent.VK_NUMPAD0:
                    case KeyEvent.VK_BACK_SPACE:
                    case KeyEvent.VK_DELETE:
                        sb.insertNumber(0);   //insert eraser
                        picked = true;
                    break;
                    case KeyEvent.VK_1:
                    case KeyEvent.VK_NUMPAD1:
                        sb.insertNumber(1);   //insert one
                        picked = true;
                    break;
                    case KeyEvent.VK_2:
                    case KeyEvent.VK_NUMPAD2:
                        sb.insertNumber(2);   //insert two
                        picked = true;
                    break;
                    case KeyEvent.VK_3:
                    case KeyEvent.VK_NUMPAD3:
                        sb.insertNumber(3);   //insert three
                        picked = true;
                    break;
                    case KeyEvent.VK_4:
                    case KeyEvent.VK_NUMPAD4:
                        sb.insertNumber(4);   //insert four
                        picked = true;
                    break;
                    case KeyEvent.VK_5:
                    case KeyEvent.VK_NUMPAD5:
                        sb.insertNumber(5);   //insert five
                        picked = true;
                    break;
                    case KeyEvent.VK_6:
                    case KeyEvent.VK_NUMPAD6:
                        sb.insertNumber(6);   //insert six
                        picked = true;
                    break;
                    case KeyEvent.VK_7:
                    case KeyEvent.VK_NUMPAD7:
                        sb.insertNumber(7);   //insert seven
                        picked = true;
                    break;
                    case KeyEvent.VK_8:
                    case KeyEvent.VK_NUMPAD8:
                        sb.insertNumber(8);   //insert eight
                        picked = true;
                    break;
                    case KeyEvent.VK_9:
                    case KeyEvent.VK_NUMPAD9:
                        sb.insertNumber(9);   //insert nine
                        picked = true;
                    break;
                    case KeyEvent.VK_ENTER:
                    case KeyEvent.VK_SPACE:
                        sb.insertNumber(currDigit);    //insert currently selected digit
                        picked = true;
                    break;

                }
            break;
            case STATE_SOLVED:
                switch(e.getKeyCode())
                {
                    case KeyEvent.VK_ENTER:
                    case KeyEvent.VK_SPACE:
                        // After a solve, Enter or Space toggles the menu, since the board no
                        // longer takes input.
                        showMenu(!menu.isActive());
                    break;
                }
            break;
        }

        // Any insertion returns to STATE_SELECT, where processStates checks whether the board is
        // solved.
        if(picked) changeState(STATE_SELECT);

    }//keyReleased

    /**
     * Uses the same priority chain as keyReleased, with the menu button taking the place of
     * Escape.
     */
    public void mousePressed(MouseEvent e)
    {
        if(helpPopup.IsActive())
        {
            helpPopup.mousePressed(e);
            return;
        }

        if(pausescreen.isActive)
        {
            pausescreen.mousePressed(e);
            return;
        }

        if(game.dvwipe.IsActive()) return;
        if(exitType != 0) return;    //suppress mousePressed
        if(game.isLoadingSettings) return;

        if(game.dvpopup.IsActive())
        {
            int result = game.dvpopup.mousePressed(e);  //process mouse on popup (or see what was chosen)
                if(result == 1)     //yes
                {
                    switch(lastMenuVal)
                    {
                        case MENU_SOLVE:
                            sb.solveIt();
                            forcedSolve = true;
                        break;
                        case MENU_NEWGAME:
                            game.wavSound[Game.WAV_CURSOR].Replay();
                            beginNewGame();
                        break;
                    }
                }
                else if( result == 0)     //no
                {
                    game.wavSound[Game.WAV_REMOVE].Replay();
                }
                return; //do not process other events in this screen
        }

        if(btnMenu.click(e))        //menu button
        {
            if(menu.isActive())
            {
                game.wavSound[Game.WAV_REMOVE].Replay();
            }
            showMenu(!menu.isActive());
            return;
        }

        if(menu.isActive())
        {
            int selected = menu.mousePressed(e);
            selectMenu(selected);
            return; //do not process other events in this screen
        }//menu

        if(sb.isCreatingPuzzle()) return;   //don't continue when board is generating new puzzle

        switch(state)
        {
            case STATE_SELECT:
                // Only a board return value of CLICK_ALREADY_SET opens the digit picker.
                if(sb.mousePressed(e) == SudokuBoard.CLICK_ALREADY_SET)
                {
                    changeState(STATE_PICKDIGIT);
                }

            break;
            case STATE_PICKDIGIT:
                // A click on any digit inserts it; a click anywhere else still returns to
                // STATE_SELECT, which cancels the pick without inserting.
                for(int i = 0; i < Game.NUM_DIGITS; i++)
                {
                    if(btnDigits[i].click(e))
                    {
                        sb.insertNumber(i);   //insert number
                        lastDigit = currDigit = (short)i;
                        break;
                    }
                }
                changeState(STATE_SELECT);
            break;

        }
    }//mousePressed

    /**
     * Moves the menu highlight while the menu is open, with a sound when it changes. In the
     * picker, hovering highlights the digit under the pointer, using the buttons' click hit test.
     * Unlike the other handlers, it does not check the popups.
     */
    public void mouseMoved(MouseEvent e)
    {
        if(menu.isActive())
        {
            if(menu.mouseMoved(e)) game.wavSound[Game.WAV_TICK].Replay();
            return;
        }

        if(sb.isCreatingPuzzle()) return;   //don't continue when board is generating new puzzle

        switch(state)
        {
            case STATE_PICKDIGIT:
                int i = 0;
                for(i = 0; i < Game.NUM_DIGITS; i++)
                {
                    if(btnDigits[i].click(e))
                    {
                        currDigit = (short)i;
                        if(lastDigit != currDigit)
                        {
                            lastDigit = currDigit;
                        }
                        break;
                    }
                }
            break;

        }
    }//mouseMoved

    /**
     * Every check here returns early, and no key has an action of its own; gameplay input is
     * handled in keyReleased.
     */
    public void keyPressed(KeyEvent e)
    {
        if(menu.isActive()) return;

        if(pausescreen.isActive) return;

        if(game.dvwipe.IsActive()) return;
        if(exitType != 0) return;    //suppress keyPressed
        if(game.isLoadingSettings) return;
        if(game.dvpopup.IsActive()) return;
        if(helpPopup.IsActive()) return;

        switch(e.getKeyCode())
        {
            case KeyEvent.VK_ESCAPE:
            break;
        }
    }//keyPressed

}// PlayScreen class
