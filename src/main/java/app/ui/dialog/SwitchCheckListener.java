/*
 * Reacts to the steps switch in SpeedSettingsPopup. Turning it on requires AppGate to allow it;
 * otherwise the listener enables or disables the value field's parent and reports the switch state
 * and current value through onStepsChanged.
 */
package app.ui.dialog;

import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import app.device.toolkit.StringUtils;
import app.license.gate.AppGate;
import app.mock.location.ToastHelper;

public class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final EditText valueInput;
    public final SpeedSettingsPopup owner;
    public final Switch toggle;

    public SwitchCheckListener(SpeedSettingsPopup pop, Switch sw, EditText et) {
        this.owner = pop;
        this.toggle = sw;
        this.valueInput = et;
    }

    @Override
    public void onCheckedChanged(CompoundButton btn, boolean checked) {
        // A blocked switch-on is reverted with setChecked(false), which calls this listener again
        // with false; that second call disables the field's parent and reports the off state.
        if (checked && !AppGate.isAllowed()) {
            this.toggle.setChecked(false);
            ToastHelper.showNoProAuthorityHint();
            return;
        }
        ((ViewGroup) this.valueInput.getParent()).setEnabled(checked);
        SpeedSettingsPopup.Callback2 cb = this.owner.callback;
        if (cb != null) {
            float speed = StringUtils.toFloat(this.valueInput.getText().toString());
            cb.onStepsChanged(checked, speed);
        }
    }
}
