/*
 * Click listener that steps the route back. When at least two picked points exist, it removes the
 * last two, redraws them, and then reverse-geocodes and animates the camera to the new last point.
 * Otherwise it trims the last two points from a copy of the displayed route, makes that copy the
 * displayed route, redraws it and reverse-geocodes its new end. If neither list holds two points,
 * nothing changes.
 */
package app.route.select;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import app.model.Place2;
import app.model.Route;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class UndoPointClickListener implements View.OnClickListener {
    public final SelectRouteActivity activity;

    public UndoPointClickListener(SelectRouteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SelectRouteActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // This branch applies to the picked points only; the displayed route is untouched while
        // two or more picked points remain.
        if (activity.selectedPoints.size() >= 2) {
            ArrayList<LatLng> arrayList = activity.selectedPoints;
            // Two entries are removed each click. Example: 4 picked points become 2, and the new
            // last point is the one at index 1.
            arrayList.remove(arrayList.size() - 1);
            ArrayList<LatLng> arrayList2 = activity.selectedPoints;
            arrayList2.remove(arrayList2.size() - 1);
            activity.drawSelectedPoints();
            // When exactly two points were picked, the list is now empty, so only the redraw
            // happens and there is no geocode or camera move.
            if (activity.selectedPoints.size() > 0) {
                ArrayList<LatLng> arrayList3 = activity.selectedPoints;
                LatLng latLng = arrayList3.get(arrayList3.size() - 1);
                Intrinsics.checkNotNullExpressionValue(latLng, "mSelectedPoints.get(mSelectedPoints.size - 1)");
                LatLng point = latLng;
                // The reverse-geocode result goes to RouteSearchCallback2, and the camera
                // animation finishes through MarkerAnimationListener, both given the same last
                // point.
                activity.geocoder.reverseGeocode(point.latitude, point.longitude, new RouteSearchCallback2(activity));
                activity.animateCamera(point.latitude, point.longitude, new MarkerAnimationListener(activity, point));
                return;
            }
            return;
        }
        // From here on, fewer than two picked points remain, so undo works on the displayed route
        // instead.
        Route route = activity.displayRoute;
        if (route == null) {
            return;
        }
        Intrinsics.checkNotNull(route);
        List<Place2> pathPoints = route.getPoints();
        if (pathPoints == null || pathPoints.size() < 2) {
            return;
        }
        // The trimmed list is set on a copy of the route (the caller's stays as it was) before
        // drawRoute, so the redraw uses the shorter path.
        pathPoints = new ArrayList<>(pathPoints);
        // Example: a 5-point route becomes 3 points; a 2-point route becomes empty.
        pathPoints.remove(pathPoints.size() - 1);
        pathPoints.remove(pathPoints.size() - 1);
        Route route2 = new Route();
        route2.set(route);
        // displayRoute is replaced before showRoute, so later undos and the confirm listener see
        // the trimmed route.
        activity.displayRoute = route2;
        route2.setPoints(pathPoints);
        activity.showRoute(activity.displayRoute);
        if (pathPoints.size() > 0) {
            Place2 point2 = pathPoints.get(pathPoints.size() - 1);
            // Only a non-empty trimmed route is reverse-geocoded, using its new last point, and
            // the result goes to EndPlaceSearchCallback.
            activity.geocoder.reverseGeocode(point2.getLatitude(), point2.getLongitude(), new EndPlaceSearchCallback(activity));
        }
    }
}
