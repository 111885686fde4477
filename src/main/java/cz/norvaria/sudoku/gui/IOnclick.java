package cz.norvaria.sudoku.gui;

/**
 * Interface for call back
 */
public interface IOnclick {
    /**
     * Single callback with no arguments or result.
     */
    public void click();
}
