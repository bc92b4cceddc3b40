/*
 * Shows a live error under the app-name field whenever the typed name contains any character from
 * a fixed set of special characters, and clears the error otherwise.
 */
package app.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

public class AppNameWatcher implements TextWatcher {
    public final EditText nameText;
    public final TextInputLayout nameLayout;

    public AppNameWatcher(AppDialogHolder AppDialogHolder, EditText nameText, TextInputLayout nameLayout) {
        this.nameText = nameText;
        this.nameLayout = nameLayout;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The text is read again from the field rather than from the Editable argument. Leading
        // and trailing whitespace is trimmed and every space is removed, the same way
        // SaveClickListener normalises the name.
        String appName = nameText.getText().toString().trim().replaceAll(" ", "");
        String errorMessage = null;
        // The first forbidden character found ends the scan. If none is found, errorMessage stays
        // null and setError(null) removes any earlier error.
        for (char c : "~!@#$%^&*`<>?/\\{}+=;:|\",[]'".toCharArray()) {
            if (appName.contains(c + "")) {
                errorMessage = "应用名称不能包含特殊字符";
                break;
            }
        }
        nameLayout.setError(errorMessage);
    }
}
