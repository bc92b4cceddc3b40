// Stand-in for the Baidu search SDK: route planning computed from the request's two points. A walking,
// biking or driving request gets one route: the straight line between the points interpolated every
// ~50 m (way points of a single step whose entrance is named after the nearest place), distance in metres
// and duration from the mode's speed. Driving also offers a second route, by the corner (the start's
// latitude, the end's longitude), when that corner is 10 m or more from both ends. Ends closer than 10 m answer ST_EN_TOO_NEAR. Answers come on the
// main thread.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import mapstub.PlaceData;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the Baidu SDK, which asks its route server, this stub builds the answer at once from
     * the two points and defers only the listener call. The listener is read now, so one set after
     * this call gets nothing.
     */
    public boolean walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result = new WalkingRouteResult();
        WalkingRouteLine line = new WalkingRouteLine();
        result.error = plan(option.from, option.to, PlaceData.WALK_SPEED, "步行", line);
        if (result.error == SearchResult.ERRORNO.NO_ERROR) result.routeLines.add(line);
        final OnGetRoutePlanResultListener l = listener;
        PlaceData.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) l.onGetWalkingRouteResult(result);
            }
        });
        return true;
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        final BikingRouteResult result = new BikingRouteResult();
        BikingRouteLine line = new BikingRouteLine();
        result.error = plan(option.from, option.to, PlaceData.BIKE_SPEED, "骑行", line);
        if (result.error == SearchResult.ERRORNO.NO_ERROR) result.routeLines.add(line);
        final OnGetRoutePlanResultListener l = listener;
        PlaceData.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) l.onGetBikingRouteResult(result);
            }
        });
        return true;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = new DrivingRouteResult();
        DrivingRouteLine line = new DrivingRouteLine();
        result.error = plan(option.from, option.to, PlaceData.DRIVE_SPEED, "驾车", line);
        if (result.error == SearchResult.ERRORNO.NO_ERROR) result.routeLines.add(line);
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            PlanNode corner = PlanNode.withLocation(new LatLng(option.from.location.latitude, option.to.location.longitude));
            DrivingRouteLine viaCorner = new DrivingRouteLine();
            DrivingRouteLine secondLeg = new DrivingRouteLine();
            if (plan(option.from, corner, PlaceData.DRIVE_SPEED, "驾车", viaCorner) == SearchResult.ERRORNO.NO_ERROR
                    && plan(corner, option.to, PlaceData.DRIVE_SPEED, "驾车", secondLeg) == SearchResult.ERRORNO.NO_ERROR) {
                viaCorner.allStep.addAll(secondLeg.allStep);
                viaCorner.terminal = secondLeg.terminal;
                viaCorner.distance += secondLeg.distance;
                viaCorner.duration += secondLeg.duration;
                viaCorner.title = "驾车 " + viaCorner.distance + "m";
                result.routeLines.add(viaCorner);
            }
        }
        final OnGetRoutePlanResultListener l = listener;
        PlaceData.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) l.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }

    private static SearchResult.ERRORNO plan(PlanNode from, PlanNode to, double speed, String modeName,
                                             RouteLine line) {
        if (from == null || to == null || from.location == null || to.location == null) {
            return SearchResult.ERRORNO.SEARCH_OPTION_ERROR;
        }
        LatLng a = from.location, b = to.location;
        double d = PlaceData.distance(a.latitude, a.longitude, b.latitude, b.longitude);
        if (d < 10) return SearchResult.ERRORNO.ST_EN_TOO_NEAR;
        line.title = modeName + " " + Math.round(d) + "m";
        line.distance = (int) Math.round(d);
        // Duration is only the rounded straight-line distance divided by a fixed speed from
        // PlaceData, with no road or traffic data as the Baidu service uses.
        line.duration = (int) Math.round(d / speed);
        line.starting = new RouteNode(nameNear(a), a);
        line.terminal = new RouteNode(nameNear(b), b);
        RouteStep step = new RouteStep();
        step.entrance = line.starting;
        step.exit = line.terminal;
        step.distance = line.distance;
        step.duration = line.duration;
        for (double[] p : PlaceData.interpolate(a.latitude, a.longitude, b.latitude, b.longitude, 50)) {
            step.wayPoints.add(new LatLng(p[0], p[1]));
        }
        line.allStep.add(step);
        return SearchResult.ERRORNO.NO_ERROR;
    }

    private static String nameNear(LatLng p) {
        double[] wgs = PlaceData.gcjToWgs(p.latitude, p.longitude);
        PlaceData.Entry e = PlaceData.nearest(wgs[0], wgs[1]);
        return e == null ? p.latitude + "," + p.longitude : e.name;
    }

    public void destroy() {
        listener = null;
    }
}
