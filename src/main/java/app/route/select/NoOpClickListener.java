/*
 * Shared singleton click listener whose onClick only reads SelectRouteActivity.DEFAULT_MODE into a
 * local variable.
 */
package app.route.select;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
        int state = SelectRouteActivity.DEFAULT_MODE;
    }
}
