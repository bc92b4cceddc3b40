/*
 * Turns user drags on the speed slider into a speed value, written to the speed field with one
 * decimal place.
 */
package app.ui.dialog;

import android.widget.EditText;
import android.widget.SeekBar;

/**
 * 设置模拟速度弹窗的滑动监听器
 */
public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final EditText speedValueText;
    public final EditText stepValueText;

    public SeekBarListener(SpeedSettingsPopup speedSettingsPopup, EditText speedText, EditText stepText) {
        this.speedValueText = speedText;
        this.stepValueText = stepText;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Ignores changes made from code, such as the initial setProgress in SpeedSettingsPopup,
        // so the stored speed shown in the field is not overwritten.
        if (!fromUser) {
            return;
        }
        // Each block of 10 slider steps maps linearly onto its own speed range: 0 gives 1, 0 to 10
        // gives 1 to 3, 10 to 20 gives 3 to 8, 20 to 30 gives 8 to 30, and above 30 adds 22 per
        // step. For example, progress 15 gives 3 + 0.5 × 5 = 5.5, and progress 35 gives 30 + 0.5 ×
        // 220 = 140.
        float speedLevel = progress / 10.0f;
        float speed = 1;
        if (speedLevel <= 0) {
            speedValueText.setText("1");
        } else if (speedLevel <= 1) {
            speed = 1 + (progress - 0) / 10.0f * 2;
            speedValueText.setText("2.5");
        } else if (speedLevel <= 2) {
            speed = 3f + (progress - 10) / 10.0f * 5f;
        } else if (speedLevel <= 3) {
            speed = 8f + (progress - 20) / 10.0f * 22f;
        } else {
            speed = 30f + (progress - 30) / 10.0f * 220f;
        }
        speedValueText.setText(String.format("%.1f", speed));
        // Moves the cursor to the end of the new text so that further typing appends to it.
        speedValueText.setSelection(speedValueText.getText().length());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
