/*
 * Opens the map-type popup from the layers button. The popup starts on the activity's current
 * mode, and its choice goes back through MapTypeListener2, which updates the mode and the map.
 */
package app.plugin.map;

import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tencent.component.plugin.PluginShellActivity;
import com.wenkin.where.R;

import app.ui.MapTypePopup;

public final class MapLayerClickListener implements View.OnClickListener {public final PluginShellActivity activity;

  public MapLayerClickListener(PluginShellActivity activity) {
    this.activity = activity;
  }

  @Override public final void onClick(View view) {
    PluginShellActivity activity = this.activity;
    MapTypePopup popup = new MapTypePopup(activity.context);
    popup.setCurrentType(activity.mode);
    popup.listener = new MapTypeListener2(activity);
    // A negative y offset equal to the button's height lifts the popup onto the button: a 56-pixel
    // button gives -56, so the popup's top lines up with the button's top instead of its bottom.
    popup.showAsDropDown((FloatingActionButton)activity.findViewById(R.id.a_select_route_btn_plan_route_layers), 0,
            -((FloatingActionButton)activity.findViewById(R.id.a_select_route_btn_plan_route_layers)).getHeight());
  }}
