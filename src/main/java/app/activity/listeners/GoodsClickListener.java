package app.activity.listeners;

import android.view.View;

import com.tencent.common.app.activity.RenewalActivity;

import app.ads.adapter.HeaderFooterAdapter;

/**
 * Selects the tapped goods item; the pay buttons then take it from getSelectedGoods.
 */
public final class GoodsClickListener implements HeaderFooterAdapter.OnItemClickListener {

    public final RenewalActivity activity;

    public GoodsClickListener(RenewalActivity renewalActivity) {
        activity = renewalActivity;
    }

    @Override
    public final void onItemClick(View v, int position) {
        activity.selectedPosition = position;
        activity.goodsAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onItemLongClick(View v, int position) {
    }
}
