/*
 * Robolectric tests of the three map pickers that the location tab opens, chosen by the
 * general_default_map setting: 0 opens AlertMsgActivity, 1 IPluginShellActivity, 2
 * MapPickerActivity. setUp points GeocodeService at a local MapsWebServer, and tearDown restores
 * the address. openPicker reaches the picker through the tab and the LResultActivity helper that
 * starts it for a result. done sends the picker's result back through that helper.
 * assertCurrentPlace then checks the saved current place: name, WGS84 coordinates converted from
 * map coordinates, and altitude. Other tests cover map taps, layer choice, text and "lat,lng"
 * search, Google autocomplete, the hint when nothing is picked, and a my-location request on a
 * host without Google Play services.
 */
package app.calvitor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.internal.ConnectionErrorMessages;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.zzaj;
import com.google.android.gms.maps.model.LatLng;
import com.amap.api.maps.AMap;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.tencent.common.app.activity.MainActivity;
import com.tencent.component.plugin.IPluginShellActivity;
import com.tencent.msdk.notice.AlertMsgActivity;
import com.velrinor.lib.factory.utils.LResultActivity;
import com.wenkin.where.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.ads.adapter.FilterableAdapter;
import app.geocode.GeocodeService;
import app.location.capture.CoordinateConverter;
import app.model.Place2;
import app.ui.MapTypePopup;
import app.ralrerel.AppPrefs;
import app.route.select.MapPickerActivity;
import app.test.MapsModule;
import app.test.Screens;
import app.test.TestPrefs;
import app.test.TestProviderShadow;
import mapstub.MapsWebServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestProviderShadow.class)
public class MapPickerTest {
    /** The map stand-ins' first camera target (map coordinates), where a tap at the centre lands. */
    private static final double CENTRE_LAT = 39.908722, CENTRE_LNG = 116.397499;

    private MainActivity activity;
    private CalviTorFragment fragment;
    /**
     * The LResultActivity that started the picker for a result. done sends the picker's result
     * through it.
     */
    private ActivityController<LResultActivity> helper;
    private Intent pickerIntent;
    /**
     * The static base URL as it was before the test, restored in tearDown because setUp overwrites
     * it.
     */
    private final String geocodeUrl = GeocodeService.baseUrl;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE");
        TestPrefs.clear();
        // The port that MapsWebServer.start returns is put into the URL, so geocoding calls go to
        // this local server.
        GeocodeService.baseUrl = "http://127.0.0.1:" + MapsWebServer.start(0) + "/";
    }

    @After
    public void tearDown() throws Exception {
        // MapsModule is uninstalled even by tests that never installed it.
        MapsModule.uninstall();
        MapsWebServer.stop();
        GeocodeService.baseUrl = geocodeUrl;
    }

    /** Opens the picker of the map chosen in settings from the location tab's action, item 0. */
    private <T extends Activity> T openPicker(int map, Class<T> cls) {
        return openPicker(map, cls, false);
    }

    /** atCurrentPlace: opened at the current place by a tap on it, else from the tab's action, item 0. */
    private <T extends Activity> T openPicker(int map, Class<T> cls, boolean atCurrentPlace) {
        // The map index is stored as a string.
        AppPrefs.settings.prefs.edit().putString("general_default_map", String.valueOf(map)).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragment = Screens.tab(activity, CalviTorFragment.class);
        assertTrue(fragment != null);
        if (atCurrentPlace) {
            // A tap on the current address opens the picker at the current place.
            fragment.getView().findViewById(R.id.f_calvitor_ll_target_address).performClick();
        } else {
            fragment.onActionClick(fragment.getView());
            ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            items.performItemClick(items, 0, 0);
        }
        // The tab starts an LResultActivity. Building it with that intent lets it start the picker
        // for a result, and that result intent is what builds the picker.
        helper = Robolectric.buildActivity(LResultActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        pickerIntent = shadowOf(helper.get()).getNextStartedActivityForResult().intent;
        // This checks that the map setting chose the expected picker class.
        assertEquals(cls.getName(), pickerIntent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, pickerIntent).setup().get();
    }

    /** Done on the picker; its result goes back through the helper screen to the location tab. */
    private void done(Activity picker) {
        picker.findViewById(R.id.a_map_btn_done).performClick();
        assertTrue(picker.isFinishing());
        // Passes the picker's result code and data to the helper as the answer to the request it
        // made.
        shadowOf(helper.get()).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Runs the queued main-looper work, so the result reaches the location tab before the
        // assertions.
        ShadowLooper.idleMainLooper();
    }

    /** The tab's current place, in history too and shown: the picked one. */
    private void assertCurrentPlace(String name, double lat, double lng, double altitude) {
        Place2 current = AppPrefs.locationPrefs.getCurrentMockLocation();
        assertEquals(name, current.getName());
        // A tolerance of 1e-9 works because the stored values are exactly the converted doubles.
        assertEquals(lat, current.getLatitude(), 1e-9);
        assertEquals(lng, current.getLongitude(), 1e-9);
        assertEquals(altitude, current.getAltitude(), 1e-9);
        // A picked place also becomes the newest history entry and is shown on the tab.
        assertEquals(name, AppPrefs.locationPrefs.getHistoryLocations().get(0).getName());
        assertEquals(name, fragment.addressText.getText().toString());
    }

    private boolean shows(Activity picker, String text) {
        return Screens.waitFor(() -> Screens.shows(picker.getWindow().getDecorView(), text));
    }

    /** The layers button, then "Satellite" in its popup. */
    private static void chooseSatelliteLayer(Activity picker) {
        picker.findViewById(R.id.a_select_loc_btn_plan_route_layers).performClick();
        MapTypePopup layers = (MapTypePopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's second choice, child 1, is the satellite layer.
        layers.group.check(layers.group.getChildAt(1).getId());
    }

    /**
     * A depth-first search that returns the first EditText under the view, or null if there is
     * none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void baiduPickerReturnsTheTappedPointWithItsAltitude() {
        AlertMsgActivity picker = openPicker(0, AlertMsgActivity.class);
        // A click on the map view taps its centre, which is CENTRE_LAT, CENTRE_LNG.
        picker.findViewById(R.id.bmapView).performClick();
        assertTrue(Screens.waitFor(() -> picker.selectedAddress != null));

        picker.findViewById(R.id.a_map_btn_set_altitude).performClick();
        AlertDialog altitude = (AlertDialog) ShadowDialog.getLatestDialog();
        // The altitude dialog's field has no id, so it is found by searching the dialog's views.
        editText(altitude.getWindow().getDecorView()).setText("52.5");
        altitude.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        done(picker);
        // The picker stores WGS84, so the expected point is the centre converted from map
        // coordinates.
        double[] wgs = CoordinateConverter.gcj02ToWgs84(CENTRE_LAT, CENTRE_LNG);
        assertCurrentPlace("天安门", wgs[0], wgs[1], 52.5);
    }

    @Test
    public void amapPickerReturnsTheTappedPoint() {
        IPluginShellActivity picker = openPicker(1, IPluginShellActivity.class);
        chooseSatelliteLayer(picker);
        // The AMap picker's map switched to the satellite type.
        assertEquals(AMap.MAP_TYPE_SATELLITE, picker.aMap.getMapType());
        picker.findViewById(R.id.bmapView).performClick();
        assertTrue(Screens.waitFor(() -> picker.selectedAddress != null));
        done(picker);
        double[] wgs = CoordinateConverter.gcj02ToWgs84(CENTRE_LAT, CENTRE_LNG);
        assertCurrentPlace("天安门", wgs[0], wgs[1], 0);
    }

    @Test
    public void googlePickerReturnsTheTappedPoint() throws Exception {
        MapsModule.install();
        MapPickerActivity picker = openPicker(2, MapPickerActivity.class);
        // A click can only be sent once the picker has registered its map click listener.
        assertTrue(Screens.waitFor(() -> MapsModule.listeners.containsKey("setOnMapClickListener")));
        chooseSatelliteLayer(picker);
        // Every call on the map is logged in MapsModule.calls, which lets the test see the map
        // type change.
        assertTrue(MapsModule.calls.contains("setMapType[" + GoogleMap.MAP_TYPE_SATELLITE + "]"));
        ((zzaj) MapsModule.listeners.get("setOnMapClickListener")).onMapClick(new LatLng(CENTRE_LAT, CENTRE_LNG));
        // The tap shows the marker.
        assertTrue(MapsModule.calls.contains("setVisible[true]"));
        assertTrue(Screens.waitFor(() -> picker.selectedAddress != null));
        done(picker);
        double[] wgs = CoordinateConverter.gcj02ToWgs84(CENTRE_LAT, CENTRE_LNG);
        assertCurrentPlace("东长安街, 东城区, 北京市, 中国", wgs[0], wgs[1], 0);
    }

    @Test
    public void baiduSearchFindsByTextAndByLatLng() {
        AlertMsgActivity picker = openPicker(0, AlertMsgActivity.class);
        // Typing starts a search, and the suggestions arrive asynchronously in the input's
        // adapter.
        picker.searchPanel.input.setText("颐和园");
        FilterableAdapter<?> suggestions = (FilterableAdapter<?>) picker.searchPanel.input.getAdapter();
        assertTrue(Screens.waitFor(() -> suggestions.items.size() == 1));
        // a shorter text filters the found suggestions, not the list from before they came
        int[] filtered = {-1};
        // The filter's callback stores the count, so the test can wait for the filter to finish.
        suggestions.getFilter().filter("颐和", count -> filtered[0] = count);
        assertTrue(Screens.waitFor(() -> filtered[0] == 1));
        // a tap on the map, then at once the suggestion: the tap's later answer does not replace the pick
        picker.findViewById(R.id.bmapView).performClick();
        // The suggestion at 0 is picked right after the map tap, before the tap's answer has come
        // back.
        picker.searchPanel.input.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // Gives the tap's late answer time to arrive, so a pick it wrongly replaced would show
        // here.
        Screens.idleFor(500);
        assertEquals("颐和园", picker.selectedAddress.getName());
        assertEquals(39.9999, picker.selectedAddress.getLatitude(), 1e-4);
        assertEquals(116.2754, picker.selectedAddress.getLongitude(), 1e-4);

        // "lat,lng" in map coordinates: that point, looked up and stored in WGS84
        picker.searchPanel.input.setText("31.2397，121.4997");
        double[] wgs = CoordinateConverter.gcj02ToWgs84(31.2397, 121.4997);
        // Exact equality holds because the picker stores the same converted double.
        assertTrue(Screens.waitFor(() -> picker.selectedAddress.getLatitude() == wgs[0]));
        assertEquals(wgs[1], picker.selectedAddress.getLongitude(), 1e-9);
        assertEquals("东方明珠", picker.selectedAddress.getName());
    }

    @Test
    public void amapSearchFindsByTextAndByLatLng() {
        IPluginShellActivity picker = openPicker(1, IPluginShellActivity.class);
        picker.searchPanel.input.setText("颐和园");
        FilterableAdapter<?> suggestions = (FilterableAdapter<?>) picker.searchPanel.input.getAdapter();
        assertTrue(Screens.waitFor(() -> suggestions.items.size() == 1));
        // the same suggestion twice gives the same place (it was converted in place, so moved each time),
        // and the answer to a tap on the map just before does not replace it
        picker.findViewById(R.id.bmapView).performClick();
        picker.searchPanel.input.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // Picking the same suggestion twice must give the same place both times.
        picker.searchPanel.input.getOnItemClickListener().onItemClick(null, null, 0, 0);
        Screens.idleFor(500);
        assertEquals("颐和园", picker.selectedAddress.getName());
        assertEquals(39.9999, picker.selectedAddress.getLatitude(), 1e-4);
        assertEquals(116.2754, picker.selectedAddress.getLongitude(), 1e-4);

        picker.searchPanel.input.setText("31.2397,121.4997");
        double[] wgs = CoordinateConverter.gcj02ToWgs84(31.2397, 121.4997);
        assertTrue(Screens.waitFor(() -> picker.selectedAddress.getLatitude() == wgs[0]));
        assertEquals(wgs[1], picker.selectedAddress.getLongitude(), 1e-9);
        assertEquals("东方明珠", picker.selectedAddress.getName());
    }

    @Test
    public void googleSearchShowsTheAutocompletedPlace() throws Exception {
        MapsModule.install();
        MapPickerActivity picker = openPicker(2, MapPickerActivity.class);
        // On the Google picker, search opens through the menu item and an LResultActivity helper,
        // not through a search panel.
        shadowOf(picker).clickMenuItem(R.id.m_item_search);
        ActivityController<LResultActivity> search = Robolectric.buildActivity(LResultActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        Intent autocomplete = shadowOf(search.get()).getNextStartedActivityForResult().intent;
        // the stand-in's autocomplete screen answers the text a user types, here put in its intent
        Activity answer = Robolectric.buildActivity(AutocompleteActivity.class, autocomplete.putExtra("query", "Eiffel")).setup().get();
        // The autocomplete answer is passed to the helper, which gives it to the picker.
        shadowOf(search.get()).receiveResult(autocomplete, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
        assertTrue(Screens.waitFor(() -> picker.selectedAddress != null));
        assertEquals(48.858370, picker.selectedAddress.getLatitude(), 1e-9);
        assertEquals(2.294481, picker.selectedAddress.getLongitude(), 1e-9);
        // The place's city field is filled from the autocomplete answer.
        assertEquals("Paris", picker.selectedAddress.city);
    }

    @Test
    public void noPickGivesTheHint() throws Exception {
        // an empty search suggests nothing and picks nothing; done then asks for a place
        AlertMsgActivity baidu = openPicker(0, AlertMsgActivity.class);
        baidu.searchPanel.input.setText("no such place");
        // Clearing the text after a search leaves no suggestions and no pick.
        baidu.searchPanel.input.setText("");
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((FilterableAdapter<?>) baidu.searchPanel.input.getAdapter()).items.size());
        baidu.findViewById(R.id.a_map_btn_done).performClick();
        // Done without a pick shows the hint and keeps the picker open.
        assertTrue(shows(baidu, baidu.getString(R.string.a_baidu_select_location_hint_please_select_location)));
        assertFalse(baidu.isFinishing());

        // Google: a point far from any known place is not looked up: the service's answer as a toast
        MapsModule.install();
        MapPickerActivity google = openPicker(2, MapPickerActivity.class);
        assertTrue(Screens.waitFor(() -> MapsModule.listeners.containsKey("setOnMapClickListener")));
        ((zzaj) MapsModule.listeners.get("setOnMapClickListener")).onMapClick(new LatLng(-60, -150));
        // A failed lookup shows the service's status text as a toast and leaves selectedAddress
        // null.
        assertTrue(Screens.waitFor(() -> "ZERO_RESULTS".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(google.selectedAddress);
        google.findViewById(R.id.a_map_btn_done).performClick();
        assertTrue(shows(google, google.getString(R.string.a_baidu_select_location_hint_please_select_location)));
        assertFalse(google.isFinishing());
    }

    @Test
    public void myLocationOnTheGooglePickerReachesPlayServices() {
        Place2 place = new Place2("Bund", "China", "Shanghai", "Zhongshan Rd", 31.24, 121.49);
        AppPrefs.locationPrefs.addHistoryLocation(-1, place);
        AppPrefs.locationPrefs.setCurrentMockLocation(place);
        // The picker is opened at the stored current place, by a tap on the tab's address.
        MapPickerActivity picker = openPicker(2, MapPickerActivity.class, true);
        // The request-location button calls the fused location client.
        picker.findViewById(R.id.a_map_btn_request_loc).performClick();
        // the fused client's call reaches Google Play services, which this host lacks: the library says so
        String missing = ConnectionErrorMessages.getErrorMessage(picker,
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(picker));
        // A one-element array, so the lambda can hand the matching dialog out.
        Dialog[] shown = new Dialog[1];
        // Polls all shown dialogs for the library's message about Google Play services being
        // unavailable.
        assertTrue(Screens.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && Screens.shows(d.getWindow().getDecorView(), missing)) shown[0] = d;
            }
            return shown[0] != null;
        }));
        // backing out of it fails the call, and the picker shows the failure
        shown[0].cancel();
        // The picker shows the failure as text starting with the ApiException class name and a
        // colon.
        assertTrue(Screens.waitFor(() -> textStartingWith(picker.getWindow().getDecorView(), ApiException.class.getName() + ": ")));
    }

    /**
     * A depth-first search for any TextView under the view whose text starts with prefix.
     */
    private static boolean textStartingWith(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (textStartingWith(((ViewGroup) view).getChildAt(i), prefix)) return true;
        }
        return false;
    }
}
