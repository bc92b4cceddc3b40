// Stand-in for the Baidu map SDK: the map view, a real FrameLayout holding an in-memory BaiduMap.
// Touches go to the map's touch listener; taps and long presses (mapstub.MapTouchView) are map clicks and
// long clicks at the projected point.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;

import mapstub.MapTouchView;

public class MapView extends MapTouchView {
    private final BaiduMap map = new BaiduMap(this);
    private boolean scaleControl = true;
    private boolean zoomControls = true;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showScaleControl(boolean show) {
        scaleControl = show;
    }

    public void showZoomControls(boolean show) {
        zoomControls = show;
    }

    public boolean isScaleControlShown() {
        return scaleControl;
    }

    public boolean isZoomControlsShown() {
        return zoomControls;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void mapTouched(MotionEvent event) {
        if (map.touchListener != null) map.touchListener.onTouch(event);
    }

    @Override
    protected boolean mapLongClicked(Point point) {
        if (map.longClickListener == null) return false;
        map.longClickListener.onMapLongClick(map.getProjection().fromScreenLocation(point));
        return true;
    }

    @Override
    protected boolean mapClicked(Point point) {
        if (map.clickListener == null) return false;
        map.clickListener.onMapClick(map.getProjection().fromScreenLocation(point));
        return true;
    }
}
