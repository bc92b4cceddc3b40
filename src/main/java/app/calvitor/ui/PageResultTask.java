/*
 * Applies one page of packages to the list. A refresh clears the old rows, a short or null page
 * marks the end of data, and the page is sorted by status from highest to lowest before it is
 * appended. When any package is waiting for or in packaging (status 10 or 11), startRefresh is
 * scheduled 30 seconds later, so page 0 keeps reloading while packaging lasts.
 */
package app.calvitor.ui;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.device.toolkit.ListUtil;
import app.model.DiyPackage;

public class PageResultTask implements Runnable {

    public final PageLoadCallback owner;
    public final List<DiyPackage> list;

    public PageResultTask(PageLoadCallback owner, List<DiyPackage> list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public void run() {
        // When refreshing is set, as after startRefresh, the old rows are cleared before this page
        // is added.
        if (owner.fragment.refreshing) {
            owner.fragment.adapter3.clear();
        }
        owner.fragment.stopRefresh();

        // A null page ends paging and leaves both the rows and the empty hint unchanged.
        if (list == null) {
            try {
                if (owner.fragment.recyclerView != null) {
                    owner.fragment.noMoreData = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // A page shorter than pageSize is the last one: with pageSize 20, a page of 7 sets
        // noMoreData and a page of 20 does not.
        if (list.size() < owner.fragment.pageSize) {
            try {
                if (owner.fragment.recyclerView != null) {
                    owner.fragment.noMoreData = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (ListUtil.isNotEmpty(list)) {
            // Recomputed from this page alone; the loop sets it when any package has status 10 or
            // 11.
            owner.fragment.needsRefresh = false;
            for (DiyPackage p : list) {
                if (p.getStatus() == 10 || p.getStatus() == 11) owner.fragment.needsRefresh = true;
            }
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    DiyPackage diyPackage1 = (DiyPackage) o1;
                    DiyPackage diyPackage2 = (DiyPackage) o2;
                    if (diyPackage1.getStatus() == 10 || diyPackage1.getStatus() == 11
                            || diyPackage2.getStatus() == 10 || diyPackage2.getStatus() == 11) {
                        //正在打包
                        owner.fragment.needsRefresh = true;
                    }
                    // Descending by status: statuses 0, 20 and 11 end up as 20, 11, 0, so finished
                    // and downloaded packages come before pending ones.
                    return diyPackage2.getStatus() - diyPackage1.getStatus();
                }
            });
            //若有正在打包的定制包，则每30秒自动刷新列表，查看状态
            final boolean needRefresh = owner.fragment.needsRefresh;
            // A timer posted by an earlier page is dropped before deciding whether to post a new
            // one.
            owner.fragment.handler2.removeMessages(0);
            if (needRefresh) {
                owner.fragment.handler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        owner.fragment.startRefresh();
                    }
                }, 30 * 1000);
            }
        }

        // An empty page adds nothing; the check below then shows the hint only if no rows remain
        // at all.
        owner.fragment.adapter3.addAll(list);

        if (owner.fragment.adapter3.items.isEmpty()) {
            owner.fragment.runOnUiThread(new ShowEmptyHint(owner.fragment));
        } else {
            owner.fragment.runOnUiThread(new HideEmptyHint(owner.fragment));
        }
    }
}
