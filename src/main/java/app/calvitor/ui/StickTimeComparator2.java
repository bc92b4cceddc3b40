package app.calvitor.ui;

import java.util.Comparator;

import app.model.Route;

// Routes: pinned first, the latest pinned first; unpinned ones keep their order.
public class StickTimeComparator2 implements Comparator<Route> {
    public StickTimeComparator2(RouteListLoader loader) {
    }

    @Override
    public int compare(Route o1, Route o2) {
        long info1 = o1.getStickTime();
        long info2 = o2.getStickTime();
        if (info1 > 0 && info2 <= 0) {
            return -1;
        }
        if (info1 <= 0 && info2 > 0) {
            return 1;
        }
        return Long.compare(info2, info1);
    }
}
