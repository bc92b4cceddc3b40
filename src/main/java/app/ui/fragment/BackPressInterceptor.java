package app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments. Keeps the context it was attached to, lets the host activity ask
 * whether the fragment consumes a back press, and posts work to the UI thread. When layoutHeight
 * or layoutWidth is set (other than -1), the view is sized to it on its first layout pass.
 */
public class BackPressInterceptor extends Fragment {
    /** The context the fragment is attached to; null before onAttach. */
    public Context context;
    /** The hosting activity; null before onAttach. */
    public Activity hostContext;
    /** The root view returned by onCreateView; null before onViewCreated. */
    public View rootView;
    public int layoutHeight = -1;
    public int layoutWidth = -1;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.hostContext = getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        if (layoutHeight != -1 || layoutWidth != -1) {
            // Hidden until LayoutSizeListener has applied the size.
            view.setAlpha(0f);
            view.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutSizeListener(this));
        }
    }

    /**
     * Finds a view in the fragment's view, cast to what the caller expects. Throws if the view has
     * not been created.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) requireView().findViewById(id);
    }

    /** The same lookup as findView, typed as a plain View. */
    public View findViewRef(int id) {
        return findView(id);
    }

    /** Like findView, but gives null when the fragment has no view yet. */
    public View findViewOrNull(int id) {
        View view = getView();
        return view == null ? null : view.findViewById(id);
    }

    /**
     * Runs the task on the UI thread: at once when called there, otherwise posted.
     */
    public void post(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            uiHandler.post(task);
        }
    }

    public void postToUi(Runnable task) {
        post(task);
    }

    public void runOnUi(Runnable task) {
        post(task);
    }

    public void runOnUiThread(Runnable task) {
        post(task);
    }

    /**
     * Called by the host on a back press.
     *
     * @return true when the fragment consumed it
     */
    public boolean onBackPressed() {
        return false;
    }
}
