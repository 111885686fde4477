package cz.norvaria.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

/* 
 * Image provider which import image from Resources and allows you also caching of them
 */
public class ImageProvider {

	/*
	 * Signleton design pattern
	 */
	private final static ImageProvider INSTANCE = new ImageProvider();
	private ImageProvider()
	{

	}
	public static ImageProvider getInstance()
	{
		return INSTANCE;
	}
	
	/*
	 * Getting image from Resources and convert to bitmap
	 */
	public Bitmap getImage(Context context, String resourceName, int widthOfScreen)
	{
		// The resource name doubles as the cache key, and a cached bitmap is returned without
		// loading it again.
		return getImage(context, resourceName, resourceName, widthOfScreen, false);
	}
	
	/*
	 * Hash map where bitmap are cahced 
	 */
	private HashMap<String, Bitmap> bitmaps = new  HashMap<String, Bitmap>();

	/*
	 * Get bitmap from cache
	 */
	public Bitmap getImage(String cacheId)
	{
		// Returns null when nothing is cached under this id; nothing is ever loaded here.
		if(bitmaps.containsKey(cacheId))
			return bitmaps.get(cacheId);
		else
			return null;
	}

	/*
	 * Add bitmap to hash map for cache it
	 */
	public void addBitmap(String cacheId, Bitmap bitmap)
	{
		bitmaps.put(cacheId, bitmap);
	}
	
	public Bitmap getImage(Context context, String resourceName, String cacheId, int widthOfScreen, boolean forceReload)
	{
		// Looks the name up among the raw resources of this package; an unknown name gives id 0.
		return getImage(context,context.getResources().getIdentifier(resourceName, "raw", context.getPackageName()), cacheId, widthOfScreen, forceReload);
	}
	
	public Bitmap getImage(Context context, int resourceId, String cacheId, int widthOfScreen, boolean forceReload)
	{
		// forceReload skips the cache, but the fresh bitmap still replaces the entry under
		// cacheId.
		if(bitmaps.containsKey(cacheId) && !forceReload)
		{
			return bitmaps.get(cacheId);
		}
		Bitmap returnedBitmap = returnScaled(context, resourceId, widthOfScreen);
		
		bitmaps.put(cacheId, returnedBitmap);
		return returnedBitmap;
	}
	
	public void clearCache()
	{
		bitmaps.clear();
	}
	
	public static Bitmap returnScaled(Context context, int resourceId,
			int widthOfScreen) {
		Bitmap bitmapToScale = BitmapFactory.decodeResource(context.getResources(),
				resourceId);
		// Scales to widthOfScreen keeping the aspect ratio, e.g. 800x600 with width 400 gives ratio
		// 2.0 and a 400x300 bitmap.
		double ratio = (double) bitmapToScale.getWidth() / widthOfScreen;

		return Bitmap.createScaledBitmap(bitmapToScale,
				(int) (bitmapToScale.getWidth() / ratio),
				(int) (bitmapToScale.getHeight() / ratio), false);
	}
}
