/*
 * Makes Sudoku puzzles. createPuzzle fills grid with a random solved board, indexed
 * [column][row], then takes digits away in random order (in pairs mirrored through the centre
 * when symmetric), keeping each removal only while the puzzle still has exactly one solution,
 * until the difficulty's number of givens is reached or no more digit can go. getGiven returns
 * the puzzle that is left, 0 for an empty cell.
 */
import com.dvidearts.dvjava.dvUtil;

public class Grid
{
	/**
	 * Givens left for the difficulties 2 (easy) to 5 (master); other values count as the
	 * nearest of these.
	 */
	private static final int[] NUM_GIVENS = {40, 32, 28, 24};

	public int[][] grid;
	private int[][] given;
	private int dimension;
	private int sectionSize;

	public Grid(int dim)
	{
		dimension = dim;
		sectionSize = (int)Math.round(Math.sqrt(dim));
		grid = new int[dimension][dimension];
		given = new int[dimension][dimension];
	}

	public void clearAll()
	{
		for(int i = 0; i < dimension; i++)
		{
			for(int j = 0; j < dimension; j++)
			{
				grid[i][j] = 0;
				given[i][j] = 0;
			}
		}
	}

	public int[][] getGiven()
	{
		int[][] copy = new int[dimension][];
		for(int i = 0; i < dimension; i++) copy[i] = given[i].clone();
		return copy;
	}

	public void createPuzzle(int difficulty, boolean symmetric)
	{
		clearAll();
		solve(grid, 0, randomOrder(dimension), 1);
		for(int i = 0; i < dimension; i++) given[i] = grid[i].clone();

		int target = NUM_GIVENS[Math.max(0, Math.min(NUM_GIVENS.length - 1, difficulty - 2))];
		int cells = dimension * dimension;
		int left = cells;
		int[] order = randomOrder(cells);
		for(int k = 0; k < cells && left > target; k++)
		{
			int c = order[k];
			int m = cells - 1 - c;   // the cell mirrored through the centre
			if(given[c % dimension][c / dimension] == 0) continue;
			int saved = given[c % dimension][c / dimension];
			int savedMirror = given[m % dimension][m / dimension];
			given[c % dimension][c / dimension] = 0;
			if(symmetric) given[m % dimension][m / dimension] = 0;

			int[][] work = getGiven();
			if(solve(work, 0, null, 2) == 1)
			{
				left -= (symmetric && m != c && savedMirror != 0) ? 2 : 1;
			}
			else
			{
				given[c % dimension][c / dimension] = saved;
				given[m % dimension][m / dimension] = savedMirror;
			}
		}
	}

	/**
	 * A random order of the numbers 0 to n - 1.
	 */
	private int[] randomOrder(int n)
	{
		int[] order = new int[n];
		for(int i = 0; i < n; i++) order[i] = i;
		for(int i = n - 1; i > 0; i--)
		{
			int j = dvUtil.RandNum(0, i);
			int t = order[i];
			order[i] = order[j];
			order[j] = t;
		}
		return order;
	}

	private boolean allowed(int[][] b, int x, int y, int v)
	{
		int sx = x - x % sectionSize;
		int sy = y - y % sectionSize;
		for(int i = 0; i < dimension; i++)
		{
			if(b[i][y] == v || b[x][i] == v) return false;
			if(b[sx + i % sectionSize][sy + i / sectionSize] == v) return false;
		}
		return true;
	}

	/**
	 * Fills the empty cells of b from cell index start on, trying digits in digitOrder (plus one)
	 * or in counting order when it is null. Counts solutions up to limit and stops there; b keeps
	 * the first solution found when limit is 1.
	 */
	private int solve(int[][] b, int start, int[] digitOrder, int limit)
	{
		int cell = start;
		while(cell < dimension * dimension && b[cell % dimension][cell / dimension] != 0) cell++;
		if(cell == dimension * dimension) return 1;

		int x = cell % dimension;
		int y = cell / dimension;
		int found = 0;
		for(int i = 0; i < dimension && found < limit; i++)
		{
			int v = (digitOrder == null ? i : digitOrder[i]) + 1;
			if(!allowed(b, x, y, v)) continue;
			b[x][y] = v;
			found += solve(b, cell + 1, digitOrder, limit - found);
			if(found >= limit && limit == 1) return found;
			b[x][y] = 0;
		}
		return found;
	}
}
