/*
 * After the fragment's view is laid out, applies its layoutHeight and layoutWidth and makes the
 * view opaque, unregistering itself first so only one layout pass is handled.
 */
package app.ui.fragment;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BackPressInterceptor fragment;

    public LayoutSizeListener(BackPressInterceptor fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        fragment.getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ViewGroup.LayoutParams params = fragment.getView().getLayoutParams();
        // -1 keeps the current size, so MATCH_PARENT, itself -1, cannot be requested here.
        if (fragment.layoutHeight != -1)
            params.height = fragment.layoutHeight;
        if (fragment.layoutWidth != -1)
            params.width = fragment.layoutWidth;
        fragment.getView().setLayoutParams(params);
        fragment.getView().setAlpha(1f);
    }
}
