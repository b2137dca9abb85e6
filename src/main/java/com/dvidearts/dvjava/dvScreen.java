package com.dvidearts.dvjava;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Base of every screen. The renderer draws the current screen's Render each frame and hands it
 * the key and mouse events; the input methods do nothing unless a screen overrides them.
 */
public abstract class dvScreen
{
	public abstract void Load();

	public abstract void Free();

	public abstract void Render(Graphics g);

	public void keyPressed(KeyEvent e) {}

	public void keyReleased(KeyEvent e) {}

	public void mousePressed(MouseEvent e) {}

	public void mouseMoved(MouseEvent e) {}
}
