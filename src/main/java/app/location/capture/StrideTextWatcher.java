/*
 * Writes the stride frequency field into the route preferences after each change to its text.
 */
package app.location.capture;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.device.toolkit.StringUtils;
import app.ralrerel.RouteStore;

/**
 * Stores the typed stride frequency (steps per second) when it is a positive number.
 */
public class StrideTextWatcher implements TextWatcher {
    public final RockerController menu;
    public final EditText frequencyText;

    public StrideTextWatcher(RockerController menu, EditText frequencyText) {
        this.menu = menu;
        this.frequencyText = frequencyText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        float frequency = StringUtils.parseFloat(frequencyText.getText().toString());
        // Values of zero or below are not stored, so the stored frequency stays positive. For
        // example, typing "0" on the way to "0.5" keeps the old value until "0.5" is parsed and
        // stored.
        if (frequency > 0f) {
            RouteStore.routePrefs.putFloat("mock_stride_frequency", frequency);
        }
    }
}
