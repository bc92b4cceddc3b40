package app.location.capture;

import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import com.wenkin.where.R;

import app.mock.location.ToastHelper;
import fakelocation.manager.MockLocationManager;

/**
 * 模拟GPS信息: the GPS signal is mocked by the root-mode service; without it the switch goes back
 * off with a hint.
 */
public class MockGpsListener implements CompoundButton.OnCheckedChangeListener {
    public final RockerController menu;
    public final Switch gpsSwitch;

    public MockGpsListener(RockerController menu, Switch gpsSwitch) {
        this.menu = menu;
        this.gpsSwitch = gpsSwitch;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked && MockLocationManager.Holder.INSTANCE.getService() == null) {
            ToastHelper.showToastView(menu.context, menu.context.getString(R.string.f_calvitor_service_status_norun), Toast.LENGTH_SHORT, Gravity.CENTER);
            gpsSwitch.setChecked(false);
        }
    }
}
