/*
 * Checks the splash screen against the real clock and against its drawn pixels, then the image and
 * text helpers it builds on. SplashActivity must still be running at 1.5 s and must have asked for
 * SudokuActivity no sooner than 2 s after it was built. ImageProvider is a process-wide cache, so
 * its test clears it first and last, and checks which size each call returns and what the cache
 * then holds.
 */
package cz.norvaria.sudoku.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import cz.norvaria.splash.ImageProvider;
import cz.norvaria.splash.ImageRectFit;
import cz.norvaria.splash.TextRectFit;
import cz.norvaria.sudoku.R;
import cz.norvaria.sudoku.SudokuActivity;
import cz.norvaria.sudoku.SudokuActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashTest {

    @Test
    public void splashShowsTheImageThenStartsTheBoardAfterTwoSeconds() throws Exception {
        // The clock is read before setup, so the elapsed time measured is never shorter than the
        // splash's own.
        long start = System.currentTimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Thread.sleep(Math.max(0, start + 1500 - System.currentTimeMillis()));
        assertFalse(splash.isFinishing());
        SudokuActivityTest.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(System.currentTimeMillis() - start >= 2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertEquals(SudokuActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        View root = splash.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        int width = screen.getWidth(), middle = screen.getHeight() / 2;
        assertEquals(0xFFB3C833, screen.getPixel(2, 2));
        assertEquals(0xFF1A237E, screen.getPixel(width / 2, middle));
        // the disc spans 140 of the image's 160 pixels, the image 0.7 of the width
        int edge = (int) (width * (0.5 - 0.7 * 70 / 160));
        assertEquals(0xFFB3C833, screen.getPixel(edge - 3, middle));
        assertEquals(0xFF1A237E, screen.getPixel(edge + 3, middle));
    }

    @Test
    public void helpersScaleCacheAndFitTheSplashImage() {
        Context context = RuntimeEnvironment.getApplication();
        ImageProvider provider = ImageProvider.getInstance();
        // The provider is shared across tests, so the cache is emptied before sizes are checked.
        provider.clearCache();
        Bitmap scaled = provider.getImage(context, "splash", 80);
        assertEquals(80, scaled.getWidth());
        assertEquals(80, scaled.getHeight());
        // A second request for the same name returns the cached 80 px bitmap and ignores the new
        // size; the one-argument lookup only reads the cache.
        assertSame(scaled, provider.getImage(context, "splash", 40));
        assertSame(scaled, provider.getImage("splash"));

        // With the last argument true the image is loaded again at 40 px and replaces the cached
        // entry.
        Bitmap reloaded = provider.getImage(context, "splash", "splash", 40, true);
        assertEquals(40, reloaded.getWidth());
        assertSame(reloaded, provider.getImage("splash"));
        provider.clearCache();
        assertNull(provider.getImage("splash"));

        // A square image fitted into a 300 by 50 rectangle is limited by the shorter side, giving
        // 50 by 50.
        Bitmap fitted = ImageRectFit.bitmapFitted(context, R.raw.splash, new Rect(0, 0, 300, 50));
        assertEquals(50, fitted.getHeight());
        assertEquals(50, fitted.getWidth());

        // The result is the smallest text size at which "8" is at least 40 px tall: one size
        // smaller falls short.
        int size = TextRectFit.estimateFontSize("8", 1000, 40);
        assertTrue(height(size) >= 40);
        assertTrue(height(size - 1) < 40);
    }

    /**
     * Height of the bounds that Paint measures for "8" at the given text size.
     */
    static int height(int textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Rect bounds = new Rect();
        paint.getTextBounds("8", 0, 1, bounds);
        return bounds.height();
    }
}
