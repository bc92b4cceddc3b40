package app.login.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Clears the error shown on one input layout of a login fragment as soon as its text is edited,
 * so a warning set by a step's checks goes away once the user corrects the field.
 */
public class FieldErrorWatcher implements TextWatcher {
    public final LoginState fragment;
    public final int layoutId;

    public FieldErrorWatcher(LoginState fragment, int layoutId) {
        this.fragment = fragment;
        this.layoutId = layoutId;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        View view = fragment.getView();
        View layout = view == null ? null : view.findViewById(layoutId);
        if (layout instanceof TextInputLayout && ((TextInputLayout) layout).getError() != null) {
            ((TextInputLayout) layout).setError(null);
        }
    }
}
