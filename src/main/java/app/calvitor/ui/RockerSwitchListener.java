/*
 * Starts or stops a floating overlay service when the rocker switch changes, if the remote
 * "rocker" flag allows it. On Android M and later, turning the switch on first needs the
 * draw-over-other-apps permission. Without it, a dialog offers that permission's settings page and
 * the switch is turned back off. Once the service has started, a KeepAliveCheck is queued on the
 * UI thread.
 */
package app.calvitor.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import com.tencent.proxyinner.plugin.loader.WNSProxyService;
import com.wenkin.where.R;

import app.config.remote.RemoteConfig;
import app.device.toolkit.FloatingViewManager;
import app.main.BaseApplication;

public class RockerSwitchListener implements CompoundButton.OnCheckedChangeListener {
        public final CalviTorFragment fragment ;

        public RockerSwitchListener(CalviTorFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // With the flag off, the change is ignored, but the switch keeps its new checked
            // state.
            if (!RemoteConfig.isFuncEnabled("rocker")) { return; }
            if(isChecked){
                WindowManager manager = FloatingViewManager.windowManager;
                // Before Android M, overlay permission is granted at install time, so there is no
                // runtime check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(fragment.context)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
                        builder.setTitle(fragment.getString(R.string.f_calvitor_dialog_permissions_alert_window_title));
                        builder.setMessage(fragment.getString(R.string.f_calvitor_dialog_permissions_alert_window_message));
                        builder.setPositiveButton(fragment.getString(R.string.f_calvitor_dialog_permissions_alert_window_posbtn), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // The "package:" URI opens the overlay permission page for
                                    // this app in particular, not the general list. Failures are
                                    // only printed.
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + fragment.getActivity().getPackageName()));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    fragment.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        builder.show();
                        // Unchecking from inside this callback calls this listener again with
                        // isChecked false, which runs the stop branch.
                        buttonView.setChecked(false);
                        return;
                    }
                }
                int ignored = WNSProxyService.ހ;
                // The service is started and stopped through the application instance, not the
                // fragment, so it is not tied to the fragment's lifecycle.
                BaseApplication.instance.startService(new Intent(BaseApplication.instance, WNSProxyService.class));
                fragment.runOnUiThread(new KeepAliveCheck(fragment));
            }else {
                int ignored = WNSProxyService.ހ;
                BaseApplication.instance.stopService(new Intent(BaseApplication.instance, WNSProxyService.class));
            }
        }
    }
