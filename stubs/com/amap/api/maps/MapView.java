// Stand-in for the AMap 3D map SDK: the map view, a real FrameLayout holding an in-memory AMap.
// Touches go to the map's touch listener; taps and long presses (mapstub.MapTouchView) are map clicks and
// long clicks at the projected point.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;

import mapstub.MapTouchView;

public class MapView extends MapTouchView {
    private final AMap map = new AMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.setMyLocationEnabled(false);
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void mapTouched(MotionEvent event) {
        if (map.mapTouchListener != null) map.mapTouchListener.onTouch(event);
    }

    @Override
    protected boolean mapLongClicked(Point point) {
        if (map.mapLongClickListener == null) return false;
        map.mapLongClickListener.onMapLongClick(map.getProjection().fromScreenLocation(point));
        return true;
    }

    @Override
    protected boolean mapClicked(Point point) {
        if (map.mapClickListener == null) return false;
        map.mapClickListener.onMapClick(map.getProjection().fromScreenLocation(point));
        return true;
    }
}
