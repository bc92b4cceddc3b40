/*
 * Moves focus back to a target field when backspace is pressed on an input field that is already
 * empty or has no text, placing the cursor after the target's last character.
 */
package app.login.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

public final class BackspaceFocusKeyListener implements View.OnKeyListener{

    public final AppCompatEditText inputField;
    public final EditText targetField;

    public BackspaceFocusKeyListener(AppCompatEditText inputField, EditText targetField){
        this.inputField = inputField;
        this.targetField = targetField;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if(event != null) {
            // Only the key-down half of a delete press is acted on, so one press moves focus once.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                //Backspace key
                if(inputField.getText() == null || inputField.getText().length() == 0){
                    targetField.requestFocus();
                    targetField.setSelection(targetField.getText().length());
                }
            }
        }
        // Returning false lets the key event continue to normal handling.
        return false;
    }
}
