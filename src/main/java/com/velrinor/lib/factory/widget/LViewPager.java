package com.velrinor.lib.factory.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager whose swiping can be switched off, so pages then change only when code sets the
 * current item. When it is inflated with child views and no adapter, it pages over those children
 * (one page each, in XML order); they stay attached, so they can be found by id at any time.
 */
public class LViewPager extends ViewPager {
    public boolean canScroll = true;

    public LViewPager(Context context) {
        super(context);
    }

    public LViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getAdapter() == null && getChildCount() > 0) {
            List<View> pages = new ArrayList<>();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!(child.getLayoutParams() instanceof LayoutParams) || !((LayoutParams) child.getLayoutParams()).isDecor) {
                    pages.add(child);
                }
            }
            setAdapter(new ChildViewAdapter(pages));
        }
    }

    /** Pages over views that are already this pager's children. */
    public static class ChildViewAdapter extends PagerAdapter {
        public final List<View> pages;

        public ChildViewAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pages.get(position);
            if (page.getParent() == null) {
                container.addView(page);
            }
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page stays a child, so its views keep being found by id.
        }
    }
}
