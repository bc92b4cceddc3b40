/*
 * Stand-in for the Carbon library's carbon.widget.ImageView: an android ImageView with a tint
 * color set by setTint (called members only).
 */
package carbon.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

public class ImageView extends android.widget.ImageView {

    public ImageView(Context context) {
        super(context);
    }

    public ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Tints the image with one color. */
    public void setTint(int color) {
        setImageTintList(ColorStateList.valueOf(color));
    }
}
