/*
 * Implements the web view's listener interface and keeps the activity and progress bar it was
 * built with, both fixed at construction.
 */
package app.device.toolkit;

import android.widget.ProgressBar;

import com.velrinor.lib.factory.utils.LWebActivity;
import com.velrinor.lib.notice.widget.LWebView;

public class WebProgressListener implements LWebView.Listener {
    public final LWebActivity activity;
    public final ProgressBar progressBar;

    public WebProgressListener(LWebActivity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }
}
