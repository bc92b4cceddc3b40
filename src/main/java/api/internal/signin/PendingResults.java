/*
 * Tracks pending BasePendingResults and TaskCompletionSources in weak-keyed, synchronized maps and
 * fails them in bulk through cancel. An entry whose key is no longer strongly referenced elsewhere
 * drops out of its map by itself.
 */
package api.internal.signin;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Weakly tracks pending BasePendingResults and TaskCompletionSources so that they can be failed
 * with a status. A completed TaskCompletionSource is removed again by {@link RemovalCallback}.
 */
public final class PendingResults {
  public final Map<BasePendingResult<?>, Boolean> results =
      Collections.synchronizedMap(new WeakHashMap<BasePendingResult<?>, Boolean>());

  public final Map<TaskCompletionSource<?>, Boolean> listeners =
      Collections.synchronizedMap(new WeakHashMap<TaskCompletionSource<?>, Boolean>());

  public final void cancel(boolean disabled, Status status) {
    final Map<BasePendingResult<?>, Boolean> resultsCopy;
    // Copying under the map's lock lets the failures below run unlocked, so a RemovalCallback
    // removing from listeners cannot disturb the loop.
    synchronized (results) {
      resultsCopy = new HashMap<>(results);
    }

    final Map<TaskCompletionSource<?>, Boolean> listenersCopy;
    synchronized (listeners) {
      listenersCopy = new HashMap<>(listeners);
    }


    {
      for (Map.Entry<BasePendingResult<?>, Boolean> entry : resultsCopy.entrySet()) {
        // With disabled true every entry fails; otherwise only flagged ones, so a false-flagged
        // entry survives cancel(false, status).
        if (disabled || entry.getValue()) {
          entry.getKey().zab(status);
        }
      }
    }

    {
      for (Map.Entry<TaskCompletionSource<?>, Boolean> entry : listenersCopy.entrySet()) {
        if (disabled || entry.getValue()) {
          entry.getKey().trySetException(new ApiException(status));
        }
      }
    }

  }
}
