/*
 * Click handler that opens the renewal screen through IntentLauncher, but only when the remote
 * config enables the "pro" function; it does not keep the activity passed in.
 */
package app.activity.listeners;

import android.view.View;

import com.tencent.common.app.activity.MainActivity;

import app.config.remote.RemoteConfig;
import app.launch.IntentLauncher;
import app.license.gate.AppGate;

/**
 * 续费点击监听器
 */
public class RegisterClickListener implements View.OnClickListener {
    public RegisterClickListener(MainActivity activity) {
    }

    @Override
    public void onClick(View v) {
        if (!RemoteConfig.isFuncEnabled("pro")) {
            return;
        }
        IntentLauncher.launch(AppGate.getAppContext(), "renewal");
    }
}
