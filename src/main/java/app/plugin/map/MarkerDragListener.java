package app.plugin.map;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.tencent.component.plugin.PluginShellActivity;
import com.wenkin.where.R;

public final class MarkerDragListener implements View.OnTouchListener { public final PluginShellActivity activity;
  public MarkerDragListener(PluginShellActivity activity) {
    this.activity = activity;
    this.startX = -1.0f;
    this.startY = -1.0f;
  }

  public float startX;

  public float startY;

  /**
   * startX/startY of -1 mean no drag is in progress. DOWN, or the first MOVE after a reset,
   * records the grab point inside the view.
   */
  @Override public boolean onTouch(View view, MotionEvent motionEvent) {
    switch (motionEvent.getAction()) {
      case MotionEvent.ACTION_DOWN:
        startX = motionEvent.getX();
        startY = motionEvent.getY();
        return true;
      case MotionEvent.ACTION_MOVE:
        float x = motionEvent.getRawX();
        float y = motionEvent.getRawY();
        float touchX = motionEvent.getX();
        float touchY = motionEvent.getY();
        boolean values = (startX == -1.0f);
        if (values) {
          startX = touchX;
          startY = touchY;
          return false;
        }
        if ((startX == -1.0f) && (startY == -1.0f)) return false;
        // Movement under 5 px on both axes is ignored as jitter.
        if (Math.abs(startX - touchX) < 5.0f && Math.abs(startY - touchY) < 5.0f) return false;
        // lat and lng hold screen pixels here. Raw position minus the grab offset gives the icon's
        // top-left. Adding half the width and the full height targets its bottom centre: raw
        // 300,500, grab 20,30 and a 40x60 icon give 300,530. placeMarker takes map pixels, so the
        // map's place on the screen is taken off.
        int[] mapViewLocation = new int[2];
        activity.findViewById(R.id.a_select_route_mapview).getLocationOnScreen(mapViewLocation);
        int lat = (int) (x - startX) - mapViewLocation[0];
        int lng = (int) (y - startY) - mapViewLocation[1];
        activity.placeMarker(lat +  ((ImageView)activity.findViewById(R.id.a_select_route_custom_iv_marker)).getMeasuredWidth() / 2, lng +  ((ImageView)activity.findViewById(R.id.a_select_route_custom_iv_marker)).getMeasuredHeight());
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        startX = -1.0f;
        startY = -1.0f;
        return true;
    }

    return true;
  }


}
