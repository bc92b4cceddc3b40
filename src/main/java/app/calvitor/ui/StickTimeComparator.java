/*
 * Orders places by their stick time, where 0 means the place is not stuck.
 */
package app.calvitor.ui;

import java.util.Comparator;

import app.model.Place2;

// Stuck entries first, newest stick time first.
public class StickTimeComparator implements Comparator {
        /**
         * The task argument is not used, so the comparator keeps no state.
         */
        public StickTimeComparator(LoadSortedListTask task) {
        }

        @Override // java.util.Comparator
        public int compare(Object o1, Object o2) {
            long info1 = ((Place2)o1).getStickTime();
            long info2 = ((Place2)o2).getStickTime();
            if (info1 > 0 && info2 == 0) {
                return -1;
            }
            if (info1 == 0 && info2 > 0) {
                return 1;
            }
            // The difference is cast to float before signum, so a large long gap still yields -1,
            // 0 or 1 without int overflow. For example, 100 and 300 give 200, which returns 1, so
            // the entry stuck at 300 comes first. Two unstuck entries give 0.
            return (int)Math.signum((float)(info2 - info1));
        }
    }
