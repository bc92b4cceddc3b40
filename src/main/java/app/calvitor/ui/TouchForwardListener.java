package app.calvitor.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands every touch to fragment.cellButton. Its dispatch result decides whether the event counts
 * as consumed.
 */
public class TouchForwardListener implements View.OnTouchListener {
        public final CalviTorFragment fragment;

        public TouchForwardListener(CalviTorFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return fragment.cellButton.dispatchTouchEvent(event);
        }
    }
