/*
 * Sets up process-wide services when the application starts. It publishes itself in a static field
 * and initialises the context provider. It points the crash handler at a log directory and this
 * package's version before making it the default uncaught exception handler. Last, it registers
 * the upgrade dialog and download listeners with Beta.
 */
package app.main;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.tencent.bugly.beta.Beta;

import java.io.File;

import app.core.App;
import app.core.CrashReporter;
import app.core.main.application.AppContextProvider;
import app.device.toolkit.CrashHandler;
import app.upgrade.ApkDownloadListener;
import app.upgrade.UpgradeUiListener;

/**
 * The running application: installs the crash handler, with app.core.CrashReporter as its callback.
 */
public class BaseApplication extends Application {

    public static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContextProvider.init(this);
        installCrashHandler();
        Beta.upgradeDialogLifecycleListener = new UpgradeUiListener();
        Beta.downloadListener = new ApkDownloadListener(this);
    }

    private void installCrashHandler() {
        CrashHandler handler = CrashHandler.instance;
        handler.context = this;
        // getExternalFilesDir returns null when shared storage is unavailable, so crash logs then
        // go under the internal files directory.
        File dir = getExternalFilesDir(null);
        CrashHandler.logDirectory = new File(dir != null ? dir : getFilesDir(), "crash").getPath();
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            handler.versionCode = info.versionCode;
            handler.versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cast requires the running application to be an App; otherwise onCreate fails with
        // ClassCastException.
        handler.callback = new CrashReporter((App) this);
        // The previous default handler must be read before the next line replaces it, or it could
        // no longer be kept.
        handler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(handler);
        handler.initialized = true;
    }
}
