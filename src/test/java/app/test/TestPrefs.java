package app.test;

import app.ralrerel.AppPrefs;

/**
 * Test helper: the stores are static and outlive one test's application, so each test starts them empty.
 */
public final class TestPrefs {
    private TestPrefs() {
    }

    public static void clear() {
        AppPrefs[] stores = {AppPrefs.settings, AppPrefs.user, AppPrefs.locationPrefs, AppPrefs.wifiPrefs,
                AppPrefs.aloneMockPrefs, AppPrefs.antiDetectPrefs, AppPrefs.hideRootPrefs};
        for (AppPrefs store : stores) {
            store.prefs.edit().clear().commit();
        }
    }
}
