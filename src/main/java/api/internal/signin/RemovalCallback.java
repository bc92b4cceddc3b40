package api.internal.signin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * A callback for when a TaskCompletionSource is complete in order to remove it from our list of pending
 * TaskCompletionSources.
 */
public final class RemovalCallback implements OnCompleteListener {
  public final PendingResults owner;
  public final TaskCompletionSource completionSource;

  public RemovalCallback(PendingResults owner, TaskCompletionSource completionSource) {
    this.owner = owner;
    this.completionSource = completionSource;
  }

  @Override
  public final void onComplete(Task task) {
    // Runs on any completion, success or failure. The source then leaves the pending map, so
    // PendingResults.cancel no longer fails it.
    owner.listeners.remove(completionSource);
  }
}
