/*
 * Tests exporting places and routes to Downloads, importing them back, the Pro gate on these
 * actions, and downloading the original APK, against a local BackendServer. Each test logs in
 * through Accounts with or without Pro, opens settings from the main screen, and clicks
 * preferences by key. Dialogs are found among the shown dialogs by their text, because several can
 * be up at once. Storage permission is granted or withheld through Robolectric's application
 * shadow, and files are checked in the simulated external storage. Most waits go through
 * Screens.waitFor, since the app does network and file work off the main thread.
 */
package com.tencent.common.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.preference.EditTextPreference;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.wenkin.where.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import app.device.toolkit.FileChooserDialog;
import app.license.gate.AppGate;
import app.model.Place2;
import app.model.Route;
import app.ralrerel.AppPrefs;
import app.ralrerel.RouteStore;
import app.test.Accounts;
import app.test.BackendUser;
import app.test.Screens;
import app.test.TestPrefs;
import backend.BackendServer;

/** Settings → export to Downloads, import back, the Pro gate and the original APK download (issue 11). */
// a phone tall enough that the export dialog's list shows its path row
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner.class)
public class DataBackupTest {
    /**
     * Started for each test and stopped in tearDown, so accounts and links set by one test never
     * reach the next.
     */
    private BackendServer server;
    private SettingsActivity settings;
    /**
     * Kept so the error-path test can save the activity's instance state and rebuild it as after a
     * process kill.
     */
    private org.robolectric.android.controller.ActivityController<SettingsActivity> settingsController;
    /**
     * A platform PreferenceFragment found under android.R.id.content, not a support fragment.
     */
    private SettingsActivity.SettingsFragment fragment;

    @Before
    public void setUp() throws Exception {
        TestPrefs.clear();
        // Route history is kept in RouteStore, outside the stores TestPrefs clears, so it is
        // emptied here.
        RouteStore.routePrefs.put("history_route", null);
        server = BackendUser.serve();
    }

    @After
    public void tearDown() {
        BackendUser.stop(server);
    }

    /** Main screen (whose start syncs the account) → menu → settings. */
    private void openSettings() {
        // The main screen is built only to reach settings through its menu, the way a user would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.a_main_menu_settings));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Settings is set up from the intent the menu started; the looper then runs so the
        // preference fragment is attached before it is looked up.
        settingsController = Robolectric.buildActivity(SettingsActivity.class, started).setup();
        settings = settingsController.get();
        ShadowLooper.idleMainLooper();
        // Settings uses the platform fragment manager, while the file chooser further down lives
        // in the support manager.
        fragment = (SettingsActivity.SettingsFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Grants both storage permissions; tests that leave this out expect the app's permission hint
     * instead.
     */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * A platform Preference needs the screen it belongs to for performClick.
     */
    private void click(String key) {
        fragment.findPreference(key).performClick(fragment.getPreferenceScreen());
    }

    private String text(int res) {
        return settings.getString(res);
    }

    /** The shown dialog that shows this text. */
    private static AlertDialog dialog(String text) {
        // Scans every matching dialog and keeps the last one found, so when two dialogs show the
        // same text, the later one in getShownDialogs wins.
        AlertDialog[] found = new AlertDialog[1];
        // The text is the assertion message, so a timeout names the dialog that never appeared.
        assertTrue(text, Screens.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && d.isShowing() && Screens.shows(d.getWindow().getDecorView(), text)) {
                    found[0] = (AlertDialog) d;
                }
            }
            return found[0] != null;
        }));
        return found[0];
    }

    /**
     * Waits for text to appear in a dialog already found, such as an error hint written into it
     * after a button press.
     */
    private static boolean showsOn(Dialog d, String text) {
        return Screens.waitFor(() -> Screens.shows(d.getWindow().getDecorView(), text));
    }

    /** Settings → import → the file chosen in the chooser opens the import dialog. */
    private AlertDialog importFrom(File file) {
        // The chooser is a FileChooserDialog fragment; it is polled until its dialog is showing.
        click("data_import");
        FileChooserDialog[] chooser = new FileChooserDialog[1];
        assertTrue(Screens.waitFor(() -> {
            for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
                if (f instanceof FileChooserDialog && ((FileChooserDialog) f).getDialog() != null && ((FileChooserDialog) f).getDialog().isShowing()) {
                    chooser[0] = (FileChooserDialog) f;
                }
            }
            return chooser[0] != null;
        }));
        ListView list = ((AlertDialog) chooser[0].getDialog()).getListView();
        // The row index comes from the chooser's own item names, so the order in which it lists
        // files does not matter; a missing file gives -1.
        int row = Arrays.asList(chooser[0].getItemNames()).indexOf(file.getName());
        list.performItemClick(null, row, row);
        // Picking the file must open the import dialog, which is returned so its buttons can be
        // pressed.
        return dialog(text(R.string.d_data_import_title));
    }

    /**
     * Robolectric's external storage root plus the standard Downloads name, where export must
     * propose its file and the APK must land.
     */
    private static File downloads() {
        return new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
    }

    @Test
    public void exportThenImportOnClearedAppRestoresPlacesAndRoutes() throws Exception {
        // A Pro account (true), so export and import are allowed to run.
        Accounts.login(server, "t@x.example", true);
        grantStorage();
        // One place and one route are stored before export, so the backup has content to restore.
        AppPrefs.locationPrefs.addHistoryLocation(-1, new Place2("Home", 31.2, 121.4));
        RouteStore.routePrefs.addHistoryRoute(-1, new Route("Walk", new Place2(31.2, 121.4), new Place2(31.3, 121.5), new ArrayList<>()));
        openSettings();
        // AppGate must allow Pro before the first click, or export would show the Pro-only hint
        // instead.
        assertTrue(Screens.waitFor(AppGate::isAllowed));

        click("data_export");
        AlertDialog export = dialog(text(R.string.d_data_export_title));
        // The export dialog proposes a path in an EditText, and the test uses that path as it is.
        File file = new File(((EditText) export.findViewById(R.id.d_data_export_et_savepath)).getText().toString());
        assertEquals(downloads(), file.getParentFile());
        // The proposed name must be FL_Datas_, exactly fourteen digits, then .bak.
        assertTrue(file.getName(), file.getName().matches("FL_Datas_\\d{14}\\.bak"));
        export.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Export runs off the main thread; success means the file exists and the dialog has closed
        // itself.
        assertTrue(Screens.waitFor(() -> file.isFile() && !export.isShowing()));

        // Clears stored places and routes so the import starts from an app that holds neither.
        AppPrefs.locationPrefs.prefs.edit().clear().commit();
        RouteStore.routePrefs.put("history_route", null);
        AlertDialog importing = importFrom(file);
        importing.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Import asks again before overwriting data, and the OK button of that warning runs it.
        dialog(text(R.string.d_data_import_warn_overlay_data)).getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitFor(() -> !importing.isShowing()));
        // Both the place and the route come back under their names.
        assertEquals("Home", AppPrefs.locationPrefs.getHistoryLocations().get(0).getName());
        assertEquals("Walk", RouteStore.routePrefs.getHistoryRoutes().get(0).getName());
    }

    @Test
    public void withoutProExportImportAndScaleAreRefused() throws Exception {
        // An account without Pro (false).
        Accounts.login(server, "t@x.example", false);
        grantStorage();
        openSettings();
        // Nothing turns true here that could be waited on, so the looper runs for three seconds
        // while the account syncs.
        Screens.idleFor(3_000);

        click("data_export");
        AlertDialog export = dialog(text(R.string.d_data_export_title));
        File file = new File(((EditText) export.findViewById(R.id.d_data_export_et_savepath)).getText().toString());
        export.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The Pro-only hint appears inside the export dialog itself, and no file is written.
        assertTrue(showsOn(export, text(R.string.hint_pro_only)));
        assertFalse(file.exists());
        // Export is closed so that the import dialog found next is the right one.
        export.getButton(Dialog.BUTTON_NEGATIVE).performClick();

        // The contents don't matter, because the gate must refuse before the file is read.
        File data = new File(downloads(), "other.bak");
        downloads().mkdirs();
        Files.write(data.toPath(), "x".getBytes(StandardCharsets.US_ASCII));
        AlertDialog importing = importFrom(data);
        importing.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertTrue(showsOn(importing, text(R.string.hint_pro_only)));
        importing.getButton(Dialog.BUTTON_NEGATIVE).performClick();

        // Scale is refused as well: the stored value stays 1.2 and the preference does not take
        // 2.0.
        setScale("2.0");
        assertEquals("1.2", AppPrefs.settings.prefs.getString("scale", null));
        assertNotEquals("2.0", ((EditTextPreference) fragment.findPreference("scale")).getText());
    }

    /** The scale's own dialog: typed text, then OK. */
    private void setScale(String value) {
        // An EditTextPreference with its own platform dialog, found by key.
        EditTextPreference scale = (EditTextPreference) fragment.findPreference("scale");
        click("scale");
        // The preference's dialog appears only after the click is processed, hence the wait.
        assertTrue(Screens.waitFor(() -> scale.getDialog() != null && scale.getDialog().isShowing()));
        scale.getEditText().setText(value);
        ((android.app.AlertDialog) scale.getDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Lets the preference's change handling and its store write finish before the asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void errorPathsLeaveDataAsItWas() throws Exception {
        // A Pro account, so the refusals below come from storage and data checks, not the gate;
        // scale accepting 2.0 confirms Pro.
        Accounts.login(server, "t@x.example", true);
        openSettings();
        assertTrue(Screens.waitFor(AppGate::isAllowed));
        setScale("2.0");
        assertEquals("2.0", AppPrefs.settings.prefs.getString("scale", null));

        // storage refused: neither export nor the import's chooser go on
        click("data_export");
        AlertDialog export = dialog(text(R.string.d_data_export_title));
        File file = new File(((EditText) export.findViewById(R.id.d_data_export_et_savepath)).getText().toString());
        // Without storage permission, export stops and shows the permission hint in its dialog.
        export.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertTrue(showsOn(export, text(R.string.d_data_export_hint_storage_permission)));
        click("data_import");
        ShadowLooper.idleMainLooper();
        // Import without permission must not open the chooser fragment at all.
        assertTrue(settings.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof FileChooserDialog));

        // no part chosen
        grantStorage();
        // Clicking each data part toggles it; since every click together leads to the select-data
        // hint, all parts start checked and end unchecked.
        ListView parts = export.getListView();
        // Footer rows such as the path row are left out of the count, so only data parts are
        // toggled.
        for (int i = 0; i < parts.getCount() - parts.getFooterViewsCount(); i++) {
            parts.performItemClick(null, i, i);
        }
        export.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // With nothing chosen, the select-data hint shows and still no file is written.
        assertTrue(showsOn(export, text(R.string.d_data_export_hint_select_data)));
        assertFalse(file.exists());
        export.getButton(Dialog.BUTTON_NEGATIVE).performClick();

        // A known place is stored before the failing imports and checked afterwards to be
        // unchanged.
        AppPrefs.locationPrefs.addHistoryLocation(-1, new Place2("Home", 31.2, 121.4));
        // a file that does not parse
        File bad = new File(downloads(), "bad.bak");
        downloads().mkdirs();
        // Text that is not a backup makes the import report a parse failure inside its dialog.
        Files.write(bad.toPath(), "not a backup".getBytes(StandardCharsets.US_ASCII));
        AlertDialog importing = importFrom(bad);
        importing.getButton(Dialog.BUTTON_POSITIVE).performClick();
        dialog(text(R.string.d_data_import_warn_overlay_data)).getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertTrue(showsOn(importing, text(R.string.d_address_import_i_hint_data_parse_failed)));

        // the file gone by the time the import runs
        bad.delete();
        // The same import dialog is used again after the file was deleted; it must report the
        // missing file and stay open.
        importing.getButton(Dialog.BUTTON_POSITIVE).performClick();
        dialog(text(R.string.d_data_import_warn_overlay_data)).getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertTrue(showsOn(importing, text(R.string.d_data_import_hint_datafile_not_exist)));
        assertTrue(importing.isShowing());
        // Neither failed import touched the stored places.
        assertEquals("Home", AppPrefs.locationPrefs.getHistoryLocations().get(0).getName());

        // the chooser brought back after the process was killed: a pick only closes it
        importing.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        // The file is written again so the chooser has something to list.
        Files.write(bad.toPath(), "x".getBytes(StandardCharsets.US_ASCII));
        // The chooser is open when the state is saved, so it must come back in the rebuilt
        // activity.
        click("data_import");
        ShadowLooper.idleMainLooper();
        // The saved state goes through a Parcel round trip, so only what survives parceling
        // reaches the new activity, as after the process is killed.
        android.os.Bundle state = new android.os.Bundle();
        settingsController.saveInstanceState(state);
        android.os.Parcel parcel = android.os.Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // A new SettingsActivity from the same intent, set up with the restored bundle.
        settings = Robolectric.buildActivity(SettingsActivity.class, settings.getIntent()).setup(android.os.Bundle.CREATOR.createFromParcel(parcel)).get();
        FileChooserDialog chooser = (FileChooserDialog) settings.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FileChooserDialog).findFirst().get();
        assertTrue(Screens.waitFor(() -> chooser.getDialog().isShowing()));
        // After the restore no import dialog is waiting for the file, so a pick must only dismiss
        // the chooser, which shows as getDialog returning null.
        int row = Arrays.asList(chooser.getItemNames()).indexOf(bad.getName());
        ((AlertDialog) chooser.getDialog()).getListView().performItemClick(null, row, row);
        assertTrue(Screens.waitFor(() -> chooser.getDialog() == null));
    }

    @Test
    public void originalApkDownloadsToDownloads() throws Exception {
        // No login here: downloading the original APK needs no account.
        openSettings();
        click("download_original_apk");
        File apk = new File(downloads(), "FakeLocation-Fackage.apk");
        // Without permission, nothing has been written after three seconds.
        Screens.idleFor(3_000);
        assertFalse(apk.exists());

        grantStorage();
        click("download_original_apk");
        // With permission, the file comes from the server and holds its bytes.
        assertTrue(Screens.waitFor(() -> apk.isFile() && apk.length() > 0));
        assertEquals("Stand-in original APK", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));

        // a "website:" answer opens the page instead
        server.setOriginalApkLink("website:https://download.example/where");
        // The server now answers with the website: prefix, so the app opens the rest of the answer
        // as a page.
        click("download_original_apk");
        assertTrue(Screens.waitFor(() -> {
            // Each poll consumes one started intent, and polling continues until a view intent
            // with the URL turns up.
            Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return view != null && "https://download.example/where".equals(view.getDataString());
        }));
    }
}
