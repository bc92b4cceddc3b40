/*
 * Lets a single-finger drag on a Baidu map draw route segments while the custom route marker is
 * visible. ACTION_DOWN stores the raw touch position, ACTION_MOVE shows a dotted preview Polyline
 * held in routeOverlay, and ACTION_UP appends the segment to routePoints, starts reverse geocoding
 * and calls drawPlannedRoute. The activity owns all shared state: routePoints, routeOverlay,
 * baiduMap and the two geocoders startGeoCoder and endGeoCoder, which must already exist when
 * touches arrive.
 */
package app.route.baidu

import android.graphics.Point
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.Polyline
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.tencent.msdk.webview.JumpShareActivity
import com.wenkin.where.R
import app.device.toolkit.ListUtil

/** 百度地图路线触摸拖拽监听器 */
class BaiduRouteTouchListener(val activity: JumpShareActivity) : BaiduMap.OnMapTouchListener {

    /**
     * Raw screen position of the last press, -1 before any; both MOVE and UP measure the finger
     * offset from it.
     */
    var downX = -1
    var downY = -1
    /**
     * Set on a single-finger DOWN and cleared on UP or when more than one finger touches.
     */
    var dragging = false

    override fun onTouch(event: MotionEvent) {
        val marker = activity.findViewById<ImageView>(R.id.a_select_route_custom_iv_marker)
        if (marker.getVisibility() != View.VISIBLE) return

        // A multi-finger gesture cancels the drag, and MOVE and UP are ignored until the next
        // DOWN.
        if (event.getPointerCount() != 1) { dragging = false; return }

        when (event.getAction()) {
            MotionEvent.ACTION_DOWN -> {
                dragging = true
                downX = event.getRawX().toInt()
                downY = event.getRawY().toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                if (!dragging) return
                val markerPoint = activity.getMarkerPoint()
                val offsetX = event.getRawX().toInt() - downX
                val offsetY = event.getRawY().toInt() - downY
                // The segment continues from the last entry of routePoints. Only the first segment takes its
                // start from the screen point offset by the finger movement.
                val start: LatLng = if (ListUtil.isNotEmpty(activity.routePoints)) {
                    activity.routePoints.get(activity.routePoints.size - 1)
                } else {
                    // The !! throws NullPointerException if getMarkerPoint returns null.
                    val dragScreen = activity.baiduMap.projection.fromScreenLocation(Point(markerPoint!!.x + offsetX, markerPoint!!.y + offsetY))
                    dragScreen
                }
                // The end is the map point under the marker itself, so the preview runs from the
                // chain's last point to where the marker now sits.
                val end = activity.baiduMap.projection.fromScreenLocation(Point(markerPoint!!.x, markerPoint!!.y))

                val points = java.util.ArrayList<LatLng>()
                points.add(start)
                points.add(end)
                val options = PolylineOptions().width(10).color(-1438741249).points(points)
                // The old preview overlay is removed before a new one is added, which keeps a
                // single dotted preview on the map.
                if (activity.routeOverlay != null) activity.routeOverlay!!.remove()
                activity.routeOverlay = activity.baiduMap.addOverlay(options) as Polyline
                (activity.routeOverlay as Polyline).setDottedLine(true)
            }
            MotionEvent.ACTION_UP -> {
                if (!dragging) return
                dragging = false

                val markerPoint = activity.getMarkerPoint()
                val offsetX = event.getRawX().toInt() - downX
                val offsetY = event.getRawY().toInt() - downY
                // A release within 2 pixels of the press on both axes is treated as a tap. For
                // example, offset (1,2) commits nothing, while (0,3) commits a segment.
                if (Math.abs(offsetX) <= 2 && Math.abs(offsetY) <= 2) return

                val start: LatLng = if (ListUtil.isNotEmpty(activity.routePoints)) {
                    activity.routePoints.get(activity.routePoints.size - 1)
                } else {
                    activity.baiduMap.projection.fromScreenLocation(Point(markerPoint!!.x + offsetX, markerPoint!!.y + offsetY))
                }
                val end = activity.baiduMap.projection.fromScreenLocation(Point(markerPoint!!.x, markerPoint!!.y))

                // Once the segment is committed, the dotted preview is cleared.
                if (activity.routeOverlay != null) activity.routeOverlay!!.remove()

                // 反向地理编码起点
                if (activity.selectedRoute == null && activity.routePoints.isEmpty()) {
                    // Only the first segment geocodes its start, and the isEmpty test relies on
                    // running before the two appends below. The listener is reattached on every
                    // commit.
                    activity.startGeoCoder.setOnGetGeoCodeResultListener(
                        StartAddressGeocodeListener(activity))
                    activity.startGeoCoder.reverseGeoCode(ReverseGeoCodeOption().location(start))
                }

                // Start and end are both appended, so routePoints gains two entries per committed drag.
                activity.routePoints.add(start)
                activity.routePoints.add(end)

                // 反向地理编码拖拽终点
                activity.endGeoCoder.setOnGetGeoCodeResultListener(
                    EndAddressGeocodeListener(activity))
                // Every commit reverse-geocodes the new end, and the answer arrives asynchronously
                // through EndAddressGeocodeListener.
                activity.endGeoCoder.reverseGeoCode(ReverseGeoCodeOption().location(end))

                // Redrawn right after routePoints changes, without waiting for the geocode
                // replies.
                activity.drawPlannedRoute()
            }
        }
    }
}
