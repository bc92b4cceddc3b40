package app.calvitor.ui;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.tencent.proxyinner.plugin.loader.NowQTServiceProxy;
import com.wenkin.where.R;

import fakelocation.manager.MockLocationProxy;

/**
 * 服务运行时检查保活状态，未开启时弹出提示
 */

public class KeepAliveHintRunnable implements Runnable {
    public final RouteFragment fragment;

    public KeepAliveHintRunnable(RouteFragment routeFragment) {
        this.fragment = routeFragment;
    }

    @Override
    public void run() {
        // Only checked while the service runs. When posted right after start, that is normally the
        // case.
        if (MockLocationProxy.INSTANCE.isRunning()) {
            // This call comes before the two checks on the next line.
            NowQTServiceProxy.ށ(fragment.context);
            // The dialog appears unless both checks return true. The positive button hands off to
            // the proxy class. Cancel only closes.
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
}
