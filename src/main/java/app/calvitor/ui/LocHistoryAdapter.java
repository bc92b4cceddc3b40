package app.calvitor.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.wenkin.where.R;

import app.ads.adapter.HeaderFooterAdapter;
import app.model.Place2;

/**
 * The location tab's history of places: name, city and country, coordinates, and a mark on pinned ones.
 */
public class LocHistoryAdapter extends HeaderFooterAdapter<Place2> {
    public final CalviTorFragment fragment;

    public LocHistoryAdapter(CalviTorFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_location_history;
    }

    @Override
    public void bindItem(ItemViewHolder holder, int posi, Place2 item) {
        holder.setText(R.id.i_location_history_tv_name, TextUtils.isEmpty(item.getName()) ? item.getAddress() : item.getName());
        holder.setText(R.id.i_location_history_tv_country, item.getCity() + " • " + item.getCountry());
        holder.setText(R.id.i_location_history_tv_latlong, (float) item.getLatitude() + "," + (float) item.getLongitude());
        holder.setVisibility2(R.id.i_location_history_iv_stick, item.getStickTime() > 0 ? View.VISIBLE : View.GONE);
    }
}
