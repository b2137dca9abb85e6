import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Closing the window, and Esc on the title followed by the demo screens, end the process with
 * exit code 0: the game's timer thread would keep it alive unless Game.free() ends it.
 */
public class ExitTest
{
	@Test
	public void closingTheWindowEndsTheGame() throws Exception
	{
		assertEquals(0, run("close"));
	}

	@Test
	public void escOnTheTitleEndsTheGameAfterTheDemoScreens() throws Exception
	{
		assertEquals(0, run("esc"));
	}

	private static int run(String how) throws Exception
	{
		File home = Files.createTempDirectory("sudoku").toFile();
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		String cp = "target/classes" + File.pathSeparator + "target/test-classes";
		Process p = new ProcessBuilder(java, "-Duser.home=" + home, "-cp", cp, "ExitDriver", how).inheritIO().start();
		boolean ended = p.waitFor(60, TimeUnit.SECONDS);
		if(!ended) p.destroyForcibly();
		assertTrue("the game ended by itself", ended);
		return p.exitValue();
	}
}
