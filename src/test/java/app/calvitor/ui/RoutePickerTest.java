/*
 * Drives the route pickers under Robolectric, from the route tab of a freshly built main screen to
 * the Route saved in RouteStore. openPicker stores the map type, runs a click that opens a picker,
 * and follows the start through an LResultActivity helper into the picker class that the map type
 * selects. returnResult then gives the picker's result back to that same helper. openPicker and
 * returnResult share the helper, the request intent and the caller's Route in fields, so each
 * returnResult belongs to the openPicker call just before it. The checks cover typed, searched and
 * hand-drawn routes with undo, map layers, the "my location" button, refusals, and the editing of
 * current and history routes.
 */
package app.calvitor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.AMap;
import com.baidu.mapapi.map.BaiduMap;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.tencent.common.app.activity.MainActivity;
import com.tencent.component.plugin.PluginShellActivity;
import com.tencent.msdk.webview.JumpShareActivity;
import com.velrinor.lib.factory.utils.LResultActivity;
import com.wenkin.where.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.geocode.GeocodeService;
import app.location.capture.CoordinateConverter;
import app.model.Place2;
import app.model.Route;
import app.ralrerel.AppPrefs;
import app.ralrerel.RouteStore;
import app.route.select.SelectRouteActivity;
import app.storage.MemCache;
import app.test.MapsModule;
import app.test.Screens;
import app.test.TestPrefs;
import app.test.TestProviderShadow;
import app.ui.MapTypePopup;
import fakelocation.manager.MockLocationManager;
import fakelocation.manager.MockLocationProxy;
import mapstub.MapsWebServer;

/**
 * The route pickers (Baidu, AMap, Google) opened from the route tab with the map chosen in settings;
 * the picked Route comes back to the route tab through the picker's result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestProviderShadow.class)
public class RoutePickerTest {

    /**
     * The main screen built in setUp; its pager is on the route tab, and openNewRoute clicks its
     * action button.
     */
    private MainActivity main;
    private RouteFragment tab;
    /**
     * The LResultActivity that the route tab starts and that starts the picker for a result;
     * openPicker replaces it and returnResult delivers the result to it.
     */
    private LResultActivity helper;
    /**
     * The request intent that the helper sent to start the picker; returnResult passes it back so
     * the helper can match the result to its request.
     */
    private Intent pickerIntent;
    /** The Route the route tab handed to the picker. */
    private Route callerRoute;

    /**
     * Resets the shared state that carries between tests: prefs, the route store file, the mock
     * location manager and the proxy. It then builds a main screen on the route tab.
     */
    @Before
    public void setUp() {
        // Granted up front, so the screens open without permission prompts that would stop the
        // started activities from being captured.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        TestPrefs.clear();
        // Deleting the file and then loading leaves the route store empty, so the current and
        // history routes come only from this test.
        RouteStore.routePrefs.file.delete();
        RouteStore.routePrefs.load();
        MockLocationManager.Holder.INSTANCE.reset();
        // Stopped so that no location set by a previous test reaches the maps.
        MockLocationProxy.INSTANCE.stop();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.a_main_vp_content)).setCurrentItem(1);
        tab = Screens.tab(main, RouteFragment.class);
        assertTrue(tab != null);
    }

    /** The picker opened by opener from the route tab, with the map type set as the settings screen stores it. */
    private <T extends Activity> T openPicker(String mapType, Class<T> picker, Runnable opener) {
        // Committed before the opener runs, because the picker class is chosen from this value;
        // the assertion below checks that it was.
        AppPrefs.settings.prefs.edit().putString("general_default_map", mapType).commit();
        opener.run();
        // Read right after the opener, while it still holds the Route the tab handed over; the
        // edit tests check that undo leaves this object untouched.
        callerRoute = (Route) MemCache.get("defaultRoute");
        // The tab starts the helper with a plain start; the helper then starts the picker for a
        // result, whose intent is kept for returnResult.
        helper = Robolectric.buildActivity(LResultActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        pickerIntent = shadowOf(helper).getNextStartedActivityForResult().intent;
        assertEquals(picker.getName(), pickerIntent.getComponent().getClassName());
        // The picker is built from the helper's own intent, so it gets the same extras, such as a
        // Route to edit.
        return Robolectric.buildActivity(picker, pickerIntent).setup().get();
    }

    /** The current route's row of the route tab opens the picker on that route. */
    private <T extends Activity> T openCurrentRoute(String mapType, Class<T> picker) {
        // The current route's row on the route tab; after a done, it holds the route just saved.
        return openPicker(mapType, picker, () -> tab.getView().findViewById(R.id.f_route_ll_target_route).performClick());
    }

    /**
     * The main screen's action button opens the picker with no route to edit.
     */
    private <T extends Activity> T openNewRoute(String mapType, Class<T> picker) {
        return openPicker(mapType, picker, () -> main.findViewById(R.id.a_main_fab_action).performClick());
    }

    /** The picker's result goes back through the helper screen to the route tab. */
    private void returnResult(Activity picker) {
        // The done click must already have finished the picker; if it was refused, no result
        // exists to pass on.
        assertTrue(picker.isFinishing());
        // The helper hands the result to the route tab, which saves it; the tests then read
        // RouteStore and the tab's end text.
        shadowOf(helper).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** A finger drag on the map view from the pin by (dx, dy) px. */
    private static void drag(View map, int dx, int dy) {
        // One gesture of three events sharing a down time: down at (300, 400), a move halfway,
        // then up at the offset 100 ms later. For example, drag(map, 0, 200) touches (300, 400),
        // (300, 500) and (300, 600).
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 400, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300 + dx / 2f, 400 + dy / 2f, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300 + dx, 400 + dy, 0));
    }

    /** The pin's tip (its bottom centre) in the map view's pixels, once laid out. Tests that draw run with native
     * graphics, where a view's pivot (where the pin button puts the pin) is its centre, as on a device. */
    private static Point tip(Activity picker, View map) {
        // Runs pending layout and posted work first, so the pin's position and size are final.
        ShadowLooper.idleMainLooper();
        View pin = picker.findViewById(R.id.a_select_route_custom_iv_marker);
        int[] at = new int[2], origin = new int[2];
        pin.getLocationOnScreen(at);
        map.getLocationOnScreen(origin);
        // Screen positions of the pin minus those of the map give the pin's offset inside the map.
        // Adding half its width and its full height gives the bottom centre: a 40×60 pin at (280,
        // 340) has its tip at (300, 400).
        return new Point(at[0] - origin[0] + pin.getWidth() / 2, at[1] - origin[1] + pin.getHeight());
    }

    /**
     * Integer halves of the map view's size, the point compared with the pin's tip and with
     * projected route points.
     */
    private static Point centre(View map) {
        return new Point(map.getWidth() / 2, map.getHeight() / 2);
    }

    /** The list item at position, scrolled into view. */
    private static View pick(RecyclerView list, int position) {
        // Scrolling first lets the list create a holder for a position that is off screen; the
        // wait fails the test if none is ever bound.
        list.scrollToPosition(position);
        assertTrue(Screens.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * An equirectangular distance: 111,195 m per degree of latitude, with the longitude difference
     * scaled by the cosine of the first latitude. For example, 0.00003° of latitude is about 3.3
     * m, and 0.01° is about 1,112 m.
     */
    private static double metres(Place2 a, Place2 b) {
        return 111_195 * Math.hypot(a.getLatitude() - b.getLatitude(),
                (a.getLongitude() - b.getLongitude()) * Math.cos(Math.toRadians(a.getLatitude())));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void baiduPlansTypedPointsWithAlternativesAndDrawsWithUndo() {
        // Map type "0" opens JumpShareActivity, as openPicker checks.
        JumpShareActivity picker = openNewRoute("0", JumpShareActivity.class);
        picker.findViewById(R.id.a_select_route_search_et_start).performClick();
        // A "lat,lng" text typed in the suggestion box becomes the field's point at once, with the
        // text as its name.
        picker.getAddressSuggestPopup().input.setText("39.90,116.39");
        picker.findViewById(R.id.a_select_route_search_et_end).performClick();
        picker.getAddressSuggestPopup().input.setText("39.91,116.40");
        // The typed coordinates fill the fields; driving offers two routes, the second one is chosen.
        ((RadioGroup) picker.findViewById(R.id.a_select_route_search_rg_tripmode)).check(R.id.a_select_route_search_rb_tripmode_3);
        RecyclerView lines = picker.findViewById(R.id.a_select_route_search_lrv_routelines);
        // The two planned lines arrive asynchronously, so the test waits for the adapter's count
        // rather than reading it at once.
        assertTrue(Screens.waitFor(() -> lines.getAdapter().getItemCount() == 2));
        View alternative = pick(lines, 1);
        alternative.performClick();
        // Choosing a line keeps both lines listed; it only changes the selection.
        assertEquals(2, lines.getAdapter().getItemCount());
        Route second = picker.selectedRoute;
        // Each row's tag is the Route it shows, and the click makes that object the picker's
        // selectedRoute.
        assertSame(alternative.getTag(), second);
        picker.findViewById(R.id.a_select_route_btn_done).performClick();
        returnResult(picker);

        Route got = RouteStore.routePrefs.getCurrentRoute();
        // Both names are the typed text, kept as is.
        assertEquals("39.90,116.39", got.getStartPoint().name);
        assertEquals("39.91,116.40", got.getEndPoint().name);
        // The typed numbers are taken as GCJ-02 map coordinates, and the saved point is their
        // WGS-84 conversion.
        double[] start = CoordinateConverter.gcj02ToWgs84(39.90, 116.39);
        assertEquals(start[0], got.getStartPoint().getLatitude(), 1e-6);
        assertEquals(start[1], got.getStartPoint().getLongitude(), 1e-6);
        List<Place2> points = got.getPoints();
        // The saved Route has as many points as the chosen line, which a repeated end point would
        // break.
        assertEquals(second.getPoints().size(), points.size());
        // By the corner: the start's latitude, the end's longitude; the last point is not added twice.
        double[] end = CoordinateConverter.gcj02ToWgs84(39.91, 116.40);
        assertEquals(end[0], points.get(points.size() - 1).getLatitude(), 1e-6);
        // If the end point had been appended twice, the last two points would be 0 m apart; more
        // than 1 m shows they differ.
        assertTrue(metres(points.get(points.size() - 2), points.get(points.size() - 1)) > 1);
        assertEquals("39.91,116.40", tab.endText.getText().toString());

        // The current route opened again: undo trims the last two points of a copy, not the tab's Route.
        picker = openCurrentRoute("0", JumpShareActivity.class);
        // Entering the plan mode on a route that already exists makes its points the drawn points,
        // so undo acts on them.
        picker.findViewById(R.id.a_select_route_btn_plan_route).performClick();
        picker.findViewById(R.id.a_select_route_btn_plan_route_undo).performClick();
        // The picker edits a copy, so the Route the tab handed over keeps its full count.
        assertEquals(points.size(), callerRoute.getPoints().size());
        picker.findViewById(R.id.a_select_route_btn_done).performClick();
        returnResult(picker);
        // Undo drops the last stroke, which is two points, so the saved route has two fewer.
        assertEquals(points.size() - 2, RouteStore.routePrefs.getCurrentRoute().getPoints().size());

        // Drawn by hand: the pin's tip on the map's centre, two drags from 200 px off it to the point under it,
        // the second undone: the tip is on the remaining end; done returns the first drag's two points.
        picker = openNewRoute("0", JumpShareActivity.class);
        picker.findViewById(R.id.a_select_route_btn_plan_route).performClick();
        View map = picker.findViewById(R.id.a_select_route_mapview);
        Point centre = centre(map);
        // Before any drag, the pin's tip sits on the map's centre, the point each stroke ends at.
        assertEquals(centre, tip(picker, map));
        drag(map, 0, 200);
        drag(map, 200, 0);
        // Each drag adds two points, the stroke's start and end, so two drags give four.
        assertEquals(4, picker.routePoints.size());
        // In the map's current projection, the first point lies 200 px below the centre and the
        // fourth on the centre.
        assertEquals(new Point(centre.x, centre.y + 200), picker.baiduMap.getProjection().toScreenLocation(picker.routePoints.get(0)));
        assertEquals(centre, picker.baiduMap.getProjection().toScreenLocation(picker.routePoints.get(3)));
        picker.findViewById(R.id.a_select_route_btn_plan_route_undo).performClick();
        // Undo removes the second drag's two points, leaving the first stroke.
        assertEquals(2, picker.routePoints.size());
        // After undo the pin moves to the remaining stroke's end.
        assertEquals(picker.baiduMap.getProjection().toScreenLocation(picker.routePoints.get(1)), tip(picker, map));
        picker.findViewById(R.id.a_select_route_btn_done).performClick();
        returnResult(picker);
        got = RouteStore.routePrefs.getCurrentRoute();
        assertEquals(2, got.getPoints().size());
        // The stored points are the WGS-84 conversion of the picker's map points, to within 1e-9.
        double[] first = CoordinateConverter.gcj02ToWgs84(picker.routePoints.get(0).latitude, picker.routePoints.get(0).longitude);
        assertEquals(first[0], got.getPoints().get(0).getLatitude(), 1e-9);
        assertEquals(first[1], got.getPoints().get(0).getLongitude(), 1e-9);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void amapPlansTypedPointsAndDrawsWithUndo() {
        // Map type "1" opens PluginShellActivity.
        PluginShellActivity picker = openNewRoute("1", PluginShellActivity.class);
        picker.findViewById(R.id.a_select_route_search_et_start).performClick();
        picker.getAddressSuggestPopup().input.setText("39.90,116.39");
        picker.findViewById(R.id.a_select_route_search_et_end).performClick();
        // The end is typed with a full-width comma and is still read as a coordinate; the name
        // keeps the comma, as the tab's end text shows.
        picker.getAddressSuggestPopup().input.setText("39.91，116.40");
        // Typing both ends is enough to plan; the route arrives asynchronously, so the test waits
        // for it.
        assertTrue(Screens.waitFor(() -> picker.route != null));
        int planned = picker.route.getPoints().size();
        picker.findViewById(R.id.a_select_route_btn_done).performClick();
        returnResult(picker);
        Route got = RouteStore.routePrefs.getCurrentRoute();
        assertEquals("39.91，116.40", tab.endText.getText().toString());
        double[] end = CoordinateConverter.gcj02ToWgs84(39.91, 116.40);
        assertEquals(end[0], got.getEndPoint().getLatitude(), 1e-6);
        assertEquals(end[1], got.getEndPoint().getLongitude(), 1e-6);
        // The saved Route has exactly the planned points.
        assertEquals(planned, got.getPoints().size());

        // The current route opened again: undo trims a copy, not the tab's Route.
        PluginShellActivity edit = openCurrentRoute("1", PluginShellActivity.class);
        edit.findViewById(R.id.a_select_route_btn_plan_route).performClick();
        edit.findViewById(R.id.a_select_route_btn_plan_route_undo).performClick();
        // As with the Baidu picker, the caller's Route keeps its points, while the saved result
        // loses the undone two.
        assertEquals(planned, callerRoute.getPoints().size());
        edit.findViewById(R.id.a_select_route_btn_done).performClick();
        returnResult(edit);
        assertEquals(planned - 2, RouteStore.routePrefs.getCurrentRoute().getPoints().size());

        // Drawn by hand as in the Baidu picker: the pin's tip on the map's centre and, after undo, on the remaining end.
        PluginShellActivity draw = openNewRoute("1", PluginShellActivity.class);
        draw.findViewById(R.id.a_select_route_btn_plan_route).performClick();
        View map = draw.findViewById(R.id.a_select_route_mapview);
        Point centre = centre(map);
        assertEquals(centre, tip(draw, map));
        drag(map, 0, 200);
        drag(map, 200, 0);
        // The AMap picker keeps drawn points in selectedPoints; the checks on the projection match
        // those for the Baidu picker.
        assertEquals(new Point(centre.x, centre.y + 200), draw.aMap.getProjection().toScreenLocation(draw.selectedPoints.get(0)));
        assertEquals(centre, draw.aMap.getProjection().toScreenLocation(draw.selectedPoints.get(3)));
        draw.findViewById(R.id.a_select_route_btn_plan_route_undo).performClick();
        // Four points after two drags, then two after one undo.
        assertEquals(2, draw.selectedPoints.size());
        assertEquals(draw.aMap.getProjection().toScreenLocation(draw.selectedPoints.get(1)), tip(draw, map));
        draw.findViewById(R.id.a_select_route_btn_done).performClick();
        returnResult(draw);
        got = RouteStore.routePrefs.getCurrentRoute();
        assertEquals(2, got.getPoints().size());
        double[] first = CoordinateConverter.gcj02ToWgs84(draw.selectedPoints.get(0).latitude, draw.selectedPoints.get(0).longitude);
        assertEquals(first[0], got.getPoints().get(0).getLatitude(), 1e-9);
        assertEquals(first[1], got.getPoints().get(0).getLongitude(), 1e-9);
    }

    /** A place chosen for a field through the places search screen, found by query. */
    private static void choose(SelectRouteActivity picker, int field, String query) {
        // The field opens a search through its own helper screen rather than the suggestion popup
        // used by the other pickers.
        picker.findViewById(field).performClick();
        LResultActivity search = Robolectric.buildActivity(LResultActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();
        Intent ask = shadowOf(search).getNextStartedActivityForResult().intent;
        // The places screen is built from a copy of the request with the query added, so the
        // request intent itself is still the one matched when the result comes back.
        AutocompleteActivity places = Robolectric.buildActivity(AutocompleteActivity.class,
                new Intent(ask).putExtra("query", query)).setup().get();
        // The places screen's result goes to the helper, which fills the picker's field.
        shadowOf(search).receiveResult(ask, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
    }

    @Test
    public void googlePlansBetweenChosenPlacesOverTheDirectionsService() throws Exception {
        // The geocode service is pointed at a local stub server on the port that start returns;
        // the finally block stops the server even when an assertion fails.
        GeocodeService.baseUrl = "http://127.0.0.1:" + MapsWebServer.start(0) + "/";
        try {
            SelectRouteActivity picker = openNewRoute("2", SelectRouteActivity.class);
            // Nothing planned or drawn yet: done only hints.
            picker.findViewById(R.id.a_select_route_btn_done).performClick();
            assertFalse(picker.isFinishing());
            assertTrue(hints(picker, R.string.a_baidu_select_route_hint_please_select_route));

            choose(picker, R.id.a_select_route_search_et_start, "天安门");
            choose(picker, R.id.a_select_route_search_et_end, "北京西站");
            // Planning starts once both fields hold a place; it runs asynchronously.
            assertTrue(Screens.waitFor(() -> picker.displayRoute != null));
            int planned = picker.displayRoute.getPoints().size();
            picker.findViewById(R.id.a_select_route_btn_done).performClick();
            returnResult(picker);
            Route got = RouteStore.routePrefs.getCurrentRoute();
            assertEquals("天安门", got.getStartPoint().name);
            assertEquals("北京西站", tab.endText.getText().toString());
            // The start's coordinates and the last point's longitude are the values the stub
            // server returns for these places.
            assertEquals(39.908722, got.getStartPoint().getLatitude(), 1e-6);
            assertEquals(116.3214, got.getPoints().get(planned - 1).getLongitude(), 1e-6);
            assertEquals(planned, got.getPoints().size());

            // The current route opened again shows its end names only; a new start alone plans nothing.
            SelectRouteActivity edit = openCurrentRoute("2", SelectRouteActivity.class);
            // Reopened on the saved route, the end field shows the saved end's name.
            assertEquals("北京西站", ((TextView) edit.findViewById(R.id.a_select_route_search_et_end)).getText().toString());
            choose(edit, R.id.a_select_route_search_et_start, "颐和园");
            assertEquals("颐和园", ((TextView) edit.findViewById(R.id.a_select_route_search_et_start)).getText().toString());
            // Only a new start is chosen and nothing is planned; the travel-mode group stays
            // hidden.
            assertEquals(View.GONE, edit.findViewById(R.id.a_select_route_search_rg_tripmode).getVisibility());

            // The directions service out of reach: its error is shown and nothing is planned.
            MapsWebServer.stop();
            SelectRouteActivity offline = openNewRoute("2", SelectRouteActivity.class);
            choose(offline, R.id.a_select_route_search_et_start, "天安门");
            choose(offline, R.id.a_select_route_search_et_end, "北京西站");
            assertTrue(Screens.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("127.0.0.1")));
            assertNull(offline.displayRoute);
        } finally {
            MapsWebServer.stop();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @SuppressWarnings("unchecked")
    public void googleDrawsByTouchWithUndoShowsTheRouteGivenAndSwitchesLayers() throws Exception {
        GeocodeService.baseUrl = "http://127.0.0.1:" + MapsWebServer.start(0) + "/";
        // Installed for this test only and uninstalled in finally; it records the calls made on
        // the Google map so the test can read them.
        MapsModule.install();
        try {
            SelectRouteActivity picker = openNewRoute("2", SelectRouteActivity.class);
            // The map arrives asynchronously, so the test waits for it before using layers or the
            // projection.
            assertTrue(Screens.waitFor(() -> picker.googleMap != null));
            chooseLayer(picker, 1);
            List<Object> types = MapsModule.mapTransactions.get(16);
            // The last value recorded under 16 is the map type that was last set, satellite after
            // choosing entry 1.
            assertEquals(GoogleMap.MAP_TYPE_SATELLITE, types.get(types.size() - 1));

            // The pin shown with its tip on the map's centre, three strokes, the last undone: the first runs from
            // 200 px below the tip to the map point under it; after undo the tip is on the remaining end.
            picker.findViewById(R.id.a_select_route_btn_plan_route).performClick();
            View map = picker.mapFragment.getView();
            Point centre = centre(map);
            assertEquals(centre, tip(picker, map));
            // The strokes are dispatched to the touch overlay, not to the map view itself.
            View touch = picker.findViewById(R.id.a_select_route_custom_fl_touch);
            drag(touch, 0, 200);
            drag(touch, 200, 0);
            // The third stroke goes back up by 200 px; undo removes its two points, leaving the
            // first two strokes.
            drag(touch, 0, -200);
            picker.findViewById(R.id.a_select_route_btn_plan_route_undo).performClick();
            // Copied before done, so the points can still be compared after the picker has
            // finished.
            List<LatLng> drawn = new ArrayList<>(picker.selectedPoints);
            assertEquals(4, drawn.size());
            assertEquals(new Point(centre.x, centre.y + 200), picker.googleMap.getProjection().toScreenLocation(drawn.get(0)));
            assertEquals(centre, picker.googleMap.getProjection().toScreenLocation(drawn.get(3)));
            assertEquals(centre, tip(picker, map));
            picker.findViewById(R.id.a_select_route_btn_done).performClick();
            returnResult(picker);
            List<Place2> got = RouteStore.routePrefs.getCurrentRoute().getPoints();
            // Two strokes give four stored points.
            assertEquals(4, got.size());
            double[] first = CoordinateConverter.gcj02ToWgs84(drawn.get(0).latitude, drawn.get(0).longitude);
            assertEquals(first[0], got.get(0).getLatitude(), 1e-9);
            assertEquals(first[1], got.get(0).getLongitude(), 1e-9);

            // The current route opened again is drawn at once in map coordinates; undo trims a copy of it.
            MapsModule.mapTransactions.clear();
            SelectRouteActivity edit = openCurrentRoute("2", SelectRouteActivity.class);
            // The first argument recorded under 9 is the list of LatLng drawn for the reopened
            // route; it is there before any touch.
            List<LatLng> shown = (List<LatLng>) MapsModule.mapTransactions.get(9).get(0);
            assertEquals(4, shown.size());
            // The shown points are the stored WGS-84 points converted back to GCJ-02.
            double[] end = CoordinateConverter.wgs84ToGcj02(got.get(3).getLatitude(), got.get(3).getLongitude());
            assertEquals(end[0], shown.get(3).latitude, 1e-9);
            assertEquals(end[1], shown.get(3).longitude, 1e-9);
            edit.findViewById(R.id.a_select_route_btn_plan_route).performClick();
            edit.findViewById(R.id.a_select_route_btn_plan_route_undo).performClick();
            assertEquals(4, callerRoute.getPoints().size());
            edit.findViewById(R.id.a_select_route_btn_done).performClick();
            returnResult(edit);
            // Undo on the reopened route drops the last two of its four points; the caller's Route
            // keeps four.
            assertEquals(2, RouteStore.routePrefs.getCurrentRoute().getPoints().size());
        } finally {
            MapsModule.uninstall();
            MapsWebServer.stop();
        }
    }

    /**
     * True once the text is shown anywhere in the picker's window, waiting for it to appear.
     */
    private static boolean hints(Activity picker, int text) {
        return Screens.waitFor(() -> Screens.shows(picker.getWindow().getDecorView(), picker.getString(text)));
    }

    @Test
    public void baiduAndAmapRefuseAnEmptyDoneAndEndsTooNear() {
        JumpShareActivity baidu = openNewRoute("0", JumpShareActivity.class);
        baidu.findViewById(R.id.a_select_route_btn_done).performClick();
        assertFalse(baidu.isFinishing());
        // An empty done is refused with the same hint in both pickers.
        assertTrue(hints(baidu, R.string.a_baidu_select_route_hint_please_select_route));
        // A zero part is no coordinate: the text goes to the suggestion search and the field stays empty.
        baidu.findViewById(R.id.a_select_route_search_et_start).performClick();
        baidu.getAddressSuggestPopup().input.setText("0,116.39");
        // With a zero part, the text is no coordinate: it goes to the suggestion search and the
        // field stays empty.
        assertEquals("", ((TextView) baidu.findViewById(R.id.a_select_route_search_et_start)).getText().toString());
        baidu.getAddressSuggestPopup().input.setText("39.90,116.39");
        baidu.findViewById(R.id.a_select_route_search_et_end).performClick();
        // This point is 0.00003° of latitude from the start, about 3.3 m, too near to plan
        // between.
        baidu.getAddressSuggestPopup().input.setText("39.90003,116.39");
        // The Baidu picker's refusal is a toast with this text, and no route is selected.
        assertTrue(Screens.waitFor(() -> "ST_EN_TOO_NEAR".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertNull(baidu.selectedRoute);

        PluginShellActivity amap = openNewRoute("1", PluginShellActivity.class);
        amap.findViewById(R.id.a_select_route_btn_done).performClick();
        assertFalse(amap.isFinishing());
        assertTrue(hints(amap, R.string.a_baidu_select_route_hint_please_select_route));
        amap.findViewById(R.id.a_select_route_search_et_start).performClick();
        amap.getAddressSuggestPopup().input.setText("39.90,116.39");
        amap.findViewById(R.id.a_select_route_search_et_end).performClick();
        amap.getAddressSuggestPopup().input.setText("39.90003,116.39");
        // The AMap picker reports this error text instead, and its route stays null.
        assertTrue(Screens.waitFor(() -> "error: 3003".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertNull(amap.route);
    }

    /** The first entry of a search box's drop-down list, picked. */
    private static void pickFirst(AutoCompleteTextView input) {
        // The drop-down fills asynchronously from the suggestion search, so the test waits for it
        // before selecting.
        assertTrue(Screens.waitFor(input::isPopupShowing));
        input.setListSelection(0);
        // performCompletion takes the selected entry as the chosen place.
        input.performCompletion();
    }

    @Test
    public void baiduAndAmapPlanFromAPlaceFoundByName() {
        JumpShareActivity baidu = openNewRoute("0", JumpShareActivity.class);
        baidu.findViewById(R.id.a_select_route_search_et_start).performClick();
        // A name, not a coordinate, so the text goes to the suggestion search, and its first entry
        // becomes the start.
        baidu.getAddressSuggestPopup().input.setText("天安门");
        pickFirst(baidu.getAddressSuggestPopup().input);
        baidu.findViewById(R.id.a_select_route_search_et_end).performClick();
        baidu.getAddressSuggestPopup().input.setText("39.91,116.40");
        assertTrue(Screens.waitFor(() -> baidu.selectedRoute != null));
        assertEquals("天安门", baidu.selectedRoute.getStartPoint().name);
        // The start's name and coordinates come from the chosen suggestion, checked to within
        // 1e-5.
        assertEquals(39.908722, baidu.selectedRoute.getStartPoint().getLatitude(), 1e-5);
        assertEquals(116.397499, baidu.selectedRoute.getStartPoint().getLongitude(), 1e-5);

        PluginShellActivity amap = openNewRoute("1", PluginShellActivity.class);
        amap.findViewById(R.id.a_select_route_search_et_start).performClick();
        amap.getAddressSuggestPopup().input.setText("天安门");
        pickFirst(amap.getAddressSuggestPopup().input);
        amap.findViewById(R.id.a_select_route_search_et_end).performClick();
        amap.getAddressSuggestPopup().input.setText("39.91,116.40");
        assertTrue(Screens.waitFor(() -> amap.route != null));
        assertEquals("天安门", amap.route.getStartPoint().name);
        assertEquals(39.908722, amap.route.getStartPoint().getLatitude(), 1e-5);
        assertEquals(116.397499, amap.route.getStartPoint().getLongitude(), 1e-5);
    }

    /** The layers button's popup: the map type at index chosen. */
    private static void chooseLayer(Activity picker, int index) {
        picker.findViewById(R.id.a_select_route_btn_plan_route_layers).performClick();
        // The layers button opens a MapTypePopup; the latest popup window is taken as that one.
        MapTypePopup popup = (MapTypePopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The index picks a child of the popup's group: 1 gives satellite and 0 gives normal in
        // the checks below.
        popup.group.getChildAt(index).performClick();
    }

    @Test
    public void baiduAndAmapGoToMyLocationAndSwitchLayers() {
        // A GPS fix at 30, 120 in WGS-84 is simulated before any picker opens, so each picker can
        // centre on it when it starts.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.0);
        here.setLongitude(120.0);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);
        // The position the maps should centre on is the fix converted to GCJ-02.
        double[] mapHere = CoordinateConverter.wgs84ToGcj02(30.0, 120.0);

        JumpShareActivity baidu = openNewRoute("0", JumpShareActivity.class);
        assertTrue(Screens.waitFor(() -> Math.abs(baidu.baiduMap.getMapStatus().target.latitude - mapHere[0]) < 1e-6));
        assertEquals(mapHere[1], baidu.baiduMap.getMapStatus().target.longitude, 1e-6);
        baidu.findViewById(R.id.a_select_route_search_et_start).performClick();
        baidu.getAddressSuggestPopup().input.setText("39.90,116.39");
        // Typing a coordinate moves the map to that point, read as given.
        assertEquals(39.90, baidu.baiduMap.getMapStatus().target.latitude, 1e-6);
        // The suggestion popup is dismissed before the location button is clicked.
        baidu.getAddressSuggestPopup().dismiss();
        baidu.findViewById(R.id.a_select_route_btn_request_loc).performClick();
        // The location button centres the map on the converted fix again.
        assertTrue(Screens.waitFor(() -> Math.abs(baidu.baiduMap.getMapStatus().target.latitude - mapHere[0]) < 1e-6));
        chooseLayer(baidu, 1);
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, baidu.baiduMap.getMapType());
        chooseLayer(baidu, 0);
        assertEquals(BaiduMap.MAP_TYPE_NORMAL, baidu.baiduMap.getMapType());

        PluginShellActivity amap = openNewRoute("1", PluginShellActivity.class);
        assertTrue(Screens.waitFor(() -> Math.abs(amap.aMap.getCameraPosition().target.latitude - mapHere[0]) < 1e-6));
        assertEquals(mapHere[1], amap.aMap.getCameraPosition().target.longitude, 1e-6);
        amap.findViewById(R.id.a_select_route_search_et_start).performClick();
        amap.getAddressSuggestPopup().input.setText("39.90,116.39");
        assertEquals(39.90, amap.aMap.getCameraPosition().target.latitude, 1e-6);
        amap.getAddressSuggestPopup().dismiss();
        amap.findViewById(R.id.a_select_route_btn_request_loc).performClick();
        assertTrue(Screens.waitFor(() -> Math.abs(amap.aMap.getCameraPosition().target.latitude - mapHere[0]) < 1e-6));
        chooseLayer(amap, 1);
        assertEquals(AMap.MAP_TYPE_SATELLITE, amap.aMap.getMapType());
    }

    /**
     * Four points named id plus 0 to 3, each 0.001° further north at longitude 120. For example,
     * route("other", 31.0) runs from 31.000 to 31.003, with the first and fourth points as start
     * and end and id as the Route's id.
     */
    private static Route route(String id, double lat) {
        List<Place2> points = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            points.add(new Place2(id + i, lat + i * 0.001, 120.0));
        }
        Route r = new Route(id, points.get(0), points.get(3), points);
        r.id = id;
        return r;
    }

    @Test
    public void aHistoryRouteEditedOnTheMapIsRewrittenInHistoryOnly() {
        Route other = route("other", 31.0);
        // The other route is selected first and the current one second.
        RouteFragment.selectRoute(tab, other, false);
        RouteFragment.selectRoute(tab, route("current", 30.0), false);
        RecyclerView history = tab.historyList;
        int at = -1;
        for (int i = 0; i < history.getAdapter().getItemCount(); i++) {
            // Found by identity, so position at holds the row showing this exact object; if none
            // shows it, at stays -1.
            if (tab.historyAdapter.getItem(i) == other) at = i;
        }
        View row = pick(history, at);
        // The row's long-click menu: its "edit" entry opens the picker on that route.
        JumpShareActivity picker = openPicker("0", JumpShareActivity.class, () -> {
            row.performLongClick();
            AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
            // Entry 2 of the row's long-click menu is the edit entry; the test checks its text
            // before clicking it.
            assertEquals(tab.getString(R.string.i_route_history_edit), menu.getListView().getAdapter().getItem(2));
            menu.getListView().performItemClick(null, 2, 2);
        });
        picker.findViewById(R.id.a_select_route_btn_plan_route).performClick();
        picker.findViewById(R.id.a_select_route_btn_plan_route_undo).performClick();
        // The history Route object keeps its four points, because undo works on a copy.
        assertEquals(4, other.getPoints().size());
        picker.findViewById(R.id.a_select_route_btn_done).performClick();
        returnResult(picker);

        // Saving an edited history route leaves the current route in place.
        assertEquals("current", RouteStore.routePrefs.getCurrentRoute().id);
        for (Route r : RouteStore.routePrefs.getHistoryRoutes()) {
            // Only the edited history entry loses its last two points; every other route in the
            // history keeps four.
            assertEquals(r.id.equals("other") ? 2 : 4, r.getPoints().size());
        }
    }
}
