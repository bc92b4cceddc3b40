/*
 * Done button handler for the route picker that builds the final route from the collected points.
 * With at least two points, it names the first and last points after the start and end text
 * fields. It stores the route in MemCache under "selectedRoute" and puts only that key in the
 * result. With fewer points, a snackbar asks the user to select a route.
 */
package app.plugin.map;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.amap.api.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;
import com.tencent.component.plugin.PluginShellActivity;
import com.wenkin.where.R;

import java.util.ArrayList;
import java.util.Iterator;

import app.location.capture.CoordinateConverter;
import app.model.Place2;
import app.model.Route;
import app.storage.MemCache;
import app.ui.dialog.AppUtilKt;

/**
 * 路线完成点击监听器，确认选择路线并返回结果
 */
public final class RouteDoneClickListener implements View.OnClickListener {
    public final PluginShellActivity activity;

    public RouteDoneClickListener(PluginShellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Points from the existing route come first, then the drawn map points, each converted
        // from the map's GCJ-02 back to WGS-84 before it is appended.
        ArrayList<Place2> points = new ArrayList<>();
        if (this.activity.route != null) {
            points.addAll(this.activity.route.getPoints());
        }

        Iterator<LatLng> iter = this.activity.selectedPoints.iterator();
        while (iter.hasNext()) {
            LatLng current = iter.next();
            double[] coords = CoordinateConverter.gcj02ToWgs84(current.latitude, current.longitude);
            Place2 pt = new Place2(coords[0], coords[1]);
            points.add(pt);
        }
        // One point, or none, is not a route, so the screen stays open with a hint.
        if (points.size() >= 2) {
            Route route = new Route();
            if (this.activity.initialRoute != null) {
                // Starts from the initial route when there is one; start, end and points are then
                // set from this screen.
                route.set(this.activity.initialRoute);
            }
            // The first and last points are named from the start and end fields, and these same
            // objects become the route's start and end points.
            points.get(0).name = ((AppCompatTextView) this.activity.findViewById(R.id.a_select_route_search_et_start)).getText().toString();
            points.get(points.size() - 1).name = ((AppCompatTextView) this.activity.findViewById(R.id.a_select_route_search_et_end)).getText().toString();
            route.setStartPoint(points.get(0));
            route.setEndPoint(points.get(points.size() - 1));
            route.setPoints(points);
            MemCache.put("selectedRoute", route);
            // The extra carries only the cache key and not the route, so the receiver has to read
            // the route from MemCache.
            this.activity.setResult(Activity.RESULT_OK, new Intent().putExtra("selectedRoute", "selectedRoute"));
            this.activity.finish();
        } else {
            AppUtilKt.createSnackbar(activity.rootView, activity.getString(R.string.a_baidu_select_route_hint_please_select_route), Snackbar.LENGTH_LONG).show();
        }
    }
}
