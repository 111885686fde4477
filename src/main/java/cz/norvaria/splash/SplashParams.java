package cz.norvaria.splash;

/*
 * Parameters of the splash screen
 */
public class SplashParams {

	private int mColor;
	private int mImageId;
	private double mBitmapRatio;
	private int mTimeout;

	/*
	 * color of background, raw image id, image width as part of the screen width, timeout in ms
	 */
	public SplashParams(int color, int imageId, double bitmapRatio, int timeout)
	{
		mColor = color;
		mImageId = imageId;
		mBitmapRatio = bitmapRatio;
		mTimeout = timeout;
	}

	public int getColor()
	{
		return mColor;
	}

	public int getImageId()
	{
		return mImageId;
	}

	public double getBitmapRatio()
	{
		return mBitmapRatio;
	}

	public int getTimeout()
	{
		return mTimeout;
	}
}
