/*
 * Supplies the default set of colours as ARGB ints from overridable methods, so a subclass scheme
 * only overrides the colours it changes and inherits the rest.
 */
package cz.norvaria.sudoku.gui.schemes;

import android.graphics.Color;

public class ClassicScheme {
	
	public int getBgColor(){
		return Color.WHITE;
	}
	public int buttonHighlightedColor(){
		// Every hex value here uses Android's 0xAARRGGBB layout, with FF alpha making the colour
		// fully opaque.
		return 0xFF00000A;
	}
	public int buttonUnhighlightedColor(){
		return Color.WHITE;
	}
	public int colorPressed(){
		return 0xFF202020;
	}
	
	//##################################################
	//Grid colors
	public int lineColor(){
		return 0xFF666667;
	}
	
	/**
	 * Returns the same value as lineColor, but each can be overridden separately.
	 */
	public int basicLineColor(){
		return 0xFF666667;
	}
	
	public int selectedNumber(){
		return 0xFF2F3F65;
	}
	
	public int numberNotUnique(){
		return 0xFFA7222C;
	}
	
	public int bgSelectedCell(){
		return 0xFFF1B25C;
	}
	
	public int unchangeableCellBgSelected(){
		return 0xFFE1E1D3;
	}
	
	public int unchangeableCellBg(){
		return 0xFFE5E5E5;
	}
	
	public int rowBgSelected(){
		return 0xFFFDFDD6;
	}
	//End of grid colors
	//##################################################
}
