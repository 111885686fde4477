package cz.norvaria.sudoku.engine;

/**
 * Constants
 */
public class Const {
    /**
     * Fields in BOARD
     */
    public final static int FIELDS = 9;
    /**
     * Fields in small fields
     */
    public final static int SUB_FIELDS = 3;
    /**
     * Sudoku tag
     */
    final public static String LOG_TAG = "SUDOKU";
}
