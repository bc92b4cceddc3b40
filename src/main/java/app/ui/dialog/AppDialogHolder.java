/*
 * Builds the dialog that creates a custom package from an app name and a package name. Each field
 * gets its own TextWatcher: AppNameWatcher for the name and PackageNameWatcher for the package.
 * Saving goes through SaveClickListener, which sends the request that AppRegisterCallback
 * completes. All of them share this holder for its context, its dialog and its listener.
 */
package app.ui.dialog;

import android.content.Context;

import app.model.DiyPackage;
import androidx.appcompat.app.AlertDialog;

/**
 * 新建应用对话框
 */
public class AppDialogHolder {
    public final Context context;
    /**
     * Null until show() runs. AppRegisterCallback dismisses it after a successful save, which can
     * only happen once show() has built it.
     */
    public AlertDialog dialog;
    /**
     * Optional and null by default. CancelClickListener and AppRegisterCallback both null-check it
     * before reporting a cancel or a created package.
     */
    public Listener listener;

    public AppDialogHolder(Context ctx) {
        context = ctx;
    }

    /**
     * Builds and shows the create dialog: app name and package name, each checked while typed
     * (AppNameWatcher, PackageNameWatcher) and again on save (SaveClickListener, which keeps the
     * dialog open until the server created the package).
     */
    public AlertDialog show() {
        // 20dp of padding on the left and right, half of that on top and none at the bottom.
        int pad = AppUtilKt.dpToPx(context, 20f);
        android.widget.LinearLayout content = new android.widget.LinearLayout(context);
        content.setOrientation(android.widget.LinearLayout.VERTICAL);
        content.setPadding(pad, pad / 2, pad, 0);
        com.google.android.material.textfield.TextInputLayout nameLayout = new com.google.android.material.textfield.TextInputLayout(context);
        android.widget.EditText nameText = new android.widget.EditText(context);
        nameText.setSingleLine(true);
        nameLayout.addView(nameText);
        nameLayout.setHint("应用名称");
        com.google.android.material.textfield.TextInputLayout packageLayout = new com.google.android.material.textfield.TextInputLayout(context);
        android.widget.EditText packageText = new android.widget.EditText(context);
        packageText.setSingleLine(true);
        packageLayout.addView(packageText);
        packageLayout.setHint("应用包名");
        content.addView(nameLayout);
        content.addView(packageLayout);
        nameText.addTextChangedListener(new AppNameWatcher(this, nameText, nameLayout));
        packageText.addTextChangedListener(new PackageNameWatcher(this, packageLayout, packageText));
        dialog = new AlertDialog.Builder(context)
                .setTitle("新建定制包")
                .setView(content)
                .setPositiveButton("保存", null)
                .setNegativeButton("取消", new CancelClickListener(this))
                .create();
        dialog.show();
        // The button can only be fetched after show(), because before that getButton returns null.
        // Replacing its listener here stops AlertDialog's automatic dismiss, so a failed save
        // leaves the dialog open.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(new SaveClickListener(this, nameLayout, packageLayout, nameText, packageText));
        return dialog;
    }

    public interface Listener {
        void onCreated(DiyPackage pkg);

        void onCancel();
    }
}
