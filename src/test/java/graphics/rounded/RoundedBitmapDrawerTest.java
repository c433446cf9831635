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
    private static Bitmap draw(float radius) {
        Bitmap source = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        Bitmap target = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        RoundedBitmapDrawer drawer = new RoundedBitmapDrawer(radius);
        drawer.setBounds(new Rect(0, 0, 100, 100));
        drawer.draw(new Canvas(target), new Paint(Paint.ANTI_ALIAS_FLAG), source);
        return target;
    }

    @Test
    public void roundsCornersOnlyWithPositiveRadius() {
        Bitmap rounded = draw(10);
        assertEquals(Color.TRANSPARENT, rounded.getPixel(0, 0));
        assertEquals(Color.RED, rounded.getPixel(50, 50));
        assertEquals(Color.RED, draw(0).getPixel(0, 0));
        assertEquals(Color.RED, draw(-5).getPixel(0, 0));
    }
}
