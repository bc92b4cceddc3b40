package com.tencent.common.app.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.velrinor.lib.factory.widget.LFragmentContainer;
import com.wenkin.where.R;

import app.activity.listeners.DiyPackageDialogListener;
import app.base.AppBase;
import app.calvitor.ui.DiyPackageFragment;
import app.launch.IntentLauncher;
import app.ralrerel.AppPrefs;
import app.ui.dialog.AppDialogHolder;

/**
 * The custom ("DIY") packages screen, opened from Settings by the name "diypackage": hosts the list
 * (DiyPackageFragment) and offers "new" in its menu, which opens the create dialog (AppDialogHolder).
 * Creating needs a signed-in account; without one the menu item opens the login screen.
 */
public class DIYPackageActivity extends AppBase {
    public static final int MENU_ADD = 1;
    public DiyPackageFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LFragmentContainer container = new LFragmentContainer(this);
        container.setId(View.generateViewId());
        setContentView(container);
        setTitleText(getString(R.string.a_settings_item_diypackage));
        fragment = new DiyPackageFragment();
        container.addFragment(fragment);
        container.setVisibleFragmentIndex(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_ADD, Menu.NONE, "新建").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_ADD) {
            showCreateDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Opens the create dialog; a created package reloads the list (DiyPackageDialogListener). */
    public AppDialogHolder showCreateDialog() {
        if (!AppPrefs.user.isLoggedIn()) {
            IntentLauncher.launch(this, "login");
            return null;
        }
        AppDialogHolder holder = new AppDialogHolder(this);
        holder.listener = new DiyPackageDialogListener(this);
        holder.show();
        return holder;
    }
}
