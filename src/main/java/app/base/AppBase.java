package app.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's secondary screens. It is also the context its list adapters are given, so
 * context and appContext both point at the activity itself; rootView and view are the root of the
 * content set with setContentView.
 */
public class AppBase extends AppCompatActivity {
    public AppBase context;
    public AppBase appContext;
    public View rootView;
    public View view;
    /** Set once stopScanning has run. */
    public boolean stopped;
    /** Set in onDestroy, so late callbacks can tell the screen is gone. */
    public boolean activityClosed;

    public AppBase() {
        this.context = this;
        this.appContext = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        findRootView();
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        findRootView();
    }

    @Override
    public void setContentView(View contentView, ViewGroup.LayoutParams params) {
        super.setContentView(contentView, params);
        findRootView();
    }

    private void findRootView() {
        ViewGroup content = findViewById(android.R.id.content);
        View root = content != null && content.getChildCount() > 0 ? content.getChildAt(0) : content;
        rootView = root;
        view = root;
    }

    /**
     * The screens look up views their own layouts hold, so the result is declared non-null for
     * Kotlin callers (the framework declares it nullable); a missing id still gives null.
     */
    @NonNull
    @Override
    public <T extends View> T findViewById(int id) {
        return super.findViewById(id);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    /**
     * Stops whatever the screen scans or listens for; called once when the activity is destroyed.
     * Subclasses that override it set stopped themselves.
     */
    public void stopScanning() {
        stopped = true;
    }

    @Override
    protected void onDestroy() {
        activityClosed = true;
        if (!stopped) {
            stopScanning();
        }
        super.onDestroy();
    }
}
