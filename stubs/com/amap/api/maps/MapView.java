// Stand-in for the AMap 3D map SDK: the map view, a real FrameLayout holding an in-memory AMap.
// Touches go to the map's touch listener; a tap (ACTION_UP within a few pixels of ACTION_DOWN, or
// performClick at the last touch point, the centre by default) is a map click at the projected point,
// a touch held 500 ms or more a long click.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private float downX = -1, downY = -1;
    private long downTime;
    private float lastX = -1, lastY = -1;

    public MapView(Context context) {
        super(context);
        setClickable(true);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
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
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (map.mapTouchListener != null) map.mapTouchListener.onTouch(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTime = event.getEventTime();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) <= 8 && Math.abs(event.getY() - downY) <= 8) {
                    lastX = event.getX();
                    lastY = event.getY();
                    if (event.getEventTime() - downTime >= 500 && map.mapLongClickListener != null) {
                        map.mapLongClickListener.onMapLongClick(
                                map.getProjection().fromScreenLocation(new Point((int) lastX, (int) lastY)));
                        return true;
                    }
                    performClick();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        int x = lastX >= 0 ? (int) lastX : map.width() / 2;
        int y = lastY >= 0 ? (int) lastY : map.height() / 2;
        lastX = lastY = -1;
        if (map.mapClickListener != null) {
            map.mapClickListener.onMapClick(map.getProjection().fromScreenLocation(new Point(x, y)));
            return true;
        }
        return handled;
    }
}
