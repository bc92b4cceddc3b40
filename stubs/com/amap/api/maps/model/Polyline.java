// Stand-in for the AMap 3D map SDK: a polyline kept in the map's memory.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Object> owner;
    private final List<LatLng> points;
    private final float width;
    private final int color;
    private boolean dottedLine;

    public Polyline(List<Object> owner, PolylineOptions options) {
        this.owner = owner;
        this.points = new ArrayList<>(options.points);
        this.width = options.width;
        this.color = options.color;
        this.dottedLine = options.dottedLine;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public boolean isDottedLine() {
        return dottedLine;
    }

    public void setDottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
    }

    public boolean isRemoved() {
        return !owner.contains(this);
    }

    public void remove() {
        owner.remove(this);
    }
}
