/*
 * Installs the APK cached in apkPaths for a status-31 row, ignoring clicks that
 * AppUtilKt.isDoubleClick flags.
 */
package app.calvitor.ui;

import android.text.TextUtils;
import android.view.View;

import java.io.File;

import app.model.DiyPackage;
import app.ui.dialog.AppUtilKt;

public class InstallClickListener implements View.OnClickListener {
    public final DiyPackageFragment.PackageAdapter owner;
    public final DiyPackage item;

    public InstallClickListener(DiyPackageFragment.PackageAdapter owner, DiyPackage item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if(AppUtilKt.isDoubleClick()) return;
        String apkPath = DiyPackageFragment.apkPaths.get(item.getId());
        // With no cached path or a deleted file, downloadingItem is cleared so later binds stop
        // copying its download state onto this row; nothing is shown to the user.
        if (TextUtils.isEmpty(apkPath) || !new File(apkPath).exists()) {
            owner.fragment.downloadingItem = null;
            return;
        }
        AppUtilKt.installApk(owner.context, apkPath);
    }
}
