/*
 * Lets the user enter a step count and pass it to the mock-location service, while the device's
 * own step-counter reading is shown live. A sensor listener is registered when the dialog opens
 * and unregistered in the dismiss listener. After unregistering, that dismiss listener calls the
 * optional onDismissListener.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.RemoteException;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.wenkin.where.R;

import fakelocation.manager.MockLocationManager;
import fakelocation.manager.MockLocationProxy;
import app.mock.location.ToastHelper;
import app.device.toolkit.StringUtils;
import app.util.StringHelper;

/**
 * 校准步数传感器值
 */
public class StepCounterDialog {
    /**
     * Read when the dialog is dismissed, not when show() is called, so it can be set or changed
     * while the dialog is open.
     */
    @Nullable
    public DialogInterface.OnDismissListener onDismissListener = null;

    public void show(Context ctx) {
        @SuppressLint("InflateParams")
        View contentView = View.inflate(ctx, R.layout.dialog_set_stepcounter, null);
        EditText countEditText = contentView.findViewById(R.id.d_set_stepcounter_et_name);
        TextView countTextView = contentView.findViewById(R.id.d_set_stepcounter_tv_syscounter);
        SensorManager sensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        // Null on devices without a step counter. In that case no listener is registered and the
        // system count text is never updated.
        Sensor stepCounterSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);

        SensorEventListener sensorEventListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // For TYPE_STEP_COUNTER, values[0] is the total number of steps since the last
                // reboot, shown as a float.
                float count = event.values[0];
                countTextView.setText(StringHelper.newBuilder("").append(count).toString());
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int i) {
            }
        };
        if (stepCounterSensor != null) {
            sensorManager.registerListener(sensorEventListener, stepCounterSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        String title = ctx.getString(R.string.d_set_stepcounter_title);
        AlertDialog.Builder params = builder;
        params.setTitle(title);
        params.setView(contentView);
        // The empty handler still closes the dialog through AlertDialog's default behaviour, and
        // that runs the dismiss listener.
        builder.setNegativeButton(ctx.getString(R.string.d_set_stepcounter_btn_exit), (dialog, which) -> {
        });
        // The real handler is attached after show() so that saving does not close the dialog.
        builder.setPositiveButton(ctx.getString(R.string.d_set_stepcounter_btn_save), null);
        DialogInterface.OnDismissListener dismissListener = dialog -> {
            if (stepCounterSensor != null) {
                sensorManager.unregisterListener(sensorEventListener);
            }
            if (onDismissListener != null) {
                onDismissListener.onDismiss(dialog);
            }
        };
        builder.setOnDismissListener(dismissListener);
        // Back and outside touches do not close the dialog, so the exit button is the user's way
        // out, and it goes through the unregistering dismiss listener.
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(v -> {
                    MockLocationManager manager = MockLocationManager.Holder.INSTANCE;
                    long count = StringUtils.toLong(countEditText.getText().toString());
                    // When no service is connected, the count is not sent, but a toast is still
                    // shown.
                    if (manager.getService() != null) {
                        try {
                            manager.service.setStepCount(count);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    // The second hint is chosen only when mocking is not active and the proxy's
                    // remote is missing or has no permission; every other case gets the first
                    // hint.
                    ToastHelper.showToastRes(ctx, !MockLocationManager.Holder.INSTANCE.isMocking()
                            && (MockLocationProxy.INSTANCE.getRemote() == null || !MockLocationProxy.INSTANCE.getRemote().hasPermission())
                            ? R.string.d_set_stepcounter_save_hint_2
                            : R.string.d_set_stepcounter_save_hint);
                });
    }
}
