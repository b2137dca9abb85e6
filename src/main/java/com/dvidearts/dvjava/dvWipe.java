package com.dvidearts.dvjava;

import java.awt.Color;
import java.awt.Graphics;

/**
 * A blinds transition over an area. Open starts covered and uncovers it, Close covers it.
 * isComplete is true from the paint on which a wipe finishes until the next paint; a finished
 * wipe draws nothing.
 */
public class dvWipe
{
	public static final byte WIPE_NONE = 0;
	public static final byte WIPE_OPEN = 1;
	/**
	 * The type that the screens wait for before acting on a selection.
	 */
	public static final byte WIPE_CLOSE = 8;

	private static final int NUM_BLINDS = 10;

	private int x, y, w, h;
	private int numSteps;
	private int step;
	private byte type;
	private boolean active;
	private boolean complete;

	/**
	 * A wipe takes half a second at fps frames a second.
	 */
	public dvWipe(int fps, int px, int py, int pw, int ph)
	{
		x = px;
		y = py;
		w = pw;
		h = ph;
		numSteps = Math.max(1, fps / 2);
		reset();
	}

	public void reset()
	{
		active = false;
		complete = false;
		type = WIPE_NONE;
		step = 0;
	}

	public void Open()
	{
		start(WIPE_OPEN);
	}

	public void Close()
	{
		start(WIPE_CLOSE);
	}

	private void start(byte t)
	{
		type = t;
		step = 0;
		active = true;
		complete = false;
	}

	public boolean IsActive()
	{
		return active;
	}

	public boolean isComplete()
	{
		return complete;
	}

	public byte getWipeType()
	{
		return type;
	}

	public void paint(Graphics g)
	{
		complete = false;
		if(!active) return;

		step++;
		// share of each blind that is covered
		int covered = type == WIPE_CLOSE ? step : numSteps - step;
		int blindH = (h + NUM_BLINDS - 1) / NUM_BLINDS;
		int coverH = blindH * covered / numSteps;
		g.setColor(Color.BLACK);
		for(int i = 0; i < NUM_BLINDS; i++)
		{
			g.fillRect(x, y + i * blindH, w, coverH);
		}

		if(step >= numSteps)
		{
			active = false;
			complete = true;
		}
	}
}
