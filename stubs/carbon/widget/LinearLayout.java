/*
 * Stand-in for the Carbon library's carbon.widget.LinearLayout: a plain android LinearLayout
 * (the app only inflates it and sets click listeners).
 */
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;

public class LinearLayout extends android.widget.LinearLayout {

    public LinearLayout(Context context) {
        super(context);
    }

    public LinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
