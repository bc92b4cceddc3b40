/*
 * Done button handler for the location picker. With no address selected, it shows a snackbar hint
 * and the screen stays open. Otherwise it copies the chosen altitude onto the address, returns the
 * address as the "selectedAddress" extra with RESULT_OK and closes the activity.
 */
package app.plugin.map;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.tencent.component.plugin.IPluginShellActivity;
import com.wenkin.where.R;

import app.ui.dialog.AppUtilKt;

/**
 * 完成按钮点击监听器，确认选择地址并返回结果
 */
public final class DoneClickListener implements View.OnClickListener {
    public final IPluginShellActivity activity;

    public DoneClickListener(IPluginShellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.selectedAddress == null) {
            AppUtilKt.createSnackbar(activity.findViewById(R.id.a_map_btn_done), activity.getString(R.string.a_baidu_select_location_hint_please_select_location), Snackbar.LENGTH_SHORT).show();
            return;
        } else {
            // The altitude is written onto the address object itself before that object goes into
            // the result.
            activity.selectedAddress.setAltitude(activity.altitude);
        }
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("selectedAddress", activity.selectedAddress));
        activity.finish();
    }
}
