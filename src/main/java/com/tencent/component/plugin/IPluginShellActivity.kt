/*
 * Lets the user pick a point on an AMap map, marks it, and turns it into a Place2 held in
 * selectedAddress. onCreate wires the search bar, map and buttons to listener objects that receive
 * this activity and call back into its public fields and methods. A start place from the intent,
 * or else the last known location, sets the first camera position. applyAddress is the common path
 * for every pick: it moves the marker and camera, then either uses the place's own address or
 * starts an asynchronous reverse geocode whose answer fills selectedAddress. Coordinates pass
 * through wgs84ToGcj02 on the way to the map and through gcj02ToWgs84 on the way back into the
 * selection.
 */
package com.tencent.component.plugin

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.base.AppBase
import app.ui.search.SearchBar
import app.model.Place2
import app.location.capture.CoordinateConverter
import app.mock.location.ToastHelper
import app.plugin.map.DoneClickListener
import app.plugin.map.LayersClickListener
import app.plugin.map.LocateClickListener
import app.plugin.map.MapClickListener
import app.plugin.map.MyLocationListener
import app.plugin.map.PoiInputHandler
import app.plugin.map.PoiSearchResultListener
import app.plugin.map.RouteItemClickListener
import app.plugin.map.ShowAltitudeDialogListener
import app.plugin.map.SuggestionAdapter
import app.ui.dialog.createSnackbar
import app.ui.dialog.dpToPx
import app.ui.dialog.getStatusBarHeight
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.velrinor.common.amap.FakeMapView
import com.wenkin.where.R
import kotlin.math.max

class IPluginShellActivity : AppBase() {

    /**
     * Assigned in onCreate, so onBackPressed and onOptionsItemSelected must not run before it.
     */
    lateinit var searchPanel: SearchBar
    @JvmField
    var mode = DEFAULT_STATE
    lateinit var aMap: AMap
    /**
     * Set by moveToLastLocation when no location is known yet; the camera move is then left
     * pending and nothing here clears the flag.
     */
    @JvmField
    var waitingForLocation = false
    /**
     * Seeded from the start place's altitude in onCreate; stays 0 when there is none.
     */
    @JvmField
    var altitude = 0f
    /**
     * Read by moveToLastLocation; nothing in this class assigns it, so it is null until set from
     * outside.
     */
    @JvmField
    var lastLocation: Location? = null
    /**
     * Created once by updateMarker and afterwards only moved.
     */
    var marker: Marker? = null
    var markerIcon: BitmapDescriptor? = null
    /**
     * Null while a reverse lookup is pending or after it fails, otherwise holds coordinates
     * converted back with gcj02ToWgs84.
     */
    @JvmField
    var selectedAddress: Place2? = null
    // While set, search results still fill the list but the drop-down stays closed.
    @JvmField
    var isDropDownSuppressed = false
    var geocodeSearch: GeocodeSearch? = null
    /**
     * Raised by one on each applyAddress call; a lookup callback compares its captured value to
     * this, e.g. pick A gets 1, pick B gets 2, and A's late answer with 1 is dropped.
     */
    private var lookupSerial = 0

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.amap_activity_select_location)

        // The map view gets the saved bundle first and later its pause, resume and destroy calls,
        // so its map exists before aMap is read below.
        findViewById<FakeMapView>(R.id.bmapView).onCreate(bundle)
        searchPanel = SearchBar(this)
        searchPanel.input.hint = getString(R.string.a_baidu_select_location_search_hint)
        // One adapter is shared by the item-click and search-result listeners, so the items the
        // search fills are the ones a click picks from.
        val adapter = SuggestionAdapter(this, context)
        searchPanel.input.setAdapter(adapter)
        searchPanel.input.onItemClickListener = RouteItemClickListener(adapter, this)
        val searchResultListener = PoiSearchResultListener(adapter, this)
        searchPanel.queryListener = PoiInputHandler(this, searchResultListener)
        aMap = findViewById<FakeMapView>(R.id.bmapView).map
        createSnackbar(findViewById(R.id.a_map_btn_done), getString(R.string.a_baidu_select_location_hint_select_location), Snackbar.LENGTH_LONG).show()
        findViewById<FloatingActionButton>(R.id.a_map_btn_done).setOnClickListener(DoneClickListener(this))
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.interval(1000)
        myLocationStyle.myLocationType(5)
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_loc_current))
        aMap.myLocationStyle = myLocationStyle
        // The built-in location button and zoom controls are hidden; locating is driven by the
        // a_map_btn_request_loc button instead.
        aMap.uiSettings.isMyLocationButtonEnabled = false
        aMap.uiSettings.isZoomControlsEnabled = false
        aMap.setOnMyLocationChangeListener(MyLocationListener(this))
        aMap.isMyLocationEnabled = true
        aMap.setOnMapClickListener(MapClickListener(this))
        findViewById<FloatingActionButton>(R.id.a_map_btn_request_loc).setOnClickListener(LocateClickListener(this))
        findViewById<FloatingActionButton>(R.id.a_map_btn_set_altitude).setOnClickListener(ShowAltitudeDialogListener(this))
        findViewById<FloatingActionButton>(R.id.a_select_loc_btn_plan_route_layers).setOnClickListener(LayersClickListener(this))

        // A start place has its coordinates converted in place before applyAddress, so marker and
        // camera use the converted values; without one the camera goes to the last known location
        // or waits for it.
        val defaultAddress = intent.getParcelableExtra<Place2>("defaultAddress")
        if (defaultAddress == null) {
            moveToLastLocation()
        } else {
            val transform = CoordinateConverter.wgs84ToGcj02(defaultAddress.latitude, defaultAddress.longitude)
            defaultAddress.latitude = transform[0]
            defaultAddress.longitude = transform[1]
            altitude = defaultAddress.altitude.toFloat()
            applyAddress(defaultAddress)
        }
    }

    override fun onBackPressed() {
        // Back first closes an open search panel and only leaves the activity when none is
        // showing.
        if (this.searchPanel.isShowing) {
            this.searchPanel.dismiss()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menuInflater.inflate(R.menu.actionbar_search, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        findViewById<FakeMapView>(R.id.bmapView).onDestroy()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.m_item_search) {
            // The panel is 128 pixels narrower than the window and sits 4 dp below the status bar;
            // super's result is always returned, whichever item was picked.
            val widthPixels = this.window.decorView.width - 128
            val statusBarHeight = getStatusBarHeight(context)
            val yOffset = statusBarHeight + dpToPx(context, 4F)
            this.searchPanel.showAt(widthPixels, yOffset)
        }
        return super.onOptionsItemSelected(menuItem)
    }

    override fun onPause() {
        super.onPause()
        findViewById<FakeMapView>(R.id.bmapView).onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<FakeMapView>(R.id.bmapView).onResume()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so a denied permission is asked for again each time; the toast is
        // shown together with the request, not after an answer.
        val permissionsToRequest = mutableListOf<String>()
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        if (permissionsToRequest.isNotEmpty()) {
            // 1000 is only the request code; no result handler is shown here.
            ActivityCompat.requestPermissions(this, permissionsToRequest.toTypedArray(), 1000)
            ToastHelper.showToastText(context, getString(R.string.a_baidu_select_location_hint_permission))
        }
    }

    fun updateMarker(latitude: Double, longitude: Double) {
        // The icon and marker are built on the first call only; later calls just move the existing
        // marker.
        if (marker == null) {
            if (markerIcon == null) {
                markerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.ic_loc_marker)
            }
            val markerOptions = MarkerOptions().zIndex(1F).position(LatLng(latitude, longitude)).icon(markerIcon)
            marker = aMap.addMarker(markerOptions)
        }
        marker!!.position = LatLng(latitude, longitude)
    }

    fun moveToLastLocation() {
        // With a known location the camera moves at once, otherwise only the waiting flag is set.
        if (lastLocation != null) {
            moveCamera(lastLocation!!.latitude, lastLocation!!.longitude)
        } else {
            waitingForLocation = true
        }
    }

    fun moveCamera(latitude: Double, longitude: Double) {
        // Skip only when both coordinates are zero
        if (latitude != 0.0 || longitude != 0.0) {
            // Zoom never drops below 15 but keeps a closer view: current 12 gives 15, current 18
            // stays 18.
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), max(aMap.cameraPosition.zoom, 15F)))
        }
    }

    fun applyAddress(place: Place2) {
        // The old selection is cleared at once, so until a lookup succeeds no place is selected.
        selectedAddress = null
        val serial = ++lookupSerial
        updateMarker(place.latitude, place.longitude)
        moveCamera(place.latitude, place.longitude)
        // The done button is shown for every pick, even while the lookup is still pending or later
        // fails.
        findViewById<FloatingActionButton>(R.id.a_map_btn_done).show()
        if (TextUtils.isEmpty(place.address)) {
            // One GeocodeSearch is created lazily and reused; its listener is set again on each
            // call, so a late answer to an earlier query can reach the newest listener, where the
            // point check drops it.
            if (geocodeSearch == null) {
                geocodeSearch = GeocodeSearch(context)
            }
            geocodeSearch!!.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
                override fun onGeocodeSearched(result: GeocodeResult?, code: Int) {}

                override fun onRegeocodeSearched(result: RegeocodeResult?, code: Int) {
                    // Answers to a query for another place, or to an earlier pick, are ignored.
                    val queried = result?.regeocodeQuery?.point
                    // With no query point in the result, only the serial check applies.
                    if (serial != lookupSerial || queried != null && (queried.latitude != place.latitude || queried.longitude != place.longitude)) return
                    val snackbar = if (code == 1000) {
                        // 地址查询成功
                        val address = result!!.regeocodeAddress
                        val addr = address.formatAddress
                        var longitude = place.longitude
                        var latitude = place.latitude
                        // The place is mutated back to its original coordinates only on success.
                        // On an error code it keeps the map coordinates and no place is selected.
                        val transform = CoordinateConverter.gcj02ToWgs84(latitude, longitude)//反转坐标
                        latitude = transform[0]
                        longitude = transform[1]
                        place.latitude = latitude
                        place.longitude = longitude
                        // 返回得到的poi名
                        val name = if (address.pois.size > 0) address.pois[0].title else null
                        val selected = Place2(name, address.country, address.city, addr, latitude, longitude)
                        selectedAddress = selected
                        createSnackbar(findViewById(R.id.bmapView), "" + addr, Snackbar.LENGTH_SHORT)
                    } else {
                        // Failure shows the raw result code in a longer snackbar and leaves
                        // selectedAddress null.
                        createSnackbar(findViewById(R.id.bmapView), "error: $code", Snackbar.LENGTH_LONG)
                    }
                    snackbar.show()
                }
            })
            // Reverse lookup of the map coordinates within a radius of 100, in the AMap coordinate
            // type.
            val queryByLatLon = RegeocodeQuery(LatLonPoint(place.latitude, place.longitude), 100F, "autonavi")
            geocodeSearch!!.getFromLocationAsyn(queryByLatLon)
        } else {
            createSnackbar(findViewById(R.id.bmapView), place.address, Snackbar.LENGTH_SHORT).show()
            // When the place already has an address, no lookup is made and a copy of the place,
            // converted back, becomes the selection; the place itself (an adapter item) is left as is.
            val transform1 = CoordinateConverter.gcj02ToWgs84(place.latitude, place.longitude)//反转坐标
            val selected = Place2()
            // The copy takes the place's fields through set, then only its coordinates are
            // replaced with the converted values.
            selected.set(place)
            selected.latitude = transform1[0]
            selected.longitude = transform1[1]
            selectedAddress = selected
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }

}
