/*
 * Loads the saved route history off the main thread, reverses it and sorts it with
 * StickTimeComparator2, then replaces the fragment's history adapter contents with the result on
 * the main thread.
 */
package app.calvitor.ui;

import android.os.AsyncTask;

import java.util.Collections;
import java.util.List;

import app.ralrerel.RouteStore;
import app.model.Route;

/**
 * 加载路由
 */
public class RouteListLoader extends AsyncTask<String, String, List<Route>> {
    public final RouteFragment fragment;

    public RouteListLoader(RouteFragment routeFragment) {
        this.fragment = routeFragment;
    }

    @Override
    public List<Route> doInBackground(String... strings) {
        final List<Route> routes = RouteStore.routePrefs.getHistoryRoutes();
        if (routes != null) {
            // Reversing first matters because Collections.sort is stable: routes the comparator
            // treats as equal keep the reversed order.
            Collections.reverse(routes);
            Collections.sort(routes, new StickTimeComparator2(this));
        }
        return routes;
    }

    @Override
    public void onPostExecute(List<Route> routes) {
        super.onPostExecute(routes);
        // A null list leaves the adapter unchanged.
        if (routes != null) {
            fragment.historyAdapter.clear();
            fragment.historyAdapter.addAll(routes);
        }
    }
}
