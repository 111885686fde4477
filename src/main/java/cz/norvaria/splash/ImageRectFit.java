package cz.norvaria.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/*
 * Class for manipulation of image into Rect
 */
public class ImageRectFit {

	/*
	 * Load bitmap scaled to the height of the rect
	 */
	public static Bitmap bitmapFitted(Context context, int resourceId, Rect rect)
	{
		Bitmap bitmapToScale = BitmapFactory.decodeResource(
				context.getResources(),resourceId);
		
		double ratio = (double)bitmapToScale.getWidth()/rect.width();

		// The bitmap is scaled to the rect height with aspect kept, e.g. 200x100 into height 50
		// gives 100x50, whatever the rect width.
		ratio = (double)bitmapToScale.getHeight()/rect.height();
		
		return Bitmap.createScaledBitmap(bitmapToScale, 
					(int) (bitmapToScale.getWidth()/ratio),
				     (int) (bitmapToScale.getHeight()/ratio), false);
	}
	
	/*
	 * Center bitmap on canvas into rectuangle
	 */
	public static void drawCentered(Canvas canvas, Bitmap bitmap, Rect rect)
	{
		// Half sizes use integer division, so odd sizes can shift the image one pixel left or up.
		canvas.drawBitmap(bitmap, rect.left+rect.width()/2-bitmap.getWidth()/2, rect.top+rect.height()/2-bitmap.getHeight()/2, new Paint());
	}
	
}
