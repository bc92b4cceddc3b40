package app.plugin.map;

import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.tencent.component.plugin.PluginShellActivity;

import app.model.Place2;
import app.model.Route;

import java.util.ArrayList;
import java.util.List;

public final class RemoveLastPointListener implements View.OnClickListener {public final PluginShellActivity activity;

  public RemoveLastPointListener(PluginShellActivity activity) {
    this.activity = activity;
  }

  /**
   * Each tap drops the last two entries. It uses selectedPoints when that holds at least two,
   * otherwise a copy of the shown route's places. It then reverse-geocodes the new last point to refill the
   * end address.
   */
  @Override public final void onClick(View view) {
    PluginShellActivity activity = this.activity;
    // Created lazily here. The route branch below also relies on it, since it uses geocodeSearch
    // without its own null check.
    if (activity.geocodeSearch == null) {
      activity.geocodeSearch = new GeocodeSearch(activity.context);
    }
    if (activity.selectedPoints.size() >= 2) {
      activity.selectedPoints.remove(activity.selectedPoints.size() - 1);
      activity.selectedPoints.remove(activity.selectedPoints.size() - 1);
      activity.refreshMarkers();
      if (activity.selectedPoints.size() > 0) {
        GeocodeSearch geocodeSearch = activity.geocodeSearch;
        // The listener is swapped before each query so the result reaches the route-end handler.
        geocodeSearch.setOnGeocodeSearchListener(new EndAddressGeocodeListener(activity));
        LatLng latLngPoint = activity.selectedPoints.get(activity.selectedPoints.size() - 1);
        GeocodeSearch querySearch = activity.geocodeSearch;
        querySearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(latLngPoint.latitude, latLngPoint.longitude), 100.0f, "autonavi"));
        activity.animateCamera(latLngPoint.latitude, latLngPoint.longitude, new CameraMoveFinishCallback(activity, latLngPoint));
      }
    } else {
      Route route = activity.route;
      if (route != null) {
        List<Place2> newPlaces = route.getPoints();
        if (newPlaces != null && newPlaces.size() >= 2) {
          newPlaces = new ArrayList<>(newPlaces);
          newPlaces.remove(newPlaces.size() - 1);
          newPlaces.remove(newPlaces.size() - 1);
          Route currentRoute = new Route();
          currentRoute.set(route);
          activity.route = currentRoute;
          // The edited list is set on a copy of the route (the caller's stays as it was) before
          // updateRoute redraws it.
          currentRoute.setPoints(newPlaces);
          activity.updateRoute(activity.route);
          if (newPlaces.size() > 0) {
            GeocodeSearch geocodeSearch = activity.geocodeSearch;
            geocodeSearch.setOnGeocodeSearchListener(new EndAddressGeocodeListener(activity));
            Place2 place = newPlaces.get(newPlaces.size() - 1);
            GeocodeSearch querySearch = activity.geocodeSearch;
            querySearch.getFromLocationAsyn(
                    new RegeocodeQuery(new LatLonPoint(place.getLatitude(), place.getLongitude()), 100.0f, "autonavi"));
          }
        }
      }
    }
  }}
