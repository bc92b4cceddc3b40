// Stand-in for the Baidu map SDK: a polyline on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Width, colour and points are fixed when the line is built in this stub, while the Baidu SDK's
 * Polyline also has setters for them.
 */
public final class Polyline extends Overlay {
    private final List<LatLng> points;
    private final int width;
    private final int color;
    private boolean dottedLine;

    Polyline(List<Overlay> owner, PolylineOptions options) {
        super(owner);
        points = new ArrayList<>(options.points);
        width = options.width;
        color = options.color;
        dottedLine = options.dottedLine;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getWidth() {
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
}
