/*
 * Lets the user pick a route on an AMap map: either planned by AMap route search between two
 * address fields, or drawn by hand with a draggable marker. The state that the listener classes
 * share lives in public fields: the last location fix, the route on show, the hand-drawn points
 * and their polylines, the open suggestion popup and the search objects. Planning runs from
 * refreshRoute through the asynchronous RouteSearch callbacks into onRoutes, which builds Route
 * objects. showRoutes and updateRoute then draw them. Each address field gets its own SearchBar
 * popup, fed by POI search results. The MapView's lifecycle is forwarded from the activity's own
 * callbacks.
 */
package com.tencent.component.plugin

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Point
import android.location.Location
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.adapter.FilterableAdapter
import app.ads.adapter.HeaderFooterAdapter
import app.base.AppBase
import app.device.toolkit.StringUtils
import app.location.capture.CoordinateConverter
import app.mock.location.ToastHelper
import app.model.Place2
import app.model.Route
import app.plugin.map.AMapRouteTouchListener
import app.plugin.map.LocateClickListener2
import app.plugin.map.MapLayerClickListener
import app.plugin.map.MarkerDragListener
import app.plugin.map.MarkerToggleListener
import app.plugin.map.MyLocationChangeListener
import app.plugin.map.NoOpClickListener
import app.plugin.map.RemoveLastPointListener
import app.plugin.map.RouteDoneClickListener
import app.plugin.map.RouteItemAdapter
import app.plugin.map.RouteModeChangeListener
import app.plugin.map.SearchInputListener
import app.plugin.map.SearchPanelClickListener
import app.plugin.map.SearchResultItemClickListener
import app.storage.MemCache
import app.ui.dialog.dpToPx
import app.ui.dialog.showSnackbar
import app.ui.search.SearchBar
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.amap.api.services.route.RouteSearch
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.velrinor.lib.factory.widget.LRecyclerView
import com.wenkin.where.R
import kotlin.jvm.internal.Ref
import kotlin.math.max

/**
 * AMap route picker. Takes "defaultRoute" (a MemCache key of a Route, WGS-84 points) and returns
 * RESULT_OK with "selectedRoute" (the MemCache key of the picked Route). The map works in GCJ-02:
 * stored points are converted with wgs84ToGcj02 for drawing and back with gcj02ToWgs84 when kept.
 */
class PluginShellActivity : AppBase() {

    /**
     * Starts at DEFAULT_STATE; this class never changes it.
     */
    @JvmField
    var mode = DEFAULT_STATE
    /**
     * Assigned in onCreate from the MapView. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var aMap: AMap
    /**
     * moveToCurrentLocation reads this; null means no fix has arrived yet.
     */
    @JvmField
    var lastLocation: Location? = null
    /**
     * Set to true by moveToCurrentLocation when there is no fix yet; nothing in this class sets it
     * back.
     */
    @JvmField
    var waitingForLocation = false
    /** The route passed in, read once from MemCache. */
    @JvmField
    var initialRoute: Route? = null
    /** The planned or passed-in route on show. */
    @JvmField
    var route: Route? = null
    lateinit var routeLineAdapter: RouteItemAdapter
    /**
     * The suggestion popup now showing, or null. Each popup's visibility listener keeps this up to
     * date, and onBackPressed reads it.
     */
    var addressSuggestPopup: SearchBar? = null
    /** The dashed line shown while a segment is dragged. */
    @JvmField
    var previewPolyline: Polyline? = null
    /** Points drawn by hand, two per committed drag, in map coordinates. */
    @JvmField
    val selectedPoints = ArrayList<LatLng>()
    /**
     * The line drawn from selectedPoints by refreshMarkers. updateRoute and refreshRoute remove it
     * when they clear the points.
     */
    @JvmField
    var selectedPolyline: Polyline? = null
    /**
     * The planned route's line. It is removed before each redraw in updateRoute and before each
     * search in refreshRoute.
     */
    @JvmField
    var routePolyline: Polyline? = null
    @JvmField
    var startGeocodeSearch: GeocodeSearch? = null
    @JvmField
    var geocodeSearch: GeocodeSearch? = null
    // While set, search results still fill the list but the drop-down stays closed.
    @JvmField
    var isDropDownSuppressed = false
    /**
     * Created on the first refreshRoute call and reused after that; only its listener is replaced
     * each time.
     */
    var routeSearch: RouteSearch? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.amap_activity_select_route)
        // The MapView gets its onCreate, with the saved state, before its map is read on the next
        // line.
        findViewById<MapView>(R.id.a_select_route_mapview).onCreate(savedInstanceState)
        aMap = findViewById<MapView>(R.id.a_select_route_mapview).map
        aMap.mapType = AMap.MAP_TYPE_NORMAL
        val myLocationStyle = MyLocationStyle()
        // The blue-dot location updates every 1000 ms.
        myLocationStyle.interval(1000)
        myLocationStyle.myLocationType(5)
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_loc_current))
        aMap.myLocationStyle = myLocationStyle
        // The built-in locate button is off; the request-location floating button does this job
        // instead.
        aMap.uiSettings.isMyLocationButtonEnabled = false
        aMap.uiSettings.isZoomControlsEnabled = false
        // The change listener is attached before location is enabled, so the first fix reaches it.
        aMap.setOnMyLocationChangeListener(MyLocationChangeListener(this))
        aMap.isMyLocationEnabled = true
        aMap.setOnMapTouchListener(AMapRouteTouchListener(this))
        findViewById<FloatingActionButton>(R.id.a_select_route_btn_request_loc)
            .setOnClickListener(LocateClickListener2(this))
        findViewById<FloatingActionButton>(R.id.a_select_route_btn_done)
            .setOnClickListener(RouteDoneClickListener(this))
        findViewById<ImageView>(R.id.a_select_route_custom_iv_marker)
            .setOnTouchListener(MarkerDragListener(this))
        findViewById<FloatingActionButton>(R.id.a_select_route_btn_plan_route_undo)
            .setOnClickListener(RemoveLastPointListener(this))
        findViewById<FloatingActionButton>(R.id.a_select_route_btn_plan_route)
            .setOnClickListener(MarkerToggleListener(this))
        findViewById<FloatingActionButton>(R.id.a_select_route_btn_plan_route_layers)
            .setOnClickListener(MapLayerClickListener(this))
        setupAddressInput(findViewById(R.id.a_select_route_search_et_start))
        setupAddressInput(findViewById(R.id.a_select_route_search_et_end))
        routeLineAdapter = RouteItemAdapter(this, this)
        // Picking a line in the list shows it as the route.
        routeLineAdapter.itemClickListener = object : HeaderFooterAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                // The tapped list entry becomes the shown route and replaces whatever was drawn
                // before.
                route = routeLineAdapter.getItem(position) as Route?
                updateRoute(route)
                routeLineAdapter.notifyDataSetChanged()
            }

            override fun onItemLongClick(v: View?, position: Int) {}
        }
        // The route lines list scrolls horizontally, with a one-unit divider in the hint colour.
        findViewById<LRecyclerView>(R.id.a_select_route_search_lrv_routelines).layoutManager =
            LRecyclerView.WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<LRecyclerView>(R.id.a_select_route_search_lrv_routelines).addItemDecoration(
            LRecyclerView.DividerDecoration(
                context, LinearLayoutManager.HORIZONTAL, 1, resources.getColor(R.color.font_color_hint)
            )
        )
        findViewById<LRecyclerView>(R.id.a_select_route_search_lrv_routelines).adapter = routeLineAdapter
        findViewById<RadioGroup>(R.id.a_select_route_search_rg_tripmode)
            .setOnCheckedChangeListener(RouteModeChangeListener(this))
        // The cache entry is removed as it is read, so the route passed in is used once.
        initialRoute = MemCache.getAndRemove(intent.getStringExtra("defaultRoute")) as Route?
        if (initialRoute == null) {
            // With nothing passed in, the camera goes to the current fix, or waits for one. The
            // snackbar stays until its OK is pressed.
            moveToCurrentLocation()
            val sb = showSnackbar(
                rootView, getString(R.string.a_baidu_select_route_hint_select_route), Snackbar.LENGTH_INDEFINITE
            )
            sb.setAction("OK", NoOpClickListener.instance)
            sb.show()
        } else {
            // A passed-in route hides the draggable marker and the undo button, and fills both
            // fields with the end-point names. Passing a one-item list to showRoutes leaves the
            // lines list empty.
            findViewById<ImageView>(R.id.a_select_route_custom_iv_marker).visibility = View.GONE
            findViewById<FloatingActionButton>(R.id.a_select_route_btn_plan_route_undo).hide()
            findViewById<AppCompatTextView>(R.id.a_select_route_search_et_start).text = initialRoute!!.startPoint?.name
            findViewById<AppCompatTextView>(R.id.a_select_route_search_et_end).text = initialRoute!!.endPoint?.name
            showRoutes(listOf(initialRoute!!))
        }
    }

    /** Screen position of the marker tip (bottom centre), relative to the map view. */
    fun getMarkerPoint(): Point {
        // Example: a marker 40 px wide and 60 px tall, at screen (300, 500), over a map view at
        // (0, 100) gives Point(20 + 300 - 0, 60 + 500 - 100) = (320, 460).
        val marker = findViewById<ImageView>(R.id.a_select_route_custom_iv_marker)
        val markerLocation = intArrayOf(0, 0)
        marker.getLocationOnScreen(markerLocation)
        val mapViewLocation = intArrayOf(0, 0)
        findViewById<MapView>(R.id.a_select_route_mapview).getLocationOnScreen(mapViewLocation)
        return Point(
            marker.measuredWidth / 2 + markerLocation[0] - mapViewLocation[0],
            marker.measuredHeight + markerLocation[1] - mapViewLocation[1]
        )
    }

    /** Moves the marker so that its tip sits at the map-view point (x, y): the inverse of getMarkerPoint. */
    fun placeMarker(x: Int, y: Int) {
        val marker = findViewById<ImageView>(R.id.a_select_route_custom_iv_marker)
        val lp = marker.layoutParams as FrameLayout.LayoutParams
        // NO_GRAVITY makes the margins below place the marker from the parent's top-left corner,
        // instead of from a gravity-centred spot.
        lp.gravity = Gravity.NO_GRAVITY
        val parentLocation = IntArray(2)
        (marker.parent as View).getLocationOnScreen(parentLocation)
        val mapViewLocation = IntArray(2)
        findViewById<MapView>(R.id.a_select_route_mapview).getLocationOnScreen(mapViewLocation)
        // The map-view point is moved into the parent's coordinates. Example: x = 320, width 40,
        // map view and parent both at screen x 0 gives leftMargin 300. Fed back through
        // getMarkerPoint, that gives x = 320 again.
        lp.leftMargin = x - marker.measuredWidth / 2 + mapViewLocation[0] - parentLocation[0]
        lp.topMargin = y - marker.measuredHeight + mapViewLocation[1] - parentLocation[1]
        marker.layoutParams = lp
    }

    /** Without a fix yet, waitingForLocation records that a move was asked for. */
    fun moveToCurrentLocation() {
        // With a fix, the camera animates to it straight away.
        if (lastLocation != null) {
            animateCamera(lastLocation!!.latitude, lastLocation!!.longitude)
        } else {
            waitingForLocation = true
        }
    }

    /**
     * A (0.0, 0.0) target is taken as no location. The zoom never goes down: walking and riding
     * zoom to at least 17, driving to at least 15.
     */
    @JvmOverloads
    fun animateCamera(latitude: Double, longitude: Double, callback: AMap.CancelableCallback? = null) {
        // Returning here leaves the camera where it is.
        if (latitude == 0.0 && longitude == 0.0) {
            return
        }
        // Trip modes 1 and 2 use a minimum zoom of 17. Mode 3, or no checked mode, uses 15.
        val zoomLevel = when (findViewById<RadioGroup>(R.id.a_select_route_search_rg_tripmode).checkedRadioButtonId) {
            R.id.a_select_route_search_rb_tripmode_1, R.id.a_select_route_search_rb_tripmode_2 -> 17f
            else -> 15f
        }
        // max keeps a closer zoom. Example: walking at zoom 18 stays at 18, while driving at zoom
        // 12 goes to 15. The move takes 300 ms.
        aMap.animateCamera(
            CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), max(aMap.cameraPosition.zoom, zoomLevel)),
            300, callback
        )
    }

    /** Redraws the hand-drawn line from selectedPoints; nothing is drawn below two points. */
    fun refreshMarkers() {
        // The old line is removed first, so each call leaves at most one hand-drawn line. The new
        // line has the same width and colour as the route line.
        selectedPolyline?.remove()
        if (selectedPoints.size >= 2) {
            selectedPolyline = aMap.addPolyline(PolylineOptions().width(10f).color(-0xC17301).addAll(selectedPoints))
        }
    }

    /**
     * Draws the route and moves the map to its last point. That point is not put into
     * selectedPoints: those are added after the route's own points when the route is confirmed.
     * A null route draws nothing.
     */
    fun updateRoute(route: Route?) {
        if (route == null) {
            return
        }
        val points = ArrayList<LatLng>()
        for (point in route.points) {
            // Route points are stored in WGS-84 and converted to GCJ-02 one by one before being
            // drawn.
            val pl = CoordinateConverter.wgs84ToGcj02(point.latitude, point.longitude)
            points.add(LatLng(pl[0], pl[1]))
        }
        // Showing a route discards any drag preview and any hand-drawn points and line.
        previewPolyline?.remove()
        if (selectedPoints.isNotEmpty()) {
            selectedPoints.clear()
            selectedPolyline?.remove()
        }
        // If the end field carries a tag_route_addr tag, its text is restored from that tag.
        val routeAddress = findViewById<AppCompatTextView>(R.id.a_select_route_search_et_end).getTag(R.id.tag_route_addr)
        if (routeAddress != null) {
            findViewById<AppCompatTextView>(R.id.a_select_route_search_et_end).text = routeAddress.toString()
        }
        // The old route line goes even if the new route has no points, so an empty route clears
        // the map.
        routePolyline?.remove()
        if (points.isEmpty()) {
            return
        }
        // A single point draws no line, but the camera still moves to it.
        if (points.size >= 2) {
            routePolyline = aMap.addPolyline(PolylineOptions().width(10f).color(-0xC17301).addAll(points))
        }
        val endPoint = points[points.size - 1]
        animateCamera(endPoint.latitude, endPoint.longitude, object : AMap.CancelableCallback {
            override fun onFinish() {
                // The screen position of endPoint is only valid once the camera has stopped.
                if (activityClosed) return
                // If projection fails, the marker simply stays where it was.
                val target = try {
                    aMap.projection.toScreenLocation(endPoint)
                } catch (e: Exception) {
                    return
                }
                // The marker's tip is put on the route's last point, ready for a drag from there.
                placeMarker(target.x, target.y)
            }

            override fun onCancel() {}
        })
        showSnackbar(rootView, getString(R.string.a_baidu_select_route_hint_continue_select_route), Snackbar.LENGTH_LONG)
            .show()
    }

    /** The first route is shown; the list of lines appears only with two or more. */
    fun showRoutes(routes: List<Route>) {
        // An empty list keeps the current route value. After refreshRoute that value is null, so
        // updateRoute then draws nothing.
        if (routes.isNotEmpty()) {
            route = routes[0]
        }
        routeLineAdapter.clear()
        // A single route is shown without the lines list, which is cleared first either way.
        if (routes.size > 1) {
            routeLineAdapter.addAll(routes)
        }
        updateRoute(route)
    }

    /** "lat,lng" with an ASCII or full-width comma; a zero part gives null. */
    fun parseLatLng(text: String): LatLng? {
        // Example: "39.9，116.4" becomes "39.9,116.4" and gives LatLng(39.9, 116.4). "39.9,0" or
        // text with three parts gives null.
        val parts = text.replace("，", ",").split(",")
        if (parts.size == 2) {
            val lat = StringUtils.parseDouble(parts[0])
            val lng = StringUtils.parseDouble(parts[1])
            if (lat != 0.0 && lng != 0.0) {
                return LatLng(lat, lng)
            }
        }
        return null
    }

    /**
     * Plans routes between the start and end fields (typed "lat,lng" first, else the place picked
     * from suggestions) for the checked trip mode: 1 walking, 2 riding, 3 driving. Without both
     * ends nothing happens.
     */
    fun refreshRoute() {
        val startAddress = findViewById<AppCompatTextView>(R.id.a_select_route_search_et_start).text.toString()
        val endAddress = findViewById<AppCompatTextView>(R.id.a_select_route_search_et_end).text.toString()
        // The tags hold the Place2 chosen from suggestions. A field that was only typed into has
        // no tag, so the cast gives null.
        val startPlace = findViewById<AppCompatTextView>(R.id.a_select_route_search_et_start).tag as Place2?
        val endPlace = findViewById<AppCompatTextView>(R.id.a_select_route_search_et_end).tag as Place2?
        val startLatLng = parseLatLng(startAddress)
        val endLatLng = parseLatLng(endAddress)
        // Typed coordinates take priority over a picked place for each end on its own. For
        // example, a typed start can be paired with a picked end.
        val startLoc = if (startLatLng != null) Place2(startLatLng.latitude, startLatLng.longitude) else startPlace
        val endLoc = if (endLatLng != null) Place2(endLatLng.latitude, endLatLng.longitude) else endPlace
        if (startLoc == null || endLoc == null) {
            return
        }
        // The trip mode group appears once both ends are known.
        findViewById<RadioGroup>(R.id.a_select_route_search_rg_tripmode).visibility = View.VISIBLE
        if (routeSearch == null) {
            routeSearch = RouteSearch(context)
        }
        // Each call sets a fresh listener that captures this call's field texts and places. All
        // three trip modes hand off to onRoutes in the same way.
        routeSearch!!.setRouteSearchListener(object : RouteSearch.OnRouteSearchListener {
            override fun onWalkRouteSearched(result: RouteSearch.RouteResult?, rCode: Int) {
                onRoutes(result, rCode, startAddress, endAddress, startLoc, endLoc)
            }

            override fun onRideRouteSearched(result: RouteSearch.RouteResult?, rCode: Int) {
                onRoutes(result, rCode, startAddress, endAddress, startLoc, endLoc)
            }

            override fun onDriveRouteSearched(result: RouteSearch.RouteResult?, rCode: Int) {
                onRoutes(result, rCode, startAddress, endAddress, startLoc, endLoc)
            }
        })
        // Old results and lines are cleared before the search.
        route = null
        routeLineAdapter.clear()
        previewPolyline?.remove()
        selectedPoints.clear()
        selectedPolyline?.remove()
        routePolyline?.remove()
        val fromAndTo = RouteSearch.FromAndTo(
            LatLonPoint(startLoc.latitude, startLoc.longitude),
            LatLonPoint(endLoc.latitude, endLoc.longitude)
        )
        when (findViewById<RadioGroup>(R.id.a_select_route_search_rg_tripmode).checkedRadioButtonId) {
            R.id.a_select_route_search_rb_tripmode_1 -> routeSearch!!.calculateWalkRouteAsyn(RouteSearch.WalkRouteQuery(fromAndTo))
            R.id.a_select_route_search_rb_tripmode_2 -> routeSearch!!.calculateRideRouteAsyn(RouteSearch.RideRouteQuery(fromAndTo))
            // Driving uses the default single-route strategy, with no waypoints or avoided areas.
            R.id.a_select_route_search_rb_tripmode_3 -> routeSearch!!.calculateDriveRouteAsyn(
                RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DRIVING_SINGLE_DEFAULT, null, null, "")
            )
        }
    }

    /** Turns the paths found (map coordinates) into WGS-84 routes and shows them. */
    fun onRoutes(
        result: RouteSearch.RouteResult?, rCode: Int, startAddress: String, endAddress: String,
        startLoc: Place2, endLoc: Place2
    ) {
        // A result code other than 1000 shows a toast, and the current display is left as it is.
        if (rCode != 1000) {
            ToastHelper.showToastText(context, "error: $rCode")
            return
        }
        if (result == null) return
        val routes = ArrayList<Route>()
        // Each path found becomes its own Route, named with the i_search_route_tv_name_pre text
        // followed by 1, 2, and so on.
        for ((index, path) in result.paths.withIndex()) {
            val r = Route()
            r.name = getString(R.string.i_search_route_tv_name_pre) + (index + 1)
            // Both ends are converted from GCJ-02 to WGS-84, so coordinates typed into a field are
            // taken as map coordinates too.
            val s = CoordinateConverter.gcj02ToWgs84(startLoc.latitude, startLoc.longitude)
            r.startPoint = Place2(startAddress, s[0], s[1])
            val e = CoordinateConverter.gcj02ToWgs84(endLoc.latitude, endLoc.longitude)
            r.endPoint = Place2(endAddress, e[0], e[1])
            val points = ArrayList<Place2>()
            for (step in path.steps) {
                for (point in step.polyline) {
                    val p = CoordinateConverter.gcj02ToWgs84(point.latitude, point.longitude)
                    // Every polyline point of a step becomes one route point, labelled with that
                    // step's road name.
                    points.add(Place2(step.road, p[0], p[1]))
                }
            }
            r.points = points
            routes.add(r)
        }
        // The first path is drawn, and the list of lines appears only when there are two or more.
        showRoutes(routes)
    }

    /**
     * Each field gets its own popup, suggestion list and POI search. Choosing a suggestion fills
     * the field and replans.
     */
    fun setupAddressInput(addressField: AppCompatTextView) {
        val addressInputPopup = SearchBar(this)
        // The popup sits in a Ref holder so that the item-click and panel-click listeners share
        // the same reference to it.
        val popupRef = Ref.ObjectRef<SearchBar>()
        popupRef.element = addressInputPopup
        // The popup is attached to the view four levels above the field, so it depends on the
        // layout keeping that nesting.
        addressInputPopup.container = addressField.parent.parent.parent.parent as ViewGroup
        // A 40 dp top margin keeps the popup below the top of its container.
        addressInputPopup.margins.set(0, dpToPx(context, 40f), 0, 0)
        addressInputPopup.input.hint = addressField.hint.toString()
        val addressAdapter = object : FilterableAdapter<Any?>(context) {
            override fun bindItemView(holder: FilterableAdapter.ViewHolder, item: Any?) {
                // Every item is cast to Place2, so only Place2 objects may be put into this
                // adapter.
                val place = item as Place2
                holder.itemView.findViewById<TextView>(android.R.id.text1)!!.text = place.city + " - " + place.name
            }

            override fun createItemView(): View =
                View.inflate(this@PluginShellActivity.context, android.R.layout.simple_list_item_1, null)
        }
        addressInputPopup.input.setAdapter(addressAdapter)
        addressInputPopup.input.onItemClickListener =
            SearchResultItemClickListener(addressAdapter, addressField, this, popupRef)
        // POI results replace the list; the drop-down opens unless suppressed.
        val poiListener = object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(result: PoiResult?, rCode: Int) {
                if (result == null) return
                val places = ArrayList<Place2>()
                // Each POI becomes a Place2 built from its title, a fixed country text, its city
                // name, an address joined from city, area name and snippet, and its coordinates.
                for (item: PoiItem in result.pois) {
                    places.add(
                        Place2(
                            item.title, "中国", item.cityName, item.cityName + item.adName + item.snippet,
                            item.latLonPoint.latitude, item.latLonPoint.longitude
                        )
                    )
                }
                // Each result replaces the list instead of adding to it.
                addressAdapter.clearItems()
                addressAdapter.items.addAll(places)
                addressAdapter.notifyDataSetChanged()
                if (!isDropDownSuppressed) {
                    addressInputPopup.input.showDropDown()
                }
            }

            override fun onPoiItemSearched(item: PoiItem?, rCode: Int) {}
        }
        // SearchInputListener is given this field's POI listener, so each field's results reach
        // only its own popup.
        addressInputPopup.queryListener = SearchInputListener(this, poiListener, addressField)
        addressInputPopup.visibilityListener = object : SearchBar.OnVisibilityChangeListener {
            // Another popup that is still showing is dismissed before this one is recorded as the
            // current popup.
            override fun onShow() {
                // Only one popup shows at a time.
                if (addressSuggestPopup != null && addressSuggestPopup != addressInputPopup
                    && addressSuggestPopup!!.isShowing
                ) {
                    addressSuggestPopup!!.dismiss()
                }
                addressSuggestPopup = addressInputPopup
            }

            override fun onDismiss() {
                // Any dismissal clears the field, so onBackPressed falls through to closing the
                // screen.
                addressSuggestPopup = null
            }
        }
        addressField.setOnClickListener(SearchPanelClickListener(popupRef))
    }

    override fun onBackPressed() {
        // Back first closes an open suggestion popup; only a second press leaves the screen.
        if (addressSuggestPopup != null && addressSuggestPopup!!.isShowing) {
            addressSuggestPopup!!.dismiss()
            return
        }
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // The MapView follows the activity's resume and pause.
        findViewById<MapView>(R.id.a_select_route_mapview).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.a_select_route_mapview).onPause()
    }

    override fun onDestroy() {
        // The MapView is destroyed before super.onDestroy runs.
        findViewById<MapView>(R.id.a_select_route_mapview).onDestroy()
        super.onDestroy()
    }

    /** Missing permissions are asked for on every start, with a hint. */
    override fun onStart() {
        super.onStart()
        val permissions = ArrayList<String>()
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (permissions.isNotEmpty()) {
            // Request code 1000 is used for this request. The hint toast appears on every start
            // while any permission is still missing.
            ActivityCompat.requestPermissions(this, permissions.toTypedArray(), 1000)
            ToastHelper.showToastText(context, getString(R.string.a_baidu_select_location_hint_permission))
        }
    }

    companion object {
        /**
         * The starting value of mode.
         */
        const val DEFAULT_STATE = 0
    }
}
