/*
 * Colour scheme that inherits every colour of the classic scheme unchanged.
 */
package cz.norvaria.sudoku.gui.schemes;

public class RetroScheme extends ClassicScheme {
}
