/*
 * Watches the steps field of SpeedSettingsPopup and parses its text as a float after each edit. It
 * caps the value at 50 and reports the switch state with the value to the popup callback's
 * onStepsChanged.
 */
package app.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import app.device.toolkit.StringUtils;
import app.mock.location.ToastHelper;
import com.wenkin.where.R;

public class StepsTextWatcher implements TextWatcher {
    public final Switch toggle;
    public final View container;
    public final EditText input;
    public final SpeedSettingsPopup owner;

    public StepsTextWatcher(SpeedSettingsPopup pop, EditText et, View v, Switch sw) {
        this.owner = pop;
        this.input = et;
        this.container = v;
        this.toggle = sw;
    }

    @Override
    public void beforeTextChanged(CharSequence ss, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence ss, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        float curSpeed = StringUtils.toFloat(this.input.getText().toString());
        // A value above 50 shows a toast and rewrites the field to "50.0"; that setText fires this
        // watcher again, which then reports 50.0, so the too-large value itself is never reported.
        if (curSpeed > 50.0f) {
            ToastHelper.showToastView(this.container.getContext(), this.container.getContext().getResources().getString(R.string.d_steps_value_toolarge), 1, 17);
            this.input.setText("50.0");
            return;
        }
        SpeedSettingsPopup.Callback2 cb = this.owner.callback;
        if (cb != null) {
            // The switch decides whether steps are on, but the value is reported either way.
            boolean checked = this.toggle.isChecked();
            cb.onStepsChanged(checked, curSpeed);
        }
    }
}
