/*
 * Checks the package-name field as the user types. It reports either a forbidden special character
 * or a name that matches a package already installed on the device.
 */
package app.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

public class PackageNameWatcher implements TextWatcher {
    public final TextInputLayout layout;
    public final AppDialogHolder holder;
    public final EditText packageText;

    public PackageNameWatcher(AppDialogHolder holder, TextInputLayout packageLayout, EditText packageText) {
        this.holder = holder;
        this.layout = packageLayout;
        this.packageText = packageText;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Clears the error on every keystroke. afterTextChanged then sets it again only if the new
        // text still fails a check.
        layout.setError(null);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String packageName = packageText.getText().toString().trim().replaceAll(" ", "");
        String errorMessage = null;
        for (char c : "~!@#$%^&*`<>?/\\{}+=;:|\",[]'".toCharArray()) {
            //包名不能有特殊字符
            if (packageName.contains(c + "")) {
                errorMessage = "应用包名不能包含特殊字符";
                break;
            }
        }
        // The installed-package lookup runs only when no special character was found. For example,
        // "com.demo" contains no listed character (the dot is not in the set), so it is checked;
        // "com#demo" stops at the character error.
        if (errorMessage == null && AppUtilKt.isPackageInstalled(holder.context, packageName)) {
            errorMessage = "设备上已安装与此包名相同的应用，请重新设置包名";
        }
        layout.setError(errorMessage);
    }
}
