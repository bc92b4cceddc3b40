/*
 * Runs after a failed page load: it ends the refresh spinner, toasts the message, and shows the
 * empty hint only if no rows are loaded.
 */
package app.calvitor.ui;

import app.mock.location.ToastHelper;

public class PageLoadFailure implements Runnable {

    public final PageLoadCallback owner;
    public final String message;

    public PageLoadFailure(PageLoadCallback owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        owner.fragment.stopRefresh();
        ToastHelper.showToastText(owner.fragment.context, "" + message);
        // Rows already shown from earlier pages stay in place, and the hint stays hidden for them.
        if (owner.fragment.adapter3.items.isEmpty()) {
            owner.fragment.runOnUiThread(new ShowEmptyHint(owner.fragment));
        } else {
            owner.fragment.runOnUiThread(new HideEmptyHint(owner.fragment));
        }
    }
}
