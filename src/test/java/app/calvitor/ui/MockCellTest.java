/*
 * Drives the location tab's cell button end to end under Robolectric. Each test starts a backend
 * with or without Pro, stores a place as the current mock location, starts the main activity and
 * opens the cell popup from the tab's button. The popup's switch and cells row query cells for
 * that place, then write them into the stored place and the cell-mocking setting. The shared
 * engine takes the cells up once mocking starts. setUp and tearDown reset the engine singleton and
 * the preferences because both outlive a single test.
 */
package app.calvitor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.tencent.common.app.activity.MainActivity;
import com.wenkin.where.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.license.gate.AppGate;
import app.model.CellInfo2;
import app.model.Place2;
import app.ralrerel.AppPrefs;
import app.test.BackendUser;
import app.test.Screens;
import app.test.TestPrefs;
import app.test.TestProviderShadow;
import app.ui.dialog.MockCellPopup;
import backend.BackendServer;
import fakelocation.manager.MockLocationManager;

/** Mocked cell towers: the location tab's cell button, the popup's query to the backend stand-in and the engine. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestProviderShadow.class)
public class MockCellTest {
    private Application app;
    private MainActivity activity;
    private BackendServer server;
    /**
     * A process-wide singleton, so its cell and mocking state carries from one test to the next
     * unless it is reset.
     */
    private final MockLocationManager engine = MockLocationManager.Holder.INSTANCE;

    /**
     * Runs before each test: location permissions are granted so the activity shows no prompt,
     * preferences are cleared, the engine is reset, and mock_mode is written as 1 with commit,
     * which writes at once, so the value is in place before launch.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        TestPrefs.clear();
        engine.reset();
        AppPrefs.settings.prefs.edit().putInt("mock_mode", 1).commit();
    }

    @After
    public void tearDown() {
        engine.reset();
        // The server handle is set by launch, which every test here calls.
        BackendUser.stop(server);
    }

    /** The place as the current one, the main screen started, Pro (or not) known to the app. */
    private CalviTorFragment launch(boolean pro, double lat, double lng) throws Exception {
        return launch(pro, place(lat, lng));
    }

    private static Place2 place(double lat, double lng) {
        Place2 place = new Place2("Here", "China", "Beijing", "Here Road", lat, lng);
        place.setId("here");
        return place;
    }

    /**
     * Order matters here: the backend is started and the place is stored, both as history and as
     * the current mock location, before the activity is built, so the fragment finds them on its
     * first setup.
     */
    private CalviTorFragment launch(boolean pro, Place2 place) throws Exception {
        server = BackendUser.start(pro);
        AppPrefs.locationPrefs.addHistoryLocation(-1, place);
        AppPrefs.locationPrefs.setCurrentMockLocation(place);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CalviTorFragment fragment = Screens.tab(activity, CalviTorFragment.class);
        // Waits until the gate reports the requested Pro state, which may settle only after setup,
        // so the popup's Pro checks see the expected answer.
        assertTrue(fragment != null && Screens.waitFor(() -> AppGate.isAllowed() == pro));
        return fragment;
    }

    private MockCellPopup openPopup(CalviTorFragment fragment) {
        fragment.cellButton.performClick();
        MockCellPopup popup = (MockCellPopup) shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    /**
     * Polls until a toast with exactly this text has been shown; callers reset ShadowToast between
     * checks so that an earlier toast with the same text cannot satisfy a later one.
     */
    private static boolean toastShown(String text) {
        return Screens.waitFor(() -> ShadowToast.showedToast(text));
    }

    @Test
    public void cellQueryFillsThePlaceAndMocksItsCells() throws Exception {
        // Coordinates where the backend holds cells; clicking the switch starts a query, and its
        // answer is awaited through the stored place.
        CalviTorFragment fragment = launch(true, 39.9087, 116.3975);
        MockCellPopup popup = openPopup(fragment);
        popup.mockSwitch.performClick();
        assertTrue(Screens.waitFor(() -> AppPrefs.locationPrefs.getCurrentMockLocation().getNearbyCells() != null));
        List<CellInfo2> cells = AppPrefs.locationPrefs.getCurrentMockLocation().getNearbyCells();
        assertEquals(6, cells.size()); // the stand-in's cells within 5 km, nearest first
        assertEquals(110010101L, cells.get(0).getCellid());
        // The popup's hint counts the place's cells, here 6, and the switch reads as checked only
        // after the query has succeeded.
        assertTrue(Screens.waitFor(() -> "6".contentEquals(popup.hintView.getText()) && popup.mockSwitch.isChecked()));
        assertTrue(AppPrefs.settings.isMockCell());
        // While cell mocking is on, the cell button is tinted with the primary colour.
        assertEquals(ContextCompat.getColor(app, R.color.colorPrimary), fragment.cellButton.getImageTintList().getDefaultColor());

        // mocking started: the place's cells are mocked with it
        fragment.serviceSwitch.performClick();
        assertTrue(Screens.waitFor(engine::isMocking));
        assertTrue(engine.isMockCell());
        // Once mocking starts, the engine receives all 6 cells of the current place.
        assertEquals(6, engine.getMockCells().size());

        // switched off: the engine mocks no cells, the place keeps them
        popup.mockSwitch.performClick();
        assertFalse(engine.isMockCell());
        assertFalse(AppPrefs.settings.isMockCell());
        // Turning the switch off clears only the setting and the engine flag; the place still
        // stores its 6 cells.
        assertEquals(6, AppPrefs.locationPrefs.getCurrentMockLocation().getNearbyCells().size());
    }

    @Test
    public void rowOnACapturedPlaceAsksBeforeReplacingItsCells() throws Exception {
        // A place with from set to 1 that carries one cell of its own (id 7), so the popup's hint
        // starts at 1.
        Place2 captured = place(39.9087, 116.3975);
        captured.setFrom(1);
        CellInfo2 own = new CellInfo2();
        own.setCellid(7);
        captured.setNearbyCells(new ArrayList<>(Collections.singletonList(own)));
        CalviTorFragment fragment = launch(true, captured);
        MockCellPopup popup = openPopup(fragment);
        assertEquals("1", popup.hintView.getText().toString());

        // On such a place, clicking the cells row does not query at once but shows a confirmation
        // dialog, found here among all shown dialogs by its overwrite message.
        popup.getContentView().findViewById(R.id.d_settings_mock_cell_ll_cells).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()
                && Screens.shows(d.getWindow().getDecorView(), activity.getString(R.string.d_settings_mock_cell_hint_overcells)))
                .findFirst().get();
        ask.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Confirming replaces the single own cell with the 6 queried ones and turns cell mocking
        // on.
        assertTrue(Screens.waitFor(() -> AppPrefs.locationPrefs.getCurrentMockLocation().getNearbyCells().size() == 6));
        assertTrue(Screens.waitFor(() -> popup.mockSwitch.isChecked() && AppPrefs.settings.isMockCell()));
    }

    @Test
    public void noCellsNearbyLeavesCellMockingOff() throws Exception {
        // Coordinates for which the backend returns no cells.
        CalviTorFragment fragment = launch(true, 0.5, -30.0);
        MockCellPopup popup = openPopup(fragment);
        popup.mockSwitch.performClick();
        assertTrue(toastShown(activity.getString(R.string.d_settings_mock_cell_hint_query_no_cells)));
        // The switch is awaited until it is enabled again after the empty answer; it stays
        // unchecked and nothing is mocked.
        assertTrue(Screens.waitFor(() -> popup.mockSwitch.isEnabled()));
        assertFalse(popup.mockSwitch.isChecked());
        assertFalse(AppPrefs.settings.isMockCell());
        assertFalse(engine.isMockCell());
    }

    @Test
    public void withoutProNeitherTheSwitchNorTheRowQueriesCells() throws Exception {
        // Without Pro, the gate rejects both entry points before any query is sent.
        CalviTorFragment fragment = launch(false, 39.9087, 116.3975);
        MockCellPopup popup = openPopup(fragment);
        popup.mockSwitch.performClick();
        assertTrue(toastShown(activity.getString(R.string.hint_pro_only)));
        assertFalse(popup.mockSwitch.isChecked());

        // Cleared so that the row's toast is not confused with the switch's identical one.
        ShadowToast.reset();
        popup.getContentView().findViewById(R.id.d_settings_mock_cell_ll_cells).performClick();
        assertTrue(toastShown(activity.getString(R.string.hint_pro_only)));
        Screens.idleFor(3_000); // a query, were one sent, would be answered meanwhile
        // Still null, because no query answer reached the stored place; the switch stays enabled
        // since no query was started.
        assertNull(AppPrefs.locationPrefs.getCurrentMockLocation().getNearbyCells());
        assertFalse(AppPrefs.settings.isMockCell());
        assertTrue(popup.mockSwitch.isEnabled());
    }
}
