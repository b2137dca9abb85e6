package com.dvidearts.dvjava;

import java.awt.Graphics;

/**
 * Draws the rows of an options screen. Row idx lies at y + font height * place[idx]; the row
 * under the cursor is drawn in the second font. Labels start margin pixels in from the left and
 * values end margin pixels in from the right.
 */
public class dvOption
{
	public int y;

	private dvGameBase game;
	private int margin;
	private dvCustomFont font;
	private dvCustomFont font2;

	public dvOption(dvGameBase g, int py, int w, dvCustomFont f, dvCustomFont f2)
	{
		game = g;
		y = py;
		margin = w;
		font = f;
		font2 = f2;
	}

	public dvCustomFont getNormalFont()
	{
		return font;
	}

	private dvCustomFont fontFor(int idx, int cursor)
	{
		return idx == cursor ? font2 : font;
	}

	private int rowY(int idx, byte[] place)
	{
		return y + font.getHeight() * place[idx];
	}

	public void draw(Graphics g, int idx, byte[] place, int cursor, String label, boolean val, String textTrue, String textFalse)
	{
		draw(g, idx, place, cursor, label, val ? textTrue : textFalse);
	}

	public void draw(Graphics g, int idx, byte[] place, int cursor, String label, String value)
	{
		dvCustomFont f = fontFor(idx, cursor);
		int ry = rowY(idx, place);
		f.drawString(g, label, game.x + margin, ry);
		f.drawString(g, value, game.x + game.resw - margin - f.stringWidth(value), ry);
	}

	public void drawCentered(Graphics g, int idx, byte[] place, int cursor, String label)
	{
		dvCustomFont f = fontFor(idx, cursor);
		f.drawString(g, label, game.reswc - f.stringWidth(label) / 2, rowY(idx, place));
	}
}
