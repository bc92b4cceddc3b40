package app.calvitor.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.ads.listener.AdActionListener;

/**
 * Shows a suggestion row (the location tab's, the route history's) only while its ad view has ads to show.
 */
public class VisibilityToggle implements AdActionListener {
    public final Fragment fragment;
    public final View view;

    public VisibilityToggle(Fragment fragment, View view) {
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
