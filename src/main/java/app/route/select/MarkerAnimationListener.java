/*
 * Runs when a map camera animation ends. It projects the stored end coordinate to screen pixels on
 * the host's map and places the marker there; a cancelled animation leaves the marker alone.
 */
package app.route.select;

import android.graphics.Point;

import maps.wrapper.MapWrapper;
import com.google.android.gms.maps.model.LatLng;

import java.util.Objects;

public final class MarkerAnimationListener implements MapWrapper.CancelableCallback {
    public final SelectRouteActivity host;
    public final LatLng endPoint;

    public MarkerAnimationListener(SelectRouteActivity host, LatLng endPoint) {
        this.host = host;
        this.endPoint = endPoint;
    }

    @Override public void onFinish() {
        // The projection is read after the animation, so the pixel point matches the camera's
        // final position; requireNonNull throws if the map is not loaded.
        Point markerPoint = Objects.requireNonNull(host.googleMap).getProjection().toScreenLocation(endPoint);
        host.positionMarker(markerPoint.x, markerPoint.y);
    }

    @Override public void onCancel() {
        // NOP
    }
}
