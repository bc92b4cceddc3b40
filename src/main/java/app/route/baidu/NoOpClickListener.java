/*
 * A click listener that ignores every click, shared through its single static instance.
 */
package app.route.baidu;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
        // doNothing
    }
}
