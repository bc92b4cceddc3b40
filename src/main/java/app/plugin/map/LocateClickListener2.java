/*
 * Click handler that hands the locate request to the activity's moveToCurrentLocation, which owns
 * the location state and camera logic.
 */
package app.plugin.map;

import android.view.View;

import com.tencent.component.plugin.PluginShellActivity;

public final class LocateClickListener2 implements View.OnClickListener {public final PluginShellActivity activity;

  public LocateClickListener2(PluginShellActivity activity) {
    this.activity = activity;
  }

  @Override public final void onClick(View view) {
    PluginShellActivity activity = this.activity;
    activity.moveToCurrentLocation();
  }}
