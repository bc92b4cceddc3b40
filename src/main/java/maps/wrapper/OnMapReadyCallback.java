package maps.wrapper;

/**
 * Receives the MapWrapper once the map is ready to use.
 */
public interface OnMapReadyCallback {
    void onMapReady(MapWrapper googleMap);
}
