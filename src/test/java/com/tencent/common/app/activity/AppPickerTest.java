/*
 * Runs the app picker that the main menu opens, on a tall simulated phone with three user apps
 * installed. Each pick goes from the main menu to the LResultActivity helper that the menu starts,
 * then to SelectAppActivity, which the helper starts for a result. The test taps rows and the done
 * button, then hands the picker's result code and intent back to the helper itself, because
 * Robolectric does not deliver activity results. The lists the helper saved are then read from
 * AppPrefs. Rows are found by polling the RecyclerView through Screens.waitFor, since the app list
 * loads off the main thread.
 */
package com.tencent.common.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.velrinor.lib.factory.utils.LResultActivity;
import com.wenkin.where.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.model.AppInfo;
import app.model.MockAppInfo;
import app.ralrerel.AppPrefs;
import app.test.Screens;
import app.test.TestPrefs;

/** The app picker from the main menu's app lists (issue 12). */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner.class)
public class AppPickerTest {
    /**
     * Built fresh in setUp after the package manager holds the apps, so the main screen and every
     * picker opened from it see Alpha, Beta and Gamma.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Cleared first because the AppPrefs stores are static and would otherwise keep the lists
        // of earlier tests.
        TestPrefs.clear();
        // Three user apps with distinct labels; the tests find rows by these labels and compare
        // results by package name.
        install("com.example.alpha", "Alpha");
        install("com.example.beta", "Beta");
        install("com.example.gamma", "Gamma");
        // setup() takes the activity through create, start and resume, so its menu handler can
        // start activities right away.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Registers a package with a plain label and a blue icon in Robolectric's package manager, so
     * each row has a drawable for the icon checks later in this file.
     */
    private static void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(Color.BLUE));
    }

    /** Main menu item → result helper → picker; tapping these apps and done returns them to the helper. */
    private SelectAppActivity pick(int menuItem, String... labels) {
        // The menu item id chooses which stored list the picker fills: app-only mode, hidden root
        // or anti-detection, as the tests below use it.
        main.onOptionsItemSelected(new RoboMenuItem(menuItem));
        // The menu does not start the picker directly; the next started activity must be the
        // result helper, which the next line checks.
        Intent helperIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LResultActivity.class.getName(), helperIntent.getComponent().getClassName());
        // setup() makes the helper start the picker for a result, and
        // getNextStartedActivityForResult returns that request, whose intent builds the picker.
        ActivityController<LResultActivity> helper = Robolectric.buildActivity(LResultActivity.class, helperIntent).setup();
        Intent pickIntent = shadowOf(helper.get()).getNextStartedActivityForResult().intent;
        SelectAppActivity picker = Robolectric.buildActivity(SelectAppActivity.class, pickIntent).setup().get();
        // Each tap toggles that row's selection, so tapping a label that is already stored takes
        // it out again, which the second hide-root pick relies on.
        for (String label : labels) {
            row(picker, label).performClick();
        }
        // The floating button ends the choice, and the picker must then be finishing with a
        // result.
        picker.appsListFragment.fab.performClick();
        assertTrue(picker.isFinishing());
        // Robolectric does not route the finished picker's result to the helper, so it is passed
        // across by hand with the intent the helper used; the helper then stores the list.
        shadowOf(helper.get()).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return picker;
    }

    private static View row(SelectAppActivity picker, String label) {
        View[] found = new View[1];
        assertTrue(label, Screens.waitFor(() -> {
            ViewGroup list = picker.appsListFragment.recyclerView;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Screens.shows(list.getChildAt(i), label)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        }));
        return found[0];
    }

    /**
     * Maps apps to package names in their stored order, so the assertions compare plain string
     * lists.
     */
    private static List<String> packages(List<? extends AppInfo> apps) {
        List<String> names = new ArrayList<>();
        for (AppInfo a : apps) {
            names.add(a.getPackageName());
        }
        return names;
    }

    @Test
    public void twoAppsPickedForAppOnlyModeAreStoredAndTheirFunctionsEdited() {
        // Alpha then Beta are stored in tap order, and a newly picked app starts with
        // FUNC_MOCK_ALL as its only function.
        pick(R.id.a_main_menu_alone, "Alpha", "Beta");
        List<MockAppInfo> saved = AppPrefs.aloneMockPrefs.getAloneMockApps();
        assertEquals(List.of("com.example.alpha", "com.example.beta"), packages(saved));
        assertEquals(List.of(MockAppInfo.FUNC_MOCK_ALL), saved.get(1).getEnabledFuncs());

        // the app-only list opens; Beta's editor turns its route mocking off
        Dialog list = ShadowDialog.getLatestDialog();
        // The list dialog labels each entry as name plus package in brackets; waiting for Beta's
        // entry means the list has loaded.
        assertTrue(Screens.waitFor(() -> Screens.shows(list.getWindow().getDecorView(), "Beta (com.example.beta)")));
        ListView apps = ((AlertDialog) list).getListView();
        // Position 1 is Beta, the second stored app.
        apps.performItemClick(null, 1, 1);
        AlertDialog editor = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.waitFor(() -> Screens.shows(editor.getWindow().getDecorView(), "Beta")));
        // Toggles item 1 of the editor; the expected list below shows which two functions remain.
        editor.getListView().performItemClick(null, 1, 1);
        editor.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Lets the save that the positive button triggers finish before the store is read.
        ShadowLooper.idleMainLooper();
        saved = AppPrefs.aloneMockPrefs.getAloneMockApps();
        assertEquals(List.of("com.example.alpha", "com.example.beta"), packages(saved));
        // Alpha's functions must be unchanged and the order of the list kept; only Beta's entry
        // differs.
        assertEquals(List.of(MockAppInfo.FUNC_MOCK_ALL), saved.get(0).getEnabledFuncs());
        assertEquals(List.of(MockAppInfo.FUNC_MOCK_LOCATION, MockAppInfo.FUNC_MOCK_WIFI), saved.get(1).getEnabledFuncs());
    }

    @Test
    public void hideRootAndAntiDetectListsComeBackFromThePicker() {
        // Gamma is tapped before Alpha, so the stored order is Gamma, Alpha: the order of tapping,
        // not of labels.
        pick(R.id.a_main_menu_hideroot, "Gamma", "Alpha");
        assertEquals(List.of("com.example.gamma", "com.example.alpha"), packages(AppPrefs.hideRootPrefs.getHiddenRootApps()));
        // the picker opens with the stored choice ticked: a tap on Alpha takes it out
        pick(R.id.a_main_menu_hideroot, "Alpha");
        // The second pick opened with both apps ticked, so a single tap on Alpha leaves only
        // Gamma.
        assertEquals(List.of("com.example.gamma"), packages(AppPrefs.hideRootPrefs.getHiddenRootApps()));

        // anti-detection starts from this app and the Xposed installer, which are also suggested
        SelectAppActivity picker = pick(R.id.a_main_menu_hide, "Beta");
        // The two default entries come first, and Beta is appended after them.
        assertEquals(List.of(main.getPackageName(), "de.robv.android.xposed.installer", "com.example.beta"),
                packages(AppPrefs.antiDetectPrefs.getCurrentAntiDetectApps()));
        // The picker's suggested set contains the app's own package.
        assertTrue(picker.appsListFragment.suggestedPackages.contains(main.getPackageName()));
    }

    /**
     * Unlike row, this checks once without waiting, so it can be combined with a negated check
     * inside a single waitFor condition.
     */
    private static boolean listed(SelectAppActivity picker, String label) {
        ViewGroup list = picker.appsListFragment.recyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.shows(list.getChildAt(i), label)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void filtersSearchAndARecreatedListReload() throws Exception {
        // A fourth package flagged FLAG_SYSTEM tells the user and system filters apart; it is
        // installed after main was built, but the picker built later still lists it.
        PackageInfo system = new PackageInfo();
        system.packageName = "com.example.system";
        system.applicationInfo = new ApplicationInfo();
        system.applicationInfo.packageName = system.packageName;
        system.applicationInfo.nonLocalizedLabel = "Systemapp";
        system.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(system);
        // Same path as pick, written out because this test keeps the picker open instead of
        // tapping done.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.a_main_menu_hideroot));
        ActivityController<LResultActivity> helper = Robolectric.buildActivity(LResultActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        SelectAppActivity picker = Robolectric.buildActivity(SelectAppActivity.class,
                shadowOf(helper.get()).getNextStartedActivityForResult().intent).setup().get();

        // user apps first; then system only; then all
        assertTrue(Screens.waitFor(() -> listed(picker, "Alpha") && !listed(picker, "Systemapp")));
        // Each filter item replaces the list: system shows Systemapp and hides Alpha, and all
        // shows both.
        shadowOf(picker).clickMenuItem(R.id.m_item_filter_list_system);
        assertTrue(Screens.waitFor(() -> listed(picker, "Systemapp") && !listed(picker, "Alpha")));
        shadowOf(picker).clickMenuItem(R.id.m_item_filter_list_all);
        assertTrue(Screens.waitFor(() -> listed(picker, "Systemapp") && listed(picker, "Alpha")));

        // Search opens first; the lowercase query "bet" must leave Beta and drop Alpha, so a
        // capital letter in the label does not block the match.
        shadowOf(picker).clickMenuItem(R.id.m_item_search);
        picker.searchPanel.input.setText("bet");
        assertTrue(Screens.waitFor(() -> listed(picker, "Beta") && !listed(picker, "Alpha")));
        // Clearing the query brings back the full list for the steps below.
        picker.searchPanel.input.setText("");

        // the list's view made again, then pulled: the apps and their icons load anew
        androidx.fragment.app.FragmentManager fm = picker.getSupportFragmentManager();
        // Detach then attach destroys and remakes the fragment's view while keeping the same
        // fragment instance, so its list fields must be bound to the new views.
        fm.beginTransaction().detach(picker.appsListFragment).commitNow();
        fm.beginTransaction().attach(picker.appsListFragment).commitNow();
        // Pull-to-refresh is fired through the layout's listener; Gamma must then show again with
        // an icon loaded anew.
        Screens.pull(picker.appsListFragment.refreshLayout);
        assertTrue(Screens.waitFor(() -> listed(picker, "Gamma")));
        assertTrue(Screens.waitFor(() -> ((android.widget.ImageView) row(picker, "Gamma").findViewById(R.id.i_app_list_iv_icon)).getDrawable() != null));

        // Beta's icon fetched late, after its row was recycled for Gamma, is not drawn in Gamma's row
        View gammaRow = row(picker, "Gamma");
        // Gamma's current drawable is kept to compare with after the late load.
        android.graphics.drawable.Drawable gammaIcon = ((android.widget.ImageView) gammaRow.findViewById(R.id.i_app_list_iv_icon)).getDrawable();
        // Beta's model is taken from the adapter's items and handed to the loader together with
        // the holder that is now bound to Gamma.
        AppInfo beta = picker.appsListFragment.appAdapter.items.stream().filter(a -> a.getPackageName().equals("com.example.beta")).findFirst().get();
        // Running the loader directly for Beta with Gamma's holder acts like an icon fetch that
        // finishes after the row was reused; the loader must see that the holder shows another app
        // now.
        new app.calvitor.ui.AppIconLoader(picker.appsListFragment, beta, (app.ads.adapter.HeaderFooterAdapter.ItemViewHolder)
                picker.appsListFragment.recyclerView.getChildViewHolder(gammaRow)).run();
        // Runs the main looper so that any icon update posted by the loader is applied before the
        // check.
        ShadowLooper.idleMainLooper();
        // assertSame requires the very same drawable object, so even an equal-looking icon must
        // not be put in.
        org.junit.Assert.assertSame(gammaIcon, ((android.widget.ImageView) gammaRow.findViewById(R.id.i_app_list_iv_icon)).getDrawable());
    }
}
