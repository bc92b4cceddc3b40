package app.core.main.application;

import android.content.Context;

/**
 * Holds the application context for code that runs outside a component (the preference stores).
 * The Application sets it with init() before anything reads the stores.
 */
public final class AppContextProvider {

    private static Context appContext;

    private AppContextProvider() {
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
