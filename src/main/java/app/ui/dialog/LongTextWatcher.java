/*
 * Watches the repeat-timeout field of a RepeatSettingsPopup. After each edit it converts the text
 * to a long with StringUtils.toLong and reports it through the popup listener's onTimeoutChanged.
 */
package app.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.device.toolkit.StringUtils;

public class LongTextWatcher implements TextWatcher {
    public final EditText input;
    public final RepeatSettingsPopup popup;

    public LongTextWatcher(RepeatSettingsPopup pop, EditText et) {
        this.popup = pop;
        this.input = et;
    }

    @Override
    public void beforeTextChanged(CharSequence ss, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence ss, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        String text = this.input.getText().toString();
        // Empty or malformed text is handled by StringUtils.toLong, unlike IntegerTextWatcher,
        // which maps those cases to 0 itself.
        long val = StringUtils.toLong(text);
        // When no listener is set, the edit is not reported.
        RepeatSettingsPopup.ValueListener cb = this.popup.listener;
        if (cb != null) {
            cb.onTimeoutChanged(val);
        }
    }
}
