/*
 * Recomputes the route through the activity's refreshRoute whenever the checked radio button
 * changes. The new checked id is not passed on here.
 */
package app.plugin.map;

import android.widget.RadioGroup;

import com.tencent.component.plugin.PluginShellActivity;

public final class RouteModeChangeListener implements RadioGroup.OnCheckedChangeListener {public final PluginShellActivity activity;

  public RouteModeChangeListener(PluginShellActivity activity) {
    this.activity = activity;
  }

  @Override public final void onCheckedChanged(RadioGroup radioGroup, int i) {
    PluginShellActivity activity = this.activity;
    activity.refreshRoute();
  }}
