package app.location.capture;

import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

/**
 * 模拟步数: while on, moving with the joystick also counts steps at the stride frequency typed
 * beside it (see RockerSpeedController.moveFor).
 */
public class MockStepsListener implements CompoundButton.OnCheckedChangeListener {
    public final RockerController menu;
    public final Switch stepSwitch;
    public final EditText frequencyText;

    public MockStepsListener(RockerController menu, Switch stepSwitch, EditText frequencyText) {
        this.menu = menu;
        this.stepSwitch = stepSwitch;
        this.frequencyText = frequencyText;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        menu.mockStepEnabled = isChecked;
        frequencyText.setEnabled(isChecked);
    }
}
