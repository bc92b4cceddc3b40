// Stand-in for the Baidu search SDK: a route (title, ends, steps, metres, seconds).
package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.List;

public class RouteLine {
    String title;
    RouteNode starting;
    RouteNode terminal;
    List<RouteStep> allStep = new ArrayList<>();
    int distance;
    int duration;

    public String getTitle() {
        return title;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public List<RouteStep> getAllStep() {
        return allStep;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }
}
