/*
 * Lets the user pick one or more installed apps from a list held in a fragment, with a filter menu
 * and a pop-up search bar. onCreate reads the title, the multi-select flag, the preselected apps
 * and the suggested package names from the launching Intent. It copies them into a new
 * AppListFragment before adding it, so the fragment starts with that state. The options menu
 * mirrors and changes the fragment's filter, reloading the list on each change. The back key
 * closes an open search panel before it leaves the activity.
 */
package com.tencent.common.app.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import com.velrinor.lib.factory.widget.LFragmentContainer;
import com.wenkin.where.R;

import java.util.ArrayList;

import app.base.AppBase;
import app.calvitor.ui.AppListFragment;
import app.model.AppInfo;
import app.storage.MemCache;
import app.ui.dialog.AppUtilKt;
import app.ui.search.SearchBar;
import app.activity.listeners.AppSelectionListener;
import app.activity.listeners.SearchQueryListener;

public final class SelectAppActivity extends AppBase {
   public static final int DEFAULT_FLAG = 0;
   public AppListFragment appsListFragment;
   public ArrayList<AppInfo> defaultApps;
   public boolean multiSelect;
   public SearchBar searchPanel;
   public ArrayList<String> suggestApps;

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setContentView(R.layout.activity_select_app);
      String title = this.getIntent().getStringExtra("title");
      if (title != null) {
         this.setTitleText(title);
      }

      // Without the extra, selection defaults to single; the two list extras may be null, and the
      // steps below then leave the fragment's lists empty.
      this.multiSelect = this.getIntent().getBooleanExtra("isMultiSelect", false);
      this.defaultApps = this.getIntent().getParcelableArrayListExtra("defaultApps");
      this.suggestApps = this.getIntent().getStringArrayListExtra("suggestApps");
      AppListFragment fragment = new AppListFragment();
      this.appsListFragment = fragment;
      fragment.selectMode = this.multiSelect;
      ArrayList<AppInfo> apps = this.defaultApps;
      // Clearing before filling leaves the fragment holding exactly the preselected apps, even if
      // its list already had entries.
      fragment.selectedApps.clear();
      if (apps != null) {
         fragment.selectedApps.addAll(apps);
      }

      ArrayList<String> packages = this.suggestApps;
      this.appsListFragment.suggestedPackages.clear();
      if (packages != null) {
         this.appsListFragment.suggestedPackages.addAll(packages);
      }

      // Selection results and search queries reach this activity through listener objects that are
      // handed the activity itself.
      this.appsListFragment.selectionListener = new AppSelectionListener(this);
      LFragmentContainer container = (LFragmentContainer)this.findViewById(R.id.a_selcet_app_lfc_content);
      container.addFragment(this.appsListFragment);
      // Index 0 is the list fragment, the only fragment added here.
      container.setVisibleFragmentIndex(0);
      SearchBar bar = this.searchPanel = new SearchBar(this);
      String hint = this.getString(R.string.a_select_app_hint_search);
      bar.input.setHint(hint);
      this.searchPanel.queryListener = new SearchQueryListener(this);
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      this.getMenuInflater().inflate(R.menu.activity_select_app_search, menu);
      MenuItem filterItem = menu.findItem(R.id.m_item_filter);
      SubMenu subMenu = filterItem.getSubMenu();
      // Submenu positions 0, 1 and 2 are taken as All, System and User. Each is checked only if it
      // matches the fragment's current filter, so a rebuilt menu shows the filter chosen earlier.
      MenuItem allItem = subMenu.getItem(0);
      allItem.setChecked(this.appsListFragment.filter == AppListFragment.AppFilter.ALL);
      MenuItem systemItem = filterItem.getSubMenu().getItem(1);
      systemItem.setChecked(this.appsListFragment.filter == AppListFragment.AppFilter.SYSTEM);
      MenuItem userItem = filterItem.getSubMenu().getItem(2);
      userItem.setChecked(this.appsListFragment.filter == AppListFragment.AppFilter.USER);
      // Making the group exclusive lets only one filter entry be checked at a time.
      filterItem.getSubMenu().setGroupCheckable(filterItem.getGroupId(), true, true);
      return super.onCreateOptionsMenu(menu);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      int itemId = item.getItemId();
      switch (itemId) {
         case R.id.m_item_filter_list_all: {
            AppListFragment fragment = this.appsListFragment;
            // The filter is assigned before MemCache.getAndRemove and loadApps, so the reload runs with
            // the new choice.
            AppListFragment.AppFilter filter = fragment.filter = AppListFragment.AppFilter.ALL;
            MemCache.getAndRemove("AppList");
            fragment.loadApps();
            // The tapped entry becomes checked because the fragment's filter still equals the
            // value just assigned, unless loadApps changed it.
            item.setChecked(this.appsListFragment.filter == filter);
            break;
         }
         case R.id.m_item_filter_list_system: {
            AppListFragment fragment = this.appsListFragment;
            AppListFragment.AppFilter filter = fragment.filter = AppListFragment.AppFilter.SYSTEM;
            MemCache.getAndRemove("AppList");
            fragment.loadApps();
            item.setChecked(this.appsListFragment.filter == filter);
            break;
         }
         case R.id.m_item_filter_list_user: {
            AppListFragment fragment = this.appsListFragment;
            AppListFragment.AppFilter filter = fragment.filter = AppListFragment.AppFilter.USER;
            MemCache.getAndRemove("AppList");
            fragment.loadApps();
            item.setChecked(this.appsListFragment.filter == filter);
            break;
         }
         case R.id.m_item_search:
            // The search panel is not shown while the list is still loading.
            if (!this.appsListFragment.loading) {
               SearchBar bar = this.searchPanel;
               // Show the search panel near the right edge, just below the status bar
               int x = this.getWindow().getDecorView().getWidth() - 128;
               int statusBarHeight = AppUtilKt.getStatusBarHeight(this.context);
               bar.showAt(x, AppUtilKt.dpToPx(this.context, 4.0F) + statusBarHeight);
            }
            break;
         default:
            break;
      }

      // Every branch, handled or not, still passes the item on to the superclass.
      return super.onOptionsItemSelected(item);
   }

   @Override
   public void onBackPressed() {
      // Back first closes an open search panel and stays in the activity; only a further press
      // reaches the default handling.
      if (this.searchPanel.isShowing()) {
         this.searchPanel.dismiss();
         return;
      }

      super.onBackPressed();
   }
}
