/*
 * Keeps a view switcher in step with a pager: each selected page index is shown as the switcher
 * child at the same index, so both need their children in matching order. Scroll events are
 * ignored.
 */
package app.login.ui;

import com.velrinor.lib.factory.widget.LViewSwitcher;
import com.velrinor.lib.factory.widget.LViewPager;

public final class SwitcherPageListener implements LViewPager.OnPageChangeListener {

    public final LViewSwitcher switcher;

    public SwitcherPageListener(LViewSwitcher switcher) {
        this.switcher = switcher;
    }

    // 实现 OnPageChangeListener 接口的方法

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        switcher.setDisplayedChild(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
