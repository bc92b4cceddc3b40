/*
 * Replaces the goods list shown by the activity with a newly loaded one and hides the reload
 * button, undoing what the reload failure runnables show.
 */
package app.activity.listeners;

import android.widget.TextView;

import com.tencent.common.app.activity.RenewalActivity;
import com.wenkin.where.R;

import java.util.List;

import app.model.LocationRecordBase;
import kotlin.jvm.internal.Intrinsics;

public final class SetGoodsRunnable implements Runnable {

    public final RenewalActivity activity;
    public final List<LocationRecordBase> goods;

    public SetGoodsRunnable(RenewalActivity renewalActivity, List<LocationRecordBase> value) {
        this.activity = renewalActivity;
        this.goods = value;
    }

    @Override
    public final void run() {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ((TextView) activity.findViewById(R.id.a_renewal_btn_reload_goods)).setVisibility(8);
        // clear runs before addAll so a repeated load replaces the items instead of appending a
        // second copy of them.
        activity.goodsAdapter.clear();
        activity.goodsAdapter.addAll(goods);
    }
}
