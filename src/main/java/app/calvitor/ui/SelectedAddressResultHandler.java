package app.calvitor.ui;

import android.app.Activity;
import android.content.Intent;

import com.velrinor.lib.factory.utils.LResultActivity;

import app.model.Place2;

/**
 * Takes the place a map picker returns ("selectedAddress", WGS84) and makes it the current place.
 */
public class SelectedAddressResultHandler implements LResultActivity.ResultCallback {
    public final CalviTorFragment fragment;

    public SelectedAddressResultHandler(CalviTorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            Place2 place = data.getParcelableExtra("selectedAddress");
            if (place != null && fragment.isAdded()) {
                CalviTorFragment.applyAddress(fragment, place);
            }
        }
    }

    @Override
    public void onCancel() {
    }
}
