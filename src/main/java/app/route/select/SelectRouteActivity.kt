/*
 * Lets the user pick a route on a map, either one passed in through MemCache under the
 * "defaultRoute" extra or one planned between two chosen places by a directions web request.
 * onCreate wires the views to listener classes that receive the activity, onStart checks the
 * location permission before asking the fragment for the map, and the wrapper onMapReady
 * configures the map and then either draws the given route or starts location updates. Directions
 * results become Route lists passed to showRoutes, which keeps the first as displayRoute, lists
 * the alternatives in the adapter and draws the chosen one through showRoute after converting
 * WGS-84 points to GCJ-02. The displayed route, the hand-drawn points in mSelectedPoints and their
 * polylines are shared state that showRoute and searchRoutes clear before drawing again.
 * positionMarker and getMarkerPoint convert between the pin view's layout position and map-view
 * pixels.
 */
package app.route.select

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.Point
import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.os.RemoteException
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.ads.adapter.HeaderFooterAdapter
import app.base.AppBase
import app.ui.dialog.createSnackbar
import app.device.toolkit.ListUtil
import app.device.toolkit.ToastUtil
import app.geocode.ClientHolder
import app.geocode.GeocodeService
import app.geocode.JsonResponseCallback
import app.geocode.model.HttpResult
import app.license.gate.AppGate
import app.location.callback.LocationCallback
import app.location.callback.LocationClient
import app.location.callback.LocationServices
import app.location.capture.CoordinateConverter
import fakelocation.manager.MockLocationManager
import app.mock.location.ToastHelper
import app.model.Place2 as Place
import app.model.Route
import okhttp3.Request as HttpRequest
import app.permission.PermissionChecker
import app.storage.MemCache
import app.util.StringHelper
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.velrinor.lib.factory.utils.LAskPermissions
import com.velrinor.lib.factory.widget.LRecyclerView
import com.wenkin.where.R
import maps.wrapper.CancelableCallbackWrapper
import maps.wrapper.MapWrapper
import maps.wrapper.OnMapListenerStub
import maps.wrapper.OnMapReadyCallback
import app.lib.sdk.play.maps.model.Polyline as Polyline2
import com.google.android.gms.maps.model.PolylineOptions as PolylineBuilder
import com.google.android.gms.maps.model.RuntimeRemoteException as RemoteWrapperException
import app.location.parcel.ParcelReader
import org.json.JSONObject
import kotlin.math.max

class SelectRouteActivity : AppBase(), OnMapReadyCallback {

    /**
     * Set in onCreate; onStart, positionMarker and getMarkerPoint use it or its view, so they need
     * onCreate to have run and the fragment view to exist.
     */
    lateinit var mapFragment: SupportMapFragment
    /**
     * Null until the wrapper onMapReady runs; onStart uses null to decide whether to request the
     * map, most drawing calls skip through ?., while drawSelectedPoints and the camera finish
     * callback in showRoute use !! and need a ready map.
     */
    var mMap: MapWrapper? = null
    /** The library's map behind mMap, for the Java listeners (projection, dashed preview line). */
    @JvmField
    var googleMap: GoogleMap? = null
    /**
     * Last fix from the location callback; moveToCurrentLocation moves the camera there when it is
     * set, or starts updates when it is not.
     */
    var currentLocation: Location? = null
    /**
     * The one registered location callback; requestCurrentLocation removes the previous one before
     * registering a new one, and onDestroy removes it so updates stop with the activity.
     */
    private var locationUpdateCallback: LocationCallback? = null
    lateinit var mFusedLocationProviderClient: LocationClient

    /**
     * Map type index kept by setMapType so onMapReady can apply it once the map exists; 0 is
     * normal and 1 satellite.
     */
    @JvmField
    var mapMode = DEFAULT_MODE
    /**
     * Route handed in by the caller; when non-null, onCreate hides the pin and undo button and
     * onMapReady draws it instead of locating the user.
     */
    @JvmField
    var selectedRoute: Route? = null
    /**
     * Holds only alternative routes; showRoutes fills it only when more than one route is given.
     */
    lateinit var routeLineAdapter: HeaderFooterAdapter<Route>
    /**
     * Route currently drawn; showRoutes sets it to the first route and searchRoutes clears it
     * before a new request.
     */
    @JvmField
    var displayRoute: Route? = null
    /**
     * Removed before a route is drawn or searched; nothing in this class assigns it.
     */
    @JvmField
    var routePolyline: com.google.android.gms.maps.model.Polyline? = null

    /**
     * 自定义画路线所使用的变量
     */
    private val mSelectedPoints = ArrayList<LatLng>()
    /**
     * The same list object as mSelectedPoints, so a change made through one is seen through the
     * other and by drawSelectedPoints.
     */
    @JvmField
    val selectedPoints: ArrayList<LatLng> = mSelectedPoints
    /**
     * Line through mSelectedPoints, replaced on each drawSelectedPoints call.
     */
    private var selectedPolyline: Polyline2? = null
    /**
     * Line of the displayed route, replaced on each showRoute call.
     */
    private var tempPolyline: Polyline2? = null
    @JvmField
    val geocoder: GeocodeService = GeocodeService()
    /**
     * Holds the HTTP client on which requestDirections queues the directions call.
     */
    lateinit var mGoogleMapsRouter: ClientHolder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_google_select_route)
        mapFragment =
            supportFragmentManager.findFragmentById(R.id.a_select_route_mapview) as SupportMapFragment
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)
        mGoogleMapsRouter = ClientHolder()

        AppGate.initPlaces(context)

        // Each listener receives the activity itself rather than a lambda, so it can call back
        // into its methods and fields.
        findViewById<View>(R.id.a_select_route_btn_request_loc).setOnClickListener(
            ActionClickListener(
                this
            )
        )
        findViewById<View>(R.id.a_select_route_custom_fl_touch).setOnTouchListener(
            RouteDrawTouchListener(
                this
            )
        )
        findViewById<View>(R.id.a_select_route_btn_done).setOnClickListener(
            ConfirmRouteClickListener(
                this
            )
        )
        findViewById<View>(R.id.a_select_route_custom_iv_marker).setOnTouchListener(
            MarkerDragTouchListener(
                this
            )
        )
        findViewById<View>(R.id.a_select_route_btn_plan_route_undo).setOnClickListener(
            UndoPointClickListener(
                this
            )
        )
        findViewById<View>(R.id.a_select_route_btn_plan_route).setOnClickListener(
            MarkerToggleClickListener(
                this
            )
        )
        findViewById<TextView>(R.id.a_select_route_search_et_start).apply {
            // The start and end fields share one listener class, told apart by the view passed in;
            // searchRoutes later reads the chosen place from each field's tag.
            setOnClickListener(AutocompleteClickListener(this@SelectRouteActivity, this))
        }
        findViewById<TextView>(R.id.a_select_route_search_et_end).apply {
            setOnClickListener(AutocompleteClickListener(this@SelectRouteActivity, this))
        }
        routeLineAdapter = RouteLineAdapter(this, context)
        routeLineAdapter.itemClickListener = RouteLineClickListener(this)
        findViewById<LRecyclerView>(R.id.a_select_route_search_lrv_routelines).apply {
            // Horizontal list of alternative routes with a one-pixel divider in the hint colour.
            layoutManager = LRecyclerView.WrapContentLinearLayoutManager(
                this@SelectRouteActivity.context,
                RecyclerView.HORIZONTAL,
                false
            )
            addItemDecoration(
                LRecyclerView.DividerDecoration(
                    this@SelectRouteActivity.context,
                    RecyclerView.HORIZONTAL,
                    1,
                    resources.getColor(R.color.font_color_hint)
                )
            )
            adapter = routeLineAdapter
        }
        findViewById<RadioGroup>(R.id.a_select_route_search_rg_tripmode).setOnCheckedChangeListener(
            RouteModeChangeListener(
                this
            )
        )
        findViewById<View>(R.id.a_select_route_btn_plan_route_layers).setOnClickListener(
            RouteLayersClickListener(
                this
            )
        )
        // The extra is a key into MemCache; a missing entry leaves selectedRoute null and the
        // screen in free-pick mode, and an entry of another type would throw on the cast.
        selectedRoute = MemCache.getAndRemove(intent.getStringExtra("defaultRoute")) as Route?
        if (selectedRoute == null) {
            // The camera is moved now only when fine location is already granted; otherwise
            // onStart asks for the permission.
            if (PermissionChecker.checkPermission(
                    context,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                moveToCurrentLocation()
            }
            val snackBar = rootView.createSnackbar(
                getString(R.string.a_baidu_select_route_hint_select_route),
                Snackbar.LENGTH_INDEFINITE
            )
            // The hint stays until dismissed through its OK action.
            snackBar.setAction("OK", NoOpClickListener.INSTANCE)
            snackBar.show()
        } else {
            // For a passed-in route the pin and undo button are hidden and the fields show only
            // the ends' names; their tags stay unset.
            findViewById<View>(R.id.a_select_route_custom_iv_marker).visibility = View.GONE
            findViewById<FloatingActionButton>(R.id.a_select_route_btn_plan_route_undo).hide()
            findViewById<TextView>(R.id.a_select_route_search_et_start).text =
                selectedRoute!!.startPoint?.name
            findViewById<TextView>(R.id.a_select_route_search_et_end).text =
                selectedRoute!!.endPoint?.name
        }
    }

    /**
     * Keeps the library map in googleMap for the Java listeners before handing on to the base
     * class.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        // The app's own map layer (camera updates) loads the maps module itself, as the library did.
        app.maps.internal.MapsInitializer.initialize(this, null, null)
        super.onMapReady(googleMap)
    }

    /**
     * Turns the my-location layer on and its button, compass, zoom controls and rotation off. Each
     * RemoteException is rethrown wrapped and the outer catch drops any exception, so a failing
     * setting skips the later settings but not setMapType and what follows.
     */
    @SuppressLint("MissingPermission")
    override fun onMapReady(googleMap: MapWrapper) {
        mMap = googleMap
        try {
            try {
                googleMap.delegate.setMyLocationEnabled(true)
            } catch (e: RemoteException) {
                throw RemoteWrapperException(e)
            }
            val settings = googleMap.uiSettings2
            try {
                settings.delegate.setMyLocationButtonEnabled(false)
            } catch (e: RemoteException) {
                throw RemoteWrapperException(e)
            }
            try {
                settings.delegate.setCompassEnabled(false)
            } catch (e: RemoteException) {
                throw RemoteWrapperException(e)
            }
            try {
                settings.delegate.setZoomControlsEnabled(false)
            } catch (e: RemoteException) {
                throw RemoteWrapperException(e)
            }
            try {
                settings.delegate.setRotateGesturesEnabled(false)
            } catch (e: RemoteException) {
                throw RemoteWrapperException(e)
            }
        } catch (e: Exception) {
        }
        // Applies a mode chosen before the map existed.
        setMapType(mapMode)
        try {
            googleMap.delegate.setOnMapLoadedCallback(OnMapListenerStub(NoOpCallback.INSTANCE))
        } catch (e: RemoteException) {
            throw RemoteWrapperException(e)
        }
        // A passed-in route is drawn as a one-item list; otherwise location updates start and each
        // fix moves the camera.
        if (selectedRoute != null) {
            showRoutes(arrayListOf(selectedRoute!!))
        } else {
            requestCurrentLocation()
        }
    }

    /**
     * 显示计划路线，只显示第一条计划路线
     */
    fun showRoute(selectedRoute: Route?) {
        if (selectedRoute == null) {
            return
        }
        // Points are converted from WGS-84 to GCJ-02 for display; the transform array holds
        // latitude at index 0 and longitude at index 1.
        val points = ArrayList<LatLng>()
        var lat: Double
        var lon: Double
        for (point in selectedRoute.points) {
            val transform = CoordinateConverter.wgs84ToGcj02(point.latitude, point.longitude)
            lat = transform[0]
            lon = transform[1]
            points.add(LatLng(lat, lon))
        }
        routePolyline?.remove()
        // Hand-drawn points and their line are cleared so the shown route starts fresh.
        if (mSelectedPoints.isNotEmpty()) {
            mSelectedPoints.clear()
            selectedPolyline?.remove()
        }
        // When the end field carries the tag_route_addr tag, its value replaces the end field's
        // text.
        val routeAddr = findViewById<TextView>(R.id.a_select_route_search_et_end).getTag(R.id.tag_route_addr)
        if (routeAddr != null) {
            findViewById<TextView>(R.id.a_select_route_search_et_end).text = routeAddr.toString()
        }

        tempPolyline?.remove()
        // An empty route leaves the map with no route line and returns before moving the camera or
        // showing the snackbar.
        if (points.isEmpty()) {
            return
        }
        // A single point draws no line, but the camera still goes to it.
        if (points.size >= 2) {
            tempPolyline = mMap?.addPolyline(PolylineBuilder().apply {
                width(10f)
                color(0xFF3E8CFF.toInt())
                addAll(points)
            })
        }
        // The camera goes to the route's last point. It is not put into the drawn points: those
        // are added after the route's own points when the route is confirmed.
        val endPoint = points[points.size - 1]
        // Once the camera arrives, the pin is laid out on the end point's screen pixel; the
        // isDestroyed check keeps the callback from touching views of a finished activity.
        animateCamera(endPoint.latitude, endPoint.longitude, object : MapWrapper.CancelableCallback {
            override fun onCancel() {
            }

            override fun onFinish() {
                if (isDestroyed) {
                    return
                }
                mMap!!.projection2.toScreenLocation(endPoint).apply {
                    positionMarker(x, y)
                }
            }
        })
        val snackBar = rootView.createSnackbar(
            getString(R.string.a_baidu_select_route_hint_continue_select_route),
            Snackbar.LENGTH_SHORT
        )
        snackBar.show()
    }

    /**
     * Redraws the line through all hand-drawn points; with fewer than two the old line is removed
     * and none is drawn.
     */
    fun drawSelectedPoints() {
        selectedPolyline?.remove()
        if (mSelectedPoints.size >= 2) {
            selectedPolyline = mMap!!.addPolyline(PolylineBuilder().apply {
                width(10f)
                color(0xFF3E8CFF.toInt())
                addAll(mSelectedPoints)
            })
        }
    }

    /**
     * 将地图镜头移动到指定坐标
     */
    fun animateCamera(
        currentLat: Double,
        currentLon: Double,
        callback: MapWrapper.CancelableCallback?
    ) {
        // (0, 0) is treated as no position and ignored, as in moveCamera.
        if (currentLat == 0.0 && currentLon == 0.0) {
            return
        }
        // The target zoom is 17 for the first two trip-mode buttons and 15 otherwise; max keeps a
        // closer current zoom, e.g. current 18 with target 17 stays 18, current 12 with target 15
        // becomes 15.
        var targetZoom = 15f
        when (findViewById<RadioGroup>(R.id.a_select_route_search_rg_tripmode).checkedRadioButtonId) {
            R.id.a_select_route_search_rb_tripmode_1 -> {
                targetZoom = 17f
            }
            R.id.a_select_route_search_rb_tripmode_2 -> {
                targetZoom = 17f
            }
        }
        mMap?.apply {
            val currentLatLng = LatLng(currentLat, currentLon)
            val update = ParcelReader.newLatLngZoom(
                currentLatLng,
                max(cameraPosition2.zoom, targetZoom)
            )
            // Wraps the nullable callback so the map always gets a non-null one that forwards to
            // it when present.
            val callback1 = object : MapWrapper.CancelableCallback {
                override fun onCancel() {
                    callback?.onCancel()
                }

                override fun onFinish() {
                    callback?.onFinish()
                }
            }
            try {
                ParcelReader.checkNotNull(update, "CameraUpdate must not be null.")
                // Calls the map delegate directly with the update's wrapper; a RemoteException is
                // rethrown as a runtime exception.
                delegate.animateCamera(update.wrapper, CancelableCallbackWrapper(callback1))
            } catch (e: RemoteException) {
                throw RemoteWrapperException(e)
            }
        }
    }

    /**
     * 查找计划路线
     */
    private fun requestDirections(
        startPlace: Place,
        endPlace: Place,
        mode: Int
    ) {
        // Queues one directions request from the start place to the end place; the result reaches
        // the listener later, not this method.
        val router = mGoogleMapsRouter
        val origin = startPlace.toLocation()
        val destination = endPlace.toLocation()
        val listener: ClientHolder.ResultListener =
            object : ClientHolder.ResultListener {
                override fun onError(message: String?) {
                    // Errors only show the message as a toast; the map stays as searchRoutes left
                    // it.
                    ToastUtil.showToast(context, message, Toast.LENGTH_SHORT)
                }

                override fun onSuccess(result: HttpResult?) {
                    if (result == null) {
                        return
                    }
                    // Each route becomes a Route whose points (WGS-84) follow its steps; the ends
                    // carry the names of the two places. This runs on OkHttp's thread, the views
                    // are changed on the UI thread.
                    val routes = ArrayList<Route>()
                    val jsonRoutes = result.body.optJSONArray("routes")
                    // A missing "routes" array gives zero iterations and so an empty list.
                    for (i in 0 until (jsonRoutes?.length() ?: 0)) {
                        val jsonRoute = jsonRoutes!!.getJSONObject(i)
                        val legs = jsonRoute.optJSONArray("legs") ?: continue
                        val points = ArrayList<Place>()
                        for (j in 0 until legs.length()) {
                            val steps = legs.getJSONObject(j).optJSONArray("steps") ?: continue
                            for (k in 0 until steps.length()) {
                                val step = steps.getJSONObject(k)
                                // Only the very first step adds its start; every step then adds
                                // its end, so steps A→B and B→C give A, B, C, and a later leg's
                                // first start is not added again.
                                if (points.isEmpty()) points.add(toPlace(step.getJSONObject("start_location")))
                                points.add(toPlace(step.getJSONObject("end_location")))
                            }
                        }
                        // Routes whose legs hold no steps are dropped.
                        if (points.isEmpty()) continue
                        val route = Route()
                        route.name = jsonRoute.optString("summary")
                        // The ends take the chosen places' names but the first and last route
                        // points' positions.
                        route.startPoint = Place(startPlace.name, points[0].latitude, points[0].longitude)
                        route.endPoint = Place(endPlace.name, points[points.size - 1].latitude, points[points.size - 1].longitude)
                        route.points = points
                        routes.add(route)
                    }
                    runOnUiThread {
                        if (routes.isEmpty()) {
                            // With no usable route the response status is shown instead.
                            rootView.createSnackbar(result.status, Snackbar.LENGTH_LONG).show()
                        } else {
                            showRoutes(routes)
                        }
                    }
                }

                // getDouble throws JSONException when "lat" or "lng" is missing.
                fun toPlace(location: JSONObject): Place =
                    Place(location.getDouble("lat"), location.getDouble("lng"))

            }

        // Builds the Directions JSON query as origin=lat,lng&destination=lat,lng&mode=<name from
        // modeToString>, sent to the maps web service at GeocodeService.baseUrl (a setting).
        val url = StringHelper.newBuilder(GeocodeService.baseUrl + "maps/api/directions/json?origin=")
            .append(origin.latitude).append(",").append(origin.longitude).append("&destination=")
            .append(destination.latitude).append(",").append(destination.longitude).append("&mode=")
            .append(MockLocationManager.modeToString(mode)).append("&key=").append("YOUR_GOOGLE_MAPS_API_KEY")
            .toString()
        // A plain GET with no body.
        val getRequest = HttpRequest.Builder()
            .url(url)
            .method("GET", null)
            .build()
        val call = router.client.newCall(getRequest)
        val callback = JsonResponseCallback(router, listener)
        // enqueue returns at once; the listener runs when the response arrives.
        call.enqueue(callback)
    }

    fun searchRoutes() {
        val startAddress = findViewById<TextView>(R.id.a_select_route_search_et_start).text.toString()
        val endAddress = findViewById<TextView>(R.id.a_select_route_search_et_end).text.toString()
        val startPlace = findViewById<TextView>(R.id.a_select_route_search_et_start).tag as Place?
        val endPlace = findViewById<TextView>(R.id.a_select_route_search_et_end).tag as Place?
        // Both ends need a chosen place: a name alone (a passed-in route's) has no point to plan from.
        if (startPlace == null || (
                    endPlace == null)
        ) {
            return
        }
        // The trip-mode group is shown once a search can run.
        findViewById<View>(R.id.a_select_route_search_rg_tripmode).visibility = View.VISIBLE

        // Earlier results and drawn lines are cleared before the request, so a failed request
        // leaves no route on the map.
        displayRoute = null
        routeLineAdapter.clear()

        routePolyline?.remove()

        mSelectedPoints.clear()
        selectedPolyline?.remove()

        tempPolyline?.remove()

        // The three trip-mode buttons map to 2, 3 and 1; with no button checked the method returns
        // after clearing, without a request.
        val mode = when (findViewById<RadioGroup>(R.id.a_select_route_search_rg_tripmode).checkedRadioButtonId) {
            R.id.a_select_route_search_rb_tripmode_1 -> {
                2
            }
            R.id.a_select_route_search_rb_tripmode_2 -> {
                3
            }
            R.id.a_select_route_search_rb_tripmode_3 -> {
                1
            }
            else -> {
                return
            }
        }
        requestDirections(startPlace!!, endPlace!!, mode)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        // The location callback is removed before the base class finishes, so no fix arrives for a
        // destroyed activity.
        locationUpdateCallback?.let { mFusedLocationProviderClient.removeLocationUpdates(it) }
        locationUpdateCallback = null
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start. Without fine location it shows the hint and asks for fine location
        // and storage; on grant the map is requested only if not yet loaded, and on denial only
        // the hint is shown.
        if (PermissionChecker.checkPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ToastHelper.showToastText(
                context,
                getString(R.string.a_baidu_select_location_hint_permission)
            )
            LAskPermissions.askPermissions(
                this,
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                object : LAskPermissions.Callback {
                    override fun onGranted() {
                        if (mMap == null) {
                            mapFragment.getMapAsync(this@SelectRouteActivity)
                        }
                    }

                    override fun onDenied(denied: List<String>?) {
                        ToastHelper.showToastText(
                            context,
                            getString(R.string.a_baidu_select_location_hint_permission)
                        )
                    }
                })
        } else if (mMap == null) {
            // mMap stays null until onMapReady, so the map is requested on each start until it is
            // ready.
            mapFragment.getMapAsync(this)
        }
    }

    fun moveToCurrentLocation() {
        if (currentLocation != null) {
            moveCamera(currentLocation!!.latitude, currentLocation!!.longitude)
        } else {
            requestCurrentLocation()
        }
    }

    fun moveCamera(
        currentLat: Double,
        currentLon: Double
    ) {
        // Needs a ready map and a position other than (0, 0); animates over 300 ms to at least
        // zoom 15, e.g. zoom 12 becomes 15 and zoom 16 stays 16.
        if (mMap != null && (
                    currentLat != 0.0 || currentLon != 0.0)
        ) {
            val latLng = LatLng(currentLat, currentLon)
            mMap!!.animateCamera(
                ParcelReader.newLatLngZoom(
                    latLng,
                    if (mMap!!.cameraPosition2.zoom < 15f) 15f else mMap!!.cameraPosition2.zoom
                ), 300, null
            )
        }
    }

    @SuppressLint("MissingPermission")
    private fun requestCurrentLocation() {
        // The previous callback is removed first so only one is registered.
        locationUpdateCallback?.let { mFusedLocationProviderClient.removeLocationUpdates(it) }
        locationUpdateCallback =
            object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult) {
                    super.onLocationResult(locationResult)
                    currentLocation = if (ListUtil.isNotEmpty(locationResult.locations)) {
                        locationResult.lastLocation
                    } else {
                        locationResult.locations[locationResult.locations.size - 1]
                    }
                    // Each fix moves the camera, so the camera follows updates until onDestroy
                    // removes the callback.
                    moveToCurrentLocation()
                }

                override fun onLocationAvailability(locationAvailability: LocationAvailability) {
                    super.onLocationAvailability(locationAvailability)
                }
            }
        // Uses a default LocationRequest and delivers results on the main looper, so the callback
        // can touch the map and views.
        mFusedLocationProviderClient.requestLocationUpdates(LocationRequest.create(),
            locationUpdateCallback!!, Looper.getMainLooper())
    }

    /**
     * 更新uimarker 界面上的坐标点
     */
    fun positionMarker(x1: Int, y1: Int) {
        // Lays the pin out so that its bottom-centre sits on the map-view point (x1, y1), the
        // inverse of getMarkerPoint. The pin's left edge goes half its measured width left of x1,
        // and its top goes its full height above y1. The map's screen offset is added and the
        // parent's subtracted. Example: x1 = 500, y1 = 400, pin 40×60, map and parent at screen
        // (0, 100) give leftMargin 480 and topMargin 340.
        val params = findViewById<ImageView>(R.id.a_select_route_custom_iv_marker).layoutParams as FrameLayout.LayoutParams
        // NO_GRAVITY makes the margins count from the parent's top-left corner.
        params.gravity = Gravity.NO_GRAVITY
        val parentLocation = IntArray(2)
        (findViewById<ImageView>(R.id.a_select_route_custom_iv_marker).parent as View).getLocationOnScreen(
            parentLocation
        )
        val mapViewLocation = IntArray(2)
        // Needs the map fragment's view to exist, or the !! throws.
        mapFragment.view!!.getLocationOnScreen(mapViewLocation)
        params.leftMargin =
            x1 - findViewById<ImageView>(R.id.a_select_route_custom_iv_marker).measuredWidth / 2 + mapViewLocation[0] - parentLocation[0]
        params.topMargin =
            y1 - findViewById<ImageView>(R.id.a_select_route_custom_iv_marker).measuredHeight + mapViewLocation[1] - parentLocation[1]
        findViewById<ImageView>(R.id.a_select_route_custom_iv_marker).layoutParams = params
    }

    fun showRoutes(
        routes: List<Route>
    ) {
        // An empty list keeps the earlier displayRoute, which showRoute then redraws.
        if (routes.isNotEmpty()) {
            displayRoute = routes[0]
        }
        routeLineAdapter.clear()
        // A single route leaves the alternatives list empty; with two or more all are listed, the
        // first included.
        if (routes.size > 1) {
            routeLineAdapter.addAll(routes)
        }
        showRoute(displayRoute)
    }

    /**
     * @param mode 地图显示模式
     */
    fun setMapType(mode: Int) {
        // The mode is stored even when the map is not ready yet. Mode 0 gives the normal map and
        // mode 1 the satellite map; other values are stored but change nothing.
        mapMode = mode
        when (mode) {
            0 -> mMap?.setMapType2(GoogleMap.MAP_TYPE_NORMAL)
            1 -> mMap?.setMapType2(GoogleMap.MAP_TYPE_SATELLITE)
            else -> {
            }
        }
    }

    companion object {
        /**
         * Mode 0, the normal map type in setMapType.
         */
        const val DEFAULT_MODE = 0

        /**
         * 标记图钉底部中心在地图视图中的坐标
         */
        @JvmStatic
        fun getMarkerPoint(activity: SelectRouteActivity): Point {
            // The pin's screen position minus the map's screen position, plus half the pin's width
            // and its full height. Example: pin at screen (480, 440), map at (0, 100), pin 40×60
            // give (500, 400), the point positionMarker's own example starts from.
            val location1 = IntArray(2)
            activity.findViewById<ImageView>(R.id.a_select_route_custom_iv_marker)
                .getLocationOnScreen(location1)
            val location2 = IntArray(2)
            val mapView = activity.mapFragment.view!!
            mapView.getLocationOnScreen(location2)
            val x =
                location1[0] - location2[0] + activity.findViewById<ImageView>(R.id.a_select_route_custom_iv_marker).measuredWidth / 2
            val y =
                location1[1] - location2[1] + activity.findViewById<ImageView>(R.id.a_select_route_custom_iv_marker).measuredHeight
            return Point(x, y)
        }
    }
}
