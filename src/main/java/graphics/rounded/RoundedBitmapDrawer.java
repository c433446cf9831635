package graphics.rounded;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.FloatRange;

public class RoundedBitmapDrawer implements BitmapPainter {
        private final RectF bounds = new RectF();
        private float radius;
        private Shader shader;
        private Bitmap bitmap;

        public RoundedBitmapDrawer(@FloatRange(from = 0) float radius) {
            setRadius(radius);
        }

        @Override
        public void setBounds(Rect bounds) {
            this.bounds.set(bounds);
            shader = null;
        }

        @Override
        public void draw(Canvas canvas, Paint paint, Bitmap bitmap) {
            if (radius == 0) {
                canvas.drawBitmap(bitmap, null, bounds, paint);
                return;
            }

            if (shader == null || bitmap != this.bitmap) {
                this.bitmap = bitmap;
                shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

                Matrix matrix = new Matrix();
                matrix.setTranslate(bounds.left, bounds.top);
                matrix.preScale(bounds.width() / bitmap.getWidth(),
                        bounds.height() / bitmap.getHeight());
                shader.setLocalMatrix(matrix);
            }

            paint.setShader(shader);
            canvas.drawRoundRect(bounds, radius, radius, paint);
        }

        @FloatRange(from = 0)
        public float getRadius() {
            return radius;
        }

        public void setRadius(@FloatRange(from = 0) float radius) {
            float r = Math.max(0, radius);
            if (r == this.radius) {
                return;
            }

            this.radius = r;
            shader = null;
        }
    }
