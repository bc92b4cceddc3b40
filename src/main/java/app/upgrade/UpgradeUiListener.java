/*
 * Bugly upgrade dialog hook. On resume it makes the view tagged "beta_upgrade_feature" scrollable
 * and selectable, so long release notes can be read and copied.
 */
package app.upgrade;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.tencent.bugly.beta.ui.UILifecycleListener;

public final class UpgradeUiListener implements UILifecycleListener {
  @Override
  public void onResume(Context context, View view, Object strategy) {
    // If the tag is missing, findViewWithTag gives null, and a view that is not a TextView fails
    // the cast; either way the exception is printed and the dialog still shows.
    try {
      TextView feature = view.findViewWithTag("beta_upgrade_feature");
      feature.setMovementMethod(ScrollingMovementMethod.getInstance());
      feature.setTextIsSelectable(true);
    }catch(Exception e){
      e.printStackTrace();
    }
  }

  /**
   * The remaining lifecycle hooks do nothing.
   */
  @Override
  public void onCreate(Context context, View view, Object strategy) {

  }

  @Override
  public void onStart(Context context, View view, Object strategy) {

  }

  @Override
  public void onPause(Context context, View view, Object strategy) {

  }

  @Override
  public void onStop(Context context, View view, Object strategy) {

  }

  @Override
  public void onDestroy(Context context, View view, Object strategy) {

  }
}
