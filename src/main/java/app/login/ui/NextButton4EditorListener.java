/*
 * On the keyboard's next action, finds the button with id a_login_btn_next_4 in the email login
 * fragment's view and clicks it, so the keyboard moves the login on as a tap would.
 */
package app.login.ui;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.wenkin.where.R;

public final class NextButton4EditorListener implements TextView.OnEditorActionListener{

    public final EmailLoginFragment fragment;

    public NextButton4EditorListener(EmailLoginFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            View view = fragment.getView();
            ((AppCompatButton) (view == null ? null : view.findViewById(R.id.a_login_btn_next_4))).performClick();
        }
        // All actions are consumed, including ones other than next.
        return true;
    }
}
