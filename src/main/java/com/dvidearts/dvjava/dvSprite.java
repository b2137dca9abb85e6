package com.dvidearts.dvjava;

import java.awt.Graphics;
import java.awt.Image;

/**
 * An image cut into frames of one size, left to right and top to bottom, drawn at a position.
 */
public class dvSprite
{
	private Image image;
	private int frameWidth;
	private int frameHeight;
	private int columns;
	private int numFrames;
	private int frame;
	private int x;
	private int y;

	/**
	 * A sprite of one frame, the whole image.
	 */
	public dvSprite(Image img)
	{
		this(img, img.getWidth(null), img.getHeight(null));
	}

	public dvSprite(Image img, int frameW, int frameH)
	{
		image = img;
		frameWidth = frameW;
		frameHeight = frameH;
		columns = Math.max(1, img.getWidth(null) / frameW);
		numFrames = Math.max(1, columns * (img.getHeight(null) / frameH));
	}

	/**
	 * Frames outside the image wrap around to its frame count.
	 */
	public void setFrame(int f)
	{
		frame = ((f % numFrames) + numFrames) % numFrames;
	}

	public void nextFrame()
	{
		setFrame(frame + 1);
	}

	public void setPosition(int px, int py)
	{
		x = px;
		y = py;
	}

	public int getX() { return x; }

	public int getY() { return y; }

	public int getWidth() { return frameWidth; }

	public int getHeight() { return frameHeight; }

	public void paint(Graphics g)
	{
		if(image == null) return;
		int sx = (frame % columns) * frameWidth;
		int sy = (frame / columns) * frameHeight;
		g.drawImage(image, x, y, x + frameWidth, y + frameHeight,
				sx, sy, sx + frameWidth, sy + frameHeight, null);
	}

	public void free()
	{
		image = null;
	}
}
