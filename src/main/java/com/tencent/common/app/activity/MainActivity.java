/*
 * Builds the launcher screen and connects its parts. A two-page pager holds the fixed-location and
 * route fragments, and its floating button forwards each click to whichever BaseActionFragment is
 * resumed. An app-bar listener stays registered with EventDispatcher for the activity's lifetime.
 * The account header is refilled from AppPrefs.user on create and on every resume. onCreate also
 * starts background work: a NetworkChecker thread, a CellInfoUploader upload, the NoticeManager
 * singleton's notice fetch and a UserInfoSync pass. The options menu either switches pages, opens
 * screens by name through IntentLauncher, or passes the id to AppListMenu before handling share,
 * feedback and donate.
 */
package com.tencent.common.app.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.wenkin.where.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.activity.listeners.MainActivityHolder;
import app.activity.listeners.NetworkChecker;
import app.activity.listeners.RegisterClickListener;
import app.calvitor.ui.BaseActionFragment;
import app.calvitor.ui.CalviTorFragment;
import app.calvitor.ui.RouteFragment;
import app.device.toolkit.EventDispatcher;
import app.launch.IntentLauncher;
import app.license.gate.AppGate;
import app.location.capture.UserInfoSync;
import app.mock.location.ToastHelper;
import app.mock.wifi.MockWifiSelector;
import app.model.UserSession;
import app.notice.NoticeManager;
import app.ralrerel.AppPrefs;
import login.network.CellInfoUploader;
import app.ui.dialog.AppListMenu;
import app.ui.dialog.DonateDialog;

/**
 * The launcher: an app bar with the account's name and Pro state, and two tabs, the fixed location and the route.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Holds the activity itself for the anonymous listeners below; it is assigned in onCreate, so
     * it is null before that.
     */
    public Context context;
    public AppBarLayout appBarLayout;
    public ViewPager pager;
    public TextView userNameView;
    public TextView proView;

    /**
     * Created once with the activity, so onDestroy removes the same object that onCreate added to
     * EventDispatcher.listeners.
     */
    public final AppBarListener appBarListener = new AppBarListener("AppBar");

    /** Expands or collapses the app bar on an "AppBar" event. */
    public class AppBarListener extends EventDispatcher.ExpandAppBarListener {
        public AppBarListener(String name) {
            super(name);
        }

        /**
         * Gives code that receives this listener a way to reach the enclosing activity and its
         * views.
         */
        public MainActivity activity() {
            return MainActivity.this;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.a_main);
        setSupportActionBar((Toolbar) findViewById(R.id.a_main_toolbar));
        appBarLayout = findViewById(R.id.a_main_abl);
        userNameView = findViewById(R.id.a_main_tv_username);
        proView = findViewById(R.id.a_main_tv_pro);
        // The renewal button's clicks are handled by RegisterClickListener, which is given this
        // activity.
        findViewById(R.id.a_main_btn_renewal).setOnClickListener(new RegisterClickListener(this));
        // The account entry: while logged out, the account name opens the login screen.
        userNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppPrefs.user.isLoggedIn()) {
                    IntentLauncher.launch(MainActivity.this, "login");
                }
            }
        });

        pager = findViewById(R.id.a_main_vp_content);
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the page on screen reach the resumed
        // state, and the floating button's loop relies on that to reach just the visible tab.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is CalviTorFragment and any other position is RouteFragment. getCount
                // limits positions to 0 and 1, so these are the only two pages.
                return position == 0 ? new CalviTorFragment() : new RouteFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.drawer_menu_calvitor : R.string.drawer_menu_route);
            }
        });
        ((TabLayout) findViewById(R.id.a_main_tl_tabs)).setupWithViewPager(pager);
        findViewById(R.id.a_main_fab_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both pages may be in the fragment manager at once, and isResumed narrows the
                // click to the visible one. If no resumed fragment is a BaseActionFragment, the
                // click does nothing.
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof BaseActionFragment && fragment.isResumed()) {
                        ((BaseActionFragment) fragment).onActionClick(v);
                    }
                }
            }
        });

        // This registration is paired with the removal in onDestroy.
        EventDispatcher.listeners.add(appBarListener);
        // The network check runs on its own thread, so the main thread is not held up while
        // onCreate finishes.
        new Thread(new NetworkChecker(this)).start();
        CellInfoUploader.upload(getApplicationContext());
        NoticeManager notices = NoticeManager.SingletonHolder.INSTANCE;
        // The singleton gets the application context and the private "notice" preferences file,
        // and both are assigned before fetchNotices is called.
        notices.context = getApplicationContext();
        notices.prefs = getSharedPreferences("notice", MODE_PRIVATE);
        notices.fetchNotices();
        // The locally stored account is shown at once, before UserInfoSync reports back.
        updateUserInfo();
        UserInfoSync.syncUserInfo(new MainActivityHolder(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the login or renewal screen: show the account as it is now.
        updateUserInfo();
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before super.onDestroy, so events arriving after this do not
        // reach a destroyed activity.
        EventDispatcher.listeners.remove(appBarListener);
        super.onDestroy();
    }

    /** Shows the logged-in account and its Pro state. */
    public void updateUserInfo() {
        // A null user is treated as logged out: the header shows the not-logged-in hint and the
        // Pro line is cleared.
        UserSession user = AppPrefs.user.getUserInfo();
        userNameView.setText(user != null ? user.getLoginName() : getString(R.string.a_renenwal_hint_acount_not_login));
        // A proindate of zero or less counts as no Pro and empties the line. A positive value is
        // read by Date as epoch milliseconds.
        if (user == null || user.getProindate() <= 0) {
            proView.setText("");
        } else {
            // The text is the expiry prefix, then the date formatted as "  yyyy-MM-dd " with its
            // padding spaces, then the unexpired or expired word. Which word is chosen depends on
            // AppGate.isAllowed(), not on comparing the date with now.
            proView.setText(getString(R.string.a_renenwal_acount_pro_expires)
                    + new SimpleDateFormat("  yyyy-MM-dd ", Locale.getDefault()).format(new Date(user.getProindate()))
                    + getString(AppGate.isAllowed() ? R.string.a_renenwal_acount_pro_expires_unexpired : R.string.a_renenwal_acount_pro_expires_expired));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.a_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The two tab menu items map to pager positions: calvitor to 0 and route to 1.
        if (id == R.id.a_main_menu_calvitor || id == R.id.a_main_menu_route) {
            pager.setCurrentItem(id == R.id.a_main_menu_calvitor ? 0 : 1);
            return true;
        }
        if (id == R.id.a_main_menu_settings || id == R.id.a_main_menu_renewal || id == R.id.a_main_menu_diy) {
            // Each of these three items opens a screen by name: "settings", "renewal" or
            // "diypackage".
            IntentLauncher.launch(this, id == R.id.a_main_menu_settings ? "settings" : id == R.id.a_main_menu_renewal ? "renewal" : "diypackage");
            return true;
        }
        if (id == R.id.a_main_menu_wifi) {
            MockWifiSelector.open(this);
            return true;
        }
        // Any id not handled above goes to AppListMenu, and a true result means it consumed the
        // item.
        if (AppListMenu.onMenuItemSelected(this, id)) {
            return true;
        }
        if (id == R.id.a_main_menu_share) {
            // The shared text is only the app name, sent through a chooser.
            Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name));
            startActivity(Intent.createChooser(share, getString(R.string.drawer_menu_share)));
            return true;
        }
        if (id == R.id.a_main_menu_feedback) {
            Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.dev_email)))
                    .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.a_main_feedback_email_title));
            // When no app handles mailto, a toast replaces the chooser. The try below still
            // catches a start that fails anyway and shows the same toast.
            if (mail.resolveActivity(getPackageManager()) == null) {
                ToastHelper.showToastRes(this, R.string.a_main_notfound_email_client);
                return true;
            }
            try {
                startActivity(Intent.createChooser(mail, getString(R.string.a_main_choose_email_client)));
            } catch (Exception e) {
                ToastHelper.showToastRes(this, R.string.a_main_notfound_email_client);
            }
            return true;
        }
        if (id == R.id.a_main_menu_donate) {
            // The donate dialog is shown as a DialogFragment tagged "donate".
            new DonateDialog().show(getSupportFragmentManager(), "donate");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
