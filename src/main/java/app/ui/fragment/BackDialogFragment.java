/*
 * A dialog fragment stretched to the screen width, whose btn_back view, if present, dismisses it
 * through DismissClickListener. onStart sizes the window each time the dialog starts,
 * onActivityCreated wires the key listener and the button, and dismissDialog chooses between the
 * two public dismiss calls.
 */
package app.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.wenkin.where.R;


public class BackDialogFragment extends DialogFragment {

    public FragmentActivity hostActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.hostActivity = getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width comes from the display's pixel width, while the height stays whatever the window
        // attributes already hold.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Every key, a released back key included, returns false, so the dialog's normal back
        // handling still cancels it.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    // Back key release is not consumed
                }
                return false;
            }
        });

        View btn = getView() == null ? null : getView().findViewById(R.id.btn_back);
        if (btn != null)
            btn.setOnClickListener(new DismissClickListener(this));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /** DialogFragment's dismissInternal(allowStateLoss, fromOnDismiss), which AndroidX keeps to itself. */
    public void dismissDialog(boolean allowStateLoss, boolean fromOnDismiss) {
        // fromOnDismiss is not read; only allowStateLoss decides between dismissAllowingStateLoss
        // and dismiss.
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }
}
