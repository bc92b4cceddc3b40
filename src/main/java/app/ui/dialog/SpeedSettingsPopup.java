/*
 * Drop-down popup for editing the simulated movement speed and the step-mocking settings. The
 * constructor loads the stored values from RouteStore.routePrefs into the slider, the text fields
 * and the switches, then attaches the listeners that keep them in sync and save changes:
 * SeekBarListener, SpeedTextWatcher, StepsTextWatcher, SwitchCheckListener and
 * TiptronicSwitchListener. The callback field is filled in by the creator.
 */
package app.ui.dialog;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.Toast;

import com.wenkin.where.R;

import app.ralrerel.RouteStore;
import fakelocation.manager.MockLocationManager;
import app.mock.location.ToastHelper;
import app.device.widget.BasePopupWindow;
import app.util.StringHelper;

public class SpeedSettingsPopup extends BasePopupWindow {
    public final Context context;
    public Callback2 callback;

    public SpeedSettingsPopup(Context context) {
        super(context, null, android.R.attr.popupMenuStyle);
        this.context = context;
        View contentView = View.inflate(context, R.layout.dialog_settings_speed, null);
        setContentView(contentView);
        setWidth(AppUtilKt.dpToPx(context, 240));
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable together with INPUT_METHOD_NEEDED lets the speed and step fields inside the
        // popup receive the soft keyboard. ADJUST_PAN shifts the window so the focused field stays
        // visible.
        setFocusable(true);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Read once; reopening the popup is the only way to pick up a speed changed elsewhere.
        float speedLevel = RouteStore.routePrefs.getWorkingSpeed();
        //步频帮助按钮
        contentView.findViewById(R.id.d_settings_speed_btn_setsteps).setOnClickListener(new HelpClickListener(this, contentView));
        //滑动条
        SeekBar speedSeekBar = contentView.findViewById(R.id.d_settings_speed_sb_value);
        EditText speedEditText = contentView.findViewById(R.id.d_settings_speed_et_value);
        Switch stepMockSwitch = contentView.findViewById(R.id.d_settings_speed_mockstep_switch);
        EditText stepsEditText = contentView.findViewById(R.id.d_settings_stride_frequency_et_value);

        //开启或关闭模拟步行开关
        stepMockSwitch.setOnCheckedChangeListener(new SwitchCheckListener(this, stepMockSwitch, stepsEditText));
        // Shown as on if mocking is currently active, even when the stored step preference is off.
        stepMockSwitch.setChecked(MockLocationManager.Holder.INSTANCE.isMocking() || RouteStore.routePrefs.isMockStep());

        //检查设备是否有传感器
        if (stepMockSwitch.isChecked()) {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                Sensor compensationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
                Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                Sensor stepCounterSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
                Sensor stepDetectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
                //缺少方向传感器，或加速度、计步传感器都没有时提示
                if (compensationSensor == null
                        || accelerometerSensor == null && stepCounterSensor == null && stepDetectorSensor == null) {
                    ToastHelper.showToastView(context, context.getString(R.string.f_route_hint_route_mock_step_sensor_err), Toast.LENGTH_LONG, Gravity.BOTTOM);
                }
            }
        }
        //设置步频输入框
        stepsEditText.setText(StringHelper.newBuilder("").append(RouteStore.routePrefs.getMockStrideFrequency()).toString());
        // Attached after setText so that loading the stored frequency does not fire the watcher.
        stepsEditText.addTextChangedListener(new StepsTextWatcher(this, stepsEditText, contentView, stepMockSwitch));

        //设置输入框
        speedEditText.setText(speedLevel + "");
        speedEditText.setSelection(speedEditText.getText().length());
        // Also attached after the text and cursor are set, for the same reason.
        speedEditText.addTextChangedListener(new SpeedTextWatcher(this, speedEditText, speedSeekBar));
        //设置滑块
        if (speedLevel <= 1) {
            speedSeekBar.setProgress(0);
        } else if (speedLevel <= 3) {
            speedSeekBar.setProgress((int) StringHelper.mapRange(speedLevel, 1, 2, 10));
        } else if (speedLevel <= 8) {
            speedSeekBar.setProgress((int) StringHelper.mapRange(speedLevel, 3, 5, 10) + 10);
        } else if (speedLevel <= 30) {
            speedSeekBar.setProgress((int) StringHelper.mapRange(speedLevel, 8, 22, 10) + 20);
        } else {
            speedSeekBar.setProgress((int) StringHelper.mapRange(speedLevel, 30, 220, 10) + 30);
        }
        // Attached after setProgress; SeekBarListener also ignores changes that do not come from
        // the user.
        speedSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this, speedEditText, stepsEditText));

        //启动Tiptronic switch
        Switch tiptronicSwitch = contentView.findViewById(R.id.d_settings_speed_tiptronic_switch);
        tiptronicSwitch.setChecked(RouteStore.routePrefs.isMockFloatingSpeed());
        // setChecked runs before the listener is attached, so loading the stored value does not
        // write it back or call the proxy.
        tiptronicSwitch.setOnCheckedChangeListener(new TiptronicSwitchListener(this));

        // A single instance serves both text fields.
        SpeedFocusListener onFocusChangeListener = new SpeedFocusListener(this);
        speedEditText.setOnFocusChangeListener(onFocusChangeListener);
        stepsEditText.setOnFocusChangeListener(onFocusChangeListener);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Places the popup directly below the anchor, offset downwards by the dp20 dimension.
        showAsDropDown(anchor, 0, anchor.getResources().getDimensionPixelSize(R.dimen.dp20));
    }

    public interface Callback2 {
        /** The icon that shows the level of the typed speed. */
        ImageView getSpeedLevelIcon();

        /** Step mocking was switched, or its frequency (steps per second) edited. */
        void onStepsChanged(boolean enabled, float frequency);
    }
}
