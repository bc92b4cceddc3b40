/*
 * Opens the top of the FAQ document through a VIEW intent; it differs from FaqAnchorOpenListener
 * only in carrying no section anchor.
 */
package app.activity.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tencent.common.app.activity.RenewalActivity;

import app.ui.dialog.AppUtilKt;
import kotlin.jvm.internal.Intrinsics;

public final class FaqOpenListener implements View.OnClickListener {

    public final RenewalActivity activity;

    public FaqOpenListener(RenewalActivity renewalActivity) {
        activity = renewalActivity;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // result is not used, the Chinese page is always opened
            AppUtilKt.isChineseLocale();
            intent.setData(Uri.parse("https://docs.example/FAQ/zh/FAQ.md"));
            activity.startActivity(intent);
        } catch (Exception e) {
            // Failures such as ActivityNotFoundException are only printed, so the user gets no
            // message, unlike the contact listener's toast.
            e.printStackTrace();
        }
    }
}
