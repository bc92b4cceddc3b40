/*
 * Retries loading the goods list when clicked, passing the reload text view to activity.loadGoods.
 */
package app.activity.listeners;

import android.view.View;
import android.widget.TextView;

import com.tencent.common.app.activity.RenewalActivity;
import com.wenkin.where.R;

import kotlin.jvm.internal.Intrinsics;

public final class ReloadGoodsListener implements View.OnClickListener {

    public final RenewalActivity activity;

    public ReloadGoodsListener(RenewalActivity renewalActivity) {
        activity = renewalActivity;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // The view is looked up by id instead of taken from onClick's argument, so loadGoods
        // always gets the reload text view, whichever view this listener is attached to.
        TextView textView = activity.findViewById(R.id.a_renewal_btn_reload_goods);
        Intrinsics.checkNotNullExpressionValue(textView, "a_renewal_btn_reload_goods");
        activity.loadGoods(textView);
    }
}
