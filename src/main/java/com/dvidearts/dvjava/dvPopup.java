package com.dvidearts.dvjava;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

/**
 * A message box of text lines that grows to fit them. It is shown by flash (for a number of
 * frames), waitForKeypress (until a key or click) or confirm (a yes/no question with two command
 * buttons). keyPressed and mousePressed answer 1 for yes or a dismissed message, 0 for no and -1
 * while there is no answer; an answer closes the box.
 */
public class dvPopup
{
	private static final byte MODE_NONE = 0;
	private static final byte MODE_FLASH = 1;
	private static final byte MODE_WAIT = 2;
	private static final byte MODE_CONFIRM = 3;
	private static final int BORDER_WIDTH = 2;
	private static final int FLASH_RATE = 5;

	public boolean drawBackground = true;
	public boolean drawBorder = true;
	public boolean center = false;

	private int minWidth, minHeight;
	private int topMargin, bottomMargin, sideMargin;
	private int posX, posY;
	private int drawX, drawY;
	private dvCustomFont font, altFont;
	private boolean cursorVisible;
	private Color borderColor = Color.BLACK;
	private Color backgroundColor = Color.WHITE;
	private Image topImage;

	private ArrayList<String> lines = new ArrayList<String>();
	private ArrayList<Boolean> leftJustified = new ArrayList<Boolean>();

	private boolean active;
	private byte mode = MODE_NONE;
	private int counter;
	private int ticks;

	private dvSprite cmdSprite, cursorSprite;
	private int yesFrame, noFrame;
	private boolean yesSelected;
	private int yesX, noX, buttonY;

	/**
	 * w and h are the smallest size of the box.
	 */
	public dvPopup(int w, int h)
	{
		minWidth = w;
		minHeight = h;
	}

	public void setMinWidth(int w) { minWidth = w; }

	public int getMinWidth() { return minWidth; }

	public void setMinHeight(int h) { minHeight = h; }

	public int getMinHeight() { return minHeight; }

	public void setTopMargin(int m) { topMargin = m; }

	public void setBottomMargin(int m) { bottomMargin = m; }

	public void setSideMargins(int m) { sideMargin = m; }

	public void setPosition(int x, int y)
	{
		posX = drawX = x;
		posY = drawY = y;
	}

	/**
	 * Where the box was last drawn (its set position before the first draw).
	 */
	public int getX() { return drawX; }

	public int getY() { return drawY; }

	public void setFont(dvCustomFont f) { font = f; }

	/**
	 * The font that a flashing box alternates with.
	 */
	public void setAltFont(dvCustomFont f) { altFont = f; }

	/**
	 * A blinking cursor after the last line.
	 */
	public void showCursor(boolean val) { cursorVisible = val; }

	public void setBorderColor(int r, int g, int b) { borderColor = new Color(r, g, b); }

	public void setBackgroundColor(int r, int g, int b) { backgroundColor = new Color(r, g, b); }

	public void setTopBorderImage(Image img) { topImage = img; }

	public boolean IsActive() { return active; }

	public void clearText()
	{
		lines.clear();
		leftJustified.clear();
	}

	public void addLineText(String text)
	{
		addLineText(text, false);
	}

	public void addLineText(String text, boolean leftJustify)
	{
		lines.add(text);
		leftJustified.add(leftJustify);
	}

	public void flash(int frames)
	{
		mode = MODE_FLASH;
		counter = frames;
		active = true;
	}

	public void waitForKeypress()
	{
		mode = MODE_WAIT;
		active = true;
	}

	public void setButtons(dvSprite cmd, dvSprite cursor)
	{
		cmdSprite = cmd;
		cursorSprite = cursor;
	}

	/**
	 * Asks a yes/no question with the command frames given; yes is selected first.
	 */
	public void confirm(int yes, int no)
	{
		yesFrame = yes;
		noFrame = no;
		yesSelected = true;
		mode = MODE_CONFIRM;
		active = true;
	}

	public void reset()
	{
		clearText();
		active = false;
		mode = MODE_NONE;
	}

	private int answer(int result)
	{
		active = false;
		mode = MODE_NONE;
		return result;
	}

	public int keyPressed(KeyEvent e)
	{
		if(!active) return -1;
		int key = e.getKeyCode();
		boolean ok = key == KeyEvent.VK_ENTER || key == KeyEvent.VK_SPACE;
		switch(mode)
		{
		case MODE_WAIT:
			if(ok || key == KeyEvent.VK_ESCAPE) return answer(1);
			break;
		case MODE_CONFIRM:
			if(key == KeyEvent.VK_LEFT || key == KeyEvent.VK_RIGHT) yesSelected = !yesSelected;
			else if(ok) return answer(yesSelected ? 1 : 0);
			else if(key == KeyEvent.VK_ESCAPE) return answer(0);
			break;
		}
		return -1;
	}

	public int mousePressed(MouseEvent e)
	{
		if(!active) return -1;
		switch(mode)
		{
		case MODE_WAIT:
			if(dvUtil.clickRect(e, drawX, drawY, getWidth(), getHeight())) return answer(1);
			break;
		case MODE_CONFIRM:
			if(dvUtil.clickRect(e, yesX, buttonY, cmdSprite.getWidth(), cmdSprite.getHeight())) return answer(1);
			if(dvUtil.clickRect(e, noX, buttonY, cmdSprite.getWidth(), cmdSprite.getHeight())) return answer(0);
			break;
		}
		return -1;
	}

	/**
	 * Counts a flash down once a frame; the box closes when it runs out.
	 */
	public void update()
	{
		if(!active) return;
		ticks++;
		if(mode == MODE_FLASH && --counter <= 0) answer(1);
	}

	private int getWidth()
	{
		int w = 0;
		for(String s : lines) w = Math.max(w, font.stringWidth(s));
		return Math.max(minWidth, w + sideMargin * 2);
	}

	private int getHeight()
	{
		int h = topMargin + lines.size() * font.getHeight() + bottomMargin;
		if(mode == MODE_CONFIRM && cmdSprite != null) h += cmdSprite.getHeight() + bottomMargin;
		return Math.max(minHeight, h);
	}

	/**
	 * Draws the box when it is shown, centred in the area (x, y, w, h) when center is set, else
	 * at its position.
	 */
	public void draw(Graphics g, int x, int y, int w, int h)
	{
		if(!active) return;
		int bw = getWidth();
		int bh = getHeight();
		if(center)
		{
			drawX = x + (w - bw) / 2;
			drawY = y + (h - bh) / 2;
		}
		else
		{
			drawX = posX;
			drawY = posY;
		}

		if(drawBackground)
		{
			g.setColor(backgroundColor);
			g.fillRect(drawX, drawY, bw, bh);
		}
		if(drawBorder)
		{
			g.setColor(borderColor);
			for(int i = 0; i < BORDER_WIDTH; i++) g.drawRect(drawX + i, drawY + i, bw - 1 - i * 2, bh - 1 - i * 2);
			if(topImage != null) g.drawImage(topImage, drawX + bw / 2 - topImage.getWidth(null) / 2, drawY - topImage.getHeight(null) / 2, null);
		}

		dvCustomFont f = font;
		if(mode == MODE_FLASH && altFont != null && (ticks / FLASH_RATE) % 2 == 1) f = altFont;
		int ly = drawY + topMargin;
		for(int i = 0; i < lines.size(); i++)
		{
			String s = lines.get(i);
			int lx = leftJustified.get(i) ? drawX + sideMargin : drawX + bw / 2 - f.stringWidth(s) / 2;
			f.drawString(g, s, lx, ly);
			if(cursorVisible && i == lines.size() - 1 && (ticks / FLASH_RATE) % 2 == 0) f.drawString(g, "_", lx + f.stringWidth(s), ly);
			ly += f.getHeight();
		}

		if(mode == MODE_CONFIRM && cmdSprite != null)
		{
			buttonY = drawY + bh - bottomMargin - cmdSprite.getHeight();
			yesX = drawX + bw / 4 - cmdSprite.getWidth() / 2;
			noX = drawX + bw * 3 / 4 - cmdSprite.getWidth() / 2;
			drawButton(g, yesFrame, yesX, yesSelected);
			drawButton(g, noFrame, noX, !yesSelected);
		}
	}

	private void drawButton(Graphics g, int frame, int bx, boolean selected)
	{
		cmdSprite.setFrame(frame);
		cmdSprite.setPosition(bx, buttonY);
		cmdSprite.paint(g);
		if(selected && cursorSprite != null)
		{
			cursorSprite.nextFrame();
			cursorSprite.setPosition(bx + cmdSprite.getWidth() / 2 - cursorSprite.getWidth() / 2,
					buttonY + cmdSprite.getHeight() / 2 - cursorSprite.getHeight() / 2);
			cursorSprite.paint(g);
		}
	}
}
