package com.dvidearts.dvjava;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The game window and its frame loop. Each frame it hands the queued key and mouse events to the
 * current screen, draws that screen and then the game's shared popup into a back buffer, and
 * shows the buffer scaled to the window. Mouse positions are given in game coordinates.
 */
public class dvRender
{
	private static final int MAX_FPS = 30;

	public dvScreen currScreen;

	boolean f2Toggle;

	private dvGameBase game;
	private int width;
	private int height;
	private boolean fullscreen;
	private volatile boolean running;

	private Frame frame;
	private Canvas canvas;
	private BufferedImage backBuffer;
	private final ConcurrentLinkedQueue<AWTEvent> events = new ConcurrentLinkedQueue<AWTEvent>();

	// where the back buffer is shown in the window
	private volatile double scale = 1;
	private volatile int offsetX;
	private volatile int offsetY;

	private int clipX, clipY, clipW, clipH;

	/**
	 * Opens a window of w by h for the game and sets the game's screen geometry to it. depth and
	 * doubleBuffer are kept for the callers' sake: the frame is always drawn through a back buffer
	 * in the screen's own colour depth.
	 */
	public dvRender(dvGameBase g, String title, Image icon, boolean startFullscreen, int w, int h, int depth, boolean doubleBuffer)
	{
		game = g;
		width = w;
		height = h;

		game.x = 0;
		game.y = 0;
		game.width = (short)w;
		game.height = (short)h;
		game.resw = (short)w;
		game.resh = (short)h;
		game.reswc = (short)(w / 2);
		game.reshc = (short)(h / 2);
		game.wcenter = (short)(w / 2);
		game.hcenter = (short)(h / 2);
		setClip(0, 0, w, h);

		backBuffer = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);

		frame = new Frame(title);
		if(icon != null) frame.setIconImage(icon);
		frame.setResizable(false);
		frame.setBackground(Color.BLACK);
		canvas = new Canvas()
		{
			private static final long serialVersionUID = 1L;

			public void paint(Graphics cg)
			{
				showBuffer(cg);
			}

			public void update(Graphics cg)
			{
				showBuffer(cg);
			}
		};
		canvas.setPreferredSize(new Dimension(w, h));
		canvas.setFocusTraversalKeysEnabled(false);
		frame.add(canvas, BorderLayout.CENTER);

		KeyAdapter keys = new KeyAdapter()
		{
			public void keyPressed(KeyEvent e) { events.add(e); }

			public void keyReleased(KeyEvent e) { events.add(e); }
		};
		canvas.addKeyListener(keys);
		frame.addKeyListener(keys);
		MouseAdapter mouse = new MouseAdapter()
		{
			public void mousePressed(MouseEvent e) { events.add(toGame(e)); }

			public void mouseMoved(MouseEvent e) { events.add(toGame(e)); }
		};
		canvas.addMouseListener(mouse);
		canvas.addMouseMotionListener(mouse);
		frame.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				game.close();
			}
		});

		fullscreen = startFullscreen;
		showWindow();
	}

	private MouseEvent toGame(MouseEvent e)
	{
		int gx = (int)((e.getX() - offsetX) / scale);
		int gy = (int)((e.getY() - offsetY) / scale);
		return new MouseEvent(e.getComponent(), e.getID(), e.getWhen(), e.getModifiersEx(), gx, gy,
				e.getClickCount(), e.isPopupTrigger(), e.getButton());
	}

	/**
	 * Shows the window in the current mode: fullscreen covers the screen, windowed is w by h.
	 */
	private void showWindow()
	{
		GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		if(device.getFullScreenWindow() == frame) device.setFullScreenWindow(null);
		frame.dispose();
		frame.setUndecorated(fullscreen);
		if(fullscreen && device.isFullScreenSupported())
		{
			device.setFullScreenWindow(frame);
		}
		else
		{
			if(fullscreen) frame.setBounds(device.getDefaultConfiguration().getBounds());
			else
			{
				frame.pack();
				frame.setLocationRelativeTo(null);
			}
			frame.setVisible(true);
		}
		canvas.requestFocus();
	}

	public boolean isFullScreen()
	{
		return fullscreen;
	}

	public void ToggleFullscreen()
	{
		fullscreen = !fullscreen;
		showWindow();
	}

	public int getMaxFramesPerSecond()
	{
		return MAX_FPS;
	}

	public void setClip(int x, int y, int w, int h)
	{
		clipX = x;
		clipY = y;
		clipW = w;
		clipH = h;
	}

	public int getClipWidth()
	{
		return clipW;
	}

	public int getClipHeight()
	{
		return clipH;
	}

	public void ClearScreen(Graphics g, int r, int gr, int b)
	{
		g.setColor(new Color(r, gr, b));
		g.fillRect(0, 0, width, height);
	}

	/**
	 * Ends the loop after the current frame.
	 */
	void stop()
	{
		running = false;
	}

	/**
	 * Runs the frame loop until the game closes, then closes the window.
	 */
	public void run()
	{
		running = true;
		long frameTime = 1000 / MAX_FPS;
		while(running)
		{
			long start = System.currentTimeMillis();
			dispatchEvents();

			Graphics g = backBuffer.getGraphics();
			g.setClip(clipX, clipY, clipW, clipH);
			if(currScreen != null) currScreen.Render(g);
			if(game.dvpopup != null)
			{
				game.dvpopup.update();
				game.dvpopup.draw(g, game.x, game.y, game.resw, game.resh);
			}
			g.dispose();
			showBuffer(null);
			game.currframe++;

			long wait = frameTime - (System.currentTimeMillis() - start);
			if(wait > 0) dvUtil.pause(wait);
		}
		GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		if(device.getFullScreenWindow() == frame) device.setFullScreenWindow(null);
		frame.dispose();
	}

	private void dispatchEvents()
	{
		AWTEvent e;
		while((e = events.poll()) != null)
		{
			if(e.getID() == KeyEvent.KEY_PRESSED && f2Toggle && ((KeyEvent)e).getKeyCode() == KeyEvent.VK_F2)
			{
				ToggleFullscreen();
			}
			dvScreen screen = currScreen;
			if(screen == null) continue;
			switch(e.getID())
			{
			case KeyEvent.KEY_PRESSED:
				screen.keyPressed((KeyEvent)e);
				break;
			case KeyEvent.KEY_RELEASED:
				screen.keyReleased((KeyEvent)e);
				break;
			case MouseEvent.MOUSE_PRESSED:
				screen.mousePressed((MouseEvent)e);
				break;
			case MouseEvent.MOUSE_MOVED:
				screen.mouseMoved((MouseEvent)e);
				break;
			}
		}
	}

	/**
	 * Draws the back buffer scaled to fit the window, centred, with black bars around it.
	 */
	private void showBuffer(Graphics cg)
	{
		Graphics target = cg != null ? cg : canvas.getGraphics();
		if(target == null) return;
		int cw = canvas.getWidth();
		int ch = canvas.getHeight();
		double s = Math.min(cw / (double)width, ch / (double)height);
		if(s > 0)
		{
			int dw = (int)(width * s);
			int dh = (int)(height * s);
			scale = s;
			offsetX = (cw - dw) / 2;
			offsetY = (ch - dh) / 2;
			target.setColor(Color.BLACK);
			target.fillRect(0, 0, cw, offsetY);
			target.fillRect(0, offsetY + dh, cw, ch - offsetY - dh);
			target.fillRect(0, 0, offsetX, ch);
			target.fillRect(offsetX + dw, 0, cw - offsetX - dw, ch);
			target.drawImage(backBuffer, offsetX, offsetY, dw, dh, null);
			Toolkit.getDefaultToolkit().sync();
		}
		if(cg == null) target.dispose();
	}
}
