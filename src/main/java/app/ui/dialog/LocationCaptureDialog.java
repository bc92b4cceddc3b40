/*
 * Drives a dialog that captures the device's real location together with cell and Wi-Fi data so it
 * can be saved as a named place. startCapture passes a chain of gates before marking the GPS row
 * busy: license, an optional prompt to stop active location and Wi-Fi mocking, runtime
 * permissions, and GPS and Wi-Fi being enabled. It then starts a LocationTracker whose listener
 * reports through CaptureStateListener. The static methods are the later stages: refreshState
 * hands over to beginCapture, which scans Wi-Fi on a background thread, and onCaptureFinished
 * turns the start button into a save button. refreshState and onCaptureFinished return early once
 * the dialog is no longer showing.
 */
package app.ui.dialog;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.velrinor.fakelocation.widget.StateView;
import com.velrinor.lib.factory.utils.LAskPermissions;
import com.wenkin.where.R;

import java.util.ArrayList;
import java.util.List;

import app.model.CellInfo2;
import app.model.Place2;
import app.model.WifiNetwork;
import app.license.gate.AppGate;
import fakelocation.manager.MockLocationManager;
import app.mock.wifi.WifiMockClient;
import app.mock.location.ToastHelper;
import app.location.capture.LocationProviders;
import app.location.capture.LocationTracker;
import app.location.capture.LocationUpdateListener;
import app.location.capture.WifiScanTask;

/**
 * 3G/GPS/WIFI真实坐标采集
 *
 */
public class LocationCaptureDialog {

    /**
     * Passed to each WifiScanTask that beginCapture starts.
     */
    private static final long CAPTURE_TIME = 8000;

    public final Context context;

    public AlertDialog dialog;
    /**
     * Not set by the constructor; startCapture and onCaptureFinished both use it, so it has to be
     * assigned before either runs.
     */
    public Button startButton;
    public StateView gpsState;
    public StateView cellState;
    public StateView wifiState;
    public EditText nameEdit;
    /** The dialog's content, for posting to the UI thread. */
    public View contentView;

    // 位置扫描器
    public final LocationProviders scanner;

    /**
     * Null until the caller assigns it.
     */
    public CaptureCallback listener;
    public interface CaptureCallback {
        /** The captured place, to be saved. */
        void success(Place2 place);

        void onOrc(boolean start);

        /** The capture failed (no location permission). */
        void error();
    }

    public Place2 locationTask;
    public List<CellInfo2> gpsSatellites;
    // WIFI列表
    public List<WifiNetwork> wifiList;

    public LocationCaptureDialog(Context context) {
        this.context = context;
        scanner = new LocationProviders(context);
        // The three state rows and the name field all come from this one inflated layout, which is
        // also kept as contentView.
        View dview = View.inflate(context, R.layout.dialog_location_capture, null);
        gpsState = dview.findViewById(R.id.d_location_capture_sv_gps_state);
        cellState = dview.findViewById(R.id.d_location_capture_sv_cell_state);
        wifiState = dview.findViewById(R.id.d_location_capture_sv_wifi_state);
        nameEdit = dview.findViewById(R.id.d_location_capture_et_name);
        contentView = dview;
        AlertDialog.Builder dbuilder = new AlertDialog.Builder(context);
        dbuilder.setView(dview);
        dbuilder.setTitle(R.string.d_location_capture_title);
        dbuilder.setPositiveButton(R.string.d_location_capture_btn_start, null);
        dbuilder.setNegativeButton(R.string.d_location_capture_btn_cancel, null);
        // Not cancelable, so back press and outside taps cannot close the dialog mid-capture.
        dbuilder.setCancelable(false);
        dbuilder.setOnDismissListener(new DismissListener2(LocationCaptureDialog.this));
        dialog = dbuilder.create();
    }

    // [开始采集]
    public final void startCapture(final boolean closeMock) {
        // [验证软件授权]
        if (!AppGate.isAllowed()) {
            // Without a license, only a hint is shown and nothing starts.
            AppUtilKt.showProHint(gpsState, -2);
            return;
        }
        // [关闭模拟位置]
        if (closeMock && (MockLocationManager.Holder.instance.isProviderEnabled()
                || WifiMockClient.Instance.instance.isMockEnabled())) {
            AlertDialog.Builder abuilder = new AlertDialog.Builder(context);
            abuilder.setMessage(R.string.d_location_capture_hint_closemock);
            abuilder.setPositiveButton(R.string.d_location_capture_hint_closemock_btn_close, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // 停止模拟坐标
                    MockLocationManager.Holder.instance.stop();
                    MockLocationManager.Holder.instance.reset();
                    // 停止模拟wifi
                    WifiMockClient.Instance.instance.stopMockWifi();
                    ToastHelper.showToastText(context, context.getString(R.string.d_location_capture_hint_closemock_closed));
                }
            });
            abuilder.setNegativeButton(R.string.d_location_capture_hint_closemock_btn_unclose, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    startCapture(false);
                }
            });
            abuilder.show();
            return;
        }
        // [检测权限]
        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_WIFI_STATE);
        }
        if (!permissions.isEmpty()) {
            LAskPermissions.askPermissions(context, permissions.toArray(new String[0]), null);
            return;
        }
        // [定位\WIFI未开启时无法采集]
        if (!scanner.locationManager.isProviderEnabled("gps") || !scanner.wifiManager.isWifiEnabled()) {
            AppUtilKt.showSnackbar(gpsState, context.getString(R.string.d_location_capture_hint_open_gpswifi), 0).show();
            return;
        }
        // [设置采集界面]
        startButton.setEnabled(false);
        startButton.setText(R.string.d_location_capture_hint_captureing);
        gpsState.setState(1);
        // [开始采集GPS定位]
        CaptureStateListener stateListener = new CaptureStateListener(LocationCaptureDialog.this);
        // Fails only when both location permissions are missing; with either one the tracker
        // starts. The failure task is posted only while the dialog is showing.
        if (ContextCompat.checkSelfPermission(scanner.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(scanner.context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            String message = scanner.context.getString(R.string.location_capture_hint_err_locperm_denied);
            if (dialog.isShowing()) {
                ToastHelper.showToastText(context, message);
                gpsState.post(new CaptureFailTask(stateListener));
            }
        } else {
            long startTime = System.currentTimeMillis();
            // The listener gets the capture start time taken just above and reports to
            // stateListener.
            LocationTracker tracker = new LocationTracker(scanner.context, 1000,
                    new LocationUpdateListener(scanner, startTime, 2000L, stateListener));
            // Kept on the scanner so the later stages can reach the running tracker.
            scanner.tracker = tracker;
            // 未开启GPS高精度定位时, 开启后重启定位
            if (!(LocationTracker.isGpsEnabled(tracker.context) && tracker.gpsOpened)) {
                if (!LocationTracker.isGpsEnabled(tracker.context)) {
                    try {
                        Settings.Secure.setLocationProviderEnabled(tracker.context.getContentResolver(), "gps", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                tracker.option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                tracker.gpsOpened = true;
                tracker.option.setOpenGps(true);
                LocationClient client = tracker.client;
                if (client != null) {
                    client.setLocOption(tracker.option);
                    tracker.client.stop();
                    tracker.client.start();
                }
            }
            // Location updates start in every case of this branch, after any restart above.
            scanner.tracker.startLocation();
        }
    }

    // [开始采集WIFI]
    public static void beginCapture(final LocationCaptureDialog dialogBuilder) {
        dialogBuilder.wifiState.setState(1);
        LocationProviders scanner = dialogBuilder.scanner;
        CaptureErrorCallback wifiListener = new CaptureErrorCallback(dialogBuilder);
        if (!scanner.wifiManager.isWifiEnabled()) {
            wifiListener.onError(scanner.context.getString(R.string.location_capture_hint_err_wifi_disabled));
        } else {
            new Thread(new WifiScanTask(scanner, CAPTURE_TIME, wifiListener)).start();
        }
    }

    // [基站采集结束, 开始采集WIFI]
    public static void refreshState(LocationCaptureDialog dialogBuilder) {
        // Skips the Wi-Fi stage if the dialog was closed while the earlier stage ran.
        if (!dialogBuilder.dialog.isShowing()) return;
        beginCapture(dialogBuilder);
    }

    // [采集完成恢复界面]
    public static void onCaptureFinished(LocationCaptureDialog dialogBuilder) {
        // Does nothing once the dialog is closed. Otherwise it reports completion and replaces the
        // start button's listener with SaveRecordClick, so the same button now saves the place.
        if (!dialogBuilder.dialog.isShowing()) return;
        AppUtilKt.showSnackbar(dialogBuilder.gpsState, dialogBuilder.context.getString(R.string.d_location_capture_hint_capture_finish), -1).show();
        dialogBuilder.startButton.setEnabled(true);
        dialogBuilder.startButton.setText(R.string.d_location_capture_btn_save);
        dialogBuilder.startButton.setOnClickListener(new SaveRecordClick(dialogBuilder));
    }

}
