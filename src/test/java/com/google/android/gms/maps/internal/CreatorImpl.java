package com.google.android.gms.maps.internal;

import app.test.MapsModule;

/** Test stand-in: the maps module's creator as the app's map layer loads it from the Play services package. */
public class CreatorImpl extends MapsModule.Remote {
}
