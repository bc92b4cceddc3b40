/*
 * Turns a single-finger drag on an AMap map into route segments while the custom route marker is
 * visible. ACTION_DOWN records the raw touch position, ACTION_MOVE redraws a dotted preview line,
 * and ACTION_UP commits the segment into the activity's selectedPoints, reverse-geocodes its ends
 * and refreshes the markers. All lasting state lives on the activity: selectedPoints,
 * previewPolyline and the two GeocodeSearch instances are read and replaced here. aMap and
 * selectedPoints must therefore exist before touches arrive.
 */
package app.plugin.map

import android.graphics.Point
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.tencent.component.plugin.PluginShellActivity
import com.wenkin.where.R
import app.device.toolkit.ListUtil

/**
 * 高德地图路线触摸拖拽监听器
 */
class AMapRouteTouchListener(val activity: PluginShellActivity) : AMap.OnMapTouchListener {

    /**
     * Raw screen coordinates of the last ACTION_DOWN, -1 before the first press; MOVE and UP
     * measure the finger offset from them.
     */
    var downX = -1
    var downY = -1
    /**
     * True only between a single-finger DOWN and its UP; MOVE and UP do nothing while it is false.
     */
    var dragging = false

    override fun onTouch(event: MotionEvent) {
        val marker = activity.findViewById<ImageView>(R.id.a_select_route_custom_iv_marker)
        if (marker.visibility != View.VISIBLE) return

        // A second finger cancels the drag, so a pinch neither previews nor commits a segment,
        // even after it ends, until a fresh DOWN.
        if (event.pointerCount != 1) {
            dragging = false
            return
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                dragging = true
                downX = event.rawX.toInt()
                downY = event.rawY.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                if (!dragging) return
                val markerPoint = activity.getMarkerPoint()
                // Example: marker at (500,800) and finger moved from (300,400) to (340,370) gives
                // offset (40,-30). With no points yet, the start is the map point at (540,770) and
                // the end is the one at (500,800).
                val offsetX = event.rawX.toInt() - downX
                val offsetY = event.rawY.toInt() - downY
                // A new segment chains from the last entry of selectedPoints. When it is empty, the start is the
                // map point under the marker's screen position shifted by the finger offset.
                val start: LatLng = if (ListUtil.isNotEmpty(activity.selectedPoints)) {
                    activity.selectedPoints[activity.selectedPoints.size - 1]
                } else {
                    val screenLatLng = activity.aMap.projection.fromScreenLocation(
                        Point(markerPoint.x + offsetX, markerPoint.y + offsetY)
                    )
                    screenLatLng
                }
                val end = activity.aMap.projection.fromScreenLocation(
                    Point(markerPoint.x, markerPoint.y)
                )

                val points = java.util.ArrayList<LatLng>()
                points.add(start)
                points.add(end)
                val options = PolylineOptions().width(10.0f).color(-1438741249).addAll(points)
                // Only one preview exists at a time: the previous line is removed before the new
                // dotted one is added and stored on the activity.
                activity.previewPolyline?.remove()
                activity.previewPolyline = activity.aMap.addPolyline(options)
                activity.previewPolyline!!.isDottedLine = true
            }
            MotionEvent.ACTION_UP -> {
                if (!dragging) return
                dragging = false

                val markerPoint = activity.getMarkerPoint()
                val offsetX = event.rawX.toInt() - downX
                val offsetY = event.rawY.toInt() - downY
                // A release within 2 pixels of the press on both axes counts as a tap and commits
                // nothing. For example, offset (2,-1) is dropped and (3,0) is committed.
                if (Math.abs(offsetX) <= 2 && Math.abs(offsetY) <= 2) return

                val start: LatLng = if (ListUtil.isNotEmpty(activity.selectedPoints)) {
                    activity.selectedPoints[activity.selectedPoints.size - 1]
                } else {
                    activity.aMap.projection.fromScreenLocation(
                        Point(markerPoint.x + offsetX, markerPoint.y + offsetY)
                    )
                }
                val end = activity.aMap.projection.fromScreenLocation(
                    Point(markerPoint.x, markerPoint.y)
                )

                // Once the segment is committed, the dotted preview is taken off the map.
                activity.previewPolyline?.remove()

                // Reverse geocode the start point
                if (activity.route == null && activity.selectedPoints.isEmpty()) {
                    // Runs only for the first segment of a route, and the emptiness test works
                    // only because it precedes the appends below. The searcher is created once and
                    // reused, with its listener replaced on every commit.
                    if (activity.startGeocodeSearch == null) {
                        activity.startGeocodeSearch = GeocodeSearch(activity.context)
                    }
                    activity.startGeocodeSearch!!.setOnGeocodeSearchListener(
                        StartAddressGeocodeListener(activity))
                    activity.startGeocodeSearch!!.getFromLocationAsyn(
                        RegeocodeQuery(
                            LatLonPoint(start.latitude, start.longitude),
                            100.0f,
                            "autonavi"
                        )
                    )
                }

                // Each commit appends two points, start then end, so selectedPoints grows by two per drag and
                // the next drag starts from this end.
                activity.selectedPoints.add(start)
                activity.selectedPoints.add(end)

                // Reverse geocode the end point
                if (activity.geocodeSearch == null) {
                    // Created lazily on the first commit and kept on the activity. Every commit
                    // then queries the new end point, and the result arrives later through
                    // EndAddressGeocodeListener.
                    activity.geocodeSearch = GeocodeSearch(activity.context)
                }
                activity.geocodeSearch!!.setOnGeocodeSearchListener(
                    EndAddressGeocodeListener(activity))
                activity.geocodeSearch!!.getFromLocationAsyn(
                    RegeocodeQuery(
                        LatLonPoint(end.latitude, end.longitude),
                        100.0f,
                        "autonavi"
                    )
                )

                // Called right after the points are appended, without waiting for the asynchronous
                // geocode results.
                activity.refreshMarkers()
            }
        }
    }
}
