/*
 * Colour scheme identical to the classic scheme except for a grey background colour.
 */
package cz.norvaria.sudoku.gui.schemes;

public class BlueScheme extends ClassicScheme {
	
	@Override
	public int getBgColor(){
		return 0xFFAFAFAF;
	}
}
