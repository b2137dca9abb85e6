/*
 * Holds, for every cell, the digits that the givens in its row, column and section still allow;
 * index i stands for digit i + 1. update recomputes them from a board of givens indexed
 * [column][row], 0 for an empty cell; a cell's own given does not count against it.
 */
public class Valids
{
	private int sectionSize;
	private int dimension;
	private boolean[][][] valid;

	public Valids(int size)
	{
		sectionSize = size;
		dimension = size * size;
		valid = new boolean[dimension][dimension][dimension];
		clear();
	}

	/**
	 * Allows every digit in every cell.
	 */
	public void clear()
	{
		for(int x = 0; x < dimension; x++)
		{
			for(int y = 0; y < dimension; y++)
			{
				java.util.Arrays.fill(valid[x][y], true);
			}
		}
	}

	public void update(int[][] given)
	{
		clear();
		for(int x = 0; x < dimension; x++)
		{
			for(int y = 0; y < dimension; y++)
			{
				int sx = x - x % sectionSize;
				int sy = y - y % sectionSize;
				for(int i = 0; i < dimension; i++)
				{
					exclude(x, y, i, y, given);
					exclude(x, y, x, i, given);
					exclude(x, y, sx + i % sectionSize, sy + i / sectionSize, given);
				}
			}
		}
	}

	private void exclude(int x, int y, int ox, int oy, int[][] given)
	{
		if((ox != x || oy != y) && given[ox][oy] > 0) valid[x][y][given[ox][oy] - 1] = false;
	}

	public boolean[] get(int x, int y)
	{
		return valid[x][y];
	}
}
