/*
 * Listener contract for a view's start, state, offset, progress, range and scale changes, load
 * end, reset and finish.
 */
package app.ui.callback;

public interface ViewCallback {

    public void onStart();

    public void onStateChanged(int state);

    public void onOffsetStart(float offset);

    public void onOffsetChanged(float offset);

    public void onLoadEnd();

    public void onReset();

    public void onRangeChanged(int min, int max);

    public void onProgress(float da);

    public void onFinish();

    void onScale(float scale);
}
