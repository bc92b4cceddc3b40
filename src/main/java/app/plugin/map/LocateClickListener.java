/*
 * Click handler that asks the map activity to move the map to its last known location.
 */
package app.plugin.map;

import android.view.View;

import com.tencent.component.plugin.IPluginShellActivity;

/**
 * 定位点击监听器，移动到当前位置
 */
public final class LocateClickListener implements View.OnClickListener {
    public final IPluginShellActivity activity;

    public LocateClickListener(IPluginShellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.moveToLastLocation();
    }
}
