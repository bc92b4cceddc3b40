package app.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts the app's screens by name ("renewal", "login", ...). The activities are named by class
 * name, so a screen is looked up only when it is launched.
 */
public final class IntentLauncher {

    private static final Map<String, String> screens = new HashMap<>();

    static {
        screens.put("main", "com.tencent.common.app.activity.MainActivity");
        screens.put("renewal", "com.tencent.common.app.activity.RenewalActivity");
        screens.put("login", "com.velrinor.common.login.ui.activity.LoginActivity");
        screens.put("settings", "com.tencent.common.app.activity.SettingsActivity");
        screens.put("diypackage", "com.tencent.common.app.activity.DIYPackageActivity");
    }

    private IntentLauncher() {
    }

    /**
     * Starts the screen with the given name. Returns false for an unknown name or when the
     * activity can't be started.
     */
    public static boolean launch(Context context, String name) {
        String className = screens.get(name);
        if (context == null || className == null) {
            return false;
        }
        Intent intent = new Intent().setClassName(context.getPackageName(), className);
        // A context that is not an Activity needs a new task to start an activity from.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
