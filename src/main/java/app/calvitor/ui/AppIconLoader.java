/*
 * Fetches one app's icon off the main thread and hands it back to the row that asked for it. run
 * resolves the icon through the owning fragment's package manager and stores it on the AppInfo. It
 * then posts to the UI thread to set the icon on the holder.
 */
package app.calvitor.ui;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.wenkin.where.R;

import app.model.AppInfo;
import app.ads.adapter.HeaderFooterAdapter;

public class AppIconLoader implements Runnable {
    public final AppListFragment owner;
    public final AppInfo app;
    public final HeaderFooterAdapter.ItemViewHolder holder;

    public AppIconLoader(AppListFragment context, AppInfo app, HeaderFooterAdapter.ItemViewHolder holder) {

        this.owner = context;
        this.app = app;
        this.holder = holder;
    }

    @Override
    public void run() {
        try {
            final Drawable icon = owner.packageManager.getApplicationIcon(app.getPackageName());
            // Storing the icon on the model means the next bind of this app finds it and queues no
            // further load.
            app.setIcon(icon);
            owner.runOnUi(new Runnable() {
                @Override
                public void run() {
                    // A holder recycled for another app meanwhile keeps that app's icon.
                    TextView packageName = holder.findView(R.id.i_app_list_tv_packagename);
                    // The package-name text is the value bindItem wrote into this holder, so it
                    // identifies the app the row shows now.
                    if (app.getPackageName().contentEquals(packageName.getText())) {
                        holder.setImageDrawable2(R.id.i_app_list_iv_icon, icon);
                    }
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            // Package is gone; keep the empty icon.
        }
    }
}
