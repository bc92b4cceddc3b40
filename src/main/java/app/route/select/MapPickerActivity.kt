/*
 * Lets the user pick one point on a Google map and reverse-geocodes it into selectedAddress.
 * onCreate reads an optional "defaultAddress" extra and prepares the location client. onStart
 * requests the map only after location permission is present. onMapReady then either shows that
 * address or centres on the device's location. Points are shown in GCJ-02: the incoming address is
 * converted from WGS-84 on arrival, and each geocoded result is converted back to WGS-84 before it
 * is stored. A single marker is created lazily and then moved, and any location-update callback is
 * removed in onDestroy.
 */
package app.route.select

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import app.location.callback.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import app.location.callback.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import maps.wrapper.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.velrinor.lib.factory.utils.LAskPermissions
import com.velrinor.lib.factory.utils.LResultActivity
import com.wenkin.where.R
import app.base.AppBase
import app.license.gate.AppGate
import app.location.capture.CoordinateConverter
import app.mock.location.ToastHelper
import app.model.Place2
import app.geocode.GeocodeService
import app.device.toolkit.ListUtil
import app.device.toolkit.LineUtil
import app.device.toolkit.ToastUtil
import app.ui.dialog.createSnackbar
import java.util.Arrays

class MapPickerActivity : AppBase(), OnMapReadyCallback {
    lateinit var mapFragment: SupportMapFragment
    /**
     * Null until onMapReady runs, because the map arrives asynchronously; every method that
     * touches the map checks for null first.
     */
    var googleMap: GoogleMap? = null
        set(value) {
            field = value
        }
    /**
     * Kept separately from the map so a value chosen before the map is ready is still applied by
     * setMapType in onMapReady.
     */
    @JvmField
    var mapType = 0
    /**
     * The parceled object itself is mutated in onCreate to GCJ-02 coordinates, and onMapReady
     * later passes it to showAddress.
     */
    private var defaultAddress: Place2? = null
    @JvmField
    var altitude: Float = 0.0f
    /**
     * Created once, on the first showAddress call after the map exists; later calls only move it.
     */
    private var marker: Marker? = null
    private var markerIcon: BitmapDescriptor? = null
    /**
     * Null until the first successful reverse geocode, and then always in WGS-84 coordinates.
     */
    @JvmField
    var selectedAddress: Place2? = null
    var currentLocation: Location? = null

    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Held so an earlier callback can be removed before a new one is registered, and again in
     * onDestroy.
     */
    private var locationCallback: LocationCallback? = null

    private val geocoder = GeocodeService()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_google_maps)

        // Obtain the SupportMapFragment.
        mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment

        // Must be assigned before the fetchLastLocation call below, which can run while the map is
        // still null; in that case only currentLocation is stored and the camera move is skipped.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        // Places must be initialised before the search menu item starts an Autocomplete intent.
        AppGate.initPlaces(appContext)

        val btnDone = findViewById<FloatingActionButton>(R.id.a_map_btn_done)
        val btnRequestLoc = findViewById<FloatingActionButton>(R.id.a_map_btn_request_loc)
        val btnSetAlt = findViewById<FloatingActionButton>(R.id.a_map_btn_set_altitude)
        val btnLayers = findViewById<FloatingActionButton>(R.id.a_select_loc_btn_plan_route_layers)
        createSnackbar(btnDone, getString(R.string.a_baidu_select_location_hint_select_location), Snackbar.LENGTH_LONG).show()
        btnDone.setOnClickListener(DoneClickListener(this));
        btnRequestLoc.setOnClickListener(FetchLastLocationClickListener(this));
        btnSetAlt.setOnClickListener(ShowAltitudeDialogListener(this))
        btnLayers.setOnClickListener(LayersClickListener(this))

        // Only the numbered conversion below runs when an address is supplied, so onMapReady can
        // show it without further work.
        defaultAddress = intent.getParcelableExtra("defaultAddress")

        if(defaultAddress == null){
            fetchLastLocation()
        }else{
            // The converter returns a two-element array, with latitude at index 0 and longitude at
            // index 1; the same layout is read back in showAddress.
            val ltlng = CoordinateConverter.wgs84ToGcj02(defaultAddress!!.latitude, defaultAddress!!.longitude);
            defaultAddress!!.latitude = ltlng[0];
            defaultAddress!!.longitude = ltlng[1];
            altitude = defaultAddress!!.altitude.toFloat();
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == R.id.m_item_search){
            try {
                // Set the fields to specify which types of place data to
                // return after the user has made a selection.
                val fields = Arrays.asList(Place.Field.ID,
                    Place.Field.NAME,
                    Place.Field.ADDRESS,
                    Place.Field.LAT_LNG)

                // Start the autocomplete intent.
                val intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields)
                    .build(this)
                // The result arrives through this callback rather than through onActivityResult.
                LResultActivity.startForResult(appContext, intent, object :
                    LResultActivity.ResultCallback {
                    override fun onResult(resultCode: Int, data: Intent?) {
                        if (resultCode == Activity.RESULT_OK) {
                            val place = Autocomplete.getPlaceFromIntent(data)

                            if (place != null) {
                                // The place name and address fill the first and fourth constructor
                                // arguments, and the other two are empty. The coordinates go to
                                // showAddress unconverted, as map coordinates.
                                showAddress(Place2(
                                    "${place.name}",
                                    "",
                                    "",
                                    "${place.address}",
                                    place.latLng!!.latitude,
                                    place.latLng!!.longitude
                                ))
                            }
                        } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                            val status = Autocomplete.getStatusFromIntent(data)
                            // Errors are only logged; the user sees nothing.
                            Log.e(LineUtil.TAG, "GooglePlaceAutocomplete: ${status.statusMessage}")
                        }
                    }
                    override fun onCancel() {

                    }
                })
            } catch (e: Exception) {
                // Any failure while building or starting the search is shown as a short toast with
                // the exception message.
                ToastUtil.showToast(appContext, e.message, Toast.LENGTH_SHORT)
            }
        }
        // The superclass result is returned even when the search item was handled here.
        return super.onOptionsItemSelected(item)
    }

    /**
     * This is reached only through getMapAsync, which onStart calls only once fine location is
     * granted.
     */
    @SuppressLint("MissingPermission")
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap

        // Any exception from the location-layer and UI settings is discarded, so the map type and
        // click listeners below are still set.
        try {
            googleMap.isMyLocationEnabled = true;
            googleMap.uiSettings.isMyLocationButtonEnabled = false
            googleMap.uiSettings.isCompassEnabled = false
            googleMap.uiSettings.isZoomControlsEnabled = false
            googleMap.uiSettings.isRotateGesturesEnabled = false
        }catch (e: Exception){

        }

        setMapType(mapType)

        googleMap.setOnMapClickListener(LocationPickerCallback(this))
        googleMap.setOnPoiClickListener(SearchCallbackAdapter(this))
        googleMap.setOnMarkerClickListener(SearchCallbackAdapterAlt(this))

        // The default address takes priority; without one, the camera follows the device location.
        if (defaultAddress != null) {
            showAddress(defaultAddress!!)
        }else{
            fetchLastLocation();
        }
    }

    @SuppressLint("MissingPermission")
    fun fetchLastLocation() {
        fusedLocationClient
            .lastLocation
            .addOnCompleteListener(this, OnCompleteListener{
                // On failure, the exception text is shown in a snackbar on the root view.
                if(it.isSuccessful){
                    val location = it.result
                    if(location != null){
                        currentLocation = location
                        moveCameraToCurrentLocation()
                    }else{
                        // No cached location yet, ask for fresh updates
                        locationCallback?.let { cb -> fusedLocationClient.removeLocationUpdates(cb) }
                        locationCallback = object: LocationCallback(){
                            override fun onLocationResult(p0: LocationResult) {
                                super.onLocationResult(p0)
                                // Each update overwrites currentLocation and re-centres the
                                // camera. This callback stays registered until the next fetch
                                // without a cached location, or until onDestroy.
                                currentLocation =
                                    if(ListUtil.isNotEmpty<Location>(p0.locations))
                                        p0.lastLocation else  p0.locations[0]

                                moveCameraToCurrentLocation()
                            }

                            override fun onLocationAvailability(p0: LocationAvailability) {
                                super.onLocationAvailability(p0)
                            }
                        }
                        // The request uses the library's default parameters. Callbacks are
                        // delivered on the looper of the thread that runs this completion
                        // listener.
                        fusedLocationClient.requestLocationUpdates(LocationRequest.create(), locationCallback!!, Looper.myLooper())
                    }
                }else {
                    createSnackbar(rootView, "${it.exception}", Snackbar.LENGTH_LONG).show()
                }
            });
    }

    /**
     * The place is expected in map (GCJ-02) coordinates; the geocoded result is converted to
     * WGS-84 only when it is stored.
     */
    fun showAddress(place: Place2) {
        val lat = place.latitude;
        val lng = place.longitude;
        // If the map is not ready yet, no marker is made. moveCamera below also does nothing then,
        // but the reverse geocode still runs.
        if (marker == null && googleMap != null) {
            // Add the marker to the map here

            // Create an icon for the marker
            if(markerIcon == null) {
                markerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.ic_loc_marker)
            }

            val latLng = LatLng(lat, lng)
            marker = googleMap?.addMarker(MarkerOptions().position(latLng).icon(markerIcon))
            marker?.isVisible = true
        }

        marker?.let {
            it.position = LatLng(lat, lng)
        }

        moveCamera(place.latitude, place.longitude)

        // The done button is revealed only once a point has been chosen.
        val btnDone = findViewById<FloatingActionButton>(R.id.a_map_btn_done)
        btnDone.show()

        geocoder.reverseGeocode(place.latitude, place.longitude, object : GeocodeService.GeocodeListener {
            override fun onError(error: String?) {
                // Errors whose text contains "unauthorized", in any letter case, are dropped
                // silently; all other errors appear as a toast.
                if(error?.lowercase()!!.contains("unauthorized")) return
                ToastUtil.showToast(appContext, error, Toast.LENGTH_SHORT)
            }

            override fun onResult(place: Place2?) {
                createSnackbar(rootView, "${place!!.address}, ${place.city}", Snackbar.LENGTH_SHORT).show()
                // The result's name is replaced with its address before it is stored.
                place.name = place.address;

                // This conversion back to WGS-84 gives selectedAddress the same coordinate system
                // as the incoming defaultAddress extra.
                val ltLng = CoordinateConverter.gcj02ToWgs84(place.latitude, place.longitude)
                place.latitude = ltLng[0]
                place.longitude = ltLng[1]
                selectedAddress = place;
            }
        })
    }

    private fun moveCameraToCurrentLocation(){
        if(currentLocation != null){
            moveCamera(currentLocation!!.latitude, currentLocation!!.longitude);
        }
    }

    /**
     * Exactly (0.0, 0.0) is treated as no position and ignored. Zoom never goes below 15: a map at
     * zoom 10 animates to 15, and one at 17 keeps 17. The animation lasts 300 ms.
     */
    fun moveCamera(lat: Double, lng: Double){
        if((lat != 0.0 || lng != 0.0) && googleMap != null) {
            googleMap?.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(
                        lat,
                        lng
                    ),
                    if (googleMap!!.cameraPosition.zoom < 15f) {
                        15f
                    } else {
                        googleMap!!.cameraPosition.zoom
                    }
                )
            , 300, null)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(R.menu.actionbar_search, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // Stops any fresh-location updates so the callback cannot reach this activity after it is
        // destroyed.
        locationCallback?.let { fusedLocationClient.removeLocationUpdates(it) }
        locationCallback = null
        super.onDestroy();
    }

    override fun onPause() {
        super.onPause();
    }

    override fun onResume() {
        super.onResume();
    }

    /**
     * Runs on every start. The googleMap null check means getMapAsync is requested only until the
     * map has arrived, not again on each return to the activity.
     */
    override fun onStart() {
        super.onStart();
        if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ToastHelper.showToastText(appContext, getString(R.string.a_baidu_select_location_hint_permission))
            // Storage permission is requested together with fine location. On denial the map is
            // never requested, so onMapReady does not run.
            LAskPermissions.askPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                object : LAskPermissions.Callback{
                    override fun onGranted() {
                        if (googleMap == null) {
                            mapFragment.getMapAsync(this@MapPickerActivity)
                        }
                    }

                    override fun onDenied(denied: MutableList<String>?) {
                        ToastHelper.showToastText(appContext, getString(R.string.a_baidu_select_location_hint_permission))
                    }
                }
            )
        }else{
            if (googleMap == null) {
                mapFragment.getMapAsync(this)
            }
        }
    }

    /**
     * 0 selects GoogleMap.MAP_TYPE_NORMAL and 1 selects MAP_TYPE_SATELLITE. Any other
     * value is stored but leaves the map unchanged.
     */
    fun setMapType(mapType: Int){
        this.mapType = mapType

        when(mapType){
            0 -> {
                // With no map yet, the value is still stored above and is applied later by
                // onMapReady.
                if(googleMap == null) return;
                googleMap!!.mapType = GoogleMap.MAP_TYPE_NORMAL;
            }
            1 -> {
                if(googleMap == null) return;
                googleMap!!.mapType = GoogleMap.MAP_TYPE_SATELLITE;
            }
        }
    }

    companion object {
        const val STATE_IDLE = 0
    }
}
