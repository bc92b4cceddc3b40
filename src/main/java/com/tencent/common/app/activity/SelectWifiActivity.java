/*
 * Shows scanned and known Wi-Fi networks for the user to pick, with buttons to confirm, rescan and
 * add a network. onCreate warns with a snackbar when the mock location provider is on, and it
 * wires the list adapter and the buttons. It then starts a background loader, switches Wi-Fi on if
 * needed and starts the first scan. Scan results land in scannedWifis under a lock on that list,
 * and refreshWifiList merges them with knownWifis into the adapter. Each startWifiScan call
 * reconfigures the shared WifiConnecter: it replaces the callback, registers the broadcast
 * receiver and schedules scanning through the connecter's handler.
 */
package com.tencent.common.app.activity;

import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.velrinor.lib.factory.widget.LRecyclerView;
import com.wenkin.where.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.base.AppBase;
import app.ads.adapter.HeaderFooterAdapter;
import app.core.feature.data.wifi.WifiItem;
import app.location.capture.WifiConnecter;
import app.model.WifiNetwork;
import app.activity.listeners.ConfirmWifiClickListener;
import app.activity.listeners.OkClickListener;
import app.activity.listeners.ScanWifiClickListener;
import app.activity.listeners.SelectWifiAdapter;
import app.activity.listeners.WifiConfigLoader;
import app.activity.listeners.WifiDialogClickListener;
import app.activity.listeners.WifiItemClickListener2;
import app.mock.location.ToastHelper;
import app.ui.dialog.AppUtilKt;
import fakelocation.manager.MockLocationManager;

public final class SelectWifiActivity extends AppBase {
   public static final int DEFAULT_FLAG = 0;
   public WifiNetwork defaultWifi;
   /**
    * Both lists are created once in the constructor and are final, so code holding them keeps
    * valid references while only their contents change.
    */
   public final ArrayList<WifiItem> knownWifis;
   public HeaderFooterAdapter<WifiItem> wifiListAdapter;
   public final ArrayList<WifiItem> scannedWifis;
   public WifiItem selectedWifi;
   public WifiConnecter wifiConnecter;

   public SelectWifiActivity() {
      this.knownWifis = new ArrayList<>();
      this.scannedWifis = new ArrayList<>();
   }

   // Scanned networks come first; known networks missing from the scan are appended,
   // while matching ones pass their level on to the scanned entry.
   public static final void refreshWifiList(SelectWifiActivity activity) {
      ArrayList<WifiItem> list = new ArrayList<>();
      // Example: scanned [A, B] and known [B, C] give [A, B, C], with B's level taken from the
      // known entry. With no scan results yet, the known list is shown alone.
      if (!activity.scannedWifis.isEmpty()) {
         Iterator<WifiItem> iterator = activity.knownWifis.iterator();
         while (iterator.hasNext()) {
            WifiItem known = iterator.next();
            boolean found = false;
            synchronized (activity.scannedWifis) {
               for (WifiItem scanned : activity.scannedWifis) {
                  // Matching is by SSID only, so one known entry can update the level of several
                  // scanned entries with that name; a match does not end the loop early.
                  if (Objects.equals(known.ssid, scanned.ssid)) {
                     scanned.level = known.level;
                     found = true;
                  }
               }
            }

            if (!found) {
               list.add(known);
            }
         }

         // Inserting at index 0 puts the scanned networks ahead of the unmatched known ones.
         list.addAll(0, activity.scannedWifis);
      } else {
         list.addAll(activity.knownWifis);
      }

      // The adapter is cleared and then refilled, so each call replaces the whole visible list.
      activity.wifiListAdapter.clear();
      activity.wifiListAdapter.addAll(list);
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setContentView(R.layout.activity_select_wifi);
      this.defaultWifi = (WifiNetwork)this.getIntent().getParcelableExtra("defaultWifi");
      Snackbar snackbar;
      // While the mock provider is enabled, the warning carries an OK action; otherwise a plain
      // hint to pick a network is shown.
      if (MockLocationManager.Holder.INSTANCE.isProviderEnabled()) {
         snackbar = AppUtilKt.showSnackbar((FloatingActionButton)this.findViewById(R.id.a_select_wifi_btn_done),
                 this.getString(R.string.a_select_wifi_hint_please_stop_mock_location), -2);
         snackbar.setAction("OK", new OkClickListener());
      } else {
         snackbar = AppUtilKt.showSnackbar((FloatingActionButton)this.findViewById(R.id.a_select_wifi_btn_done),
                 this.getString(R.string.a_select_wifi_hint_please_select_wifi), 0);
      }

      snackbar.show();
      ((FloatingActionButton)this.findViewById(R.id.a_select_wifi_btn_done)).setOnClickListener(new ConfirmWifiClickListener(this));
      ((FloatingActionButton)this.findViewById(R.id.a_select_wifi_btn_refresh)).setOnClickListener(new ScanWifiClickListener(this));
      ((FloatingActionButton)this.findViewById(R.id.a_select_wifi_btn_add)).setOnClickListener(new WifiDialogClickListener(this));
      AppBase activityContext = this.context;
      (this.wifiListAdapter = new SelectWifiAdapter(this, activityContext)).itemClickListener = new WifiItemClickListener2(this);
      ((LRecyclerView)this.findViewById(R.id.a_select_wifi_lrv_list)).setLayoutManager(new LinearLayoutManager(this.context));
      LRecyclerView listView = (LRecyclerView)this.findViewById(R.id.a_select_wifi_lrv_list);
      listView.setAdapter(this.wifiListAdapter);
      ((LRecyclerView)this.findViewById(R.id.a_select_wifi_lrv_list))
              .addItemDecoration(new LRecyclerView.DividerDecoration(this.context, 0, 1, this.getResources().getColor(R.color.font_color_hint)));
      // The loader is started with no arguments, alongside the scan started below.
      new WifiConfigLoader(this).execute(new String[0]);
      WifiConnecter connecter = new WifiConnecter(this.context);
      this.wifiConnecter = connecter;
      // Scanning needs Wi-Fi on, so it is switched on here if it is off, before the first scan.
      if (!connecter.wifiManager.isWifiEnabled()) {
         connecter.wifiManager.setWifiEnabled(true);
      }

      this.startWifiScan(true);
   }

   @Override
   public void onStart() {
      super.onStart();
      // Any result other than 0, the granted value, triggers a permission request with code 1000
      // and a toast hint, on every start until the permission is granted.
      if (ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") != 0) {
         ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1000);
         ToastHelper.showToastText(this.context, this.getString(R.string.a_baidu_select_location_hint_permission));
      }
   }

   public final boolean isSameWifi(WifiItem wifiDevice, WifiItem wifiDevice1) {
      // Both BSSID and SSID must match; Objects.equals treats two nulls as equal.
      return Objects.equals(wifiDevice.bssid, wifiDevice1.bssid) && Objects.equals(wifiDevice.ssid, wifiDevice1.ssid);
   }

   @Override
   public void stopScanning() {
      this.wifiConnecter.stop();
      // Stops the connecter and records the stop in the inherited flag.
      this.stopped = true;
   }

   public final void startWifiScan(boolean firstScan) {
      ((FloatingActionButton)this.findViewById(R.id.a_select_wifi_btn_refresh)).setRotation(0.0F);
      // 1440 degrees is four full turns, lasting 4000 ms on the first scan and 2000 ms on later
      // ones. The rotation is reset to 0 first so that a repeated scan spins again.
      ViewPropertyAnimator animator = ((FloatingActionButton)this.findViewById(R.id.a_select_wifi_btn_refresh)).animate()
              .rotation(1440.0F);
      long delay = 4000L;
      animator.setDuration(firstScan ? 4000L : 2000L).setInterpolator(new LinearInterpolator()).start();
      WifiConnecter connecter = this.wifiConnecter;
      // The same choice sets the scan interval: 4000 ms on the first scan, 2000 ms otherwise.
      if (!firstScan) {
         delay = 2000L;
      }

      WifiConnecter.ScanCallback callback = new WifiConnecter.ScanCallback() {
         @Override
         public void onScanResult(List<WifiItem> list) {
            // A result that arrives while earlier results are still held stops the connecter, so
            // periodic scanning ends once a result follows a non-empty one.
            if (!SelectWifiActivity.this.scannedWifis.isEmpty()) {
               SelectWifiActivity.this.wifiConnecter.stop();
            }

            SelectWifiActivity activity = SelectWifiActivity.this;
            // The update holds the same lock that refreshWifiList takes while matching, so the
            // merge never sees a half-filled list; a null result leaves the list empty.
            synchronized (activity.scannedWifis) {
               activity.scannedWifis.clear();
               if (list != null) {
                  activity.scannedWifis.addAll(list);
               }
            }

            SelectWifiActivity.refreshWifiList(SelectWifiActivity.this);
         }

         @Override
         public void onScanComplete() {
         }

         @Override
         public void onScanError(String message) {
         }

         @Override
         public void onScanStart() {
         }
      };
      // From API 23 on, scan results need location services to be switched on
      if (Build.VERSION.SDK_INT >= 23) {
         boolean locationEnabled;
         try {
            LocationManager locationManager = (LocationManager)connecter.context.getSystemService("location");
            // Location counts as on if either the GPS or the network provider is enabled; any
            // failure of the check counts as off.
            locationEnabled = locationManager.isProviderEnabled("gps") || locationManager.isProviderEnabled("network");
         } catch (Exception e) {
            e.printStackTrace();
            locationEnabled = false;
         }

         if (!locationEnabled) {
            // The settings screen is opened from the connecter's context and a toast explains why;
            // failures are only printed, and the scan still goes ahead.
            try {
               Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
               intent.addFlags(268435456);
               connecter.context.startActivity(intent);
               Toast.makeText(connecter.context,
                       "\u8bf7\u5f00\u542f[\u4f4d\u7f6e\u4fe1\u606f], \u4ee5\u83b7\u53d6WIFI\u5217\u8868", 1)
                       .show();
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }

      connecter.scanInterval = delay;
      // The callback is cleared before stop(), so stopping runs without a callback attached; the
      // new callback is set only afterwards.
      connecter.callback = null;
      connecter.stop();
      connecter.callback = callback;
      try {
         // A failed registration is only printed; scanning is still marked active and started.
         connecter.context.registerReceiver(connecter.scanReceiver, connecter.intentFilter);
      } catch (Exception e) {
         e.printStackTrace();
      }

      connecter.scanning = true;
      try {
         WifiConnecter.ScanCallback currentCallback = connecter.callback;
         if (currentCallback != null) {
            currentCallback.onScanStart();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      connecter.wifiManager.startScan();
      if (firstScan) {
         // The first scan posts message 0 at once, while later scans wait one interval before
         // posting it.
         connecter.handler.sendEmptyMessage(0);
      } else {
         connecter.handler.sendEmptyMessageDelayed(0, delay);
      }
   }
}
