/*
 * Abstract drawable that stores a color filter for getColorFilter and routes single-color tints
 * into setTintList, which each subclass must implement.
 */
package ripple.compat;

import android.content.res.ColorStateList;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

public abstract class ColorFilterDrawable extends Drawable {

    public ColorFilter colorFilter;

    @Override
    public ColorFilter getColorFilter() {
        return colorFilter;
    }

    @Override
    public void setTint(int color) {
        // The color is wrapped as a one-color list.
        setTintList(ColorStateList.valueOf(color));
    }

    @Override
    public abstract void setTintList(ColorStateList list);

}
