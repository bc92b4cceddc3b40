/*
 * Undoes the last step of route building. When the drawn routePoints hold at least two entries, it
 * drops the last two and redraws. If any remain, it reverse-geocodes the new last point into the
 * end field and moves the map there. Otherwise it trims a loaded selectedRoute the same way and
 * redraws its line. The end field is refreshed through EndAddressGeocodeListener, which the shared
 * endGeoCoder is pointed at before each request.
 */
package app.route.baidu;

import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.tencent.msdk.webview.JumpShareActivity;

import java.util.ArrayList;
import java.util.List;

import app.model.Place2;
import app.model.Route;
import kotlin.jvm.internal.Intrinsics;

public final class UndoClickListener implements View.OnClickListener {
    public final JumpShareActivity activity;

    public UndoClickListener(JumpShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        JumpShareActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");

        // 撤销上一个添加
        if (activity.routePoints.size() >= 2) {
            ArrayList<LatLng> arrayList = activity.routePoints;
            arrayList.remove(arrayList.size() - 1);
            ArrayList<LatLng> arrayList2 = activity.routePoints;
            arrayList2.remove(arrayList2.size() - 1);
            // The route is redrawn from the trimmed list whether or not any points remain.
            activity.drawPlannedRoute();
            if (activity.routePoints.size() > 0) {
                // The listener is set before the request so that the reply goes to
                // EndAddressGeocodeListener.
                activity.endGeoCoder.setOnGetGeoCodeResultListener(new EndAddressGeocodeListener(activity));
                ArrayList<LatLng> arrayList3 = activity.routePoints;
                Object obj = arrayList3.get(arrayList3.size() - 1);
                Intrinsics.checkNotNullExpressionValue(obj, "mSelectedPoints.get(mSelectedPoints.size - 1)");
                final LatLng endPoint = (LatLng) obj;
                activity.endGeoCoder.reverseGeoCode(
                        new ReverseGeoCodeOption()
                                .location(endPoint)
                );

                activity.moveMapTo(
                        endPoint.latitude,
                        endPoint.longitude,
                        new MoveToPointCallback(activity, endPoint)
                );
                return;
            }
            return;
        }
        // Fallback for a route that was loaded, not drawn. A copy of it is trimmed the same way,
        // also by two points, so the caller's Route stays as it was.
        Route route = activity.selectedRoute;
        // This branch runs only when routePoints holds fewer than two entries; a null route or one
        // with fewer than two points leaves everything unchanged.
        if (route != null) {
            Intrinsics.checkNotNull(route);
            List<Place2> points = route.getPoints();
            if (points != null && points.size() >= 2) {
                points = new ArrayList<>(points);
                points.remove(points.size() - 1);
                points.remove(points.size() - 1);
                Route route2 = new Route();
                route2.set(route);
                activity.selectedRoute = route2;
                route2.setPoints(points);
                activity.showRouteLine(activity.selectedRoute);
                // If the trimmed route is empty, no geocode is sent and the end field keeps its
                // old text.
                if (points.size() > 0) {
                    activity.endGeoCoder.setOnGetGeoCodeResultListener(new EndAddressGeocodeListener(activity));
                    Place2 place = points.get(points.size() - 1);
                    activity.endGeoCoder.reverseGeoCode(
                            new ReverseGeoCodeOption().location(new LatLng(place.getLatitude(), place.getLongitude()))
                    );
                }
            }
        }
    }
}
