/*
 * List adapter for the route choices. Each row gets a numbered label and is checked when its route
 * equals the activity's current route.
 */
package app.plugin.map;

import android.widget.CheckedTextView;

import com.tencent.component.plugin.PluginShellActivity;
import com.wenkin.where.R;

import java.util.Objects;

import app.ads.adapter.HeaderFooterAdapter;
import app.base.AppBase;
import app.model.Route;

public final class RouteItemAdapter extends HeaderFooterAdapter { public final PluginShellActivity activity;
  public RouteItemAdapter(PluginShellActivity activity, AppBase context) {
    super(context);
    this.activity = activity;
  }

  @Override public void bindItem(ItemViewHolder viewHolder, int position, Object itemData) {
    Route route = (Route)itemData;
    // Positions are 0-based, so position 0 reads as the prefix followed by 1. Objects.equals also
    // handles a null current route, leaving every row unchecked.
    viewHolder.setText(R.id.i_search_route_tv_name, activity.getString(R.string.i_search_route_tv_name_pre) + (position + 1));
    ((CheckedTextView) viewHolder.getView(R.id.i_search_route_tv_name)).setChecked(Objects.equals(activity.route, route));
  }

  /**
   * Every row uses the same layout, whatever the view type.
   */
  @Override public int getItemLayout(int i) {
    return R.layout.item_search_route;
  }}
