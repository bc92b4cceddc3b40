/*
 * Keyboard action listener for the phone login screen. It turns the IME "next" action into a click
 * on the fragment's next button, so the key and the button run one handler.
 */
package app.login.ui;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.wenkin.where.R;

public final class ImeNextClickListener implements TextView.OnEditorActionListener {

    public final LoginPhoneFragment fragment;

    public ImeNextClickListener(LoginPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            View view = fragment.getView();
            AppCompatButton nextButton = view == null ? null : view.findViewById(R.id.a_login_btn_next_4);
            nextButton.performClick();
        }
        // Returning true for every action, not only NEXT, marks each editor action as consumed.
        return true;
    }
}
