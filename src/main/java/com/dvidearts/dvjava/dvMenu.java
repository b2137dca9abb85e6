package com.dvidearts.dvjava;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

/**
 * A vertical menu of dvMenuOptions. Its position is the top of the menu and, by the anchor, its
 * left edge (0), centre (1) or right edge (2); spacing is the gap between rows. Up and Down move
 * the selection and wrap around, Enter or Space chooses it, and the mouse selects by hovering and
 * chooses by clicking.
 */
public class dvMenu
{
	private byte anchor;
	private byte spacing;
	private ArrayList<dvMenuOption> options = new ArrayList<dvMenuOption>();
	private int selected;
	private boolean active;
	private int x, y;

	public dvMenu(byte anchorType, byte rowSpacing)
	{
		anchor = anchorType;
		spacing = rowSpacing;
	}

	public void removeAllOptions()
	{
		options.clear();
		selected = 0;
	}

	public void addOption(dvMenuOption option)
	{
		options.add(option);
	}

	public void setPosition(int px, int py)
	{
		x = px;
		y = py;
	}

	/**
	 * Showing starts on the first entry.
	 */
	public void show(boolean val)
	{
		active = val;
		if(val) selected = 0;
	}

	public boolean isActive()
	{
		return active;
	}

	private int rowHeight()
	{
		int h = 0;
		for(dvMenuOption o : options) h = Math.max(h, o.getHeight());
		return h + spacing;
	}

	private int left()
	{
		int w = 0;
		for(dvMenuOption o : options) w = Math.max(w, o.getWidth());
		return x - w * anchor / 2;
	}

	public void paint(Graphics g)
	{
		if(!active) return;
		int rh = rowHeight();
		for(int i = 0; i < options.size(); i++)
		{
			options.get(i).paint(g, left(), y + i * rh, i == selected);
		}
	}

	/**
	 * Returns the chosen index on Enter or Space, otherwise -1.
	 */
	public int keyReleased(KeyEvent e)
	{
		if(!active || options.isEmpty()) return -1;
		switch(e.getKeyCode())
		{
		case KeyEvent.VK_UP:
			selected = (selected + options.size() - 1) % options.size();
			break;
		case KeyEvent.VK_DOWN:
			selected = (selected + 1) % options.size();
			break;
		case KeyEvent.VK_ENTER:
		case KeyEvent.VK_SPACE:
			return selected;
		}
		return -1;
	}

	private int indexAt(MouseEvent e)
	{
		int rh = rowHeight();
		int w = 0;
		for(dvMenuOption o : options) w = Math.max(w, o.getWidth());
		for(int i = 0; i < options.size(); i++)
		{
			if(dvUtil.clickRect(e, left(), y + i * rh, w, rh)) return i;
		}
		return -1;
	}

	/**
	 * Returns the clicked index, or -1.
	 */
	public int mousePressed(MouseEvent e)
	{
		if(!active) return -1;
		int i = indexAt(e);
		if(i >= 0) selected = i;
		return i;
	}

	/**
	 * True when hovering moved the selection.
	 */
	public boolean mouseMoved(MouseEvent e)
	{
		if(!active) return false;
		int i = indexAt(e);
		if(i < 0 || i == selected) return false;
		selected = i;
		return true;
	}

	public int getIdByIndex(int i)
	{
		if(i < 0 || i >= options.size()) return -1;
		return options.get(i).id;
	}

	public void Free()
	{
		options.clear();
		active = false;
	}
}
