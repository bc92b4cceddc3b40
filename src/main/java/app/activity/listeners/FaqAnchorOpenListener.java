/*
 * Opens the FAQ document at a fixed section anchor in whichever app handles a VIEW intent for that
 * URL. A failure, such as no browser being present, is only printed, so the click then does
 * nothing visible.
 */
package app.activity.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tencent.common.app.activity.RenewalActivity;

import app.ui.dialog.AppUtilKt;
import kotlin.jvm.internal.Intrinsics;

public final class FaqAnchorOpenListener implements View.OnClickListener {

    public final RenewalActivity activity;

    public FaqAnchorOpenListener(RenewalActivity renewalActivity) {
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
            // The anchor after # stays percent-encoded as written in the literal; only the
            // fragment differs from FaqOpenListener's URL.
            intent.setData(Uri.parse("https://docs.example/FAQ/zh/FAQ.md#%E4%BD%BF%E7%94%A8%E9%97%AE%E9%A2%98"));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
