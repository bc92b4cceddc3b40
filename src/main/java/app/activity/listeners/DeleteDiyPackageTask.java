package app.activity.listeners;

import com.tencent.common.app.activity.DIYPackageActivity;

import app.model.DiyPackage;

/**
 * Run on the DIY screen's UI thread once a package was created: reloads the list from page 0, so
 * the new package shows (not activated yet).
 */
public final class DeleteDiyPackageTask implements Runnable {
    public final DiyPackage pack;
    public final DIYPackageActivity activity;

    public DeleteDiyPackageTask(DiyPackage pack, DIYPackageActivity activity) {
        this.pack = pack;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.fragment != null && activity.fragment.loaded) {
            activity.fragment.startRefresh();
        }
    }
}
