package com.dvidearts.dvjava;

import java.awt.Graphics;
import java.awt.Image;

/**
 * A bitmap font: a grid of equal glyphs in ASCII order starting at the space character.
 */
public class dvCustomFont
{
	private static final char FIRST_CHAR = ' ';

	private dvSprite glyphs;
	private short width;
	private short height;

	public dvCustomFont(Image img, short w, short h)
	{
		glyphs = new dvSprite(img, w, h);
		width = w;
		height = h;
	}

	public int getWidth() { return width; }

	public int getHeight() { return height; }

	public int stringWidth(String s)
	{
		return s.length() * width;
	}

	public void drawString(Graphics g, String s, int x, int y)
	{
		for(int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if(c > FIRST_CHAR)
			{
				glyphs.setFrame(c - FIRST_CHAR);
				glyphs.setPosition(x + i * width, y);
				glyphs.paint(g);
			}
		}
	}
}
