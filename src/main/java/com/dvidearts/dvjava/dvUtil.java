package com.dvidearts.dvjava;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Random;

/**
 * Small helpers shared by the screens: platform and save path, hit tests, text boxes, the
 * progress bar, time formatting, random numbers and pauses.
 */
public class dvUtil
{
	public static final byte PLATFORM_WINDOWS = 0;
	public static final byte PLATFORM_MAC = 1;
	public static final byte PLATFORM_OTHER = 2;

	private static final Random random = new Random();

	public static byte getPlatform()
	{
		String os = System.getProperty("os.name", "").toLowerCase();
		if(os.startsWith("windows")) return PLATFORM_WINDOWS;
		if(os.startsWith("mac")) return PLATFORM_MAC;
		return PLATFORM_OTHER;
	}

	/**
	 * The settings file of that name in the user's home folder.
	 */
	public static String getGamePath(String name)
	{
		return System.getProperty("user.home") + File.separator + name;
	}

	public static boolean clickRect(MouseEvent e, int x, int y, int w, int h)
	{
		return e.getX() >= x && e.getX() < x + w && e.getY() >= y && e.getY() < y + h;
	}

	public static boolean clickRect(MouseEvent e, dvSprite spr)
	{
		return clickRect(e, spr.getX(), spr.getY(), spr.getWidth(), spr.getHeight());
	}

	/**
	 * Draws text anchored at (x, y): halign 0 left, 1 centre, 2 right; valign 0 top, 1 centre,
	 * 2 bottom. The box around it is filled and outlined borderWidth pixels wide; a null colour
	 * leaves that part out.
	 */
	public static void drawTextbox(Graphics g, String text, dvCustomFont font, byte halign, byte valign,
			int x, int y, Color fill, Color border, int borderWidth)
	{
		int w = font.stringWidth(text);
		int h = font.getHeight();
		int tx = x - w * halign / 2;
		int ty = y - h * valign / 2;
		if(border != null)
		{
			g.setColor(border);
			g.fillRect(tx - borderWidth * 2, ty - borderWidth * 2, w + borderWidth * 4, h + borderWidth * 4);
		}
		if(fill != null)
		{
			g.setColor(fill);
			g.fillRect(tx - borderWidth, ty - borderWidth, w + borderWidth * 2, h + borderWidth * 2);
		}
		font.drawString(g, text, tx, ty);
	}

	/**
	 * Draws the empty bar, then the part of the full bar that val out of max covers.
	 */
	public static void drawProgress(Graphics g, Image empty, Image full, int x, int y, int max, int val)
	{
		g.drawImage(empty, x, y, null);
		int w = full.getWidth(null) * Math.max(0, Math.min(val, max)) / max;
		int h = full.getHeight(null);
		g.drawImage(full, x, y, x + w, y + h, 0, 0, w, h, null);
	}

	/**
	 * Seconds as HH:MM:SS, or as MM:SS (minutes not capped) without hours.
	 */
	public static String formatTimeHHMMSS(long secs, boolean showHours)
	{
		long s = secs % 60;
		if(showHours)
		{
			return String.format("%02d:%02d:%02d", secs / 3600, (secs / 60) % 60, s);
		}
		return String.format("%02d:%02d", secs / 60, s);
	}

	/**
	 * A random number from min to max, both included.
	 */
	public static int RandNum(int min, int max)
	{
		return min + random.nextInt(max - min + 1);
	}

	public static void pause(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch(InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}
}
