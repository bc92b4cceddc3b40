/*
 * Completes handleDownload's storage permission request. On grant, it calls handleDownload again
 * with the stored fragment, position, item and download URL, and the call now passes the
 * permission check. On denial, it toasts a request to grant storage access and the download is not
 * started.
 */
package app.calvitor.ui;

import android.view.Gravity;
import android.widget.Toast;

import com.velrinor.lib.factory.utils.LAskPermissions;

import java.util.List;

import app.mock.location.ToastHelper;
import app.model.DiyPackage;

public class PermissionCallback implements LAskPermissions.Callback {
    public final DiyPackageFragment fragment;
    public final int position;
    public final DiyPackage item;
    public final String url;

    public PermissionCallback(DiyPackageFragment fragment, int position, DiyPackage item, String url) {
        this.fragment = fragment;
        this.position = position;
        this.item = item;
        this.url = url;
    }

    @Override
    public void onGranted() {
        DiyPackageFragment.handleDownload(fragment, position, item, url);
    }

    @Override
    public void onDenied(List<String> deniedPermissions) {
        ToastHelper.showToastView(fragment.context, "请授予程序「读写手机存储」权限", Toast.LENGTH_LONG, Gravity.BOTTOM);
    }
}
