package app.calvitor.ui;

import android.view.View;

import app.ui.fragment.BackPressInterceptor;

/**
 * A main-screen page with an action of its own (adding a place or a route), started from the
 * page's action view.
 */
public abstract class BaseActionFragment extends BackPressInterceptor {

    /** Runs the page's action; actionView is the view that was clicked. */
    public abstract void onActionClick(View actionView);

    /** Called when the page's action has finished. */
    public void onActionDone() {
    }
}
