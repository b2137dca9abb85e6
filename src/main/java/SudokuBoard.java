/*
 * Keeps the state of one 9x9 Sudoku board and draws it. The state is split into the solution in
 * grid.grid, the fixed digits in given, the player's digits in user, and the digits revealed as
 * hints in picker. The key and mouse handlers move a linear cursor and call insertNumber, which
 * judges the entry for the current play mode, plays sounds and marks the board solved once every
 * open cell holds the right digit. genPuzzle or clear sets up the arrays, and paint, called each
 * frame, reads all of this state.
 */
import com.dvidearts.dvjava.dvCustomFont;
import com.dvidearts.dvjava.dvUtil;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class SudokuBoard
{

    private Game game;

    private final byte BORDER_OFFSET = 2;

    public final static byte CLICK_NONE = 0;
    public final static byte CLICK_SELECT = 1;
    public final static byte CLICK_ALREADY_SET = 2;

    /**
     * Frame count loaded into the play screen's signCounter when an entry is judged in challenge
     * mode.
     */
    public final static short SHOW_SIGN_TIME = 20;

    /**
     * Linear cell index, row * numCols + column; updateCursor derives cursorx and cursory from it
     * and must run after every change to it.
     */
    private int cursor;
    private short cursorx, cursory, gridcellW, gridcellH;
    private byte numRows, numCols;
    /**
     * Left and top pixel coordinate of each column and row, set once by the constructor.
     */
    private short[] gridx, gridy;

    private byte currfrm;
    private int gridLength;

    private int border_size;
    private int thickness;
    /**
     * Distance from the first to the last row's top edge, (numRows - 1) * gridcellH; paint adds
     * gridcellH to get the full height, and gridW works the same way for columns.
     */
    private int gridH;
    private int gridW;
    /**
     * Frames counted since the board was solved; paint uses it to blink the player's digits.
     */
    private int counter;

    public Theme theme;

    private boolean showcursor;

    /**
     * While true, paint draws cell backgrounds but no digits; genPuzzle holds it true during
     * generation.
     */
    private boolean creatingPuzzle;

    private boolean solved;

    /**
     * When true, paint shows the solution in gray in cells that are neither given nor filled by
     * the player.
     */
    public boolean showSolved;

    public Grid grid;

    /**
     * Digits revealed by randomPick; a nonzero entry is also set in given, and paint draws it gray
     * on frame 1. All board arrays are indexed [column][row].
     */
    private int[][] picker;
    /**
     * Fixed digits, including hint cells; zero marks a cell the player may edit.
     */
    private int[][] given;
    /**
     * Player's digits; genPuzzle also copies the givens in, so given cells are nonzero here too.
     */
    private int[][] user;

    private Valids valids;

    private int sectionSize;
    private int puzzleDimension;

    /**
     * rows and cols must be at most 9, since every loop uses them to index the 9x9 arrays, and at
     * least 7, since paint draws section lines at index 6.
     */
    public SudokuBoard(dvCustomFont cfont, int xCenter, int yCenter, int screenWidth, int screenHeight, int cols, int rows, Theme boardTheme, Game midlet)
    {
        this.game = midlet;
        this.theme = boardTheme;

        numRows = (byte) rows;
        numCols = (byte) cols;

        gridx = new short[numCols];
        gridy = new short[numRows];

        gridLength = numRows * numCols;

        gridcellW = (short) theme.sprBlock.getWidth();
        gridcellH = (short) theme.sprBlock.getHeight();

        // With a 24 px cell, border_size is 4 and thickness 3 (integer division).
        border_size = gridcellH / 6;
        thickness = gridcellH / 8;

        gridH = 0;
        gridW = 0;

        showcursor = true;
        showSolved = false;

        sectionSize = 3;
        puzzleDimension = sectionSize * sectionSize;

        grid = new Grid(puzzleDimension);

        user = new int[puzzleDimension][puzzleDimension];

        given = new int[puzzleDimension][puzzleDimension];

        picker = new int[puzzleDimension][puzzleDimension];

        valids = new Valids(sectionSize);

        creatingPuzzle = false;

        solved = false;
        counter = 0;

        // Centres the grid: with 9 columns of 20 px and xCenter 100, gridx[0] is 100 - 90 = 10 and
        // gridx[8] is 170.
        gridx[0] = (short) (xCenter - gridcellW * numCols / 2);
        for(int i = 0; i < numCols - 1; i++)
        {
            gridx[i + 1] = (short) (gridx[i] + gridcellW);
            gridW += gridcellW;
        }

        gridy[0] = (short) (yCenter - gridcellH * numRows / 2);
        for(int i = 0; i < numRows - 1; i++)
        {
            gridy[i + 1] = (short) (gridy[i] + gridcellH);
            gridH += gridcellH;
        }
    }

    /**
     * Drops the board arrays, so the board must not be used afterwards; the sounds are stopped
     * through the game's theme.
     */
    public void Free()
    {
        if(game.theme != null)
        {
            game.theme.stopAllSounds();
        }

        grid = null;
        user = null;
        given = null;
        picker = null;
        valids = null;	
    }	

    public void setCursorVisible(boolean val)
    {
        showcursor = val;
    }

    public boolean isCreatingPuzzle()
    {
        return creatingPuzzle;
    }

    /**
     * Empties every array and recentres the cursor; the cursor stays hidden because initPuzzle
     * hides it.
     */
    public void clear()
    {
        initPuzzle();
        creatingPuzzle = false;

        grid.clearAll();

        for(int i = 0; i < puzzleDimension; i++)
        {
            for(int j = 0; j < puzzleDimension; j++)
            {
                given[i][j] = 0;
                user[i][j] = 0;
                picker[i][j] = 0;
            }
        } 

        reset();
    }

    /**
     * Hides the cursor, so callers that want it back must restore showcursor themselves.
     */
    private void initPuzzle()
    {
        solved = false;
        counter = 0;
        showcursor = false;
        valids.clear();
    }

    public void genPuzzle(int diffLevel, boolean makeSymetric)
    {
        // initPuzzle hides the cursor, so its previous visibility is saved here and restored after
        // generation.
        boolean wasCursorVisible = showcursor;

        creatingPuzzle = true;

        initPuzzle();

        grid.createPuzzle(diffLevel, makeSymetric);

        // Replaces the given array with the one grid returns, not a copy into the old array.
        given = grid.getGiven();

        for (int i = 0; i < puzzleDimension; i++)
        {
            for (int j = 0; j < puzzleDimension; j++)
            {
                user[i][j] = given[i][j];
                picker[i][j] = 0;
            }
        }

        // This is the only place that updates valids, so getPossibles reflects the givens of the
        // last generated puzzle.
        valids.update(given);

        showcursor = wasCursorVisible;

        creatingPuzzle = false;

        reset();
    }

    /**
     * Copies the whole solution into user and marks the board solved; on an already solved board
     * it does nothing.
     */
    public void solveIt()
    {
        if(solved)
        {
            return;
        }

        for(int i = 0; i < puzzleDimension; i++)
        {
            for(int j = 0; j < puzzleDimension; j++)
            {
                user[i][j] = grid.grid[i][j];
            }
        }

        setSolved();
    }

    /**
     * Puts the cursor on cell 81 / 2 = 40, which is column 4, row 4, the centre of a 9x9 board.
     */
    public void reset()
    {
        currfrm = 0;

        cursor = gridLength / 2;
        cursorx = 0;
        cursory = 0;
        updateCursor();	
    }

    /**
     * Cycles currfrm through 0 to 9, one step per painted frame.
     */
    private void update()
    {
        currfrm++;
        if(currfrm > 9)
        {
            currfrm = 0;
        }
    }

    private void updateCursor()
    {
        cursorx = (short)(cursor % numCols);
        cursory = (short)(cursor / numCols);
    }

    /**
     * Wraps from the top row to the bottom row of the same column: cursor 3 becomes 3 - 9 = -6,
     * then -6 + 81 = 75.
     */
    private void moveCursorUp()
    {
        cursor -= numCols;

        if(cursor < 0)
        {
            cursor += numCols * numRows;
        }

        if(cursor >= gridLength)
        {
            cursor -= numCols;
        }

        updateCursor();
    }

    /**
     * Wraps from the bottom row to the top: cursor 77 becomes 86, then 86 - 81 = 5, column 5 in
     * both cases.
     */
    private void moveCursorDown()
    {
        cursor += numCols;

        if(cursor >= numCols * numRows)
        {
            cursor -= numCols * numRows;
        }

        if(cursor < 0)
        {
            cursor += numCols;
        }

        updateCursor();
    }

    /**
     * Wraps within the same row: from column 0 at cursor 18 it moves to 18 + 8 = 26, the last
     * column of that row.
     */
    private void moveCursorLeft()
    {
        if((cursor % numCols) == 0)
        {
            cursor += numCols - 1;
        }
        else
        {
            cursor--;
        }

        if(cursor < 0)
        {
            cursor = gridLength - 1;
        }

        if(cursor >= gridLength)
        {
            cursor = gridLength - 1;
        }

        updateCursor();
    }

    /**
     * Wraps within the same row: from the last column at cursor 26 it moves back to 26 - 8 = 18.
     */
    private void moveCursorRight()
    {
        if((cursor % numCols) == (numCols - 1))
        {
            cursor -= numCols - 1;
        }
        else
        {
            cursor++;
        }

        if(cursor >= gridLength)
        {
            cursor -= (cursor % numCols);
        }

        updateCursor();
    }

    /**
     * Hint: reveals the solution digit in one cell by writing it to both given and picker. Before
     * the board is filled it looks for an empty cell, and once filled it looks for a wrong entry.
     * Random cells are tried first, then a scan; if neither finds a cell it returns with no sound.
     */
    public void randomPick()
    {
        if(solved)
        {
            return;
        }

        boolean done = false;
        boolean filled = isFilled();

        boolean foundOne = false;

        int tries = 0;
        int maxTries = 100;

        int i = 0, j = 0;

        do
        {
            i = dvUtil.RandNum(0, puzzleDimension - 1);
            j = dvUtil.RandNum(0, puzzleDimension - 1);

            // The cell must not already be fixed, and it must be either empty or wrong, depending
            // on whether the board is filled.
            if(given[i][j] == 0 && ((!filled && user[i][j] == 0) || (filled && user[i][j] != grid.grid[i][j])))
            {
                done = true;
                given[i][j] = grid.grid[i][j];
                picker[i][j] = grid.grid[i][j];
                foundOne = true;
            }

            // Each miss counts, and the loop gives up after 101 misses, when tries reaches 101.
            if(!foundOne)
            {
                tries++;
                if(tries > maxTries)
                {
                    done = true;
                }
            }

        } while(!done);

        if(!foundOne)
        { // random tries failed: reveal the first open or wrong cell in board order
            for(int y = 0; y < numRows; y++)
            {
                for(int x = 0; x < numCols; x++)
                {
                    if(given[x][y] == 0 && user[x][y] != grid.grid[x][y])
                    {
                        given[x][y] = grid.grid[x][y];
                        picker[x][y] = grid.grid[x][y];
                        // Pushing x and y past their limits ends both loops after the first cell
                        // revealed.
                        x=numCols;
                        y=numRows;
                        foundOne = true;
                    }
                }
            }
        }

        if(!foundOne)
        {
            return;
        }

        game.wavSound[Game.WAV_POP].Replay();
        game.wavSound[Game.WAV_LAUGH].Replay();

        // A hint can fix the last wrong or empty cell, so the board is checked for completion here
        // as well.
        if(isFilled() && getNumberIncorrects() == 0)
        {
            setSolved();
        }
    }

    /**
     * Ignores fixed cells and repeats of the same value; 0 clears the cell.
     */
    public void insertNumber(int val)
    {
        if(isGiven() || val == user[cursorx][cursory])
        {
            return;
        }

        // The value is stored before it is judged, so a wrong entry stays on the board.
        user[cursorx][cursory] = val;		
        // Challenge mode judges each nonzero entry at once: a wrong digit costs a heart and returns
        // early, and losing the last heart reveals the solution.
        if(game.playmode == Game.PLAYMODE_CHALLENGE && val != 0)
        {
            game.playscreen.signCounter = SHOW_SIGN_TIME;
            if(user[cursorx][cursory] != grid.grid[cursorx][cursory])
            {
                game.wavSound[Game.WAV_BUZZ].Replay();
                game.playscreen.numHearts--;
                if(game.playscreen.numHearts <= 0)
                {
                    solveIt();
                }
                else
                {
                    game.playscreen.signToShow = PlayScreen.SIGN_WRONG;
                }
                return;
            }
            else
            {
                game.wavSound[Game.WAV_BELL].Replay();
                game.playscreen.signToShow = PlayScreen.SIGN_CORRECT;
            }
        }

        if(val == 0)
        {
            game.wavSound[Game.WAV_REMOVE].Replay();
            return;
        }
        else
        {
            game.wavSound[Game.WAV_TICK].Replay();
        }

        // In battle mode each nonzero entry cuts pickCounter by 9 seconds' worth of frames,
        // floored at 1: at 30 fps that is 270.
        if(game.playmode == Game.PLAYMODE_BATTLE)
        {
            game.playscreen.pickCounter -= 3 * (game.dvrender.getMaxFramesPerSecond() * 3);
            if(game.playscreen.pickCounter < 1)
            {
                game.playscreen.pickCounter = 1;
            }
        }

        if(isFilled())
        {
            if(getNumberIncorrects() == 0)
            {
                setSolved();
            }		
            else
            {
                // Battle mode skips the error sound for a full but wrong board; paint marks the
                // wrong cells with red cursors instead.
                if(game.playmode != Game.PLAYMODE_BATTLE)
                {
                    game.wavSound[Game.WAV_BUZZ].Replay();
                }
            }
        }
    }

    /**
     * Clears any sign shown and restarts counter so the solved blink begins visible.
     */
    private void setSolved()
    {
        game.playscreen.signCounter = 0;
        solved = true;
        counter = 0;
    }

    public boolean isSolved()
    {
        return solved;
    }

    /**
     * Tests the cell under the cursor; hint cells count as given too.
     */
    public boolean isGiven()
    {
        if (given[cursorx][cursory] > 0)
        {
            return true;
        }

        return false;
    }	

    /**
     * Lists the candidate digits for the cursor cell, where index i stands for digit i + 1; for
     * example, candidates 1, 4 and 9 give " 1 4 9", and no candidates give an empty string.
     */
    public String getPossibles()
    {
        String result = "";

        boolean[] possible = valids.get(cursorx, cursory);

        for(int i = 0; i < possible.length; i++)
        {
            if(possible[i])
            {
                result += " " + (i+1);
            }
        }

        return result;
    }

    /**
     * Acts on key release; arrows move the cursor, main-row and keypad digits enter values, and
     * Backspace, Delete and 0 clear the cell.
     */
    public void keyReleased(KeyEvent e)
    {
        switch(e.getKeyCode())
        {
            case KeyEvent.VK_LEFT:
                moveCursorLeft();
                break;
            case KeyEvent.VK_RIGHT:
                moveCursorRight();
                break;
            case KeyEvent.VK_UP:
                moveCursorUp();
                break;
            case KeyEvent.VK_DOWN:
                moveCursorDown();
                break;
            case KeyEvent.VK_BACK_SPACE:
            case KeyEvent.VK_DELETE:		
            case KeyEvent.VK_NUMPAD0:
            case KeyEvent.VK_0:
                insertNumber(0);
                break;
            case KeyEvent.VK_NUMPAD1:
            case KeyEvent.VK_1:		
                insertNumber(1);
                break;
            case KeyEvent.VK_NUMPAD2:
            case KeyEvent.VK_2:		
                insertNumber(2);
                break;
            case KeyEvent.VK_NUMPAD3:
            case KeyEvent.VK_3:		
                insertNumber(3);
                break;
            case KeyEvent.VK_NUMPAD4:
            case KeyEvent.VK_4:		
                insertNumber(4);
                break;
            case KeyEvent.VK_NUMPAD5:
            case KeyEvent.VK_5:		
                insertNumber(5);
                break;
            case KeyEvent.VK_NUMPAD6:
            case KeyEvent.VK_6:		
                insertNumber(6);
                break;
            case KeyEvent.VK_NUMPAD7:
            case KeyEvent.VK_7:		
                insertNumber(7);
                break;
            case KeyEvent.VK_NUMPAD8:
            case KeyEvent.VK_8:		
                insertNumber(8);
                break;
            case KeyEvent.VK_NUMPAD9:
            case KeyEvent.VK_9:		
                insertNumber(9);
                break;	
        }
    }

    /**
     * Returns CLICK_SELECT when a click moves the cursor to a new cell, CLICK_ALREADY_SET when the
     * click is on the current cell, and CLICK_NONE when no cell is hit.
     */
    public byte mousePressed(MouseEvent e)
    {
        for(int y = 0; y < numRows; y++)
        {
            for(int x = 0; x < numCols; x++)
            {
                // The hit box starts at the cell's corner and is 4 px narrower and shorter than
                // the cell, so clicks on the far edges miss.
                if(dvUtil.clickRect(e, gridx[x], gridy[y], gridcellW - 4, gridcellH - 4))
                {
                    int index = y * numCols + x;
                    if(index == cursor)
                    {
                        return CLICK_ALREADY_SET;
                    }
                    else
                    {
                        cursor = (y * numCols) + x;
                        updateCursor();
                        return CLICK_SELECT;
                    }
                }
            }
        }	

        return CLICK_NONE;
    }

    /**
     * With drawNumbers false it draws only the empty frame and blocks, with no digits or cursor,
     * and the animation frame does not advance.
     */
    public void paint(Graphics g, boolean drawNumbers)
    {
        if(drawNumbers)
        {
            update();		
        }

        g.setColor(theme.getBorderColor());
        // Outer frame: four bars centred on the grid's edges, each 2 * border_size thick.
        g.fillRect(gridx[0] - border_size, gridy[0] - border_size, gridW + border_size * 2 + gridcellW, border_size * 2);

        g.fillRect(gridx[0] - border_size, gridy[0] + gridH + gridcellH - border_size, gridW + border_size * 2 + gridcellW, border_size * 2);

        g.fillRect(gridx[0] - border_size, gridy[0] - border_size, border_size * 2, gridH + border_size * 2 + gridcellH);

        g.fillRect(gridx[0] + gridW + gridcellW - border_size, gridy[0] - border_size, border_size * 2, gridH + border_size * 2 + gridcellH);

        int index = 0;
        for(int y = 0; y < numRows; y++)
        {
            for(int x = 0; x < numCols; x++)
            {
                index++;
                // Block frame 1 marks hint cells, 7 marks original givens, and the theme's board
                // frame is used for the rest.
                if(given[x][y] > 0 && drawNumbers)
                {
                    if(picker[x][y] > 0)
                    {
                        theme.sprBlock.setFrame(1);
                    }
                    else
                    {
                        theme.sprBlock.setFrame(7);
                    }
                }
                else
                {
                    theme.sprBlock.setFrame(theme.getBoard());
                }

                theme.sprBlock.setPosition(gridx[x], gridy[y]);
                theme.sprBlock.paint(g);

                if(!creatingPuzzle && drawNumbers)
                {
                    if(given[x][y] > 0)
                    {
                        if(picker[x][y] > 0)
                        {
                            theme.drawGrayNum(g, grid.grid[x][y], gridx[x], gridy[y]);
                        }
                        else
                        {
                            theme.drawNum(g, grid.grid[x][y], gridx[x], gridy[y], false);
                        }
                    }
                    else if(user[x][y] > 0)
                    {
                        // After solving, the player's digits show while counter is at most fps and
                        // hide after; at 30 fps, frames 0 to 30 are shown and 31 to 60 are hidden,
                        // then counter resets.
                        if(!solved || counter <= game.dvrender.getMaxFramesPerSecond())
                        {
                            theme.drawNum(g, user[x][y], gridx[x], gridy[y], true);
                        }
                    }
                    else if(showSolved)
                    {
                        theme.drawGrayNum(g, grid.grid[x][y], gridx[x], gridy[y]);
                    }
                }
            }
        }

        if(solved)
        {
            counter++;
            if(counter > (game.dvrender.getMaxFramesPerSecond() * 2))
            {
                counter = 0;
            }
        }

        g.setColor(theme.getBorderColor());

        // Section lines are drawn after the cells so they lie over the blocks at columns and rows
        // 3 and 6.
        g.fillRect(gridx[3] - thickness/2, gridy[0] - thickness, thickness, gridH + thickness * 2 + gridcellH);

        g.fillRect(gridx[6] - thickness/2, gridy[0] - thickness, thickness, gridH + thickness * 2 + gridcellH);

        g.fillRect(gridx[0] - thickness, gridy[3] - thickness/2, gridW + thickness * 2 + gridcellW, thickness);

        g.fillRect(gridx[0] - thickness, gridy[6] - thickness/2, gridW + thickness * 2 + gridcellW, thickness);

        if(drawNumbers)
        {
            if(showcursor)
            {
                // In battle mode on a full board, every wrong non-given cell gets a red cursor;
                // nextFrame runs once per paint, so all the red cursors share a frame.
                if(game.playmode == Game.PLAYMODE_BATTLE && isFilled())
                {
                    theme.sprRedCursor.nextFrame();
                    for(int y = 0; y < numRows; y++)
                    {
                        for(int x = 0; x < numCols; x++)
                        {
                            if(given[x][y] == 0 && user[x][y] != grid.grid[x][y])
                            {
                                theme.sprRedCursor.setPosition(gridx[x]+(gridcellW/2)-
                                        (theme.sprRedCursor.getWidth()/2), gridy[y]+
                                        (gridcellH/2)-(theme.sprRedCursor.getHeight()/2));
                                theme.sprRedCursor.paint(g);
                            }
                        }
                    }
                }

                // Centres the cursor sprite on the selected cell.
                drawCursor(g, (gridx[cursorx]+(gridcellW/2)-(theme.sprBlockCursor.getWidth()/2)),
                        (gridy[cursory]+(gridcellH/2)-(theme.sprBlockCursor.getHeight()/2))
                        );
            }
        }
    }

    /**
     * Counts non-given cells whose user digit matches the solution.
     */
    public int getNumberCorrects()
    {
        int num = 0;
        for(int y = 0; y < numRows; y++)
        {
            for(int x = 0; x < numCols; x++)
            {
                if(given[x][y] == 0 && user[x][y] > 0 && user[x][y] == grid.grid[x][y])
                {
                    num++;
                }
            }
        }
        return num;
    }

    /**
     * Counts cells revealed by hints.
     */
    public int getNumberPickerCorrects()
    {
        int num = 0;
        for(int y = 0; y < numRows; y++)
        {
            for(int x = 0; x < numCols; x++)
            {
                if(picker[x][y] > 0)
                {
                    num++;
                }
            }
        }
        return num;
    }

    /**
     * Counts non-given cells holding a wrong nonzero digit.
     */
    public int getNumberIncorrects()
    {
        int num = 0;
        for(int y = 0; y < numRows; y++)
        {
            for(int x = 0; x < numCols; x++)
            {
                if(given[x][y] == 0 && user[x][y] > 0 && user[x][y] != grid.grid[x][y])
                {
                    num++;
                }
            }
        }
        return num;
    }

    public int getNumberEntered()
    {
        int num = 0;
        for(int y = 0; y < numRows; y++)
        {
            for(int x = 0; x < numCols; x++)
            {
                if(given[x][y] == 0 && user[x][y] > 0)
                {
                    num++;
                }
            }
        }
        return num;
    }

    /**
     * Counts cells the player can edit; hint cells are excluded because they are set in given.
     */
    public int getNumberBlanks()
    {
        int num = 0;
        for(int y = 0; y < numRows; y++)
        {
            for(int x = 0; x < numCols; x++)
            {
                if(given[x][y] == 0)
                {
                    num++;
                }
            }
        }
        return num;
    }

    /**
     * True when every editable cell holds a nonzero digit, right or wrong; a board with no
     * editable cells counts as filled.
     */
    public boolean isFilled()
    {
        int numBlanks = getNumberBlanks();
        int numEntered = getNumberEntered();
        if((numBlanks - numEntered) <= 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Advances the cursor animation one frame on each call, so it must be called once per painted
     * frame.
     */
    public void drawCursor(Graphics g, int x, int y)
    {
        theme.sprBlockCursor.setPosition(x, y);
        theme.sprBlockCursor.nextFrame();
        theme.sprBlockCursor.paint(g);
    }
}
