/*
 * Turns an uncaught error into an email the user can send. It builds an ACTION_SEND intent holding
 * the error text plus an app, user and device summary, opens a chooser, shows a long toast, then
 * blocks for five seconds. Strings, package info and activity starts all go through the App
 * instance given to the constructor. User and access state are read from AppPrefs and AppGate at
 * the moment of the crash.
 */
package app.core;

import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.widget.Toast;

import com.wenkin.where.R;

import java.io.File;
import java.util.Arrays;

import app.ralrerel.AppPrefs;
import app.device.toolkit.CrashHandler;
import app.device.toolkit.FileHasher;
import app.license.gate.AppGate;
import app.mock.location.ToastHelper;
import app.ui.dialog.AppUtilKt;

public class CrashReporter implements CrashHandler.CrashCallback {

    public final App app;

    public CrashReporter(final App _app) {
        app = _app;
    }

    @Override
    public void onCrash(Thread t, Throwable e, String errfile, String errstr) {
        try {
            // Any exception while building or starting the intent falls into the catch below,
            // which shows the no-email-client toast instead.
            Intent mailIntent = new Intent(Intent.ACTION_SEND);
            mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { app.getString(R.string.dev_email) });
            mailIntent.putExtra(Intent.EXTRA_SUBJECT, app.getString(R.string.a_main_feedback_email_title));
            mailIntent.putExtra(Intent.EXTRA_TEXT, errstr
                    + "\n\n"
                    + "\n"
                    + "\n"
                    + "\n"
                    + "\n- App Name: " + app.getString(R.string.app_name)
                    + "\n- App Version: " + "1.3.1.9" + "(" + 1575 + ")" + "\n- App Flavor: " + "DIY"
                    + "\n- App ID: " + FileHasher.hashFile(new File(app.getApplicationInfo().sourceDir))
                    + "\n- Use Identity: " + (AppPrefs.user.isLoggedIn() ? "" + AppPrefs.user.getUserInfo().getLoginName() : "NOT LOGIN") + " / " + (AppGate.isAllowed() ? 1 : 0)
                    + "\n- Pak Name: " + app.getPackageName()
                    + "\n- Run Mode: " + AppPrefs.settings.getRunMode()
                    + "\n- SDK Version: " + Build.VERSION.SDK_INT
                    + "\n- Model: " + Build.MANUFACTURER + " " + Build.MODEL
                    + "\n- CPU ABI: " + Arrays.toString(Build.SUPPORTED_ABIS)
            );
            mailIntent.setType("text/*");
            // NEW_TASK is set on both the inner intent and the chooser because they are started
            // from the Application context, not from an Activity.
            mailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            app.startActivity(Intent.createChooser(mailIntent, "发送崩溃日志给开发者(邮件)").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

            ToastHelper.showToastView(app, "程序出现异常, 请选择邮件方式将日志发送给开发者处理", Toast.LENGTH_LONG, Gravity.BOTTOM);
            // Holds the calling thread for 5000 ms after the chooser and toast are requested,
            // before this callback returns.
            AppUtilKt.sleepQuietly(5000);
        } catch (final Exception _e) { _e.printStackTrace(); ToastHelper.showToastRes(app, R.string.a_main_notfound_email_client); }
    }

}
