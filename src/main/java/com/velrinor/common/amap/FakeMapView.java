package com.velrinor.common.amap;

import android.content.Context;
import android.util.AttributeSet;

import com.amap.api.maps.MapView;

/**
 * The AMap map view as the app's layouts name it.
 */
public class FakeMapView extends MapView {

    public FakeMapView(Context context) {
        super(context);
    }

    public FakeMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FakeMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
