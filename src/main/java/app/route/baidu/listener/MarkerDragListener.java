package app.route.baidu.listener;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.msdk.webview.JumpShareActivity;
import com.wenkin.where.R;

/**
 * Drags the route marker: the marker follows the finger, keeping the offset at which it was
 * grabbed. Moves under 5 px count as not moved.
 */
public final class MarkerDragListener implements View.OnTouchListener {
    public final JumpShareActivity activity;
    public float startX = -1.0f;
    public float startY = -1.0f;

    public MarkerDragListener(JumpShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = motionEvent.getX();
                startY = motionEvent.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (startX == -1.0f) {
                    startX = motionEvent.getX();
                    startY = motionEvent.getY();
                    return false;
                }
                if (Math.abs(startX - motionEvent.getX()) < 5.0f && Math.abs(startY - motionEvent.getY()) < 5.0f) {
                    return false;
                }
                // The tip is the bottom centre of the marker image.
                int x = (int) (motionEvent.getRawX() - startX) + view.getMeasuredWidth() / 2;
                int y = (int) (motionEvent.getRawY() - startY) + view.getMeasuredHeight();
                // placeMarker takes map pixels, so the map's place on the screen is taken off.
                int[] mapLocation = new int[2];
                activity.findViewById(R.id.a_select_route_mapview).getLocationOnScreen(mapLocation);
                activity.placeMarker(x - mapLocation[0], y - mapLocation[1]);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startX = -1.0f;
                startY = -1.0f;
                return true;
            default:
                return true;
        }
    }
}
