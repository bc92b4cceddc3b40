/*
 * Runs a countdown or count-up timer on a Handler that posts messages to itself: 0 starts, 1
 * ticks, 2 cancels and 3 finishes. start cancels any earlier run, then builds a Handler on the
 * calling thread's Looper. It must therefore be called on a thread that has a Looper, and all
 * callbacks run on that thread.
 */
package app.device.toolkit;

import android.os.Handler;
import android.os.Message;

public class TickTimer {

    public Handler handler;

    public interface TimerCallback {
        void onStart(long timeMillis);

        void onTick(long timeMillis);

        void onFinish(long timeMillis);

        void onCancel(long timeMillis);
    }

    public void start(final long timeMillis, final long intervalMillis, final TimerCallback callback) {
        cancel();
        handler = new Handler() {
            private long startTime = 0;

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0: {
                        startTime = System.currentTimeMillis();
                        callback.onStart(startTime);
                        handler.sendEmptyMessage(1);
                        break;
                    }
                    case 1: {
                        long tick = System.currentTimeMillis();
                        long deff = Math.abs(startTime - tick);
                        // timeMillis -1 counts up, and onTick gets the elapsed time. Otherwise
                        // onTick gets the time left: with timeMillis 10000 and a tick at 4000 ms
                        // elapsed it gets 6000. At 10000 ms or more the timer finishes instead of
                        // ticking.
                        if (timeMillis == -1) {
                            callback.onTick(deff);
                        } else if (deff >= timeMillis || deff < 0) {
                            handler.sendEmptyMessage(3);
                            break;
                        } else {
                            callback.onTick(timeMillis - deff);
                        }
                        // The next tick is scheduled from now, so intervals can drift, but the
                        // reported times always come from the clock.
                        long nextTick = intervalMillis;
                        handler.sendEmptyMessageDelayed(1, nextTick);
                        break;
                    }
                    case 2: {
                        long tick = System.currentTimeMillis();
                        callback.onCancel(tick);
                        break;
                    }
                    case 3: {
                        long tick = System.currentTimeMillis();
                        callback.onFinish(tick);
                        break;
                    }
                }
            }
        };
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
    }

    public void cancel() {
        if (handler == null) {
            return;
        }
        handler.removeMessages(0);
        handler.removeMessages(1);
        handler.sendEmptyMessage(2);
    }

}
