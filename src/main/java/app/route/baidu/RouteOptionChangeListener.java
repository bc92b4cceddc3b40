/*
 * Every checked change in the group, whichever button it is, leads to one planRoute call on the
 * activity. The group and the checked id are not passed on, so planRoute is not told which option
 * changed.
 */
package app.route.baidu;

import android.widget.RadioGroup;

import com.tencent.msdk.webview.JumpShareActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Replans the route whenever a route option changes.
 */
public final class RouteOptionChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final JumpShareActivity activity;

    public RouteOptionChangeListener(JumpShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        JumpShareActivity activity = this.activity;
        // Throws if the captured activity is null, before planRoute is reached.
        Intrinsics.checkNotNullParameter(activity, "this$0");

        // 选项变化时重新规划路线
        activity.planRoute();
    }
}
