package app.calvitor.ui;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.wenkin.where.R;

import java.util.List;

import app.ads.adapter.HeaderFooterAdapter;
import app.model.Route;
import app.ralrerel.RouteStore;
import app.ui.dialog.DialogCallbacks;

/**
 * A route in the history: a click makes it the current route; a long click offers pin (or unpin),
 * rename, edit on the map and delete, each kept in RouteStore.
 */
public class HistoryItemListener implements HeaderFooterAdapter.OnItemClickListener {
    public final RouteFragment fragment;

    public HistoryItemListener(RouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View v, int position) {
        Route route = fragment.historyAdapter.getItem(position);
        if (route == null) {
            return;
        }
        RouteFragment.selectRoute(fragment, route, false);
    }

    @Override
    public void onItemLongClick(View v, final int position) {
        final Route route = fragment.historyAdapter.getItem(position);
        if (route == null) {
            return;
        }
        String[] items = {
                fragment.getString(route.getStickTime() > 0 ? R.string.i_route_history_unstick : R.string.i_route_history_stick),
                fragment.getString(R.string.i_route_history_rename),
                fragment.getString(R.string.i_route_history_edit),
                fragment.getString(R.string.i_route_history_delete)
        };
        new AlertDialog.Builder(fragment.context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // Pinned routes carry the time they were pinned; 0 unpins.
                    route.setStickTime(route.getStickTime() > 0 ? 0 : System.currentTimeMillis());
                    RouteStore.routePrefs.updateHistoryRoute(route);
                    RouteFragment.reloadHistory(fragment);
                } else if (which == 1) {
                    DialogCallbacks.showRenameDialog(fragment.context, route.getName(),
                            new RouteRenameCallback(fragment, route, position));
                } else if (which == 2) {
                    fragment.openMapPicker(route);
                } else {
                    delete(route);
                }
            }
        }).show();
    }

    /** Removes the route from the stored history and from the list. */
    public void delete(Route route) {
        List<Route> history = RouteStore.routePrefs.getHistoryRoutes();
        for (int i = 0; history != null && i < history.size(); i++) {
            if (history.get(i).id.equals(route.id)) {
                history.remove(i--);
            }
        }
        if (history != null) {
            RouteStore.routePrefs.put("history_route", history);
        }
        fragment.historyAdapter.remove(route);
    }
}
