/*
 * Checks RoundedBitmapDrawer by drawing solid square bitmaps into a 100 by 100 target and reading
 * single pixels back. Robolectric's native graphics mode really rasterizes the drawing, so the
 * read-back pixels are real. The helpers build a source, draw it through a drawer whose bounds
 * cover the whole target, and return the target. The tests read the corner pixel, where rounding
 * shows as transparency, and pixels whose colour only a rescale of the source to the bounds
 * explains.
 */
package graphics.rounded;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundedBitmapDrawerTest {
    /**
     * ARGB_8888 keeps an alpha channel, and eraseColor fills every pixel with the one colour, so
     * any colour change in the target comes from the drawer.
     */
    private static Bitmap source(int color, int size) {
        Bitmap source = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        source.eraseColor(color);
        return source;
    }

    private static Bitmap draw(RoundedBitmapDrawer drawer, Bitmap source) {
        // A new bitmap starts fully transparent, so a pixel the drawer leaves untouched reads back
        // as Color.TRANSPARENT, which the corner check relies on.
        Bitmap target = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        drawer.draw(new Canvas(target), new Paint(Paint.ANTI_ALIAS_FLAG), source);
        return target;
    }

    private static Bitmap draw(float radius) {
        RoundedBitmapDrawer drawer = new RoundedBitmapDrawer(radius);
        // The bounds equal the target, so the 10 pixel source has to be enlarged tenfold to reach
        // the centre pixel checked at (50,50).
        drawer.setBounds(new Rect(0, 0, 100, 100));
        return draw(drawer, source(Color.RED, 10));
    }

    @Test
    public void roundsCornersOnlyWithPositiveRadius() {
        Bitmap rounded = draw(10);
        assertEquals(Color.TRANSPARENT, rounded.getPixel(0, 0));
        assertEquals(Color.RED, rounded.getPixel(50, 50));
        // Radius 0 and a negative radius must both leave the corner red, so only a positive radius
        // may round.
        assertEquals(Color.RED, draw(0).getPixel(0, 0));
        assertEquals(Color.RED, draw(-5).getPixel(0, 0));
    }

    @Test
    public void drawsEachNewBitmapAtItsOwnScale() {
        RoundedBitmapDrawer drawer = new RoundedBitmapDrawer(10);
        drawer.setBounds(new Rect(0, 0, 100, 100));
        // This first draw uses a 10 pixel source, so a tenfold scale kept from it would show in
        // the next draw.
        draw(drawer, source(Color.RED, 10));
        Bitmap blue = source(Color.BLUE, 50);
        // The green column marks the source's right edge. At the 2x scale a 50 pixel source needs
        // for 100 pixel bounds, column 49 covers target columns 98 and 99. A kept tenfold scale
        // would map target x 99 to source column 9, which is blue.
        for (int y = 0; y < 50; y++) blue.setPixel(49, y, Color.GREEN);
        Bitmap drawn = draw(drawer, blue);
        assertEquals(Color.BLUE, drawn.getPixel(50, 50));
        assertEquals(Color.GREEN, drawn.getPixel(99, 50));
    }
}
