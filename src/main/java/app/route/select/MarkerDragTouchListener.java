package app.route.select;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.wenkin.where.R;

import java.util.Objects;

/**
 * Moves the marker image so that it follows the finger while dragging.
 */
public final class MarkerDragTouchListener implements View.OnTouchListener {
    public final SelectRouteActivity host;

    public float downX;
    public float downY;

    public MarkerDragTouchListener(SelectRouteActivity host) {
        this.host = host;
        // -1 means no press is recorded. UP and CANCEL reset both values to -1.
        downX = -1.0F;
        downY = -1.0F;
    }

    /**
     * @param view       The view the touch event has been dispatched to.
     * @param touchEvent The MotionEvent object containing full information about
     *                   the event.
     * @return True if the listener has consumed the event, false otherwise.
     */
    @Override public boolean onTouch(View view, MotionEvent touchEvent) {
        Objects.requireNonNull(touchEvent);
        switch (touchEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = touchEvent.getX();
                downY = touchEvent.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float rawX = touchEvent.getRawX();
                float rawY = touchEvent.getRawY();
                float x = touchEvent.getX();
                float y = touchEvent.getY();

                if (downX == -1) {
                    //no ACTION_DOWN recorded, start from this position
                    downX = x;
                    downY = y;
                    return false;
                }

                if (downX == -1 && downY == -1) {
                    return false;
                } else if (Math.abs(downX - x) < 5 && Math.abs(downY - y) < 5) {
                    return false; // not moved far enough yet
                }

                // downX and downY are inside the view, while the raw values are screen positions.
                // Their difference is where the view's top-left corner would be. For example, rawX
                // 300 and downX 20 give offset 280.
                int offsetX = (int) (rawX - downX);
                int offsetY = (int) (rawY - downY);
                // positionMarker takes map pixels, so the map's place on the screen is taken off.
                int[] mapViewLocation = new int[2];
                host.mapFragment.getView().getLocationOnScreen(mapViewLocation);
                offsetX -= mapViewLocation[0];
                offsetY -= mapViewLocation[1];

                //"rawX and rawY" give the position relative to the whole screen,
                //so the marker follows the finger.
                host.positionMarker(offsetX + ((ImageView) host.findViewById(R.id.a_select_route_custom_iv_marker)).getMeasuredWidth() / 2,
                        offsetY + ((ImageView) host.findViewById(R.id.a_select_route_custom_iv_marker)).getMeasuredHeight());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downX = -1;
                downY = -1;
                break;
            default: break;
        }
        return true; // consume the event
    }
}
