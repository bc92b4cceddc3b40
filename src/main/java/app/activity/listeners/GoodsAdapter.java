package app.activity.listeners;

import android.content.Context;
import android.widget.RadioButton;

import com.tencent.common.app.activity.RenewalActivity;
import com.wenkin.where.R;

import app.ads.adapter.HeaderFooterAdapter;
import app.device.toolkit.StringUtils;
import app.model.LocationRecordBase;

/**
 * The renewal screen's goods list: name and price of each goods item, the selected one checked.
 */
public final class GoodsAdapter extends HeaderFooterAdapter<LocationRecordBase> {

    public final RenewalActivity activity;

    public GoodsAdapter(RenewalActivity renewalActivity, Context context) {
        super(context);
        activity = renewalActivity;
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_renewal_goods;
    }

    @Override
    public void bindItem(ItemViewHolder holder, int posi, LocationRecordBase item) {
        holder.setText(R.id.i_goods_tv_name, item.getName() == null ? "" : item.getName());
        holder.setText(R.id.i_goods_tv_price, item.getPriceUnit() + StringUtils.formatPrice(item.getPrice() == null ? 0 : item.getPrice().doubleValue()));
        RadioButton checked = holder.findView(R.id.i_goods_rb_checked);
        checked.setChecked(posi == activity.selectedPosition);
    }
}
