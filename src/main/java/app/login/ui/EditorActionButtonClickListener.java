/*
 * Turns the keyboard's next action into a click on the given button, so pressing next runs the
 * same click handler as tapping it.
 */
package app.login.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

public final class EditorActionButtonClickListener implements TextView.OnEditorActionListener{

    public final AppCompatButton button;

    public EditorActionButtonClickListener(AppCompatButton button){
        this.button = button;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            button.performClick();
        }
        // Consumes every editor action, including ones other than next.
        return true;
    }
}
