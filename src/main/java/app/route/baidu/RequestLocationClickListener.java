/*
 * Forwards a button click to the activity's requestLocation; a null activity fails the parameter
 * check before that call is made.
 */
package app.route.baidu;

import android.view.View;

import com.tencent.msdk.webview.JumpShareActivity;

import kotlin.jvm.internal.Intrinsics;

public final class RequestLocationClickListener implements View.OnClickListener {
    public final JumpShareActivity activity;

    public RequestLocationClickListener(JumpShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        JumpShareActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");

        activity.requestLocation();
    }
}
