package app.calvitor.ui;

import android.view.View;

import app.ralrerel.AppPrefs;

/**
 * Opens the map picker at the saved current location on every click.
 */
public class SettingsClickListener implements View.OnClickListener {
        public final CalviTorFragment fragment;

        public SettingsClickListener(CalviTorFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            CalviTorFragment.launchAddressPicker(fragment, AppPrefs.locationPrefs.getCurrentMockLocation());

        }
    }
