/*
 * Robolectric tests of the place share code in the CalviTor tab. The first test saves a history
 * place, exports it to a code, clears the history and imports the code back, then checks that the
 * name and coordinates come back unchanged. The second test enters text that is not a code and
 * expects the parse-failure hint. Before each test the prefs are cleared and a backend is started
 * with a Pro user logged in, and the backend is stopped after the test. Each step reaches its
 * dialog through ShadowDialog's latest dialog, so it relies on the step before it having opened
 * the dialog it expects.
 */
package app.calvitor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.tencent.common.app.activity.MainActivity;
import com.wenkin.where.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.license.gate.AppGate;
import app.model.Place2;
import app.ralrerel.AppPrefs;
import app.test.BackendUser;
import app.test.Screens;
import app.test.TestPrefs;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ShareCodeTest {
    /**
     * Set by launch and used afterwards to resolve string resources for the on-screen text checks.
     */
    private MainActivity activity;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        TestPrefs.clear();
        // BackendUser.start also points the app's API base URL at this server; tearDown's stop
        // clears that property again.
        server = BackendUser.start(true);
    }

    @After
    public void tearDown() {
        BackendUser.stop(server);
    }

    private CalviTorFragment launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CalviTorFragment fragment = Screens.tab(activity, CalviTorFragment.class);
        // Fails the test if the tab fragment is not found, or if AppGate never allows within
        // Screens.waitFor's polling.
        assertTrue(fragment != null && Screens.waitFor(AppGate::isAllowed));
        return fragment;
    }

    /**
     * The cast throws ClassCastException if the newest dialog is not an androidx AlertDialog.
     */
    private static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void exportedCodeImportsTheSamePlace() {
        Place2 place = new Place2("Bund", "China", "Shanghai", "Zhongshan Rd", 31.2400, 121.4900);
        // The place is stored before launch, so the fragment has to load it from prefs; the next
        // wait checks that the adapter shows exactly that one entry.
        AppPrefs.locationPrefs.addHistoryLocation(-1, place);
        CalviTorFragment fragment = launch();
        assertTrue(Screens.waitFor(() -> fragment.historyAdapter.getDataCount() == 1));

        // the history item's action: share code
        new LocationItemListener(fragment).onItemLongClick(fragment.historyList, 0);
        ListView actions = latest().getListView();
        // Position 1 in the long-press action list is the share-code action; the position and the
        // id are passed as the same value.
        actions.performItemClick(actions, 1, 1);
        assertTrue(Screens.waitFor(() -> latest().isShowing()
                && Screens.shows(latest().getWindow().getDecorView(), activity.getString(R.string.d_address_export_title))));
        // Confirming the export title dialog opens the dialog that holds the code in its EditText,
        // which the next line waits for.
        latest().getButton(Dialog.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.v_sharecode_et_code) != null);
        String code = ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.v_sharecode_et_code)).getText().toString();
        // Only a sanity check that a non-trivial code was produced; the code's format is not
        // examined.
        assertTrue(code.length() > 20);

        // forget the place, then import the code from the tab's action (item 2)
        AppPrefs.locationPrefs.putObject("history_location", null);
        fragment.onActionClick(fragment.getView());
        ListView items = latest().getListView();
        // Item 2 of the tab's action list opens the import dialog.
        items.performItemClick(items, 2, 2);
        Screens.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.v_sharecode_et_code) != null);
        Dialog importDialog = ShadowDialog.getLatestDialog();
        ((EditText) importDialog.findViewById(R.id.v_sharecode_et_code)).setText(code);
        ((AlertDialog) importDialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // A different dialog showing the import title means the code parsed; the same dialog still
        // on top would mean it did not.
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != importDialog
                && Screens.shows(latest().getWindow().getDecorView(), activity.getString(R.string.d_address_import_i_title))));
        latest().getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitFor(() -> AppPrefs.locationPrefs.getHistoryLocations() != null
                && AppPrefs.locationPrefs.getHistoryLocations().size() == 1));
        List<Place2> history = AppPrefs.locationPrefs.getHistoryLocations();
        assertEquals("Bund", history.get(0).getName());
        // A 1e-9 tolerance requires the coordinates to survive the code almost exactly, e.g.
        // 31.2400 in and 31.24 out.
        assertEquals(31.24, history.get(0).getLatitude(), 1e-9);
        assertEquals(121.49, history.get(0).getLongitude(), 1e-9);
    }

    @Test
    public void codeThatDoesNotParseGivesTheHint() {
        CalviTorFragment fragment = launch();
        fragment.onActionClick(fragment.getView());
        ListView items = latest().getListView();
        items.performItemClick(items, 2, 2);
        Screens.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.v_sharecode_et_code) != null);
        Dialog importDialog = ShadowDialog.getLatestDialog();
        ((EditText) importDialog.findViewById(R.id.v_sharecode_et_code)).setText("not a share code");
        ((AlertDialog) importDialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The hint is accepted either inside the import dialog's own views or anywhere in the
        // activity's window.
        assertTrue(Screens.waitFor(() -> Screens.shows(importDialog.getWindow().getDecorView(),
                activity.getString(R.string.d_address_import_i_hint_data_parse_failed))
                || Screens.shows(activity.getWindow().getDecorView(), activity.getString(R.string.d_address_import_i_hint_data_parse_failed))));
    }
}
