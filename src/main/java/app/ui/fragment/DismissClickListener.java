package app.ui.fragment;

import android.view.View;

/**
 * Dismisses the given fragment via dismissInternal, with both flags false.
 */
public class DismissClickListener implements View.OnClickListener {
    public final BackDialogFragment fragment;

    public DismissClickListener(BackDialogFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.dismissInternal(false, false);
    }
}
