/*
 * Checks the puzzle rules without a window: Grid's puzzles at each difficulty and with symmetry,
 * and Valids' candidates for one cell. A small backtracking solver, built on the same row, column
 * and section check, counts the solutions of each puzzle to show that it has exactly one.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The puzzle rules under play: Grid's puzzles and Valids' candidates.
 */
public class PuzzleRulesTest
{
	@Test
	public void everyDifficultyGivesAUniquePuzzleOfTheSolution()
	{
		Grid g = new Grid(9);
		// Indexed by difficulty, so only entries 2 to 5 are used.
		int[] givens = new int[6];
		for(int diff = 2; diff <= 5; diff++)
		{
			g.createPuzzle(diff, false);
			int[][] given = g.getGiven();
			for(int x = 0; x < 9; x++)
			{
				for(int y = 0; y < 9; y++)
				{
					assertTrue("the solution holds the rules", allowed(g.grid, x, y, g.grid[x][y]));
					// Every given must match the solution at that cell.
					if(given[x][y] != 0) assertEquals(g.grid[x][y], given[x][y]);
					if(given[x][y] != 0) givens[diff]++;
				}
			}
			assertEquals("one solution", 1, solutions(given));
		}
		// Easy gives 40 cells and normal gives 32; master is only checked to give fewer than
		// normal.
		assertEquals(40, givens[2]);
		assertEquals(32, givens[3]);
		assertTrue("master has fewer givens than normal", givens[5] < givens[3]);
	}

	@Test
	public void symmetricPuzzlesMirrorTheirGivensThroughTheCentre()
	{
		Grid g = new Grid(9);
		g.createPuzzle(4, true);
		int[][] given = g.getGiven();
		for(int x = 0; x < 9; x++)
		{
			for(int y = 0; y < 9; y++)
			{
				// Cell (x, y) and its mirror through the centre (8 - x, 8 - y) are either both
				// given or both empty; for example (0, 2) pairs with (8, 6).
				assertEquals(given[x][y] == 0, given[8 - x][8 - y] == 0);
			}
		}
		assertEquals(1, solutions(given));
	}

	@Test
	public void validsLeaveTheDigitsThatNoGivenInRowColumnOrSectionTakes()
	{
		int[][] given = new int[9][9];
		given[0][4] = 1;   // same row as (4, 4)
		given[4][8] = 2;   // same column
		// (4, 4) lies in the section that spans columns 3 to 5 and rows 3 to 5.
		given[3][5] = 3;   // same section
		given[4][4] = 4;   // the cell's own given does not count against it
		given[8][0] = 5;   // elsewhere
		Valids v = new Valids(3);
		v.update(given);
		boolean[] p = v.get(4, 4);
		// Digits 1, 2 and 3 are ruled out, while 4 (the cell's own given) and 5 stay open.
		assertEquals("[false, false, false, true, true, true, true, true, true]", java.util.Arrays.toString(p));
		v.clear();
		// After clear, every digit counts as open again.
		assertTrue(v.get(4, 4)[0]);
	}

	private static boolean allowed(int[][] b, int x, int y, int v)
	{
		for(int i = 0; i < 9; i++)
		{
			// sx and sy walk the nine cells of the 3x3 section; for x = 4, y = 7 they run through
			// columns 3 to 5 and rows 6 to 8.
			int sx = x / 3 * 3 + i % 3, sy = y / 3 * 3 + i / 3;
			if((i != x && b[i][y] == v) || (i != y && b[x][i] == v) || ((sx != x || sy != y) && b[sx][sy] == v)) return false;
		}
		return true;
	}

	/** Counts the solutions of b, stopping at 2. */
	private static int solutions(int[][] b)
	{
		// Only the first empty cell in this order is tried: each allowed digit is placed, the rest
		// of the board is counted by recursion, and the cell is cleared again, so b ends as it
		// started.
		for(int c = 0; c < 81; c++)
		{
			int x = c % 9, y = c / 9;
			if(b[x][y] != 0) continue;
			int n = 0;
			// Once two solutions are found, no further digits are tried.
			for(int v = 1; v <= 9 && n < 2; v++)
			{
				if(!allowed(b, x, y, v)) continue;
				b[x][y] = v;
				n += solutions(b);
				b[x][y] = 0;
			}
			return n;
		}
		// A board with no empty cell counts as one solution.
		return 1;
	}
}
