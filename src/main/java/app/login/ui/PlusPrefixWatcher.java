/*
 * Keeps a '+' in the area-code field. After any edit that leaves no '+' in the text, it detaches
 * itself, inserts '+' at position 0 and attaches itself again. Typing "44" into an empty field
 * therefore yields "+44", and deleting the '+' from "+44" puts it back.
 */
package app.login.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PlusPrefixWatcher implements TextWatcher {
    public final EditText areaCodeEdit;

    public PlusPrefixWatcher(EditText editText) {
        areaCodeEdit = editText;
    }

    @Override
    public void afterTextChanged(Editable s) {
        Editable text = areaCodeEdit.getText();
        Intrinsics.checkNotNullExpressionValue(text, "a_login_tv_area_code.text");
        if (!StringsKt.contains(text, "+", false)) {
            // Without detaching first, the insert below would call afterTextChanged again from
            // inside this call.
            areaCodeEdit.removeTextChangedListener(this);
            if (StringsKt.startsWith(areaCodeEdit.getText().toString(), "+", false)) {
                EditText editText = areaCodeEdit;
                String obj = editText.getText().toString();
                String str = "+";
                editText.setText(StringsKt.replace(obj, str, "", false));
            }
            String str = "+";
            areaCodeEdit.getText().insert(0, str);
            // Re-attaching is needed, or the field would stop guarding its prefix after the first
            // correction.
            areaCodeEdit.addTextChangedListener(this);
        }
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
