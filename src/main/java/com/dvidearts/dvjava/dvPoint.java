/*
 * Pairs x and y in public fields; dvButton makes a new one for each move.
 */
package com.dvidearts.dvjava;

/**
 * A screen position.
 */
public class dvPoint
{
	public int x;
	public int y;

	public dvPoint(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
}
