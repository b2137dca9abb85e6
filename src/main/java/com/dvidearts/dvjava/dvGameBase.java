package com.dvidearts.dvjava;

/**
 * Base of the game object: the renderer, the shared popup and the screen geometry that every
 * screen reads. dvRender fills in the geometry when it is created.
 */
public class dvGameBase
{
	public dvRender dvrender;
	public byte gameState;
	public int currframe;

	// screen area: position, size and centres
	public short x, y, width, height;
	public short resw, resh, reswc, reshc;
	public short wcenter, hcenter;

	// command bar positions
	public short cmdY, cmdLeft, cmdMid, cmdRight;

	public boolean mute;
	public dvPopup dvpopup;
	public String temp;
	public dvUtil util = new dvUtil();

	/**
	 * When enabled, F2 switches between fullscreen and windowed mode.
	 */
	public void enableF2Toggle(boolean val)
	{
		if(dvrender != null) dvrender.f2Toggle = val;
	}

	/**
	 * Ends the render loop, so that the game's loop call returns.
	 */
	public void close()
	{
		if(dvrender != null) dvrender.stop();
	}
}
