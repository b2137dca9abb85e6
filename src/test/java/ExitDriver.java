import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

/**
 * Test helper run in a process of its own: starts the game through Game.main and, once the title
 * takes input, leaves it by closing the window ("close") or by Esc and the demo screens ("esc").
 */
public class ExitDriver
{
	public static void main(String[] args) throws Exception
	{
		Thread driver = new Thread(() -> drive(args[0]));
		driver.setDaemon(true);
		driver.start();
		Game.main(args);
	}

	private static void drive(String how)
	{
		Frame frame = null;
		while(frame == null || frame.getWindowListeners().length == 0 || !frame.isShowing())
		{
			GameDriver.sleep(100);
			Frame[] frames = Frame.getFrames();
			frame = frames.length > 0 ? frames[0] : null;
		}
		Object render = GameDriver.get(frame.getWindowListeners()[0], "this$0");
		Game game = (Game)GameDriver.get(render, "game");
		Component canvas = (Component)GameDriver.get(render, "canvas");
		while(game.gameState != Game.GS_TITLE || game.dvwipe.IsActive()) GameDriver.sleep(50);

		Frame window = frame;
		if(how.equals("close"))
		{
			EventQueue.invokeLater(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
			return;
		}
		key(canvas, KeyEvent.VK_ESCAPE);
		while(game.gameState != Game.GS_DEMO) GameDriver.sleep(50);
		for(int i = 0; i < 3; i++)
		{
			GameDriver.sleep(200);
			while(GameDriver.num(game.demoscreen, "counter") < 50) GameDriver.sleep(50);
			key(canvas, KeyEvent.VK_ENTER);
		}
	}

	private static void key(Component canvas, int code)
	{
		EventQueue.invokeLater(() -> canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED)));
	}
}
