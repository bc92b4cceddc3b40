package app.calvitor.ui;

import android.content.Context;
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
            showIfLimited(fragment.context);
        }
    }

    /**
     * The hint itself, also given by the location tab (KeepAliveCheck): the dialog appears unless
     * both checks return true. The positive button hands off to the proxy class. Cancel only closes.
     */
    public static void showIfLimited(final Context context) {
        // This call comes before the two checks on the next line.
        NowQTServiceProxy.ށ(context);
        if (!(NowQTServiceProxy.ؠ(context) && NowQTServiceProxy.֏(context))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(context.getString(R.string.keepalive_hint));
            builder.setPositiveButton(context.getString(R.string.keepalive_btn_go), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    NowQTServiceProxy.ހ(context);
                }
            });
            builder.setNegativeButton(context.getString(R.string.keepalive_btn_cancel), null);
            builder.show();
        }
    }
}
