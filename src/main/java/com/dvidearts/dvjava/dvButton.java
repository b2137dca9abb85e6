package com.dvidearts.dvjava;

import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * One frame of a sprite at a position, painted and clicked as a button.
 */
public class dvButton
{
	private dvSprite sprite;
	private int frame;
	private dvPoint position = new dvPoint(0, 0);

	public dvButton(dvSprite spr, int frm)
	{
		sprite = spr;
		frame = frm;
	}

	public void setPosition(int x, int y)
	{
		position = new dvPoint(x, y);
	}

	public dvPoint getPosition()
	{
		return position;
	}

	public dvSprite getSprite()
	{
		return sprite;
	}

	public void setFrame(int frm)
	{
		frame = frm;
	}

	public void paint(Graphics g)
	{
		sprite.setFrame(frame);
		sprite.setPosition(position.x, position.y);
		sprite.paint(g);
	}

	/**
	 * True when the event lies on the button.
	 */
	public boolean click(MouseEvent e)
	{
		return dvUtil.clickRect(e, position.x, position.y, sprite.getWidth(), sprite.getHeight());
	}

	public void Free()
	{
		sprite = null;
	}
}
