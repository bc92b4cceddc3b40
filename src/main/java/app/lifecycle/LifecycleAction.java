/*
 * Deferred step run once a delegate exists, ranked by getState.
 */
package app.lifecycle;

public interface LifecycleAction {
    void onReady(Delegate delegate);

    public int getState();
}
