package app.security;

import android.content.Context;

import app.core.main.application.AppContextProvider;

/**
 * Integrity check run before mocking starts: 0 when the running app is this app (its package is
 * the one its resources were built for), a non-zero status otherwise.
 */
public final class IntegrityChecker {

    public static final int OK = 0;
    public static final int NO_CONTEXT = 1;
    public static final int WRONG_PACKAGE = 2;

    private IntegrityChecker() {
    }

    public static int verify() {
        Context context = AppContextProvider.getAppContext();
        if (context == null) {
            return NO_CONTEXT;
        }
        String expected = com.wenkin.where.R.class.getName();
        expected = expected.substring(0, expected.lastIndexOf('.'));
        if (!expected.equals(context.getPackageName())) {
            return WRONG_PACKAGE;
        }
        return OK;
    }
}
