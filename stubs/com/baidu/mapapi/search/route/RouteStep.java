// Stand-in for the Baidu search SDK: one step of a route (its entrance and way points).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class RouteStep {
    RouteNode entrance;
    RouteNode exit;
    final List<LatLng> wayPoints = new ArrayList<>();
    int distance;
    int duration;

    public RouteNode getEntrance() {
        return entrance;
    }

    public RouteNode getExit() {
        return exit;
    }

    public List<LatLng> getWayPoints() {
        return wayPoints;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }
}
