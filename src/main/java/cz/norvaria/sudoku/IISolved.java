package cz.norvaria.sudoku;

/**
 * Single-method listener, so callers can pass it as an anonymous class.
 */
public interface IISolved {
	/* Is invoked when sudoku is solved.
	 * This function is pointer which is invoked
	 * when sudoku is solved.
	 */
	public void isSolved();
}
