package com.dvidearts.dvjava;

import java.awt.Graphics;

/**
 * One entry of a dvMenu: a backing sprite, unselected or selected (animated), with the text
 * frame of the entry's id drawn over it, each centred on the entry's row.
 */
public class dvMenuOption
{
	int id;

	private dvSprite unselected;
	private dvSprite selected;
	private dvSprite text;
	private int speed = 1;
	private int ticks;

	public dvMenuOption(int optionId, dvSprite sprUnselected, dvSprite sprSelected, dvSprite sprText)
	{
		id = optionId;
		unselected = sprUnselected;
		selected = sprSelected;
		text = sprText;
	}

	/**
	 * The selected sprite moves on one frame every spd paints.
	 */
	public void setSpeed(int spd)
	{
		speed = Math.max(1, spd);
	}

	int getWidth()
	{
		return Math.max(unselected.getWidth(), Math.max(selected.getWidth(), text.getWidth()));
	}

	int getHeight()
	{
		return Math.max(unselected.getHeight(), Math.max(selected.getHeight(), text.getHeight()));
	}

	void paint(Graphics g, int x, int y, boolean isSelected)
	{
		int cx = x + getWidth() / 2;
		int cy = y + getHeight() / 2;
		dvSprite back = unselected;
		if(isSelected)
		{
			back = selected;
			if(++ticks >= speed)
			{
				ticks = 0;
				selected.nextFrame();
			}
		}
		back.setPosition(cx - back.getWidth() / 2, cy - back.getHeight() / 2);
		back.paint(g);
		text.setFrame(id);
		text.setPosition(cx - text.getWidth() / 2, cy - text.getHeight() / 2);
		text.paint(g);
	}
}
