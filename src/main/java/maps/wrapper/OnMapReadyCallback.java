package maps.wrapper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;

import java.lang.reflect.Field;

import app.maps.internal.GoogleMapDelegateProxy;

/**
 * Receives the MapWrapper once the map is ready to use.
 * It is also the library's ready callback, so a SupportMapFragment can take it: the library's
 * GoogleMap is then handed on as a MapWrapper over the same map binder, unless the implementer
 * takes the GoogleMap itself.
 */
public interface OnMapReadyCallback extends com.google.android.gms.maps.OnMapReadyCallback {
    default void onMapReady(MapWrapper googleMap) {
    }

    @Override
    default void onMapReady(GoogleMap googleMap) {
        onMapReady(new MapWrapper(new GoogleMapDelegateProxy(mapBinder(googleMap).asBinder())));
    }

    /** The map delegate the library's GoogleMap holds (its only field of that type). */
    static IGoogleMapDelegate mapBinder(GoogleMap googleMap) {
        for (Field field : GoogleMap.class.getDeclaredFields()) {
            if (field.getType() == IGoogleMapDelegate.class) {
                try {
                    field.setAccessible(true);
                    return (IGoogleMapDelegate) field.get(googleMap);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException("GoogleMap holds no map delegate");
    }
}
