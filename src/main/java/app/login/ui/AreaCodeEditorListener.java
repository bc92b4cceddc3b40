/*
 * Handles the keyboard's next action on the area code field. If the area code is empty once its
 * plus signs are removed, a short snackbar warning is anchored to that field; any other text moves
 * focus to the following input field.
 */
package app.login.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.snackbar.Snackbar;
import com.wenkin.where.R;
import kotlin.text.StringsKt;

public final class AreaCodeEditorListener implements TextView.OnEditorActionListener{

    public final EditText areaCodeField;
    public final LoginPhoneFragment fragment;
    public final AppCompatEditText nextField;

    public AreaCodeEditorListener(EditText areaCodeField, LoginPhoneFragment fragment, AppCompatEditText nextField){
        this.areaCodeField = areaCodeField;
        this.fragment = fragment;
        this.nextField = nextField;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            // Every plus sign is stripped before the length check, so input of just "+" or "++"
            // counts as empty.
            String countryText = StringsKt.replace(areaCodeField.getText().toString(), "+", "", false);
            boolean isTextEmpty = countryText.length() == 0;

            if(isTextEmpty) {
                Snackbar.make(areaCodeField, fragment.getString(R.string.a_login_warn_input_areacode), Snackbar.LENGTH_SHORT).show();
            }else{
                nextField.requestFocus();
            }
        }
        // Returns true for every action id, so the default editor handling never runs.
        return true;
    }
}
