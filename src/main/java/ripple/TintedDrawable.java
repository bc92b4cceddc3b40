/*
 * Abstract base drawable that holds a Paint, an alpha, geometry values (inset, radius, scale) and
 * a tint list with a tint mode, for subclasses to draw with. applyTint turns the tint into a
 * PorterDuffColorFilter on the Paint and sets the Paint's alpha from the tint color. Only
 * setTintMode calls applyTint, so setTint alone stores a new list that takes effect at the next
 * mode change.
 */
package ripple;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

public abstract class TintedDrawable extends Drawable {


    /**
     * Wall-clock time in milliseconds when the instance was constructed.
     */
    public final long createdTime = System.currentTimeMillis();

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int alpha;

    public float inset;
    public float radius = 5.0f;
    public float scale;

    /**
     * Defaults to a single red color until setTint replaces it.
     */
    public ColorStateList tint = ColorStateList.valueOf(Color.RED);
    public PorterDuff.Mode tintMode;

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public boolean setState(int[] stateSet) {
        // Only reports the platform's result; a state change does not re-apply the tint here.
        if (super.setState(stateSet)) {
            return true;
        }
        return false;
    }

    @Override
    public void setTint(int tintColor) {
        this.tint = ColorStateList.valueOf(tintColor);
    }

    @Override
    public void setTintMode(PorterDuff.Mode mode) {
        tintMode = mode;
        applyTint();
    }

    public final void applyTint() {
        int alpha;
        // Both a tint and a mode are needed. For example, tint 0x80FF0000 with SRC_IN gives a red
        // filter and a paint alpha of 0x80 = 128.
        if (tint != null && tintMode != null) {
            int color = tint.getColorForState(getState(), tint.getDefaultColor());
            PorterDuffColorFilter filter = new PorterDuffColorFilter(color, tintMode);
            paint.setColorFilter(filter);
            alpha = Color.alpha(color);
        } else {
            // 没有着色时清除滤镜并恢复不透明
            paint.setColorFilter(null);
            alpha = 255;
        }
        // This overwrites any alpha set earlier through setAlpha.
        paint.setAlpha(alpha);

    }

}
