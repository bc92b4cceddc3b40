/*
 * Supplies the row layout and binding for a header/footer list of routes owned by the host screen.
 * Check marks depend on the host's displayed route, so the list must be rebound whenever that
 * route changes.
 */
package app.route.select;

import android.widget.CheckedTextView;

import app.model.Route;
import app.ads.adapter.HeaderFooterAdapter;
import app.base.AppBase;
import com.wenkin.where.R;

import java.util.Objects;

public final class RouteLineAdapter extends HeaderFooterAdapter<Route> {
    public final SelectRouteActivity host;

    public RouteLineAdapter(SelectRouteActivity host, AppBase context) {
        super(context);
        this.host = host;
    }

    @Override public int getItemLayout(int viewType) {
        return R.layout.googlemaps_item_search_route;
    }

    /** Shows the numbered route name and checks the route currently displayed. */
    @Override public void bindItem(ItemViewHolder holder, int position, Route itemData) {
        // Example: position 0 binds as the prefix, a space and "1". While no route is displayed,
        // Objects.equals is false for every non-null item, so no row is checked.
        holder.setText(R.id.i_search_route_tv_name, host.getString(
                R.string.googlemaps_a_select_route_lines_name_prefix) + ' ' + (position + 1));

        ((CheckedTextView) holder.findView(R.id.i_search_route_tv_name)).setChecked(
                Objects.equals(host.displayRoute, itemData));
    }
}
