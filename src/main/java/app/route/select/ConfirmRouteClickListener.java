/*
 * Click listener that turns the current selection into the route returned to the caller. Points
 * from the displayed route come first, followed by the map-picked points converted to WGS-84. At
 * least two points are needed. The list is then wrapped in a Route, copied from selectedRoute when
 * there is one, with the first and last points named from the start and end text fields. The route
 * is handed back through MemCache rather than the Intent. With fewer than two points, a snackbar
 * asks the user to pick a route and the activity stays open.
 */
package app.route.select;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.wenkin.where.R;

import app.location.capture.CoordinateConverter;
import app.model.Place2;
import app.model.Route;
import app.storage.MemCache;
import app.ui.dialog.AppUtilKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class ConfirmRouteClickListener implements View.OnClickListener {
    public final SelectRouteActivity activity;

    public ConfirmRouteClickListener(SelectRouteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SelectRouteActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ArrayList<Place2> arrayList = new ArrayList<>();
        Route route = activity.displayRoute;
        // With no displayed route, only the picked points count, so a single picked point alone is
        // not enough.
        if (route != null) {
            arrayList.addAll(route.getPoints());
        }
        for (LatLng latLng : activity.selectedPoints) {
            // Only the picked points are converted from the map's GCJ-02 back to WGS-84 (the
            // inverse of the transform used to draw routes); route points are already WGS-84.
            double[] wgs84 = CoordinateConverter.gcj02ToWgs84(latLng.latitude, latLng.longitude);
            arrayList.add(new Place2(wgs84[0], wgs84[1]));
        }
        // Example: a displayed route with 0 points plus 1 picked point gives size 1, which falls
        // through to the snackbar; 1 plus 1 gives 2 and a route is built.
        if (arrayList.size() >= 2) {
            Route route2 = new Route();
            Route route3 = activity.selectedRoute;
            if (route3 != null) {
                // Copying selectedRoute first keeps its other settings, and the start, end and
                // points set below then replace the copied ones.
                route2.set(route3);
            }
            // The start and end names come from the text fields, so they replace whatever names
            // the first and last points carried.
            arrayList.get(0).name = ((TextView) activity.findViewById(R.id.a_select_route_search_et_start)).getText().toString();
            arrayList.get(arrayList.size() - 1).name = ((TextView) activity.findViewById(R.id.a_select_route_search_et_end)).getText().toString();
            route2.setStartPoint(arrayList.get(0));
            route2.setEndPoint(arrayList.get(arrayList.size() - 1));
            route2.setPoints(arrayList);
            MemCache.put("selectedRoute", route2);
            // -1 is Activity.RESULT_OK; the extra carries only the cache key, and the caller reads
            // the route itself from MemCache under that key.
            activity.setResult(-1, new Intent().putExtra("selectedRoute", "selectedRoute"));
            activity.finish();
            return;
        }
        AppUtilKt.createSnackbar(activity.rootView, activity.getString(R.string.a_baidu_select_route_hint_please_select_route), 0).show();
    }
}
