/*
 * Measures and places text with Paint: estimateFontSize raises a trial text size until the text
 * reaches the given width or height, and fitTextIntoRect draws text centred in a rectangle.
 */
package cz.norvaria.splash;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class TextRectFit {
	// Method returns taxt size which fits into rectuangle
	public static int estimateFontSize(String text, int width, int height)
	{
		Paint paint = new Paint();
		
		int actualSize = 0;
		Rect bounds = new Rect(); 
		do
		{
			// Sizes step by one from 1, so the result is the first size whose bounds reach a
			// limit; a width of 0 gives 1.
			actualSize++;
			paint.setTextSize(actualSize);
			paint.getTextBounds(text, 0, text.length(), bounds);
		}while(bounds.width() < width &&
				bounds.height() < height);
		
		return actualSize;
	}
	
	public static void fitTextIntoRect(Paint style, Rect destinationRect, Canvas canvas, String text)
	{
		Rect bounds = new Rect();
		
		style.getTextBounds(text, 0, text.length(), bounds);
		
		canvas.drawText(text, destinationRect.left+destinationRect.width()/2-style.measureText(text)/2, destinationRect.top+destinationRect.height()/2+(bounds.bottom-bounds.top)/2, style);
	}
}
