/*
 * Watches a speed field in SpeedSettingsPopup and parses its text as a float after each edit. When
 * the popup has a callback, it sets the speed-level icon, saves the value as working_speed and
 * pushes the stored working speed to MockLocationProxy. It then moves the seek bar to match,
 * whether or not a callback is set.
 */
package app.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.SeekBar;

import app.ralrerel.RouteStore;
import app.device.toolkit.StringUtils;
import app.util.StringHelper;
import com.wenkin.where.R;
import fakelocation.manager.MockLocationProxy;

public class SpeedTextWatcher implements TextWatcher {
    public final EditText input;
    public final SeekBar seekBar;
    public final SpeedSettingsPopup owner;

    public SpeedTextWatcher(SpeedSettingsPopup pop, EditText et, SeekBar sb) {
        this.owner = pop;
        this.input = et;
        this.seekBar = sb;
    }

    @Override
    public void beforeTextChanged(CharSequence ss, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence ss, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        float curSpeed = StringUtils.toFloat(this.input.getText().toString());
        SpeedSettingsPopup.Callback2 cb = this.owner.callback;
        if (cb != null) {
            SpeedSettingsPopup.Callback2 glim = cb;
            // Icon bands are up to 1, up to 3, up to 8, up to 30 and above 30; for example, 2.5
            // gets level 1.
            if (curSpeed <= 1.0f) {
                glim.getSpeedLevelIcon().setImageResource(R.mipmap.ic_rocker_speed_level_0);
            } else if (curSpeed <= 3.0f) {
                glim.getSpeedLevelIcon().setImageResource(R.mipmap.ic_rocker_speed_level_1);
            } else if (curSpeed <= 8.0f) {
                glim.getSpeedLevelIcon().setImageResource(R.mipmap.ic_rocker_speed_level_2);
            } else if (curSpeed <= 30.0f) {
                glim.getSpeedLevelIcon().setImageResource(R.mipmap.ic_rocker_speed_level_3);
            } else {
                glim.getSpeedLevelIcon().setImageResource(R.mipmap.ic_rocker_speed_level_4);
            }
            RouteStore.routePrefs.putFloat("working_speed", curSpeed);
            // The speed is read back from the store rather than taken from curSpeed, so the proxy
            // receives whatever getWorkingSpeed returns.
            MockLocationProxy.INSTANCE.updateSpeed(RouteStore.routePrefs.getWorkingSpeed());
        }
        // Each speed band maps to its own 10-step segment of the seek bar
        if (curSpeed <= 1.0f) {
            // Speeds of 1 or less, including 0 and negatives, pin the bar at 0.
            this.seekBar.setProgress(0);
        } else if (curSpeed <= 3.0f) {
            // The arguments are the band's lower bound, its width (3 minus 1 gives 2) and the
            // segment's 10 steps; the truncated result is added to the segment's base.
            this.seekBar.setProgress(0 + ((int) StringHelper.toProgress(curSpeed, 1.0f, 2.0f, 10.0f)));
        } else if (curSpeed <= 8.0f) {
            this.seekBar.setProgress(10 + ((int) StringHelper.toProgress(curSpeed, 3.0f, 5.0f, 10.0f)));
        } else if (curSpeed <= 30.0f) {
            this.seekBar.setProgress(20 + ((int) StringHelper.toProgress(curSpeed, 8.0f, 22.0f, 10.0f)));
        } else {
            // Above 30 the width is 220, so this last segment spans speeds from 30 to 250.
            this.seekBar.setProgress(30 + ((int) StringHelper.toProgress(curSpeed, 30.0f, 220.0f, 10.0f)));
        }
    }
}
