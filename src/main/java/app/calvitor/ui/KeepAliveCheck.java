package app.calvitor.ui;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.tencent.proxyinner.plugin.loader.NowQTServiceProxy;
import com.wenkin.where.R;

import fakelocation.manager.MockLocationManager;

/**
 * The location tab's keep-alive hint, as KeepAliveHintRunnable gives it on the route tab: while
 * the place is mocked and the system may still stop the app in the background, a dialog offers
 * the system setting that lifts the limit.
 */
public class KeepAliveCheck implements Runnable {
    public final CalviTorFragment fragment;

    public KeepAliveCheck(CalviTorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.isAdded() || !MockLocationManager.Holder.INSTANCE.isProviderEnabled()) {
            return;
        }
        NowQTServiceProxy.ށ(fragment.context);
        if (!(NowQTServiceProxy.ؠ(fragment.context) && NowQTServiceProxy.֏(fragment.context))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
            builder.setMessage(fragment.getString(R.string.keepalive_hint));
            builder.setPositiveButton(fragment.getString(R.string.keepalive_btn_go), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    NowQTServiceProxy.ހ(fragment.context);
                }
            });
            builder.setNegativeButton(fragment.getString(R.string.keepalive_btn_cancel), null);
            builder.show();
        }
    }
}
