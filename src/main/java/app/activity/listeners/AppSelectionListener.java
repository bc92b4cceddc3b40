package app.activity.listeners;

import android.app.Activity;
import android.content.Intent;

import com.tencent.common.app.activity.SelectAppActivity;

import java.util.ArrayList;

import app.calvitor.ui.AppListFragment;
import app.model.AppInfo;

/**
 * Returns the app picker's choice to its caller as RESULT_OK with the ArrayList&lt;AppInfo&gt;
 * extra "selectedApps": in single mode as soon as an app is tapped, in multiple mode when the done
 * button is pressed (the whole selection, possibly empty).
 */
public final class AppSelectionListener implements AppListFragment.AppSelectionListener {
    public static final String EXTRA_SELECTED_APPS = "selectedApps";
    public final SelectAppActivity activity;

    public AppSelectionListener(SelectAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAppDeselected(AppInfo selectedApp) {
    }

    @Override
    public void onAppSelected(AppInfo selectedApp) {
        if (!activity.multiSelect) {
            ArrayList<AppInfo> one = new ArrayList<>();
            one.add(selectedApp);
            onSelectionChanged(one);
        }
    }

    @Override
    public void onSelectionChanged(ArrayList<AppInfo> selected) {
        ArrayList<AppInfo> result = new ArrayList<>();
        for (AppInfo app : selected) {
            // Icons are not parcelled; the package info is dropped to keep the result small.
            AppInfo copy = new AppInfo(app.getName(), app.getPackageName());
            copy.setId(app.getId());
            result.add(copy);
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra(EXTRA_SELECTED_APPS, result);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
