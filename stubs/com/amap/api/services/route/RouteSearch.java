// Stand-in for the AMap search SDK: route planning computed from the query's two points. Walking, riding and
// driving queries get one path: the straight line interpolated every ~50 m (one step), distance in metres and
// duration from the mode's speed; ends closer than 10 m answer code 3003 with no path. Answers (code 1000)
// come on the main thread.
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

import mapstub.PlaceData;

public class RouteSearch {
    public static final int DRIVING_SINGLE_DEFAULT = 0;

    public interface OnRouteSearchListener {
        void onWalkRouteSearched(RouteResult result, int rCode);

        void onRideRouteSearched(RouteResult result, int rCode);

        void onDriveRouteSearched(RouteResult result, int rCode);
    }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class WalkRouteQuery {
        final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static class RideRouteQuery {
        final FromAndTo fromAndTo;

        public RideRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;

        /**
         * mode, passedBy, avoidPolygons and avoidRoad are dropped, whereas AMap's DriveRouteQuery
         * uses them to shape the route.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }
    }

    /** Paths found for a query. */
    public static class RouteResult {
        final List<RoutePath> paths = new ArrayList<>();

        public List<RoutePath> getPaths() {
            return paths;
        }
    }

    /** One path: metres, seconds, steps. */
    public static class RoutePath {
        float distance;
        long duration;
        final List<RouteStep> steps = new ArrayList<>();

        public float getDistance() {
            return distance;
        }

        public long getDuration() {
            return duration;
        }

        public List<RouteStep> getSteps() {
            return steps;
        }
    }

    /** One step: an instruction, its road and its points. */
    public static class RouteStep {
        String instruction;
        String road;
        final List<LatLonPoint> polyline = new ArrayList<>();

        public String getInstruction() {
            return instruction;
        }

        public String getRoad() {
            return road;
        }

        public List<LatLonPoint> getPolyline() {
            return polyline;
        }
    }

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        answer(query.fromAndTo, PlaceData.WALK_SPEED, 0);
    }

    public void calculateRideRouteAsyn(RideRouteQuery query) {
        answer(query.fromAndTo, PlaceData.BIKE_SPEED, 1);
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        answer(query.fromAndTo, PlaceData.DRIVE_SPEED, 2);
    }

    /**
     * AMap plans routes along roads on its servers; this stub builds them on the calling thread
     * from the two points alone.
     */
    private void answer(FromAndTo ft, double speed, final int kind) {
        final RouteResult result = new RouteResult();
        int code = 1000;
        if (ft == null || ft.from == null || ft.to == null) {
            code = 1901;
        } else {
            LatLonPoint a = ft.from, b = ft.to;
            double d = PlaceData.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
            if (d < 10) {
                code = 3003;
            } else {
                RoutePath path = new RoutePath();
                path.distance = (float) d;
                // Duration is the straight distance over the mode's fixed speed, so with a speed
                // of 5, a 1000 m line gives 200 s.
                path.duration = Math.round(d / speed);
                RouteStep step = new RouteStep();
                double[] wgs = PlaceData.gcjToWgs(b.getLatitude(), b.getLongitude());
                PlaceData.Entry near = PlaceData.nearest(wgs[0], wgs[1]);
                step.road = near == null ? "" : near.name;
                step.instruction = "→ " + step.road + " " + Math.round(d) + "m";
                for (double[] p : PlaceData.interpolate(a.getLatitude(), a.getLongitude(), b.getLatitude(),
                        b.getLongitude(), 50)) {
                    step.polyline.add(new LatLonPoint(p[0], p[1]));
                }
                path.steps.add(step);
                result.paths.add(path);
            }
        }
        final int rCode = code;
        final OnRouteSearchListener l = listener;
        PlaceData.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) return;
                if (kind == 0) l.onWalkRouteSearched(result, rCode);
                else if (kind == 1) l.onRideRouteSearched(result, rCode);
                else l.onDriveRouteSearched(result, rCode);
            }
        });
    }
}
