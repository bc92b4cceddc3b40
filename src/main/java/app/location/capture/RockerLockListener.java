package app.location.capture;

import android.widget.CompoundButton;
import android.widget.Switch;

import app.license.gate.AppGate;
import app.mock.location.ToastHelper;
import app.ralrerel.AppPrefs;

/**
 * 摇杆锁定: a Pro ability. When on, holding the knob still for 2 s locks it where it is (the
 * place keeps moving) until it is touched again.
 */
public class RockerLockListener implements CompoundButton.OnCheckedChangeListener {
    public final RockerController menu;
    public final Switch lockSwitch;

    public RockerLockListener(RockerController menu, Switch lockSwitch) {
        this.menu = menu;
        this.lockSwitch = lockSwitch;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked && !AppGate.isAllowed()) {
            ToastHelper.showNoProAuthorityHint();
            lockSwitch.setChecked(false);
            return;
        }
        AppPrefs.settings.prefs.edit().putBoolean("rocker_lock", isChecked).apply();
        if (menu.rockerView != null) {
            menu.rockerView.setRockerLockEnabled(isChecked);
            if (!isChecked) {
                menu.rockerView.locked = false;
                menu.rockerView.invalidate();
            }
        }
    }
}
