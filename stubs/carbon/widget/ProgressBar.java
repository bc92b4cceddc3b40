/*
 * Stand-in for the Carbon library's carbon.widget.ProgressBar: an android (indeterminate)
 * ProgressBar whose visibility can be changed without an animation (called members only).
 */
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ProgressBar extends android.widget.ProgressBar {

    public ProgressBar(Context context) {
        super(context);
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the visibility at once; this stand-in has no show/hide animation to skip. */
    public void setVisibilityImmediate(int visibility) {
        setVisibility(visibility);
    }
}
