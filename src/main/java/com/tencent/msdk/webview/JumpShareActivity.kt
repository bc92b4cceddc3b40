/*
 * Lets the user pick a route on a Baidu map and shows it there. Two address fields, each with its
 * own suggestion and POI search popup, supply a start and an end. planRoute asks RoutePlanSearch
 * for walking, biking or driving lines and turns each line into a Route stored in WGS-84.
 * showRoutes and showRouteLine then draw the chosen Route after converting it back to GCJ-02. A
 * Route handed over through MemCache skips the search and is drawn at once. Map moves go through
 * moveMapTo, which queues a self-removing listener in mapStatusListeners, and the marker image is
 * placed by screen-pixel arithmetic in getMarkerPoint and placeMarker.
 */
package com.tencent.msdk.webview

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Point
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
import androidx.recyclerview.widget.RecyclerView
import app.location.capture.LocationTracker
import app.ui.dialog.dpToPx
import app.ui.dialog.showSnackbar
import app.ads.adapter.FilterableAdapter
import app.ads.adapter.HeaderFooterAdapter
import app.storage.MemCache
import app.ui.search.SearchBar
import app.device.toolkit.OrientationSensor
import app.device.toolkit.StringUtils
import app.base.AppBase
import app.location.capture.CoordinateConverter
import app.mock.location.ToastHelper
import app.model.Place2
import app.model.Route
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.Polyline
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.baidu.mapapi.search.route.BikingRoutePlanOption
import com.baidu.mapapi.search.route.BikingRouteResult
import com.baidu.mapapi.search.route.DrivingRoutePlanOption
import com.baidu.mapapi.search.route.DrivingRouteResult
import com.baidu.mapapi.search.route.IndoorRouteResult
import com.baidu.mapapi.search.route.MassTransitRouteResult
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener
import com.baidu.mapapi.search.route.PlanNode
import com.baidu.mapapi.search.route.RoutePlanSearch
import com.baidu.mapapi.search.route.TransitRouteResult
import com.baidu.mapapi.search.route.WalkingRoutePlanOption
import com.baidu.mapapi.search.route.WalkingRouteResult
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.velrinor.lib.factory.widget.LRecyclerView
import com.wenkin.where.R
import java.util.Collections
import app.route.baidu.listener.MapStatusRelayListener
import app.route.baidu.ConfirmRouteClickListener
import app.route.baidu.MapLayerMenuClickListener
import app.route.baidu.RouteOptionChangeListener
import app.route.baidu.MarkerToggleClickListener
import app.route.baidu.MyLocationCallback
import app.route.baidu.MyLocationListener
import app.route.baidu.NoOpClickListener
import app.route.baidu.listener.MarkerDragListener
import app.route.baidu.RequestLocationClickListener
import app.route.baidu.SearchPanelClickListener
import app.route.baidu.SearchQueryListener
import app.route.baidu.SuggestionItemClickListener
import app.route.baidu.SuggestionResultListener
import app.route.baidu.UndoClickListener
import app.route.baidu.BaiduRouteTouchListener

/**
 * Owns every map overlay, search object and popup used for route selection. All of them are
 * created in onCreate or setupAddressInput, and the search objects are released in onDestroy.
 */
class JumpShareActivity : AppBase() {

    companion object {
        const val initialFlag = 0
    }

    lateinit var locationUtils: LocationTracker
    lateinit var orientationUtils: OrientationSensor
    /**
     * Set by requestLocation when no fix is known yet, so a map move is still owed to the user.
     */
    @JvmField
    var locatePending = false
    @JvmField
    var currentOrientation: OrientationSensor.Orientation? = null
    @JvmField
    var defaultRoute: Route? = null
    @JvmField
    var selectedIndex = 0
    /**
     * Taken from the MapView in onCreate; every overlay and camera move in this class goes through
     * it.
     */
    lateinit var baiduMap: BaiduMap
    /**
     * Holds the alternative routes shown as a horizontal list. showRoutes fills it only when there
     * is more than one route.
     */
    lateinit var routeLineAdapter: HeaderFooterAdapter<Route>
    var addressSuggestPopup: SearchBar? = null
    @JvmField
    var selectedRoute: Route? = null
    @JvmField
    var routeOverlay: Polyline? = null
    /**
     * Points for the hand-planned line drawn by drawPlannedRoute. showRouteLine and planRoute
     * empty it.
     */
    @JvmField
    val routePoints = ArrayList<LatLng>()
    /**
     * Polyline for routePoints. It is replaced on every drawPlannedRoute call and removed whenever
     * routePoints is emptied.
     */
    @JvmField
    var plannedOverlay: Polyline? = null
    /**
     * The wrapper list makes each add and remove take a lock. moveMapTo adds to it, and its own
     * wrapper listener removes itself from it.
     */
    @JvmField
    val mapStatusListeners: MutableList<OnMapStatusChangeListener> =
        Collections.synchronizedList(ArrayList<OnMapStatusChangeListener>())
    @JvmField
    var lastLocation: LocationTracker.LocationInfo? = null
    /**
     * A single route search serves all trip modes. planRoute swaps its result listener on each
     * call, and onDestroy destroys it.
     */
    @JvmField
    var routeSearch = RoutePlanSearch.newInstance()
    /**
     * The two geocoders are only released in onDestroy within the code shown here.
     */
    @JvmField
    var startGeoCoder = GeoCoder.newInstance()
    @JvmField
    var endGeoCoder = GeoCoder.newInstance()
    // While set, suggestions still fill the list but the drop-down stays closed.
    @JvmField
    var suggestionPaused = false
    /**
     * Polyline of the selected Route's own points. showRouteLine replaces it, and planRoute
     * removes it.
     */
    var pointsOverlay: Polyline? = null
    /**
     * One PoiSearch and one SuggestionSearch per address field, added by setupAddressInput so
     * onDestroy can destroy each of them.
     */
    private val poiSearches = ArrayList<PoiSearch>()
    private val suggestionSearches = ArrayList<SuggestionSearch>()

    // Screen position of the marker tip, relative to the map view
    fun getMarkerPoint(): Point {
        // The tip is the bottom centre of the marker image. Example: marker on screen at (100,300)
        // sized 40x60, map at (0,200): x = 20+100-0 = 120, y = 60+300-200 = 160. Before layout the
        // measured sizes are 0, so the result is the top-left corner instead.
        val markerLocation = intArrayOf(0, 0)
        findViewById<ImageView>(R.id.a_select_route_custom_iv_marker).getLocationOnScreen(markerLocation)
        val mapViewLocation = intArrayOf(0, 0)
        findViewById<MapView>(R.id.a_select_route_mapview).getLocationOnScreen(mapViewLocation)
        val x = findViewById<ImageView>(R.id.a_select_route_custom_iv_marker).measuredWidth / 2 +
                markerLocation[0] - mapViewLocation[0]
        val y = findViewById<ImageView>(R.id.a_select_route_custom_iv_marker).measuredHeight +
                markerLocation[1] - mapViewLocation[1]
        return Point(x, y)
    }

    /**
     * Configures the map, wires every button and listener, and then either starts locating the
     * user or shows the route passed in. The listeners are set before showRoutes runs, so a
     * passed-in route can use them at once.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.baidumap_activity_select_route)
        baiduMap = findViewById<MapView>(R.id.a_select_route_mapview).map
        baiduMap.mapType = BaiduMap.MAP_TYPE_NORMAL
        baiduMap.isMyLocationEnabled = true
        val mLocationMaker = BitmapDescriptorFactory.fromResource(R.mipmap.ic_loc_current)
        // Shows the user's position with a custom icon in NORMAL mode with direction enabled. The
        // two ARGB values colour the accuracy circle.
        baiduMap.setMyLocationConfiguration(
            MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, mLocationMaker,
                0xAAFFFF88.toInt(), 0xAA00FF00.toInt()
            )
        )
        findViewById<MapView>(R.id.a_select_route_mapview).showScaleControl(true)
        findViewById<MapView>(R.id.a_select_route_mapview).showZoomControls(false)
        findViewById<FloatingActionButton>(R.id.a_select_route_btn_request_loc)
            .setOnClickListener(RequestLocationClickListener(this))
        // The map's single status listener is a relay built on this activity; per-move callbacks
        // are queued separately in mapStatusListeners by moveMapTo.
        baiduMap.setOnMapStatusChangeListener(MapStatusRelayListener(this))
        baiduMap.setOnMapTouchListener(BaiduRouteTouchListener(this))
        findViewById<FloatingActionButton>(R.id.a_select_route_btn_done)
            .setOnClickListener(ConfirmRouteClickListener(this))
        findViewById<ImageView>(R.id.a_select_route_custom_iv_marker)
            .setOnTouchListener(MarkerDragListener(this))
        findViewById<FloatingActionButton>(R.id.a_select_route_btn_plan_route_undo)
            .setOnClickListener(UndoClickListener(this))
        findViewById<FloatingActionButton>(R.id.a_select_route_btn_plan_route)
            .setOnClickListener(MarkerToggleClickListener(this))
        // Each field gets its own popup and search objects; the end field is also the one whose
        // tag_route_addr tag showRouteLine restores.
        setupAddressInput(findViewById(R.id.a_select_route_search_et_start))
        setupAddressInput(findViewById(R.id.a_select_route_search_et_end))
        routeLineAdapter = object : HeaderFooterAdapter<Route>(context) {
            override fun getItemLayout(viewType: Int): Int = android.R.layout.simple_list_item_1

            // The Route is stored as the row's tag, so the click listener can read it back without
            // an index.
            override fun bindItem(holder: HeaderFooterAdapter.ItemViewHolder, posi: Int, item: Route) {
                holder.itemView.findViewById<TextView>(android.R.id.text1)!!.text = item.name
                holder.itemView.setTag(item)
            }
        }
        // The Route is read from the view tag set in bindItem, not looked up by position; the list
        // of alternatives stays.
        routeLineAdapter.itemClickListener = object : HeaderFooterAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                selectedRoute = v?.getTag() as Route
                showRouteLine(selectedRoute)
            }

            override fun onItemLongClick(v: View?, position: Int) {}
        }
        // The route alternatives scroll sideways, separated by a 1-pixel divider in the hint
        // colour.
        findViewById<LRecyclerView>(R.id.a_select_route_search_lrv_routelines).layoutManager =
            LRecyclerView.WrapContentLinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        findViewById<LRecyclerView>(R.id.a_select_route_search_lrv_routelines).addItemDecoration(
            LRecyclerView.DividerDecoration(
                context,
                LinearLayoutManager.HORIZONTAL,
                1, resources.getColor(R.color.font_color_hint)
            )
        )
        findViewById<LRecyclerView>(R.id.a_select_route_search_lrv_routelines).adapter = routeLineAdapter
        findViewById<RadioGroup>(R.id.a_select_route_search_rg_tripmode)
            .setOnCheckedChangeListener(RouteOptionChangeListener(this))
        findViewById<FloatingActionButton>(R.id.a_select_route_btn_plan_route_layers)
            .setOnClickListener(MapLayerMenuClickListener(this))
        // Location fixes go to MyLocationCallback and orientation readings to MyLocationListener,
        // both bound to this activity; they are started in onResume and stopped in onPause.
        locationUtils = LocationTracker(
            context,
            1000,
            MyLocationCallback(this)
        )
        orientationUtils =
            OrientationSensor(context, MyLocationListener(this))
        // getAndRemove means the route is read only once. A null or unknown key leaves
        // defaultRoute null and takes the location branch.
        defaultRoute = MemCache.getAndRemove(intent.getStringExtra("defaultRoute")) as Route?
        if (defaultRoute == null) {
            // With no route to show, the map follows the user, and an indefinite hint stays until
            // dismissed with OK.
            requestLocation()
            val sb = showSnackbar(
                rootView,
                getString(R.string.a_baidu_select_route_hint_select_route),
                Snackbar.LENGTH_INDEFINITE
            )
            sb.setAction("OK", NoOpClickListener.instance)
            sb.show()
        } else {
            // A given route cannot be edited by dragging, so the marker and the undo button are
            // hidden. The fields show the place names only; their tags stay unset.
            findViewById<ImageView>(R.id.a_select_route_custom_iv_marker).setVisibility(View.GONE)
            findViewById<FloatingActionButton>(R.id.a_select_route_btn_plan_route_undo).hide()
            findViewById<AppCompatTextView>(R.id.a_select_route_search_et_start)
                .setText(defaultRoute!!.startPoint?.name)
            findViewById<AppCompatTextView>(R.id.a_select_route_search_et_end)
                .setText(defaultRoute!!.endPoint?.name)
            // A one-element list selects and draws that route but leaves the alternatives list
            // empty.
            showRoutes(listOf(defaultRoute!!))
        }
    }

    /**
     * Draws the stored route and moves the map to its last point (routePoints stays empty). A null
     * route draws nothing and leaves the map as it was.
     */
    fun showRouteLine(route: Route?) {
        if (route == null) {
            return
        }
        // Fresh GCJ-02 list for drawing; route.points itself is left in WGS-84.
        val points: MutableList<LatLng> = java.util.ArrayList<LatLng>()
        // Route points hold WGS-84 coordinates as planRoute stores them (the map works in GCJ-02);
        // each one goes through CoordinateConverter.wgs84ToGcj02 before it is drawn.
        for (point in route.points) {
            val pl = CoordinateConverter.wgs84ToGcj02(
                point.latitude,
                point.longitude
            )
            val ll5 = LatLng(pl[0], pl[1])
            points.add(ll5)
        }
        // Old drawings go first: the route overlay, any hand-planned points with their line, and
        // the previous route line.
        this.routeOverlay?.remove()
        if (!this.routePoints.isEmpty()) {
            this.routePoints.clear()
            plannedOverlay?.remove()
        }
        // If the end field carries an address tag, its text is put back from it. Text typed over
        // it, such as coordinates, is replaced.
        val routeAddress = findViewById<AppCompatTextView>(R.id.a_select_route_search_et_end)
            .getTag(R.id.tag_route_addr)
        if (routeAddress != null) {
            findViewById<AppCompatTextView>(R.id.a_select_route_search_et_end).text = routeAddress.toString()
        }
        // The old route line is removed even when the new route has no points, which leaves the
        // map blank and the camera unmoved.
        pointsOverlay?.remove()
        if (points.isEmpty()) {
            return
        }
        // One point draws no line, but the map still moves to it and the marker is placed there.
        if (points.size >= 2) {
            val options = PolylineOptions()
                .width(10)
                .color(-0xC17301)
                .points(points)
            pointsOverlay = this.baiduMap.addOverlay(options) as Polyline
        }
        // The map goes to the route's last point. It is not put into routePoints: those are added
        // after the route's own points when the route is confirmed.
        val endPoint = points[points.size - 1]
        moveMapTo(
            endPoint.latitude, endPoint.longitude,
            object : OnMapStatusChangeListener {
                override fun onMapStatusChangeStart(mapStatus: MapStatus) {}

                override fun onMapStatusChangeStart(mapStatus: MapStatus, i: Int) {}

                // The marker is placed only after the map stops moving, because the screen
                // position of endPoint is only valid then.
                override fun onMapStatusChangeFinish(mapStatus: MapStatus) {
                    if (activityClosed) return
                    val target: Point = try {
                        baiduMap.projection.toScreenLocation(endPoint)
                    } catch (e: Exception) {
                        return
                    }
                    placeMarker(target.x, target.y)
                }

                override fun onMapStatusChange(mapStatus: MapStatus) {}
            })
        showSnackbar(
            rootView,
            getString(R.string.a_baidu_select_route_hint_continue_select_route),
            Snackbar.LENGTH_LONG
        ).show()
    }

    /**
     * Animates the camera to the given point. listener gets the callbacks of this move only,
     * through a wrapper in mapStatusListeners. Exactly (0.0, 0.0) is treated as no position, and
     * nothing happens.
     */
    fun moveMapTo(
        latitude: Double,
        longitude: Double,
        listener: OnMapStatusChangeListener? = null
    ) {
        if (latitude == 0.0 && longitude == 0.0) {
            return
        }
        val destination = MapStatusUpdateFactory.newLatLng(LatLng(latitude, longitude))
        // Zoom target per trip mode: 17 for modes 1 and 2, 15 for mode 3 or when no mode is
        // checked.
        var zoomLevel = 15.0f
        when (findViewById<RadioGroup>(R.id.a_select_route_search_rg_tripmode).getCheckedRadioButtonId()) {
            R.id.a_select_route_search_rb_tripmode_1, R.id.a_select_route_search_rb_tripmode_2 -> {
                zoomLevel = 17f
            }
            R.id.a_select_route_search_rb_tripmode_3 -> {
                zoomLevel = 15f
            }
        }
        // The camera zooms in but never out. Example: current zoom 18, mode 1 keeps 18; current
        // zoom 12, mode 3 goes to 15.
        val mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(
            LatLng(latitude, longitude),
            Math.max(baiduMap.mapStatus.zoom, zoomLevel)
        )
        baiduMap.animateMapStatus(mapStatusUpdate)
        // Forwards each callback to listener. In its finish callback it first drops itself from
        // mapStatusListeners, so it does not stay for later moves.
        val extraListener: OnMapStatusChangeListener = object : OnMapStatusChangeListener {
            override fun onMapStatusChangeStart(mapStatus: MapStatus) {
                listener?.onMapStatusChangeStart(mapStatus)
            }

            override fun onMapStatusChangeStart(mapStatus: MapStatus, i: Int) {
                listener?.onMapStatusChangeStart(mapStatus, i)
            }

            override fun onMapStatusChangeFinish(mapStatus: MapStatus) {
                try {
                    mapStatusListeners.remove(this)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                listener?.onMapStatusChangeFinish(mapStatus)
            }

            override fun onMapStatusChange(mapStatus: MapStatus) {
                listener?.onMapStatusChange(mapStatus)
            }
        }
        // Exceptions from the shared list are only printed, so a failed registration only loses
        // the callback and the move still happens.
        try {
            mapStatusListeners.remove(extraListener)
            mapStatusListeners.add(extraListener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Redraws routePoints as one line. With fewer than two points the old line is removed and
     * nothing replaces it.
     */
    fun drawPlannedRoute() {
        plannedOverlay?.remove()
        if (routePoints.size >= 2) {
            val options = PolylineOptions()
                .width(10).color(-0xC17301)
                .points(routePoints)
            plannedOverlay = baiduMap.addOverlay(options) as Polyline
        }
    }

    /**
     * Resolves start and end, clears all shown routes, and sends one asynchronous search for the
     * checked trip mode. Results arrive in the listener below, which converts them to Routes and
     * calls showRoutes.
     */
    fun planRoute() {
        val startAddress = findViewById<AppCompatTextView>(R.id.a_select_route_search_et_start).getText().toString()
        val endAddress = findViewById<AppCompatTextView>(R.id.a_select_route_search_et_end).getText().toString()
        val startPlace = findViewById<AppCompatTextView>(R.id.a_select_route_search_et_start).getTag() as Place2?
        val endPlace = findViewById<AppCompatTextView>(R.id.a_select_route_search_et_end).getTag() as Place2?
        val startLatLng = parseLatLng(startAddress)
        val endLatLng = parseLatLng(endAddress)
        // Coordinates typed in a field take priority over the Place2 the suggestion popup left in
        // its tag. Example: the text "31.2,121.5" uses those numbers even if a place was picked
        // earlier.
        val startLoc = if (startLatLng != null) Place2(startLatLng.latitude, startLatLng.longitude)
        else startPlace
        val endLoc = if (endLatLng != null) Place2(endLatLng.latitude, endLatLng.longitude) else endPlace
        // Without a start and an end nothing is cleared and no search is sent.
        if (startLoc == null || endLoc == null) {
            return
        }
        // The trip-mode choice is shown once a search has been attempted, so the user can switch
        // modes and plan again.
        findViewById<RadioGroup>(R.id.a_select_route_search_rg_tripmode).setVisibility(View.VISIBLE)
        // Walking, driving and biking results are handled alike; transit, mass-transit and indoor
        // results are ignored. On an SDK error only the error name is shown, and a null result
        // does nothing.
        routeSearch.setOnGetRoutePlanResultListener(object : OnGetRoutePlanResultListener {
            override fun onGetWalkingRouteResult(result: WalkingRouteResult?) {
                if (result != null) {
                    if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                        val routes = ArrayList<Route>()
                        // The loop ends at the first line without steps, so only the lines before
                        // it become Routes.
                        for (line in result.getRouteLines()) {
                            if (line.allStep == null) {
                                break
                            }
                            val route = Route()
                            route.name = line.title
                            // The SDK returns map (GCJ-02) coordinates. They are converted to WGS-84
                            // before they are stored in the Route.
                            val startLocPl = CoordinateConverter.gcj02ToWgs84(
                                line.starting.location.latitude,
                                line.starting.location.longitude
                            )
                            route.startPoint = Place2(
                                startAddress,
                                startLocPl[0],
                                startLocPl[1]
                            )
                            val endLocPl = CoordinateConverter.gcj02ToWgs84(
                                line.terminal.location.latitude,
                                line.terminal.location.longitude
                            )
                            route.endPoint = Place2(
                                endAddress,
                                endLocPl[0],
                                endLocPl[1]
                            )
                            // Every waypoint of every step becomes one Place2, named after its
                            // step's entrance, in the order the SDK lists them.
                            val points = ArrayList<Place2>()
                            for (step in line.allStep) {
                                for (point in step.wayPoints) {
                                    val ptPl = CoordinateConverter.gcj02ToWgs84(
                                        point.latitude,
                                        point.longitude
                                    )
                                    points.add(
                                        Place2(step.entrance.title, ptPl[0], ptPl[1])
                                    )
                                }
                            }
                            route.points = points
                            routes.add(route)
                        }
                        showRoutes(routes)
                    } else {
                        // The previous routes were already cleared before the search, so after an
                        // error the map shows no route.
                        ToastHelper.showToastText(context, result.error.name)
                    }
                }
            }

            override fun onGetTransitRouteResult(result: TransitRouteResult?) {
            }

            override fun onGetMassTransitRouteResult(result: MassTransitRouteResult?) {
            }

            // Same conversion as the walking result: start and end keep the field texts as names,
            // and points are converted to WGS-84.
            override fun onGetDrivingRouteResult(result: DrivingRouteResult?) {
                if (result != null) {
                    if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                        val routes = ArrayList<Route>()
                        for (line in result.getRouteLines()) {
                            if (line.allStep == null) {
                                break
                            }
                            val route = Route()
                            route.name = line.title
                            val startLocPl = CoordinateConverter.gcj02ToWgs84(
                                line.starting.location.latitude,
                                line.starting.location.longitude
                            )
                            route.startPoint = Place2(
                                startAddress,
                                startLocPl[0],
                                startLocPl[1]
                            )
                            val endLocPl = CoordinateConverter.gcj02ToWgs84(
                                line.terminal.location.latitude,
                                line.terminal.location.longitude
                            )
                            route.endPoint = Place2(
                                endAddress,
                                endLocPl[0],
                                endLocPl[1]
                            )
                            val points = ArrayList<Place2>()
                            for (step in line.allStep) {
                                for (point in step.wayPoints) {
                                    val ptPl = CoordinateConverter.gcj02ToWgs84(
                                        point.latitude,
                                        point.longitude
                                    )
                                    points.add(
                                        Place2(step.entrance.title, ptPl[0], ptPl[1])
                                    )
                                }
                            }
                            route.points = points
                            routes.add(route)
                        }
                        showRoutes(routes)
                    } else {
                        ToastHelper.showToastText(context, result.error.name)
                    }
                }
            }

            override fun onGetIndoorRouteResult(result: IndoorRouteResult?) {
            }

            // Same conversion as the walking and driving results, for biking lines.
            override fun onGetBikingRouteResult(result: BikingRouteResult?) {
                if (result != null) {
                    if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                        val routes = ArrayList<Route>()
                        for (line in result.getRouteLines()) {
                            if (line.allStep == null) {
                                break
                            }
                            val route = Route()
                            route.name = line.title
                            val startLocPl = CoordinateConverter.gcj02ToWgs84(
                                line.starting.location.latitude,
                                line.starting.location.longitude
                            )
                            route.startPoint = Place2(
                                startAddress,
                                startLocPl[0],
                                startLocPl[1]
                            )
                            val endLocPl = CoordinateConverter.gcj02ToWgs84(
                                line.terminal.location.latitude,
                                line.terminal.location.longitude
                            )
                            route.endPoint = Place2(
                                endAddress,
                                endLocPl[0],
                                endLocPl[1]
                            )
                            val points = ArrayList<Place2>()
                            for (step in line.allStep) {
                                for (point in step.wayPoints) {
                                    val ptPl = CoordinateConverter.gcj02ToWgs84(
                                        point.latitude,
                                        point.longitude
                                    )
                                    points.add(
                                        Place2(step.entrance.title, ptPl[0], ptPl[1])
                                    )
                                }
                            }
                            route.points = points
                            routes.add(route)
                        }
                        showRoutes(routes)
                    } else {
                        ToastHelper.showToastText(context, result.error.name)
                    }
                }
            }
        })
        // Clears shown state before the search so a late result never mixes with the old route.
        selectedRoute = null
        routeLineAdapter.clear()
        routeOverlay?.remove()
        routePoints.clear()
        plannedOverlay?.remove()
        pointsOverlay?.remove()

        // The resolved coordinates are passed to the SDK as they are, without conversion.
        val startPlaceNode =
            PlanNode.withLocation(LatLng(startLoc.latitude, startLoc.longitude))
        val endPlaceNode =
            PlanNode.withLocation(LatLng(endLoc.latitude, endLoc.longitude))
        // Only the three trip-mode buttons start a search; with none checked, the screen stays
        // cleared and no request is made.
        when (findViewById<RadioGroup>(R.id.a_select_route_search_rg_tripmode).getCheckedRadioButtonId()) {
            R.id.a_select_route_search_rb_tripmode_1 -> {
                routeSearch.walkingSearch(
                    WalkingRoutePlanOption()
                        .from(startPlaceNode)
                        .to(endPlaceNode)
                )
            }
            R.id.a_select_route_search_rb_tripmode_2 -> {
                routeSearch.bikingSearch(
                    BikingRoutePlanOption()
                        .from(startPlaceNode)
                        .to(endPlaceNode)
                )
            }
            R.id.a_select_route_search_rb_tripmode_3 -> {
                routeSearch.drivingSearch(
                    DrivingRoutePlanOption()
                        .from(startPlaceNode)
                        .to(endPlaceNode)
                )
            }
        }
    }

    /**
     * Builds the suggestion popup for one address field. Typing runs suggestSearch through
     * SearchQueryListener, POI results are appended to the popup's adapter, and picking an item
     * goes to SuggestionItemClickListener, which gets popupRef.
     */
    fun setupAddressInput(addressField: AppCompatTextView) {
        val poiSearch = PoiSearch.newInstance()
        val suggestSearch = SuggestionSearch.newInstance()
        poiSearches.add(poiSearch)
        suggestionSearches.add(suggestSearch)
        val addressInputPopup = SearchBar(this)
        // The listeners below read the popup through a shared reference.
        val popupRef = kotlin.jvm.internal.Ref.ObjectRef<SearchBar>()
        popupRef.element = addressInputPopup
        // The popup attaches to the fourth ancestor of the field, so this depends on how deep the
        // field sits in the layout.
        addressInputPopup.container = addressField.parent.parent.parent.parent as ViewGroup
        // The popup is pushed 40dp down from the container's top edge.
        val margin = dpToPx(context, 40f)
        addressInputPopup.margins.set(0, margin, 0, 0)
        addressInputPopup.input
            .setHint(addressField.getHint().toString())
        addressInputPopup.queryListener = SearchQueryListener(this, suggestSearch, addressField)
        // 创建addressAdapter
        val addressAdapter = object : FilterableAdapter<Any?>(context) {
            override fun bindItemView(holder: FilterableAdapter.ViewHolder, item: Any?) {
                val place = item as Place2
                val text = holder.itemView.findViewById<TextView>(android.R.id.text1)!!
                text.text = place.city + " - " + place.name
            }

            override fun createItemView(): View =
                View.inflate(this@JumpShareActivity.context, android.R.layout.simple_list_item_1, null)
        }
        addressInputPopup.input.setAdapter(addressAdapter)

        // 给自动补全列表添加点击事件
        addressInputPopup.input.onItemClickListener =
            SuggestionItemClickListener(addressAdapter, addressField, this, popupRef)
        // Keeps at most one popup open: showing one closes the other first. Its onDismiss clears
        // addressSuggestPopup, and only then is the new one recorded, so the reference ends up on
        // the open popup.
        addressInputPopup.visibilityListener = object : SearchBar.OnVisibilityChangeListener {
            override fun onShow() {
                if (addressSuggestPopup != null && addressSuggestPopup != addressInputPopup
                    && addressSuggestPopup!!.isShowing
                ) {
                    addressSuggestPopup!!.dismiss()
                }
                addressSuggestPopup = addressInputPopup
            }

            // onBackPressed relies on this to know whether back should close a popup or leave.
            override fun onDismiss() {
                addressSuggestPopup = null
            }
        }
        // Each POI result is added to the current suggestions, not put in their place, and the
        // drop-down is opened. A null result or POI list changes nothing.
        poiSearch.setOnGetPoiSearchResultListener(object : OnGetPoiSearchResultListener {
            override fun onGetPoiResult(result: PoiResult?) {
                if (result == null) return
                if (result.allPoi == null) return
                val placeList: MutableList<Place2> = java.util.ArrayList()
                for (poiInfo in result.allPoi) {
                    // A POI without a location falls back to its detail location; if both are
                    // missing, it is skipped.
                    var latLng = poiInfo.location
                    if (latLng == null) {
                        val detail = poiInfo.poiDetailInfo
                        if (detail == null) continue
                        latLng = detail.location
                        if (latLng == null) continue
                    }
                    val place = Place2(
                        poiInfo.name,
                        "",
                        poiInfo.city,
                        poiInfo.address,
                        latLng.latitude,
                        latLng.longitude
                    )
                    placeList.add(place)
                }
                // Inserting at size appends after the existing items.
                addressAdapter.items.also { items ->
                    val positionStart = items.size
                    items.addAll(positionStart, placeList)
                    addressAdapter.notifyDataSetChanged()
                    addressInputPopup.input.showDropDown()
                }
            }

            override fun onGetPoiDetailResult(result: PoiDetailResult?) {
            }

            override fun onGetPoiDetailResult(result: PoiDetailSearchResult?) {
            }

            override fun onGetPoiIndoorResult(result: PoiIndoorResult?) {
            }
        })
        //实现OnGetSuggestionResultListener监听
        suggestSearch.setOnGetSuggestionResultListener(
            SuggestionResultListener(
                addressAdapter,
                popupRef,
                this
            )
        )
        // Tapping the field opens its popup through the shared reference.
        addressField.setOnClickListener(SearchPanelClickListener(popupRef))
    }

    /**
     * Selects and draws the first route. An empty list leaves selectedRoute as it was, so after
     * planRoute it stays null and nothing is drawn. Example: 3 routes fill the list with 3 rows
     * and draw the first; 1 route draws it with an empty list.
     */
    fun showRoutes(routes: List<Route>) {
        if (!routes.isEmpty()) {
            selectedRoute = routes[0]
        }
        routeLineAdapter.clear()
        if (routes.size > 1) {
            routeLineAdapter.addAll(routes)
        }
        showRouteLine(selectedRoute)
    }

    /**
     * Reads "lat,lng" with an ASCII or full-width comma. It returns null unless there are exactly
     * two parts and both parse to non-zero values.
     */
    fun parseLatLng(text: String): LatLng? {
        if (text.contains(",") || text.contains("，")) {
            val latLngStr = text.replace("，", ",").split(",")
            // "31.2,121.5,10" has three parts and returns null. Whether spaces around the numbers
            // are accepted depends on StringUtils.parseDouble.
            if (latLngStr.size == 2) {
                val lat = StringUtils.parseDouble(latLngStr[0])
                val lng = StringUtils.parseDouble(latLngStr[1])
                // A zero in either part rejects the whole text, so a coordinate on the equator or
                // the prime meridian cannot be typed.
                if (lat != 0.0 && lng != 0.0) {
                    return LatLng(lat, lng)
                }
            }
        }
        return null
    }

    /**
     * Inverse of getMarkerPoint: positions the marker image so its bottom centre sits on
     * map-relative pixel (x, y).
     */
    fun placeMarker(x: Int, y: Int) {
        val lp = findViewById<ImageView>(R.id.a_select_route_custom_iv_marker).getLayoutParams() as FrameLayout.LayoutParams
        // NO_GRAVITY makes the margins count from the parent's top-left corner.
        lp.gravity = Gravity.NO_GRAVITY
        val parentLocation = IntArray(2)
        (findViewById<ImageView>(R.id.a_select_route_custom_iv_marker).getParent() as View)
            .getLocationOnScreen(parentLocation)
        val mapLocation = IntArray(2)
        findViewById<MapView>(R.id.a_select_route_mapview).getLocationOnScreen(mapLocation)
        // Map-relative pixels become parent-relative margins. Example: x=120, y=160, marker 40x60,
        // map and parent both at (0,200): leftMargin 100, topMargin 100.
        lp.leftMargin = x - findViewById<ImageView>(R.id.a_select_route_custom_iv_marker).getMeasuredWidth() / 2 +
                mapLocation[0] - parentLocation[0]
        lp.topMargin = y - findViewById<ImageView>(R.id.a_select_route_custom_iv_marker).getMeasuredHeight() +
                mapLocation[1] - parentLocation[1]
        findViewById<ImageView>(R.id.a_select_route_custom_iv_marker).setLayoutParams(lp)
    }

    /**
     * Moves to the last known fix at once if there is one, otherwise only sets locatePending.
     * Location updates are started in both cases.
     */
    fun requestLocation() {
        if (lastLocation != null) {
            moveMapTo(lastLocation!!.latitude, lastLocation!!.longitude)
        } else {
            locatePending = true
        }
        locationUtils.startLocation()
    }

    /**
     * The first back press closes an open suggestion popup; only the next one goes to the default
     * handling.
     */
    override fun onBackPressed() {
        if (addressSuggestPopup != null && addressSuggestPopup!!.isShowing) {
            addressSuggestPopup!!.dismiss()
            return
        }
        super.onBackPressed()
    }

    /**
     * Location and orientation updates run only while the activity is in the foreground, paired
     * with onPause.
     */
    override fun onResume() {
        super.onResume()
        locationUtils.startLocation()
        orientationUtils.start()
    }

    override fun onPause() {
        super.onPause()
        locationUtils.stopLocation()
        orientationUtils.stop()
    }

    /**
     * Releases every search object before the base class is torn down, including one POI and one
     * suggestion search per address field.
     */
    override fun onDestroy() {
        routeSearch.destroy()
        startGeoCoder.destroy()
        endGeoCoder.destroy()
        for (search in poiSearches) search.destroy()
        for (search in suggestionSearches) search.destroy()
        super.onDestroy()
    }

    /**
     * Checks fine location and external storage on every start and asks only for the ones not
     * granted, using request code 1000.
     */
    override fun onStart() {
        super.onStart()
        val permissions: MutableList<String> = java.util.ArrayList()
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(
                this,
                permissions.toTypedArray(),
                1000
            )
            // The hint is shown right after the request is sent, before the user has answered it.
            ToastHelper.showToastText(context, getString(R.string.a_baidu_select_location_hint_permission))
        }
    }
}
