/*
 * Fills its bounds with one solid color drawn through a single Paint. Any alpha passed in is
 * scaled to at most about half strength.
 */
package ripple;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class SolidColorDrawable extends Drawable {

    public Paint paint = new Paint();

    public SolidColorDrawable(int color) {
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawRect(bounds.left,bounds.top,bounds.right,bounds.bottom,paint);
    }

    @Override
    public void setAlpha(int alpha) {
        // The alpha is scaled to the range 0..127. For example, 255 becomes 127 and 100 becomes
        // 49, since 100*127/255 = 49.8 is truncated. The result replaces the alpha of the color
        // set in the constructor.
        paint.setAlpha((int) (alpha*127F/255F));
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
