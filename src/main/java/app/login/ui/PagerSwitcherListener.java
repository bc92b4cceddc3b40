/*
 * Keeps a view switcher in step with a ViewPager. When a page is selected, the switcher shows the
 * child at the same index. Scroll events are ignored.
 */
package app.login.ui;

import com.velrinor.lib.factory.widget.LViewSwitcher;

import androidx.viewpager.widget.ViewPager;

public final class PagerSwitcherListener implements ViewPager.OnPageChangeListener {
    public final LViewSwitcher switcher;

    public PagerSwitcherListener(LViewSwitcher lViewSwitcher) {
        switcher = lViewSwitcher;
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public void onPageSelected(int position) {
        // The child order must match the page order, so selecting position 2 shows the switcher's
        // third child.
        switcher.setDisplayedChild(position);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
