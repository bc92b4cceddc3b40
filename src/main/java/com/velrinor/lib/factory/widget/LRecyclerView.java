package com.velrinor.lib.factory.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's RecyclerView, with a line divider and a linear layout manager that survives the
 * adapter changing under a layout pass.
 */
public class LRecyclerView extends RecyclerView {
    public OnScrollListener lOnScrollListener;

    public LRecyclerView(Context context) {
        super(context);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Replaces the scroll listener set through here before; null only removes it. */
    public void setLOnScrollListener(OnScrollListener listener) {
        if (lOnScrollListener != null) {
            removeOnScrollListener(lOnScrollListener);
        }
        lOnScrollListener = listener;
        if (listener != null) {
            addOnScrollListener(listener);
        }
    }

    /**
     * Draws a line of the given size (px) and color between items: below each item in a vertical
     * list, right of each item in a horizontal one (the orientation is read from the list's
     * LinearLayoutManager). inset (px) is left free at both ends of each line. No line follows the
     * last item.
     */
    public static class DividerDecoration extends ItemDecoration {
        public final int inset;
        public final int size;
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public DividerDecoration(Context context, int inset, int size, int color) {
            this.inset = inset;
            this.size = size;
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
        }

        private static boolean isHorizontal(RecyclerView parent) {
            LayoutManager manager = parent.getLayoutManager();
            return manager instanceof LinearLayoutManager
                    && ((LinearLayoutManager) manager).getOrientation() == HORIZONTAL;
        }

        private static boolean isLast(RecyclerView parent, View child) {
            Adapter adapter = parent.getAdapter();
            return adapter != null && parent.getChildAdapterPosition(child) == adapter.getItemCount() - 1;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            if (isLast(parent, view)) {
                outRect.set(0, 0, 0, 0);
            } else if (isHorizontal(parent)) {
                outRect.set(0, 0, size, 0);
            } else {
                outRect.set(0, 0, 0, size);
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, State state) {
            boolean horizontal = isHorizontal(parent);
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                if (isLast(parent, child)) {
                    continue;
                }
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if (horizontal) {
                    int left = child.getRight() + lp.rightMargin;
                    c.drawRect(left, child.getTop() + inset, left + size, child.getBottom() - inset, paint);
                } else {
                    int top = child.getBottom() + lp.bottomMargin;
                    c.drawRect(child.getLeft() + inset, top, child.getRight() - inset, top + size, paint);
                }
            }
        }
    }

    /**
     * A LinearLayoutManager that swallows the IndexOutOfBoundsException RecyclerView throws when
     * the data changes during a layout pass, instead of crashing.
     */
    public static class WrapContentLinearLayoutManager extends LinearLayoutManager {
        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void onLayoutChildren(Recycler recycler, State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }
}
