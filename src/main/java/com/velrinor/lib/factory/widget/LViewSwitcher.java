package com.velrinor.lib.factory.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewAnimator;

public class LViewSwitcher extends ViewAnimator {
    public OnDisplayChangedListener displayChangedListener;

    public LViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ViewAnimator#getAccessibilityClassName()
     */
    @Override
    public CharSequence getAccessibilityClassName() {
        return LViewSwitcher.class.getName();
    }

    /**
     * Returns the view that's currently being set to be shown next. This
     * could change before the transition is complete if {@link #setDisplayedChild(int)}
     * is called again.
     */
    public View getNextView() {
        int index = getNextViewIndex();
        return getChildAt(index);
    }

    /**
     * Which view index is next to be displayed. This could change before the transition is complete
     * if {@link #setDisplayedChild(int)} is called again.
     */
    public int getNextViewIndex() {
        // With no children this returns 0, so getNextView returns null.
        if (getChildCount() == 0) {
            return 0;
        }

        // Wraps past the last child, e.g. 3 children showing index 2 gives 0.
        return (getDisplayedChild() + 1) % getChildCount();
    }

    @Override
    public void setDisplayedChild(int whichChild) {
        super.setDisplayedChild(whichChild);
        // Reports getDisplayedChild rather than whichChild, so the listener gets the index
        // actually shown; it fires on every call, even when the index is unchanged.
        if (displayChangedListener != null) {
            displayChangedListener.onDisplayChanged(getDisplayedChild());
        }
    }

    public void setOnDisplayChangedListener(OnDisplayChangedListener listener) {
        this.displayChangedListener = listener;
    }

    public interface OnDisplayChangedListener {
        void onDisplayChanged(int index);
    }
}
