package app.login.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import util.collections.AppUtils;
import util.text.TextHelper;

/**
 * Keeps a leading "+" in the area code field.
 */
public final class PlusPrefixWatcher implements TextWatcher {
    public final EditText areaCodeEdit;

    public PlusPrefixWatcher(EditText editText) {
        areaCodeEdit = editText;
    }

    @Override
    public void afterTextChanged(Editable s) {
        Editable text = areaCodeEdit.getText();
        AppUtils.checkNotNullExpressionValue(text, "a_login_tv_area_code.text");
        // Acts only when the text holds no "+" at all. For example, "86" becomes "+86", while
        // "8+6" is left as it is.
        if (!TextHelper.contains(text, "+", false, 2)) {
            // Detached while the text is edited, otherwise the insert would run afterTextChanged
            // on itself again.
            areaCodeEdit.removeTextChangedListener(this);
            if (TextHelper.startsWith(areaCodeEdit.getText().toString(), "+", false, 2)) {
                EditText editText = areaCodeEdit;
                String obj = editText.getText().toString();
                String str = "+";
                editText.setText(TextHelper.replace(obj, str, "", false, 4));
            }
            String str = "+";
            areaCodeEdit.getText().insert(0, str);
            areaCodeEdit.addTextChangedListener(this);
        }
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
