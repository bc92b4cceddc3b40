// Stand-in for the AMap search SDK: a forward-geocode answer (not asked for by the app).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
