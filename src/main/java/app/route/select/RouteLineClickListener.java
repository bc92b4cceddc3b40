/*
 * Makes a tapped route the displayed one and draws it; long clicks are ignored.
 */
package app.route.select;

import android.view.View;

import app.ads.adapter.HeaderFooterAdapter;

public final class RouteLineClickListener implements HeaderFooterAdapter.OnItemClickListener {
    public final SelectRouteActivity host;

    public RouteLineClickListener(SelectRouteActivity host) {
        this.host = host;
    }

    @Override public void onItemClick(View v, int position) {
        host.displayRoute = host.routeLineAdapter.getItem(position);
        host.showRoute(host.displayRoute);
        // Rebinding every row afterwards moves the check mark, because rows compare themselves
        // with the displayed route.
        host.routeLineAdapter.notifyDataSetChanged();
    }

    @Override public void onItemLongClick(View v, int position) {
    }
}
