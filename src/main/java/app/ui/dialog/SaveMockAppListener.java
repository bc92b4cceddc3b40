/*
 * OK handler of the per-app mock functions dialog. It clears the app's package info and icon,
 * copies the app over the stored entry with the same id, saves the list under alone_mock_applist
 * and then notifies the callback.
 */
package app.ui.dialog;

import android.content.DialogInterface;

import java.util.List;

import app.ralrerel.AppPrefs;
import app.model.MockAppInfo;

public class SaveMockAppListener implements DialogInterface.OnClickListener {

    public final MockDialogs.Callback2 callback;
    public final MockAppInfo appInfo;

    public SaveMockAppListener(MockDialogs dialogs, MockDialogs.Callback2 callback, MockAppInfo appInfo) {
        this.callback = callback;
        this.appInfo = appInfo;
    }

    @Override
    public void onClick(DialogInterface d, int option) {
        // With a null callback nothing is saved at all; the notification is not the only step
        // skipped.
        if (callback != null) {
            AppPrefs.AloneMockPrefs prefs = AppPrefs.aloneMockPrefs;
            // Package info and icon are cleared on appInfo itself before the copy, so the caller's
            // object loses them as well.
            appInfo.setPackageInfo(null);
            appInfo.setIcon(null);
            // Write the edited entry back over the stored entry with the same id
            List<MockAppInfo> apps = prefs.getAloneMockApps();
            // Every stored entry with a matching id is overwritten; if none matches, the list is
            // saved unchanged.
            for (int i = 0; i < apps.size(); i++) {
                MockAppInfo item = apps.get(i);
                if (appInfo.id.equals(item.id)) {
                    item.set(appInfo);
                }
            }
            prefs.putObject("alone_mock_applist", apps);
            callback.onSaved();
        }
    }
}
