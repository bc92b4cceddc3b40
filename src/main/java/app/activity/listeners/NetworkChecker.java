/*
 * Checks in two steps whether the main activity has internet access. First it asks the
 * connectivity service whether any network is active. If one is, it tries to open a fixed web
 * address. If either step fails, a dialog that can't be cancelled is posted to the UI thread, and
 * its only button ends the process.
 */
package app.activity.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;

import com.tencent.common.app.activity.MainActivity;
import com.wenkin.where.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 网络检查器
 */
public class NetworkChecker implements Runnable {
    public final MainActivity activity;

    public NetworkChecker(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 快速判断是否没有网络
        boolean hasNetwork = false;
        try {
            // With no context, hasNetwork stays false and the no-network dialog is shown.
            if (activity.context != null) {
                boolean hasWifi = false;
                ConnectivityManager cm = (ConnectivityManager) activity.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    try {
                        NetworkInfo wifiInfo = cm.getActiveNetworkInfo();
                        // Wi-Fi counts only when the active network is of Wi-Fi type and fully
                        // connected.
                        if (wifiInfo != null && ConnectivityManager.TYPE_WIFI == wifiInfo.getType() && wifiInfo.isConnected()) {
                            hasWifi = true;
                        }
                    } catch (Exception e) {
                        // 视为未连接 WiFi
                    }
                }
                if (!hasWifi) {
                    // Without Wi-Fi, any active network that is connected or still connecting
                    // counts; an exception here, including a missing service, reaches the outer
                    // catch and means no network.
                    ConnectivityManager connectivityManager = (ConnectivityManager) activity.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo net = connectivityManager.getActiveNetworkInfo();
                    if (net != null && net.isConnectedOrConnecting()) {
                        hasNetwork = true;
                    }
                } else {
                    hasNetwork = true;
                }
            }
        } catch (Exception e) {
            // 视为无网络
        }

        if (hasNetwork) {
            InputStream in = null;
            boolean evil = false;
            try {
                in = new URL("http://www.baidu.com").openStream();
                evil = true;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (evil) {
                // The address was reached, so the check passed and no dialog is shown.
                return;
            }
        }

        // runOnUiThread posts the dialog to the UI thread, whichever thread runs this check.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder mDialogBuilder = new AlertDialog.Builder(activity.context);
                mDialogBuilder.setMessage(R.string.a_hint_init_nonetwork);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ends the whole process with status 0, so the app cannot go on past this
                        // dialog.
                        System.exit(0);
                    }
                };
                mDialogBuilder.setPositiveButton("OK", listener);
                // Not cancelable, so neither back nor an outside tap dismisses it without exiting.
                mDialogBuilder.setCancelable(false);
                mDialogBuilder.show();
            }
        });
    }
}
