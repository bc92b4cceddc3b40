package app.calvitor.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.wenkin.where.R;

import app.ads.adapter.HeaderFooterAdapter;
import app.model.Place2;
import app.model.Route;

/**
 * The route tab's history of routes: name, start and end, and a mark on pinned ones.
 */
public class RouteHistoryItemAdapter extends HeaderFooterAdapter<Route> {
    public final RouteFragment fragment;

    public RouteHistoryItemAdapter(RouteFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_route_history;
    }

    @Override
    public void bindItem(ItemViewHolder holder, int posi, Route item) {
        holder.setText(R.id.i_route_history_tv_name, TextUtils.isEmpty(item.getName())
                ? context.getString(R.string.i_route_history_unnamed) : item.getName());
        holder.setText(R.id.i_route_history_tv_start, placeName(item.getStartPoint()));
        holder.setText(R.id.i_route_history_tv_end, placeName(item.getEndPoint()));
        holder.setVisibility2(R.id.i_route_history_iv_stick, item.getStickTime() > 0 ? View.VISIBLE : View.GONE);
    }

    private static String placeName(Place2 place) {
        return place == null || place.name == null ? "" : place.name;
    }
}
