package app.activity.listeners;

import android.widget.Button;

import com.google.android.material.snackbar.Snackbar;
import com.tencent.common.app.activity.RenewalActivity;
import com.wenkin.where.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Runnable that shows a message in a snackbar and puts the try-pro button back to its default
 * label.
 */
public final class ShowMessageRunnable2 implements Runnable {
    public final RenewalActivity activity;
    public final String message;

    public ShowMessageRunnable2(RenewalActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        RenewalActivity self = this.activity;
        String msg = this.message;
        Intrinsics.checkNotNullParameter(self, "this$0");
        Intrinsics.checkNotNullParameter(msg, "$msg");

        // A null message is rejected above, so this shows the message text unchanged.
        Snackbar.make(self.rootView, Intrinsics.stringPlus("", msg), Snackbar.LENGTH_LONG).show();

        Button button = self.findViewById(R.id.a_renewal_btn_trypro);
        button.setText(self.context.getString(R.string.a_renewal_btn_trypro));
    }
}
