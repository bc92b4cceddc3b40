/*
 * Stores each altitude value reported by the altitude dialog in the activity's altitude field,
 * replacing the previous one.
 */
package app.plugin.map;

import com.tencent.component.plugin.IPluginShellActivity;

import app.ui.AltitudeDialog;

public final class AltitudeChangeListener implements AltitudeDialog.AltitudeListener {public final IPluginShellActivity activity;

  public AltitudeChangeListener(IPluginShellActivity activity) {
    this.activity = activity;
  }

  @Override public void onAltitudeChanged(float f) {
    activity.altitude = f;
  }
}
