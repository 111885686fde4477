package cz.norvaria.splash;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/*
 *  View which displays splash screen for the game
 */

public class SplashView extends View {

		/*
		 * Defines parameters of the splash screen
		 */
		private SplashParams mParams;
		
		/*
		 * Resources stored here
		 */
		private Resources mResources;
		
		/**
		 * The splash ends on its own after mParams.getTimeout() milliseconds; the context must be
		 * an Activity because it is finished then.
		 */
		public SplashView(Context context, IAfterSplashFinish finishAction, Resources resources, SplashParams params) {
			super(context);
			
			mParams = params;
			mResources = resources;
			
			// new thread which destroy activity after timeout define by params 
			new Thread(new Runnable() {
			    public void run() {
			        try {
			            // An interrupt only ends the wait early; the activity is still finished.
			            Thread.sleep(mParams.getTimeout());
			        } catch (InterruptedException e) {
			        }
			        
			        ((Activity) getContext()).finish();
			        
			        // finishAction is optional and runs on this background thread after finish()
			        // is requested.
			        if (finishAction != null)
						finishAction.finishSplash();

			    }
			  }).start();
		}
		
		@Override 
		public void draw(Canvas canvas)
		{
			super.draw(canvas);
			Paint backgroundPainter = new Paint();
			
			drawBackground(canvas, backgroundPainter);
		
			drawBitmap(canvas);
		}

		private void drawBitmap(Canvas canvas) {
			Bitmap bitmapToScale = BitmapFactory.decodeResource(
					mResources,mParams.getImageId());

			// The image width becomes getBitmapRatio() of the view width, aspect kept; e.g. view
			// 1000, getBitmapRatio() 0.5, image 250 wide gives ratio 0.5 and a 500 wide bitmap.
			double ratio = (double)bitmapToScale.getWidth()/(getWidth()*mParams.getBitmapRatio());
			
			Bitmap bitmapScaled = Bitmap.createScaledBitmap(bitmapToScale, 
					(int) (bitmapToScale.getWidth()/ratio),
				     (int) (bitmapToScale.getHeight()/ratio), false);
			
			canvas.drawBitmap(bitmapScaled, getWidth()/2-bitmapScaled.getWidth()/2, getHeight()/2-bitmapScaled.getHeight()/2, null);
		}

		private void drawBackground(Canvas canvas, Paint backgroundPainter) {
			backgroundPainter.setColor(mParams.getColor());
			
			// Fills the whole view with the configured color before the image is drawn on top.
			Rect backgroundRect = new Rect(0,0,getWidth(),getHeight());
			canvas.drawRect(backgroundRect, backgroundPainter);
		}
}
