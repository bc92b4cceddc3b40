/*
 * Turns single-finger drags over an overlay into route segments on the host's map. Every touch is
 * first handed to the map fragment's view, so the map still gets the gesture. While the finger
 * moves, a dashed preview line runs from a start point to the map position under the marker. On
 * release, both ends are appended to the host's selected points, reverse geocoded, and redrawn.
 * The down coordinates and the drawing flag carry state between the events of one gesture.
 */
package app.route.select;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.device.toolkit.ListUtil;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.wenkin.where.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public final class RouteDrawTouchListener implements View.OnTouchListener {
    public final SelectRouteActivity host;

    /**
     * Raw screen coordinates of the last ACTION_DOWN, or -1 until one arrives.
     */
    public int downRawX;
    public int downRawY;
    /**
     * Set on a single-pointer ACTION_DOWN and cleared when a second pointer appears, so a pinch
     * neither draws nor commits a segment.
     */
    public boolean isDrawing;

    public RouteDrawTouchListener(SelectRouteActivity host) {
        this.host = host;
        downRawX = -1;
        downRawY = -1;
    }

    @Override public boolean onTouch(View v, MotionEvent event) {
        // Hand every touch on to the map fragment's view.
        Fragment fragment = host.mapFragment;
        View mapView = fragment.getView();
        if (mapView != null) {
            // Forwarding comes before every early return, so the map receives each event even when
            // nothing is drawn.
            mapView.dispatchTouchEvent(event);
        }

        // if marker ImageView is hidden, don't handle the event here
        if (((ImageView) host.findViewById(R.id.a_select_route_custom_iv_marker)).getVisibility() != View.VISIBLE) return true;
        // Without a loaded map (no Play services) there is no projection to draw with.
        if (host.googleMap == null) return true;

        Objects.requireNonNull(event);
        if (event.getPointerCount() != 1) { isDrawing = false; return true; }

        switch (event.getAction()) { //get single touch event
            case MotionEvent.ACTION_DOWN: { //拖动
                isDrawing = true;
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!isDrawing) return true;

                Point markerPoint = SelectRouteActivity.getMarkerPoint(host);
                // Example: down at raw (300, 800) and now at (340, 760) gives dx 40 and dy -40.
                // With the marker at (500, 900) and no selected points, the start is projected
                // from (540, 860).
                int dx = (int) event.getRawX() - downRawX;
                int dy = (int) event.getRawY() - downRawY;

                //以前一个画的点为起点，画到当前点
                LatLng startPoint;
                // Starting from the last selected point chains each new segment onto the previous
                // one's end.
                if (ListUtil.isNotEmpty(host.selectedPoints)) {
                    ArrayList<LatLng> selectedPoints = host.selectedPoints;
                    startPoint = selectedPoints.get(selectedPoints.size() - 1);
                } else {
                    startPoint = Objects.requireNonNull(host.googleMap).getProjection()
                            .fromScreenLocation(new Point(markerPoint.x + dx, markerPoint.y + dy));
                }

                //画到箭头底部中心点
                LatLng endPoint = Objects.requireNonNull(host.googleMap).getProjection()
                        .fromScreenLocation(new Point(markerPoint.x, markerPoint.y));

                // The preview always has exactly two points: the start and the map point under the
                // marker's screen position.
                ArrayList<LatLng> points = new ArrayList<>();
                points.add(startPoint);
                points.add(endPoint);
                // The colour is ARGB with alpha 0xAA, so the map shows through the line;
                // non-clickable means the line raises no polyline click events.
                PolylineOptions options = new PolylineOptions()
                        .width(10.0F)
                        .color(0xAA3E8CFF)
                        .clickable(false)
                        .addAll(points);
                options.pattern(Arrays.asList(new PatternItem[]{
                        new Dot(),
                        new Gap(20.0F),
                        new Dash(30.0F),
                        new Gap(20.0F)}));

                // Only one preview exists at a time. Each move removes the previous line before
                // adding its replacement, and the host keeps the new one so ACTION_UP can remove
                // it.
                Polyline routePolyline = host.routePolyline;
                if (routePolyline != null) {
                    routePolyline.remove();
                }
                host.routePolyline = Objects.requireNonNull(host.googleMap).addPolyline(options);
                break;
            }
            case MotionEvent.ACTION_UP: { //结束拖动
                if (!isDrawing) return true;
                isDrawing = false;

                Point markerPoint = SelectRouteActivity.getMarkerPoint(host);
                int dx = (int) event.getRawX() - downRawX;
                // The ends are recomputed from the release position rather than taken from the
                // last preview, so the stored segment matches where the finger lifted.
                int dy = (int) event.getRawY() - downRawY;

                //以前一个画的点为起点，画到当前点
                LatLng startPoint;
                if (ListUtil.isNotEmpty(host.selectedPoints)) {
                    ArrayList<LatLng> selectedPoints = host.selectedPoints;
                    startPoint = selectedPoints.get(selectedPoints.size() - 1);
                } else {
                    startPoint = Objects.requireNonNull(host.googleMap).getProjection()
                            .fromScreenLocation(new Point(markerPoint.x + dx, markerPoint.y + dy));
                }

                //画到箭头底部中心点
                LatLng endPoint = Objects.requireNonNull(host.googleMap).getProjection()
                        .fromScreenLocation(new Point(markerPoint.x, markerPoint.y));

                Polyline routePolyline = host.routePolyline;
                if (routePolyline != null) {
                    routePolyline.remove();
                }

                // Only the first segment of an empty selection geocodes its start point. The check
                // must run before the points are added below, because afterwards the list is never
                // empty.
                if (host.displayRoute == null && host.selectedPoints.isEmpty()) {
                    host.geocoder.reverseGeocode(startPoint.latitude, startPoint.longitude,
                            new RouteSearchCallback(host));
                }
                // Both ends are appended, so chained segments store the shared point twice:
                // segments A-B then B-C give [A, B, B, C].
                host.selectedPoints.add(startPoint);
                host.selectedPoints.add(endPoint);
                // Each committed segment requests a reverse geocode of its end point.
                host.geocoder.reverseGeocode(endPoint.latitude, endPoint.longitude,
                        new EndSearchCallback(host));
                // The preview was removed above; the host redraws the committed points in its
                // place.
                host.drawSelectedPoints();
                break;
            }
        }
        return true;
    }
}
