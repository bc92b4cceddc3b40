package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.tencent.common.app.activity.SelectAppActivity;
import com.velrinor.lib.factory.utils.LResultActivity;
import com.wenkin.where.R;

import java.util.ArrayList;
import java.util.List;

import app.activity.listeners.AppSelectionListener;
import app.model.AppInfo;
import app.model.MockAppInfo;
import app.ralrerel.AppPrefs;

/**
 * The main menu's per-app lists, each edited in the app picker (SelectAppActivity, multiple choice,
 * the stored list preselected): "alone" (app-only mode, alone_mock_applist, then each app's mock
 * functions in MockDialogs), "hide" (anti-detection, current_antidetect_apps, the default entries
 * suggested) and "hideroot" (hide_root_apps).
 */
public final class AppListMenu {

    private AppListMenu() {
    }

    /** Handles the main menu items a_main_menu_alone / _hide / _hideroot; false for any other item. */
    public static boolean onMenuItemSelected(Activity activity, int itemId) {
        if (itemId == R.id.a_main_menu_alone) {
            pickAloneApps(activity);
        } else if (itemId == R.id.a_main_menu_hide) {
            pickAntiDetectApps(activity);
        } else if (itemId == R.id.a_main_menu_hideroot) {
            pickHideRootApps(activity);
        } else {
            return false;
        }
        return true;
    }

    /** The Intent that opens the picker in multiple choice with these apps selected and packages suggested. */
    public static Intent createIntent(Context context, String title, List<? extends AppInfo> selected, List<String> suggested) {
        Intent intent = new Intent(context, SelectAppActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("isMultiSelect", true);
        ArrayList<AppInfo> apps = new ArrayList<>();
        if (selected != null) {
            for (AppInfo app : selected) {
                AppInfo copy = new AppInfo(app.getName(), app.getPackageName());
                copy.setId(app.getId());
                apps.add(copy);
            }
        }
        intent.putParcelableArrayListExtra("defaultApps", apps);
        if (suggested != null) {
            intent.putStringArrayListExtra("suggestApps", new ArrayList<>(suggested));
        }
        return intent;
    }

    /** The apps a picker result carries, or null when nothing was returned. */
    public static ArrayList<AppInfo> getSelectedApps(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        return data.getParcelableArrayListExtra(AppSelectionListener.EXTRA_SELECTED_APPS);
    }

    private static void pick(Context context, Intent intent, final ResultHandler handler) {
        LResultActivity.startForResult(context, intent, new LResultActivity.ResultCallback() {
            @Override
            public void onResult(int resultCode, Intent data) {
                ArrayList<AppInfo> apps = getSelectedApps(resultCode, data);
                if (apps != null) {
                    handler.onApps(apps);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private interface ResultHandler {
        void onApps(ArrayList<AppInfo> apps);
    }

    // ---- app-only mode ----

    public static void pickAloneApps(final Activity activity) {
        pick(activity, createIntent(activity, activity.getString(R.string.drawer_menu_alone),
                AppPrefs.aloneMockPrefs.getAloneMockApps(), null), new ResultHandler() {
            @Override
            public void onApps(ArrayList<AppInfo> apps) {
                saveAloneApps(apps);
                if (!activity.isFinishing() && !apps.isEmpty()) {
                    showAloneAppsDialog(activity);
                }
            }
        });
    }

    /**
     * Stores the chosen apps as alone_mock_applist: an app already in the list keeps its entry (and
     * its functions), a new one gets every mock function.
     */
    public static List<MockAppInfo> saveAloneApps(List<AppInfo> apps) {
        List<MockAppInfo> old = AppPrefs.aloneMockPrefs.getAloneMockApps();
        List<MockAppInfo> list = new ArrayList<>();
        for (AppInfo app : apps) {
            MockAppInfo entry = null;
            for (MockAppInfo o : old) {
                if (o.getPackageName() != null && o.getPackageName().equals(app.getPackageName())) {
                    entry = o;
                    break;
                }
            }
            if (entry == null) {
                entry = new MockAppInfo(app, MockAppInfo.FUNC_MOCK_ALL);
                // Apps listed in the same millisecond share a time id; SaveMockAppListener finds an
                // entry by id, so each entry takes its package name as id.
                entry.setId(app.getPackageName());
            }
            entry.setIcon(null);
            entry.setPackageInfo(null);
            list.add(entry);
        }
        AppPrefs.aloneMockPrefs.putObject("alone_mock_applist", list);
        return list;
    }

    /** Lists the app-only apps; tapping one opens its mock functions editor. */
    public static AlertDialog showAloneAppsDialog(final Context context) {
        final List<MockAppInfo> apps = AppPrefs.aloneMockPrefs.getAloneMockApps();
        String[] names = new String[apps.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = apps.get(i).getName() + " (" + apps.get(i).getPackageName() + ")";
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.drawer_menu_alone)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        new MockDialogs().showMockFuncDialog(context, apps.get(which), new MockDialogs.Callback2() {
                            @Override
                            public void onSaved() {
                                showAloneAppsDialog(context);
                            }
                        });
                    }
                })
                .setPositiveButton(R.string.d_btn_ok, null)
                .create();
        dialog.show();
        return dialog;
    }

    // ---- anti-detection and hide root ----

    public static void pickAntiDetectApps(Activity activity) {
        List<AppInfo> current = AppPrefs.antiDetectPrefs.getCurrentAntiDetectApps();
        ArrayList<String> suggested = new ArrayList<>();
        suggested.add(activity.getPackageName());
        suggested.add("de.robv.android.xposed.installer");
        pick(activity, createIntent(activity, activity.getString(R.string.drawer_menu_hide), current, suggested), new ResultHandler() {
            @Override
            public void onApps(ArrayList<AppInfo> apps) {
                AppPrefs.antiDetectPrefs.putObject("current_antidetect_apps", apps);
            }
        });
    }

    public static void pickHideRootApps(Activity activity) {
        pick(activity, createIntent(activity, activity.getString(R.string.f_hideroot_title),
                AppPrefs.hideRootPrefs.getHiddenRootApps(), null), new ResultHandler() {
            @Override
            public void onApps(ArrayList<AppInfo> apps) {
                AppPrefs.hideRootPrefs.putObject("hide_root_apps", apps);
            }
        });
    }
}
