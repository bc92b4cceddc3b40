/*
 * Handles the create dialog's save button. It checks both fields again and shows at most one
 * error, or else sends a create request whose result is handled by AppRegisterCallback. Because
 * the listener replaces the button's default action, the dialog stays open until that callback
 * dismisses it.
 */
package app.ui.dialog;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import app.net.api.DiyPackageApi;
import app.mock.api.ApiClient;
import api.request.CustomAppInfo;

public class SaveClickListener implements View.OnClickListener {
    public final TextInputLayout nameLayout;
    public final TextInputLayout packageLayout;
    public final AppDialogHolder holder;
    public final EditText nameText;
    public final EditText packageText;

    public SaveClickListener(AppDialogHolder holder,
                             TextInputLayout nameLayout,
                             TextInputLayout packageLayout,
                             EditText nameText,
                             EditText packageText) {
        this.holder = holder;
        this.nameLayout = nameLayout;
        this.packageLayout = packageLayout;
        this.nameText = nameText;
        this.packageText = packageText;
    }

    @Override
    public void onClick(View view) {
        // Errors left by the watchers are cleared so that only the result of this check is shown.
        nameLayout.setError(null);
        packageLayout.setError(null);
        String appName = this.nameText.getText().toString().trim().replaceAll(" ", "");
        String packageName = this.packageText.getText().toString().trim().replaceAll(" ", "");

        String nameError = null;
        String packageError = null;
        // An empty name is reported before anything else is checked. An empty package name is
        // reported only when the name is present.
        if (TextUtils.isEmpty(appName)) {
            nameError = "请设置应用名称";
        } else if (TextUtils.isEmpty(packageName)) {
            packageError = "请设置应用包名";
        } else {
            // Each forbidden character is tested against the name and then the package before the
            // loop moves on. So for the name "a#" and the package "b!", the scan reaches '!'
            // before '#' and reports the package error, not the name error.
            for (char c : "~!@#$%^&*`<>?/\\{}+=;:|\",[]'".toCharArray()) {
                if (appName.contains(c + "")) {
                    nameError = "应用名称不能包含特殊字符";
                    break;
                } else if (packageName.contains(c + "")) {
                    packageError = "应用包名不能包含特殊字符";
                    break;
                }
            }
            // The device lookup runs only after both names have passed the character test.
            if (nameError == null && packageError == null && AppUtilKt.isPackageInstalled(this.holder.context, packageName)) {
                packageError = "设备上已安装与此包名相同的应用，请重新设置包名";
            }
        }
        if (nameError != null) {
            nameLayout.setError(nameError);
        } else if (packageError != null) {
            packageLayout.setError(packageError);
        } else {
            //这里执行上传到服务器
            ProgressDialog progressDialog = new ProgressDialog(holder.context);
            progressDialog.setMessage("请稍后...");
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            // The request carries the normalised names, with no icon URL and no signature.
            CustomAppInfo appInfo = new CustomAppInfo();
            appInfo.setDiyname(appName);
            appInfo.setDiypackageName(packageName);
            appInfo.setIconUrl(null);
            appInfo.setSign(null);
            ApiClient apiClient = ApiClient.Holder.INSTANCE;
            // prepare must run on appInfo before the call is built. The request is sent
            // asynchronously through enqueue.
            apiClient.prepare(appInfo);
            apiClient.retrofit.create(DiyPackageApi.class).addDiyPackage(appInfo)
                    .enqueue(new AppRegisterCallback(holder, progressDialog));
        }
    }
}
