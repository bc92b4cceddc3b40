/*
 * Editor-action listener that clicks the given login button when the keyboard action id is 5,
 * which is EditorInfo.IME_ACTION_NEXT.
 */
package app.login.ui;

import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

public final class EnterKeySubmitListener implements TextView.OnEditorActionListener {
    public final AppCompatButton button;

    public EnterKeySubmitListener(AppCompatButton appCompatButton) {
        this.button = appCompatButton;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        Button loginBtn = button;
        int state = EmailLoginFragment.STATE_IDLE;
        if (id == 5) {
            loginBtn.performClick();
        }

        // Returns true for every action id, so the editor's default handling never runs, even when
        // no click was made.
        return true;
    }
}
