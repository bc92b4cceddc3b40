package app.ui.fragment;

import android.view.View;

/**
 * Dismisses the given dialog fragment (a plain dismiss: state loss not allowed).
 */
public class DismissClickListener implements View.OnClickListener {
    public final BackDialogFragment fragment;

    public DismissClickListener(BackDialogFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.dismiss();
    }
}
