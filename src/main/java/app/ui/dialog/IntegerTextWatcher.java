/*
 * Watches the repeat-count field of a RepeatSettingsPopup. After each edit it parses the field's
 * text as an int and hands it to the popup's current listener through onValueChanged, which
 * forwards to onCountChanged.
 */
package app.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.device.toolkit.StringUtils;

public class IntegerTextWatcher implements TextWatcher {
    public final EditText input;
    public final RepeatSettingsPopup popup;

    public IntegerTextWatcher(RepeatSettingsPopup pop, EditText et) {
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
        int val;
        if (!StringUtils.isEmpty(text)) {
            try {
                // Text that is not a valid int becomes 0, such as "12a" or a value past
                // Integer.MAX_VALUE like 3000000000; empty text becomes 0 as well.
                val = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                val = 0;
            }
        } else {
            val = 0;
        }
        // The listener is read on every edit, so one set after construction still receives
        // updates; when none is set, the value is dropped.
        RepeatSettingsPopup.ValueListener cb = this.popup.listener;
        if (cb != null) {
            cb.onValueChanged(val);
        }
    }
}
