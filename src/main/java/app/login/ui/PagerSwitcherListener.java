package app.login.ui;

import com.velrinor.lib.factory.widget.LViewSwitcher;

import ui.pager.PagerView;

/**
 * Keeps the switcher's displayed child in step with the selected page. Page positions must
 * therefore be valid child indexes of the switcher.
 */
public final class PagerSwitcherListener implements PagerView.PageListener {
    public final LViewSwitcher switcher;

    public PagerSwitcherListener(LViewSwitcher lViewSwitcher) {
        switcher = lViewSwitcher;
    }

    @Override
    public void onScrolled(int i, float f, int i2) {
    }

    @Override
    public void onSelected(int position) {
        switcher.setDisplayedChild(position);
    }

    @Override
    public void onStateChanged(int i) {
    }
}
