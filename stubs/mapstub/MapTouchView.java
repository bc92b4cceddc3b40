// Stand-in piece shared by the map SDK stand-ins' map views: a real FrameLayout that turns touches into the
// map's events. Every touch is passed on first; a tap (ACTION_UP within a few pixels of ACTION_DOWN, or
// performClick at the last touch point, the centre by default) is a map click, a touch held 500 ms or more a
// long click. It also projects between screen points and lat/lng around a camera target, linearly.
package mapstub;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public abstract class MapTouchView extends FrameLayout {
    private float downX = -1, downY = -1;
    private long downTime;
    private float lastX = -1, lastY = -1;

    protected MapTouchView(Context context) {
        super(context);
        setClickable(true);
    }

    protected MapTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    protected MapTouchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
    }

    /** Tells the map's touch listener, if any. */
    protected abstract void mapTouched(MotionEvent event);

    /** Tells the map's long-click listener at the point; false when there is none. */
    protected abstract boolean mapLongClicked(Point point);

    /** Tells the map's click listener at the point; false when there is none. */
    protected abstract boolean mapClicked(Point point);

    /** The view's width, 1080 before layout. */
    public int mapWidth() {
        int w = getWidth();
        return w > 0 ? w : 1080;
    }

    /** The view's height, 1920 before layout. */
    public int mapHeight() {
        int h = getHeight();
        return h > 0 ? h : 1920;
    }

    /** {lat, lng} at the screen point, the camera at lat, lng and zoom. */
    public double[] fromScreen(Point point, double lat, double lng, float zoom) {
        return PlaceData.fromScreen(point.x, point.y, lat, lng, zoom, mapWidth(), mapHeight());
    }

    /** The screen point of pointLat, pointLng, the camera at lat, lng and zoom. */
    public Point toScreen(double pointLat, double pointLng, double lat, double lng, float zoom) {
        int[] xy = PlaceData.toScreen(pointLat, pointLng, lat, lng, zoom, mapWidth(), mapHeight());
        return new Point(xy[0], xy[1]);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        mapTouched(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTime = event.getEventTime();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) <= 8 && Math.abs(event.getY() - downY) <= 8) {
                    lastX = event.getX();
                    lastY = event.getY();
                    if (event.getEventTime() - downTime >= 500
                            && mapLongClicked(new Point((int) lastX, (int) lastY))) {
                        return true;
                    }
                    performClick();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        int x = lastX >= 0 ? (int) lastX : mapWidth() / 2;
        int y = lastY >= 0 ? (int) lastY : mapHeight() / 2;
        lastX = lastY = -1;
        if (mapClicked(new Point(x, y))) {
            return true;
        }
        return handled;
    }
}
