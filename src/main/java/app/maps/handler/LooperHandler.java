package app.maps.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler bound to the given Looper.
 */
public final class LooperHandler extends Handler {
    /**
     * Messages posted here run on the given looper's thread, not the caller's.
     */
    public LooperHandler(Looper looper) {
        super(looper);
    }

    /** Messages go to the callback first, on the given looper's thread. */
    public LooperHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }
}
