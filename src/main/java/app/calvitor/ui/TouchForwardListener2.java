/*
 * Passes every touch on the speed label to the speed button's dispatchTouchEvent, so touching the
 * label acts like touching the button.
 */
package app.calvitor.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * @Description 速度控制的事件转发
 */
public class TouchForwardListener2 implements View.OnTouchListener {
    public final RouteFragment fragment;

    public TouchForwardListener2(RouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return fragment.speedButton.dispatchTouchEvent(event);
    }
}
