package app.calvitor.ui;

import android.view.View;

import app.ralrerel.AppPrefs;

/**
 * Passes the saved current location to CalviTorFragment.addressText on every click.
 */
public class SettingsClickListener implements View.OnClickListener {
        public final CalviTorFragment fragment;

        public SettingsClickListener(CalviTorFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            CalviTorFragment.addressText(fragment, AppPrefs.locationPrefs.getCurrentMockLocation());

        }
    }
