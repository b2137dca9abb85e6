/*
 * Clears the screen to white, draws the logo centred and, on the second frame, loads the sounds
 * and shared objects. Once the counter passes twice the renderer's maximum frame rate, it starts
 * the loader towards the title screen.
 */
import com.dvidearts.dvjava.dvImage;
import com.dvidearts.dvjava.dvScreen;

import java.awt.Graphics;
import java.awt.Image;

public class Intro extends dvScreen
{
	private Game game;

	private Image imgLogo;
	
	private final byte IS_SHOWLOGO = 0;

	private byte introState;
	private int counter;

	public Intro(Game midlet)
	{
		game = midlet;
		counter = 0;
		introState = IS_SHOWLOGO;
		
		//load intro
		Load();
	}

	//load the logo image
	public void Load()
	{
		try{
			imgLogo = dvImage.createImage("/logo.png", Game.FROMFILE);
		}
		catch (Exception e)
		{

		}

	}

	//free current screen
	public void Free()
	{
		imgLogo = null;
	}

	public void Render(Graphics g)
	{
		game.dvrender.setClip(0, 0, game.width, game.height);
		counter++;

		game.dvrender.ClearScreen(g, 255, 255, 255);

		switch (introState)
		{
		
		case IS_SHOWLOGO:
			g.drawImage(imgLogo, game.wcenter - imgLogo.getWidth(null) / 2, game.hcenter - imgLogo.getHeight(null) / 2, null);

			// Loading waits until the logo has been drawn once; the break skips the hand-off check
			// on that frame.
			if(counter == 2){
				game.LoadWaves();
				game.LoadObjects();
				break;
			}

			// With a maximum of 60 frames per second this fires on frame 121; loader exists only
			// because LoadObjects ran on frame 2.
			if (counter > game.dvrender.getMaxFramesPerSecond() * 2)
			{
				counter = 0;
				introState++;
				game.loader.Start(Game.GS_TITLE);
			}

			break;
		}
	}
}
