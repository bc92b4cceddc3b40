package app.plugin.map;

import android.view.View;

import com.tencent.component.plugin.IPluginShellActivity;

import app.ui.AltitudeDialog;

/**
 * 点击监听器，显示高度设置对话框
 */
public final class ShowAltitudeDialogListener implements View.OnClickListener {
    public final IPluginShellActivity activity;

    public ShowAltitudeDialogListener(IPluginShellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Starts from the activity's current altitude and passes AltitudeChangeListener to the dialog
        // as its listener.
        AltitudeDialog dialog = new AltitudeDialog();
        dialog.show(activity.context, activity.altitude, new AltitudeChangeListener(activity));
    }
}
