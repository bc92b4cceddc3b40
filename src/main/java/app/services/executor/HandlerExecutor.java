/*
 * Executor that posts each command through a LooperHandler built on the given looper, to run on
 * that looper's thread.
 */
package app.services.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import app.maps.handler.LooperHandler;

public class HandlerExecutor implements Executor {
    public final Handler handler;

    public HandlerExecutor(Looper looper) {
        this.handler = new LooperHandler(looper);
    }

    @Override
    public final void execute(Runnable command) {
        this.handler.post(command);
    }
}
