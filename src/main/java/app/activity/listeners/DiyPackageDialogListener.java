package app.activity.listeners;

import com.tencent.common.app.activity.DIYPackageActivity;

import app.model.DiyPackage;
import app.ui.dialog.AppDialogHolder;

/**
 * 自定义软件包对话框监听器
 */
public final class DiyPackageDialogListener implements AppDialogHolder.Listener {
    public final DIYPackageActivity activity;

    public DiyPackageDialogListener(DIYPackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreated(DiyPackage pack) {
        // A created package reloads the activity's list on its UI thread. Cancelling does
        // nothing.
        activity.runOnUiThread(new DeleteDiyPackageTask(pack, activity));
    }

    @Override
    public void onCancel() {
    }
}
