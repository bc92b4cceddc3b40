/*
 * Lets the user pick a point on a Baidu map by tapping it, by choosing a search suggestion or by
 * typing "lat,lng", then returns that point with an altitude. Every route ends in applyAddress. It
 * moves the one marker and the camera and clears selectedAddress. It then either takes the place's
 * own address or starts a reverse geocode, whose answer sets selectedAddress. The done button
 * returns only once selectedAddress is set. LocationTracker feeds lastLocation and the my-location
 * dot, and moveToLastLocation either centres the map at once or leaves waitingForLocation for the
 * next usable fix.
 */
package com.tencent.msdk.notice

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.ads.adapter.FilterableAdapter
import app.base.AppBase
import app.device.toolkit.StringUtils
import app.location.capture.CoordinateConverter
import app.location.capture.LocationTracker
import app.mock.location.ToastHelper
import app.model.Place2
import app.ui.AltitudeDialog
import app.ui.MapTypePopup
import app.ui.dialog.createSnackbar
import app.ui.dialog.dpToPx
import app.ui.dialog.getStatusBarHeight
import app.ui.search.SearchBar
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.baidu.mapapi.search.sug.SuggestionSearchOption
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.wenkin.where.R
import kotlin.math.max

/**
 * Baidu location picker. Takes "defaultAddress" (a Place2, WGS-84) and returns RESULT_OK with
 * "selectedAddress" (a Place2 in WGS-84 carrying the altitude set here). The map works in GCJ-02.
 */
class AlertMsgActivity : AppBase() {

    lateinit var searchPanel: SearchBar
    lateinit var baiduMap: BaiduMap
    /**
     * Built in onCreate; onResume and onPause start and stop it, so fixes arrive only while the
     * screen is resumed.
     */
    lateinit var locationTracker: LocationTracker
    @JvmField
    var mapType = DEFAULT_STATE
    @JvmField
    var waitingForLocation = false
    @JvmField
    var altitude = 0f
    @JvmField
    var lastLocation: LocationTracker.LocationInfo? = null
    @JvmField
    var marker: Marker? = null
    var markerIcon: BitmapDescriptor? = null
    @JvmField
    var selectedAddress: Place2? = null
    /**
     * One instance serves every lookup; applyAddress replaces its listener each time, so an answer
     * always reaches the newest listener.
     */
    val geoCoder: GeoCoder = GeoCoder.newInstance()
    val suggestionSearch: SuggestionSearch = SuggestionSearch.newInstance()
    /**
     * Reverse geocodes sent and not yet answered; an answer is ignored while others are still
     * outstanding, so only the last one sent is used.
     */
    private var pendingLookups = 0
    /**
     * Raised on each applyAddress. Example: a tap starts a lookup (serial 1), then a suggestion
     * with an address is picked (serial 2, no lookup); the tap's answer sees 1 != 2 and does not
     * overwrite the suggestion's selection.
     */
    private var lookupSerial = 0

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.baidumap_activity_select_location)
        baiduMap = findViewById<MapView>(R.id.bmapView).map
        baiduMap.mapType = BaiduMap.MAP_TYPE_NORMAL
        baiduMap.isMyLocationEnabled = true
        // In NORMAL mode the dot is only drawn and the camera is left to moveCamera.
        baiduMap.setMyLocationConfiguration(
            MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true,
                BitmapDescriptorFactory.fromResource(R.mipmap.ic_loc_current),
                0xAAFFFF88.toInt(), 0xAA00FF00.toInt()
            )
        )
        findViewById<MapView>(R.id.bmapView).showZoomControls(false)
        baiduMap.setOnMapClickListener(object : BaiduMap.OnMapClickListener {
            override fun onMapClick(latLng: LatLng) {
                // A tapped point carries no address, so applyAddress always reverse-geocodes it.
                applyAddress(Place2(latLng.latitude, latLng.longitude))
            }
        })

        searchPanel = SearchBar(this)
        searchPanel.input.hint = getString(R.string.a_baidu_select_location_search_hint)
        val adapter = object : FilterableAdapter<Any?>(context) {
            override fun bindItemView(holder: FilterableAdapter.ViewHolder, item: Any?) {
                // Only the suggestion listener fills the adapter, and it adds Place2 items only.
                val place = item as Place2
                holder.itemView.findViewById<TextView>(android.R.id.text1)!!.text = place.city + " - " + place.name
            }

            override fun createItemView(): View =
                View.inflate(this@AlertMsgActivity.context, android.R.layout.simple_list_item_1, null)
        }
        searchPanel.input.setAdapter(adapter)
        // A picked suggestion is shown through a copy, so the list item keeps its coordinates.
        searchPanel.input.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            val place = adapter.items[position] as Place2
            val copy = Place2()
            copy.set(place)
            applyAddress(copy)
            searchPanel.dismiss()
        }
        suggestionSearch.setOnGetSuggestionResultListener { result ->
            val suggestions = result?.allSuggestions
            if (suggestions != null) {
                val places = ArrayList<Place2>()
                for (info in suggestions) {
                    // A suggestion without a point cannot be placed and is dropped.
                    val pt = info.pt ?: continue
                    // Whenever one of city, district or address is non-empty, applyAddress takes
                    // this address as is and does no reverse geocode.
                    places.add(Place2(info.key, "", info.city, info.city + info.district + info.address, pt.latitude, pt.longitude))
                }
                // Each answer replaces the previous list instead of adding to it.
                adapter.clearItems()
                adapter.items.addAll(places)
                adapter.notifyDataSetChanged()
                searchPanel.input.showDropDown()
            }
        }
        // "lat,lng" (map coordinates) goes straight to that point; other text asks for suggestions.
        searchPanel.queryListener = SearchBar.OnQueryChangeListener { input ->
            val parts = input.replace("，", ",").split(",")
            if (parts.size == 2) {
                val lat = StringUtils.parseDouble(parts[0])
                val lng = StringUtils.parseDouble(parts[1])
                // Only a pair whose two parsed values are both non-zero is used; any other text
                // falls through to a suggestion search.
                if (lat != 0.0 && lng != 0.0) {
                    applyAddress(Place2(lat, lng))
                    return@OnQueryChangeListener true
                }
            }
            suggestionSearch.requestSuggestion(SuggestionSearchOption().city("全国").keyword(input))
            true
        }

        createSnackbar(findViewById(R.id.a_map_btn_done), getString(R.string.a_baidu_select_location_hint_select_location), Snackbar.LENGTH_LONG).show()
        findViewById<FloatingActionButton>(R.id.a_map_btn_done).setOnClickListener {
            val selected = selectedAddress
            if (selected == null) {
                createSnackbar(findViewById(R.id.a_map_btn_done), getString(R.string.a_baidu_select_location_hint_please_select_location), Snackbar.LENGTH_SHORT).show()
            } else {
                // The altitude is copied at press time, after any change made in the dialog.
                selected.altitude = altitude.toDouble()
                setResult(Activity.RESULT_OK, Intent().putExtra("selectedAddress", selected))
                finish()
            }
        }
        findViewById<FloatingActionButton>(R.id.a_map_btn_request_loc).setOnClickListener { moveToLastLocation() }
        findViewById<FloatingActionButton>(R.id.a_map_btn_set_altitude).setOnClickListener {
            AltitudeDialog().show(context, altitude, AltitudeDialog.AltitudeListener { value -> altitude = value })
        }
        findViewById<FloatingActionButton>(R.id.a_select_loc_btn_plan_route_layers).setOnClickListener {
            val popup = MapTypePopup(context)
            popup.setCurrentType(mapType)
            popup.listener = MapTypePopup.MapTypeListener { type ->
                mapType = type
                when (type) {
                    // Only 0 and 1 change the map; any other value is stored in mapType but leaves
                    // the map as it is.
                    0 -> baiduMap.mapType = BaiduMap.MAP_TYPE_NORMAL
                    1 -> baiduMap.mapType = BaiduMap.MAP_TYPE_SATELLITE
                }
            }
            val layers = findViewById<FloatingActionButton>(R.id.a_select_loc_btn_plan_route_layers)
            // The negative offset of the button's height lifts the popup so it opens over the
            // button.
            popup.showAsDropDown(layers, 0, -layers.height)
        }

        locationTracker = LocationTracker(context, 1000, LocationTracker.LocationReceiver { location ->
            lastLocation = location
            // Only a usable fix moves the dot or answers a pending moveToLastLocation.
            if (location != null && Double.MIN_VALUE != location.latitude) {
                baiduMap.setMyLocationData(
                    MyLocationData.Builder().accuracy(location.radius)
                        .latitude(location.latitude).longitude(location.longitude).build()
                )
                if (waitingForLocation) {
                    waitingForLocation = false
                    moveCamera(location.latitude, location.longitude)
                }
            }
        })

        // Without a default address the camera goes to the current fix instead.
        val defaultAddress = intent.getParcelableExtra<Place2>("defaultAddress")
        if (defaultAddress == null) {
            moveToLastLocation()
        } else {
            // A converted copy is shown; the caller's place is left as it was.
            val place = Place2()
            place.set(defaultAddress)
            val transform = CoordinateConverter.wgs84ToGcj02(defaultAddress.latitude, defaultAddress.longitude)
            place.latitude = transform[0]
            place.longitude = transform[1]
            // The altitude is taken over too, so returning without touching the dialog keeps the
            // caller's value.
            altitude = defaultAddress.altitude.toFloat()
            applyAddress(place)
        }
    }

    override fun onBackPressed() {
        // Back closes an open search panel first and leaves the screen only on the next press.
        if (searchPanel.isShowing) {
            searchPanel.dismiss()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.actionbar_search, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.m_item_search) {
            // The panel is 128 px narrower than the window and sits 4 dp below the status bar.
            val width = window.decorView.width - 128
            searchPanel.showAt(width, getStatusBarHeight(context) + dpToPx(context, 4F))
        }
        return super.onOptionsItemSelected(menuItem)
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.bmapView).onResume()
        locationTracker.startLocation()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.bmapView).onPause()
        locationTracker.stopLocation()
    }

    override fun onDestroy() {
        // The search objects are released before the map view they were used with.
        geoCoder.destroy()
        suggestionSearch.destroy()
        findViewById<MapView>(R.id.bmapView).onDestroy()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        val permissions = ArrayList<String>()
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        // This runs on each start, so the request and the toast repeat while either permission is
        // still missing.
        if (permissions.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toTypedArray(), 1000)
            ToastHelper.showToastText(context, getString(R.string.a_baidu_select_location_hint_permission))
        }
    }

    /** The pick marker is made once and then only moved. */
    fun updateMarker(latitude: Double, longitude: Double) {
        // The icon is loaded once and reused for the single marker.
        if (marker == null) {
            if (markerIcon == null) {
                markerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.ic_loc_marker)
            }
            marker = baiduMap.addOverlay(MarkerOptions().zIndex(1).position(LatLng(latitude, longitude)).icon(markerIcon)) as Marker
        }
        marker!!.position = LatLng(latitude, longitude)
    }

    fun moveToLastLocation() {
        val location = lastLocation
        if (location != null && Double.MIN_VALUE != location.latitude) {
            moveCamera(location.latitude, location.longitude)
        } else {
            waitingForLocation = true
        }
        // Starting the tracker here makes sure a pending wait can be met by a new fix.
        locationTracker.startLocation()
    }

    /** (0, 0) counts as no location; the zoom is raised to at least 15, never lowered. */
    fun moveCamera(latitude: Double, longitude: Double) {
        // Only the exact point (0, 0) is skipped; (0, 116.4) still moves the camera.
        if (latitude != 0.0 || longitude != 0.0) {
            baiduMap.animateMapStatus(
                MapStatusUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), max(baiduMap.mapStatus.zoom, 15F))
            )
        }
    }

    /**
     * Shows a place given in map coordinates. Without an address it is looked up first; the
     * selection is a WGS-84 copy of the place.
     */
    fun applyAddress(place: Place2) {
        // Cleared first, so done refuses with a hint until this pick is resolved.
        selectedAddress = null
        val serial = ++lookupSerial
        updateMarker(place.latitude, place.longitude)
        moveCamera(place.latitude, place.longitude)
        findViewById<FloatingActionButton>(R.id.a_map_btn_done).show()
        // With no address the place is resolved by a reverse geocode; otherwise its own address is
        // used.
        if (TextUtils.isEmpty(place.address)) {
            geoCoder.setOnGetGeoCodeResultListener(object : OnGetGeoCoderResultListener {
                override fun onGetGeoCodeResult(result: GeoCodeResult?) {}

                override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
                    // The count drops before the checks, so an answer that is dropped is still
                    // counted as received.
                    pendingLookups--
                    if (pendingLookups > 0 || serial != lookupSerial) return
                    if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                        // The captured place is the newest lookup's place, because the listener
                        // was replaced with this call.
                        val wgs = CoordinateConverter.gcj02ToWgs84(place.latitude, place.longitude)
                        // The first nearby POI names the pick; without POIs the result's semantic
                        // description is used.
                        val name = if (result.poiList != null && result.poiList.isNotEmpty()) result.poiList[0].name
                        else result.sematicDescription
                        val detail = result.addressDetail
                        selectedAddress = Place2(name, detail?.countryName, detail?.city, result.address, wgs[0], wgs[1])
                        createSnackbar(findViewById(R.id.bmapView), "" + result.address, Snackbar.LENGTH_SHORT).show()
                    } else {
                        // A null result shows as "error: null".
                        createSnackbar(findViewById(R.id.bmapView), "error: " + result?.error, Snackbar.LENGTH_LONG).show()
                    }
                }
            })
            // Counted before sending and taken back if reverseGeoCode returns false, so the count
            // matches the answers still to come.
            pendingLookups++
            if (!geoCoder.reverseGeoCode(ReverseGeoCodeOption().location(LatLng(place.latitude, place.longitude)))) {
                pendingLookups--
            }
        } else {
            createSnackbar(findViewById(R.id.bmapView), place.address, Snackbar.LENGTH_SHORT).show()
            // The result gets converted coordinates while the marker keeps the map ones.
            val wgs = CoordinateConverter.gcj02ToWgs84(place.latitude, place.longitude)
            val selected = Place2()
            selected.set(place)
            selected.latitude = wgs[0]
            selected.longitude = wgs[1]
            selectedAddress = selected
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
