/*
 * Drives a fresh game per test through its window with GameDriver, pressing keys and clicking as a
 * player would, then reads the game's fields, public or reached by reflection, to check how each
 * screen responded. Each test gets its own temporary home folder and ends either by closing the
 * loop or, for the two demo-end tests, by letting the loop stop by itself after the demo screens.
 * Menus are reached by counting key presses from a known cursor, so the tests depend on entry
 * order: title 0 How to Play, 1 Classic, 2 Battle, 3 Challenge, 4 Options; play menu 2 Check, 3
 * Solve, 4 New Game, 5 pause; pause 0 Resume, 1 Stats, 2 Options, 3 Quit to Title, 4 End Game.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/**
 * One test a job, driven through the game's window from its start, as a player would.
 */
public class GameJobsTest
{
	private GameDriver d;

	@After
	public void end() throws Exception
	{
		// A test that fails partway leaves the loop running, so it is closed here. The demo-end
		// tests have already let the loop end, and they skip this.
		if(d != null && d.loop.isAlive()) d.close();
	}

	@Test
	public void startShowsIntroThenLoadingBarThenTitle() throws Exception
	{
		d = new GameDriver();
		// This is read at once after construction, before the loop moves on; the loader and the
		// title are then waited for in that order.
		assertEquals(Game.GS_INTRO, d.game.gameState);
		d.waitFor("the loader", () -> d.game.gameState == Game.GS_LOADER);
		d.waitFor("the title", () -> d.game.gameState == Game.GS_TITLE);
		d.close();
	}

	@Test
	public void titleMenuMovesByKeysAndMouseWithWrapAround() throws Exception
	{
		d = GameDriver.atTitle();
		assertEquals(0, d.game.titlescreen.cursor);
		d.key(KeyEvent.VK_UP);
		// Up from entry 0 wraps to 5, the last of the six title entries.
		assertEquals(5, d.game.titlescreen.cursor);
		d.key(KeyEvent.VK_DOWN);
		assertEquals(0, d.game.titlescreen.cursor);
		// A click on the middle of the arrow sprite moves the cursor from 0 to 1.
		d.click(d.game.sprArrow);
		assertEquals(1, d.game.titlescreen.cursor);

		// a click on the menu's text chooses the entry under the cursor: Classic
		int y = GameDriver.num(d.game.titlescreen, "optionsYp");
		d.click(d.game.reswc, y + d.game.sprOptions.getHeight() / 2);
		d.waitFor("Classic play", () -> d.game.gameState == Game.GS_PLAY);
		// Play modes are numbered from 0: Classic 0, Battle 1, Challenge 2.
		assertEquals(0, d.game.playmode);
		d.close();
	}

	@Test
	public void howToPlayOpensAndClosesBackToTheMenu() throws Exception
	{
		d = GameDriver.atTitle();
		// Enter on entry 0 opens How to Play.
		d.key(KeyEvent.VK_ENTER);
		d.waitFor("How to Play", () -> (boolean)GameDriver.get(d.game.titlescreen, "showHowToPlay"));
		d.key(KeyEvent.VK_ENTER);
		// The wipe must also finish before the next key is sent, as atTitle also requires.
		d.waitFor("the menu again", () -> !(boolean)GameDriver.get(d.game.titlescreen, "showHowToPlay") && !d.game.dvwipe.IsActive());
		d.key(KeyEvent.VK_DOWN);
		assertEquals(1, d.game.titlescreen.cursor);
		assertEquals(Game.GS_TITLE, d.game.gameState);
		d.close();
	}

	@Test
	public void optionsFromTheTitleChangeEverySettingAndTheDemoSavesNothing() throws Exception
	{
		d = GameDriver.atTitle();
		// Four Downs from entry 0 reach entry 4, Options.
		for(int i = 0; i < 4; i++) d.key(KeyEvent.VK_DOWN);
		d.key(KeyEvent.VK_ENTER);
		d.waitFor("the options", () -> d.game.optionsscreen.isActive() && !d.game.dvwipe.IsActive());
		// The options write into this settings object, so the asserts below read it after each
		// key.
		SaveInfo s = d.game.sinfo[0];

		// Rows from the top: 0 sound, 1 full screen, 2 difficulty, 3 theme, 4 symmetric.
		d.key(KeyEvent.VK_ENTER);
		assertTrue(d.game.mute);
		d.key(KeyEvent.VK_DOWN);
		d.key(KeyEvent.VK_RIGHT);
		assertTrue(d.game.dvrender.isFullScreen());
		d.key(KeyEvent.VK_LEFT);
		assertFalse(d.game.dvrender.isFullScreen());
		d.key(KeyEvent.VK_DOWN);
		assertEquals(3, s.diff);
		d.key(KeyEvent.VK_RIGHT);
		d.key(KeyEvent.VK_RIGHT);
		d.key(KeyEvent.VK_RIGHT);
		// Starting at 3, the three Rights give 4, 5 and then 2, since 5 is the highest difficulty
		// and 2 the lowest.
		assertEquals("difficulty wraps from master to easy", 2, s.diff);
		d.key(KeyEvent.VK_LEFT);
		assertEquals("and back", 5, s.diff);
		d.key(KeyEvent.VK_DOWN);
		d.key(KeyEvent.VK_RIGHT);
		// Theme 9 is random and starts as the default, so Right goes from 9 to 0 and two Lefts go
		// from 0 to 9 to 8.
		assertEquals("theme wraps from random to the first", 0, s.theme);
		d.key(KeyEvent.VK_LEFT);
		d.key(KeyEvent.VK_LEFT);
		assertEquals(8, s.theme);
		d.key(KeyEvent.VK_DOWN);
		d.key(KeyEvent.VK_ENTER);
		assertTrue(s.symetic);
		d.key(KeyEvent.VK_DOWN);
		// Down from row 4 wraps to row 0.
		assertEquals("the rows wrap", 0, GameDriver.num(d.game.optionsscreen, "cursor"));

		// a click on a row moves to it, a second click changes it
		int rowH = d.game.option.getNormalFont().getHeight();
		// This y is the middle of the band 8 to 9 font heights below option.y, which selects row 4
		// (symmetric). The cursor was on row 0, so this first click only moves it there.
		d.click(400, d.game.option.y + rowH * 8 + rowH / 2);
		assertEquals(4, GameDriver.num(d.game.optionsscreen, "cursor"));
		d.click(400, d.game.option.y + rowH * 8 + rowH / 2);
		assertFalse(s.symetic);

		d.key(KeyEvent.VK_ESCAPE);
		d.waitFor("the title again", () -> !d.game.optionsscreen.isActive() && !d.game.dvwipe.IsActive());
		assertEquals("the chosen theme is applied", 8, GameDriver.num(d.game.theme, "type"));
		// Every setting was changed, yet the home folder still holds no save file.
		assertFalse("the demo writes no save file", d.saveFile().exists());
		d.close();
	}

	@Test
	public void optionsOpenFromThePauseMenuAndCloseBackToIt() throws Exception
	{
		d = GameDriver.atTitle();
		d.play(1);
		// menu() is not used here: Esc opens the play menu, and Up from entry 0 wraps to entry 5,
		// the pause screen.
		d.key(KeyEvent.VK_ESCAPE);
		d.key(KeyEvent.VK_UP);
		d.key(KeyEvent.VK_ENTER);
		assertTrue("the play menu wraps up to its last entry", d.game.playscreen.pausescreen.isActive);
		d.key(KeyEvent.VK_DOWN);
		d.key(KeyEvent.VK_DOWN);
		d.key(KeyEvent.VK_ENTER);
		assertTrue(d.game.optionsscreen.isActive());
		// Two Downs reach the difficulty row, and Right raises it from the default 3 to 4.
		d.key(KeyEvent.VK_DOWN);
		d.key(KeyEvent.VK_DOWN);
		d.key(KeyEvent.VK_RIGHT);
		assertEquals(4, d.game.sinfo[0].diff);
		d.key(KeyEvent.VK_ESCAPE);
		assertFalse(d.game.optionsscreen.isActive());
		assertTrue(d.game.playscreen.pausescreen.isActive);
		// The first Esc returned from the options to the pause screen; this one leaves the pause
		// screen.
		d.key(KeyEvent.VK_ESCAPE);
		assertFalse("Esc resumes", d.game.playscreen.pausescreen.isActive);
		d.close();
	}

	@Test
	public void classicPlayEntersErasesAndPicksDigitsByKeyAndMouse() throws Exception
	{
		d = GameDriver.atTitle();
		d.play(1);
		int[] c = d.toEmptyCell();
		int[][] user = d.board("user");
		int answer = d.game.playscreen.sb.grid.grid[c[0]][c[1]];
		// answer % 9 + 1 always differs from answer and stays within 1 to 9: 4 gives 5, and 9
		// gives 1.
		int wrong = answer % 9 + 1;

		// The key codes VK_0 to VK_9 are consecutive, so VK_0 + 5 is the key for 5.
		d.key(KeyEvent.VK_0 + wrong);
		assertEquals(wrong, user[c[0]][c[1]]);
		d.key(KeyEvent.VK_DELETE);
		assertEquals(0, user[c[0]][c[1]]);

		// State 1 is the digit picker, 0 is plain play, and 2 (further down) is a finished board.
		d.key(KeyEvent.VK_ENTER);
		assertEquals("the picker opens", 1, d.state());
		d.key(KeyEvent.VK_RIGHT);
		d.key(KeyEvent.VK_ENTER);
		assertEquals("the picker starts on 5 and moves to 6", 6, user[c[0]][c[1]]);
		assertEquals(0, d.state());

		short[] gx = (short[])GameDriver.get(d.game.playscreen.sb, "gridx");
		short[] gy = (short[])GameDriver.get(d.game.playscreen.sb, "gridy");
		// gridx and gridy hold each column's and row's pixel position; the extra 2 puts the click
		// just inside the cell's corner.
		d.click(gx[c[0]] + 2, gy[c[1]] + 2);
		assertEquals("a click on the selected cell opens the picker", 1, d.state());
		com.dvidearts.dvjava.dvButton[] digits = (com.dvidearts.dvjava.dvButton[])GameDriver.get(d.game.playscreen, "btnDigits");
		int bx = digits[3].getPosition().x + 2;
		int by = digits[3].getPosition().y + 2;
		d.move(bx, by);
		// Index 3 of btnDigits stands for the digit 3: hovering sets currDigit and clicking enters
		// that digit.
		assertEquals("hover highlights", 3, GameDriver.num(d.game.playscreen, "currDigit"));
		d.click(bx, by);
		assertEquals(3, user[c[0]][c[1]]);

		long start = d.game.getClockSeconds();
		d.waitFor("the clock", () -> d.game.getClockSeconds() > start);
		// matches() checks the whole string, so a time with an hours part, such as 00:00:05, fails
		// this.
		assertTrue(d.game.getTime().matches("\\d+:\\d\\d"));
		d.close();
	}

	@Test
	public void classicHelpShowsThePossiblesAndCheckCountsTheWrongDigits() throws Exception
	{
		d = GameDriver.atTitle();
		d.play(1);
		int[] c = d.toEmptyCell();
		d.key(KeyEvent.VK_F1);
		String possibles = d.game.playscreen.sb.getPossibles();
		// Each candidate in the possibles text follows a space, and the cell's answer must be one
		// of them.
		assertTrue(possibles.contains(" " + d.game.playscreen.sb.grid.grid[c[0]][c[1]]));
		assertTrue(d.helpText().contains(possibles));
		d.key(KeyEvent.VK_ENTER);

		// Entry 2 is Check; with nothing entered yet, its popup asks for a digit.
		d.menu(2);
		assertTrue(d.helpText().contains("Enter something"));
		d.key(KeyEvent.VK_ENTER);
		int wrong = d.game.playscreen.sb.grid.grid[c[0]][c[1]] % 9 + 1;
		d.key(KeyEvent.VK_0 + wrong);
		d.menu(2);
		assertTrue(d.helpText().contains("You have 1 wrong!"));
		d.close();
	}

	@Test
	public void classicSolveAndNewGameAskFirst() throws Exception
	{
		d = GameDriver.atTitle();
		d.play(1);
		// Each column is cloned, so if New Game refills the grid arrays in place, this copy still
		// keeps the old puzzle.
		int[][] first = Arrays.stream(d.game.playscreen.sb.grid.grid).map(int[]::clone).toArray(int[][]::new);
		d.menu(4);
		assertTrue(d.game.dvpopup.IsActive());
		// Right moves the question's choice to No.
		d.key(KeyEvent.VK_RIGHT);
		d.key(KeyEvent.VK_ENTER);
		assertFalse("No keeps the puzzle", d.game.dvpopup.IsActive());
		assertEquals(0, d.game.playscreen.exitType);

		d.menu(3);
		// Solve asks too, and Enter accepts its default choice.
		d.key(KeyEvent.VK_ENTER);
		d.waitFor("the solved board", () -> d.state() == 2);
		assertTrue(d.game.playscreen.sb.isSolved());
		assertTrue(Arrays.deepEquals(d.game.playscreen.sb.grid.grid, d.board("user")));

		// once solved, Enter opens the menu of Close, New Game and Menu, and New Game asks nothing
		d.key(KeyEvent.VK_ENTER);
		d.key(KeyEvent.VK_DOWN);
		d.key(KeyEvent.VK_ENTER);
		d.waitFor("a new puzzle", () -> d.state() == 0 && d.game.playscreen.exitType == 0);
		assertFalse(d.game.playscreen.sb.isSolved());
		assertFalse(Arrays.deepEquals(first, d.game.playscreen.sb.grid.grid));
		d.close();
	}

	@Test
	public void battleRivalFillsASquareWhenItsTimerRunsOut() throws Exception
	{
		d = GameDriver.atTitle();
		d.play(2);
		assertEquals(1, d.game.playmode);
		int[] c = d.toEmptyCell();
		// The rival's timer is raised first, so the cut is measured against a known 1000 and not
		// against wherever it had reached.
		d.game.playscreen.pickCounter = 1000;
		d.key(KeyEvent.VK_0 + d.game.playscreen.sb.grid.grid[c[0]][c[1]]);
		assertTrue("a digit cuts the rival's timer", d.game.playscreen.pickCounter <= 1000 - 270);

		// The rival's fill appears as a given, so the count of nonzero givens grows by one.
		int before = count(d.board("given"));
		// Set to 1, the timer runs out within a frame or two.
		d.game.playscreen.pickCounter = 1;
		d.waitFor("the rival's pick", () -> count(d.board("given")) == before + 1);
		d.close();
	}

	@Test
	public void challengeWrongDigitsCostHeartsUntilTheBoardIsLost() throws Exception
	{
		d = GameDriver.atTitle();
		d.play(3);
		assertEquals(2, d.game.playmode);
		int[] c = d.toEmptyCell();
		int answer = d.game.playscreen.sb.grid.grid[c[0]][c[1]];
		// Challenge starts with 5 hearts; a wrong digit costs one and sets signToShow to 1, and a
		// right digit costs none and sets it to 0.
		assertEquals(5, d.game.playscreen.numHearts);
		d.key(KeyEvent.VK_0 + answer % 9 + 1);
		assertEquals(4, d.game.playscreen.numHearts);
		assertEquals(1, d.game.playscreen.signToShow);
		d.key(KeyEvent.VK_0 + answer);
		assertEquals(4, d.game.playscreen.numHearts);
		assertEquals(0, d.game.playscreen.signToShow);

		c = d.toEmptyCell();
		// With one heart left, a single wrong digit loses the board, which then reaches state 2.
		d.game.playscreen.numHearts = 1;
		d.key(KeyEvent.VK_0 + d.game.playscreen.sb.grid.grid[c[0]][c[1]] % 9 + 1);
		d.waitFor("the lost board", () -> d.state() == 2);
		d.close();
	}

	@Test
	public void pauseMenuResumesShowsStatsAndQuitsToTitle() throws Exception
	{
		d = GameDriver.atTitle();
		d.play(1);
		PauseScreen pause = d.game.playscreen.pausescreen;
		// The pause screen opens with Resume selected.
		d.menu(5);
		d.key(KeyEvent.VK_ENTER);
		assertFalse("Resume", pause.isActive);

		d.menu(5);
		d.key(KeyEvent.VK_UP);
		// Up from Resume wraps to entry 4, so the pause screen has five entries.
		assertEquals("the entries wrap", 4, GameDriver.num(pause, "cursor"));
		d.key(KeyEvent.VK_DOWN);
		d.key(KeyEvent.VK_DOWN);
		int rowH = d.game.option.getNormalFont().getHeight();
		// The cursor is on entry 1 at this point; the click lands in the band 3 to 4 font heights
		// below option.y and shows the stats.
		d.click(400, d.game.option.y + rowH * 3 + rowH / 2);
		assertTrue("a click on Stats", pause.showStatus);
		d.key(KeyEvent.VK_ENTER);
		assertFalse(pause.showStatus);

		// After the stats close, the cursor is still on entry 1, so two Downs reach entry 3, Quit
		// to Title.
		d.key(KeyEvent.VK_DOWN);
		d.key(KeyEvent.VK_DOWN);
		d.key(KeyEvent.VK_ENTER);
		assertTrue("Quit to Title asks first", d.game.dvpopup.IsActive());
		d.key(KeyEvent.VK_ENTER);
		d.waitFor("the title", () -> d.game.gameState == Game.GS_TITLE);
		d.close();
	}

	@Test
	public void endGameFromThePauseMenuShowsTheDemoScreensThenEnds() throws Exception
	{
		d = GameDriver.atTitle();
		d.play(1);
		d.menu(5);
		// Up from Resume wraps to End Game.
		d.key(KeyEvent.VK_UP);
		d.key(KeyEvent.VK_ENTER);
		d.key(KeyEvent.VK_ENTER);
		d.waitFor("the demo screens", () -> d.game.gameState == Game.GS_DEMO);
		endDemoScreens();
	}

	@Test
	public void everyThemeDrawsThePlayScreen() throws Exception
	{
		d = GameDriver.atTitle();
		d.play(1);
		// The theme starts at 9 (random), so each Right on the theme row steps it through 0 to 8
		// in turn.
		for(int t = 0; t < 9; t++)
		{
			d.menu(5);
			d.key(KeyEvent.VK_DOWN);
			d.key(KeyEvent.VK_DOWN);
			d.key(KeyEvent.VK_ENTER);
			// In the options opened from the pause screen, three Downs reach the theme row.
			for(int i = 0; i < 3; i++) d.key(KeyEvent.VK_DOWN);
			d.key(KeyEvent.VK_RIGHT);
			d.key(KeyEvent.VK_ESCAPE);
			d.key(KeyEvent.VK_ESCAPE);
			// The frames paint the play screen in the new theme; a fault while drawing is stored
			// by the loop and reported by waitFor.
			d.frames(3);
			assertEquals(t, GameDriver.num(d.game.theme, "type"));
		}
		d.close();
	}

	@Test
	public void settingsAreReadOnlyAfterTheDemosFirstLoad() throws Exception
	{
		d = new GameDriver(saveFile(4, (byte)5));
		d.waitFor("the title", () -> d.game.gameState == Game.GS_TITLE);
		// The save file says theme 4, yet the first load during start keeps the default 9.
		assertEquals("the demo's first load keeps the defaults", 9, d.game.sinfo[0].theme);
		assertFalse(d.game.haveSavedData);

		d.game.LoadSettings();
		assertTrue(d.game.haveSavedData);
		assertTrue(d.game.mute);
		assertEquals(4, d.game.sinfo[0].theme);
		assertEquals(5, d.game.sinfo[0].diff);
		assertTrue(d.game.sinfo[0].symetic);
		// timeEasy takes the fourth long written by saveFile, 600.
		assertEquals(600, d.game.sinfo[0].timeEasy);
		assertFalse(d.game.sinfo[0].firstTimeChallenge);

		byte[] whole = java.nio.file.Files.readAllBytes(d.saveFile().toPath());
		d.game.SaveSettings();
		assertTrue("the demo does not overwrite it", Arrays.equals(whole, java.nio.file.Files.readAllBytes(d.saveFile().toPath())));

		// A full file is 42 bytes (1+1+4+1+1, then four 8-byte longs, then 1+1), so 10 bytes ends
		// inside the first long and the read fails partway.
		java.nio.file.Files.write(d.saveFile().toPath(), Arrays.copyOf(whole, 10));
		d.game.LoadSettings();
		assertFalse("a short file is no saved data", d.game.haveSavedData);
		// The loading flag is cleared even when a read fails.
		assertFalse(d.game.isLoadingSettings);
		d.close();
	}

	@Test
	public void demoClockRunsOnlyInPlayAndItsEndShowsTheDemoScreens() throws Exception
	{
		d = GameDriver.atTitle();
		GameDriver.sleep(1200);
		// After 1.2 seconds on the title the demo clock still shows 180, so it does not count down
		// outside play.
		assertEquals(180L, d.game.getDemoTime());
		d.play(1);
		d.waitFor("the demo clock", () -> d.game.getDemoTime() < 180);
		// At 2 seconds left, the demo ends within a few seconds and moves to the demo screens.
		GameDriver.set(d.game, "demoTime", 2L);
		d.waitFor("the demo screens", () -> d.game.gameState == Game.GS_DEMO);
		endDemoScreens();
	}

	private void endDemoScreens() throws Exception
	{
		// There are three demo screens; the test waits until each screen's counter reaches 50 and
		// then sends Enter. finish() then waits for the loop to end by itself.
		for(int i = 0; i < 3; i++)
		{
			d.waitFor("the hold time", () -> GameDriver.num(d.game.demoscreen, "counter") >= 50);
			d.key(KeyEvent.VK_ENTER);
		}
		d.finish();
	}

	private static int count(int[][] b)
	{
		int n = 0;
		// Counts the cells that hold a nonzero digit.
		for(int[] col : b) for(int v : col) if(v != 0) n++;
		return n;
	}

	/** A save file in the format SaveSettings writes, muted, with the theme and difficulty given. */
	static byte[] saveFile(int theme, byte diff) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The fields are written in the order that LoadSettings reads them: mute, a second flag,
		// the theme as an int, the difficulty as a byte, the symmetric flag, four longs and two
		// last flags.
		out.writeBoolean(true);
		out.writeBoolean(false);
		out.writeInt(theme);
		out.writeByte(diff);
		out.writeBoolean(true);
		out.writeLong(100);
		out.writeLong(200);
		out.writeLong(300);
		out.writeLong(600);
		out.writeBoolean(false);
		out.writeBoolean(false);
		return bytes.toByteArray();
	}
}
