import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import com.dvidearts.dvjava.dvSprite;

/**
 * Test helper: builds a Game as Game.main does, with user.home in a fresh temporary folder, runs
 * its loop on a thread of its own, and sends keys and mouse to the game's window as AWT delivers
 * them. The demo stays a demo.
 */
class GameDriver
{
	final Game game;
	final File home;
	final Thread loop;
	private final Component canvas;
	private volatile Throwable failure;

	GameDriver() throws Exception
	{
		this(null);
	}

	/** saveFile, when not null, is written as the demo's save file before the game starts. */
	GameDriver(byte[] saveFile) throws Exception
	{
		home = Files.createTempDirectory("sudoku").toFile();
		System.setProperty("user.home", home.getPath());
		if(saveFile != null) Files.write(saveFile().toPath(), saveFile);
		game = new Game();
		canvas = (Component)get(game.dvrender, "canvas");
		Method gameLoop = Game.class.getDeclaredMethod("gameLoop");
		gameLoop.setAccessible(true);
		loop = new Thread(() -> {
			try
			{
				gameLoop.invoke(game);
			}
			catch(Throwable t)
			{
				failure = t;
			}
		});
		loop.start();
	}

	/** Starts the game and waits for the title menu to take input. */
	static GameDriver atTitle() throws Exception
	{
		GameDriver d = new GameDriver();
		d.waitFor("the title screen", () -> d.game.gameState == Game.GS_TITLE && !d.game.dvwipe.IsActive());
		return d;
	}

	/**
	 * From the title, goes down to the play mode's entry (1 Classic, 2 Battle, 3 Challenge) and starts
	 * it, closing the first-time help that Battle and Challenge open.
	 */
	void play(int entry)
	{
		for(int i = 0; i < entry; i++) key(KeyEvent.VK_DOWN);
		key(KeyEvent.VK_ENTER);
		waitFor("the play screen", () -> game.gameState == Game.GS_PLAY && game.playscreen.exitType == 0);
		if(entry > 1)
		{
			helpText();
			key(KeyEvent.VK_ENTER);
			MultiPopup help = (MultiPopup)get(game.playscreen, "helpPopup");
			waitFor("the help to close", () -> !help.IsActive());
		}
	}

	File saveFile()
	{
		return new File(home, "smsudoku.savedemo");
	}

	/** Opens the play screen's menu and chooses the entry at index. */
	void menu(int index)
	{
		key(KeyEvent.VK_ESCAPE);
		for(int i = 0; i < index; i++) key(KeyEvent.VK_DOWN);
		key(KeyEvent.VK_ENTER);
	}

	int[][] board(String name)
	{
		return (int[][])get(game.playscreen.sb, name);
	}

	int state()
	{
		return num(game.playscreen, "state");
	}

	/** Moves the board's cursor to the first cell that is not given, and returns {x, y}. */
	int[] toEmptyCell()
	{
		int[][] given = board("given");
		for(int y = 0; y < 9; y++)
		{
			for(int x = 0; x < 9; x++)
			{
				if(given[x][y] != 0) continue;
				while(num(game.playscreen.sb, "cursorx") != x) key(KeyEvent.VK_RIGHT);
				while(num(game.playscreen.sb, "cursory") != y) key(KeyEvent.VK_DOWN);
				return new int[] {x, y};
			}
		}
		throw new AssertionError("no empty cell");
	}

	/** The text of the play screen's help popup, waiting until it takes input. */
	String helpText()
	{
		MultiPopup help = (MultiPopup)get(game.playscreen, "helpPopup");
		waitFor("the help popup", () -> help.IsActive() && num(help, "delay") == 0);
		return String.join("\n", (java.util.List<String>)get(get(help, "popup"), "lines"));
	}

	/** Waits for the loop to end by itself. */
	void finish() throws Exception
	{
		loop.join(30000);
		close();
	}

	void waitFor(String what, BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 30000;
		while(!condition.getAsBoolean())
		{
			if(failure != null) throw new AssertionError("the game failed before " + what, failure);
			if(System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			sleep(20);
		}
	}

	/** Lets the loop draw a few frames. */
	void frames(int n)
	{
		int start = game.currframe;
		waitFor(n + " frames", () -> game.currframe - start >= n || game.currframe < start || !loop.isAlive());
	}

	void key(int code)
	{
		send(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
		send(new KeyEvent(canvas, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
		frames(2);
	}

	void click(int x, int y)
	{
		send(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
		frames(2);
	}

	void click(dvSprite s)
	{
		click(s.getX() + s.getWidth() / 2, s.getY() + s.getHeight() / 2);
	}

	void move(int x, int y)
	{
		send(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, x, y, 0, false, MouseEvent.NOBUTTON));
		frames(2);
	}

	private void send(java.awt.AWTEvent e)
	{
		EventQueue.invokeLater(() -> canvas.dispatchEvent(e));
	}

	/** Ends the loop as closing the window does, and checks that the game ran without a fault. */
	void close() throws Exception
	{
		game.close();
		loop.join(10000);
		if(failure != null) throw new AssertionError("the game failed", failure);
		assertTrue("the loop ended", !loop.isAlive());
	}

	static Object get(Object o, String name)
	{
		try
		{
			return field(o.getClass(), name).get(o);
		}
		catch(ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	static int num(Object o, String name)
	{
		return ((Number)get(o, name)).intValue();
	}

	static void set(Object o, String name, Object value)
	{
		try
		{
			field(o.getClass(), name).set(o, value);
		}
		catch(ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	private static Field field(Class<?> c, String name) throws NoSuchFieldException
	{
		while(true)
		{
			try
			{
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			}
			catch(NoSuchFieldException e)
			{
				if(c.getSuperclass() == null) throw e;
				c = c.getSuperclass();
			}
		}
	}

	static void sleep(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch(InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}
}
