package app.calvitor.ui;

import android.view.View;

import app.ads.listener.AdActionListener;

/**
 * Shows the suggestion row only while its ad view has ads to show.
 */
public class VisibilityToggle implements AdActionListener {
    public final CalviTorFragment fragment;
    public final View view;

    public VisibilityToggle(CalviTorFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAction(String act) {
    }

    @Override
    public void onIndexChange(int index) {
        view.setVisibility(index > 0 ? View.VISIBLE : View.GONE);
    }
}
