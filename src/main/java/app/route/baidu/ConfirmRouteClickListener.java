/*
 * Builds the route the user confirmed on the map screen and hands it back to the caller. A click
 * joins the loaded route's points with the points drawn on the map. It names the first and last of
 * them from the start and end fields and puts them into a new Route, which first takes
 * defaultRoute through set when one exists. The Route is left in MemCache under "selectedRoute",
 * and the activity finishes with an OK result whose extra only names that key. With fewer than two
 * points a snackbar asks for a route and the screen stays open.
 */
package app.route.baidu;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.baidu.mapapi.model.LatLng;
import com.tencent.msdk.webview.JumpShareActivity;
import com.wenkin.where.R;

import java.util.ArrayList;
import java.util.Iterator;

import app.location.capture.CoordinateConverter;
import app.model.Place2;
import app.model.Route;
import app.storage.MemCache;
import app.ui.dialog.AppUtilKt;
import kotlin.jvm.internal.Intrinsics;

public final class ConfirmRouteClickListener implements View.OnClickListener {
    public final JumpShareActivity activity;

    public ConfirmRouteClickListener(JumpShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        JumpShareActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");

        // Points of a selected route come first, unchanged. Drawn map points are appended after
        // them, each converted from the map's GCJ-02 back to WGS-84 like the route's points.
        final ArrayList<Place2> result = new ArrayList<>();
        final Route route = activity.selectedRoute;
        if (route != null) {
            result.addAll(route.getPoints());
        }

        Iterator<LatLng> it = activity.routePoints.iterator();
        while (it.hasNext()) {
            LatLng next = it.next();
            double[] ds = CoordinateConverter.gcj02ToWgs84(next.latitude, next.longitude);
            result.add(new Place2(ds[0], ds[1]));
        }

        // Two points are the minimum for a route: for example, a loaded route of one point plus
        // one drawn point passes, while a single drawn point with no loaded route shows the hint
        // below.
        if (result.size() >= 2) {
            Route selectedRoute = new Route();
            Route defaultRoute = activity.defaultRoute;
            if (defaultRoute != null) {
                selectedRoute.set(defaultRoute);
            }
            // These names overwrite whatever the first and last Place2 already held, including
            // names that came with a loaded route.
            result.get(0).name = ((AppCompatTextView) activity.findViewById(R.id.a_select_route_search_et_start)).getText().toString();
            result.get(result.size() - 1).name = ((AppCompatTextView) activity.findViewById(R.id.a_select_route_search_et_end)).getText().toString();
            selectedRoute.setStartPoint(result.get(0));
            selectedRoute.setEndPoint(result.get(result.size() - 1));
            selectedRoute.setPoints(result);
            MemCache.put("selectedRoute", selectedRoute);
            // -1 is Activity.RESULT_OK; the Route itself is read back from MemCache under the same
            // key, not from the Intent.
            activity.setResult(-1, new Intent().putExtra("selectedRoute", "selectedRoute"));
            activity.finish();
            return;
        }
        AppUtilKt.showSnackbar(activity.rootView, activity.getString(R.string.a_baidu_select_route_hint_please_select_route), 0).show();
    }
}
