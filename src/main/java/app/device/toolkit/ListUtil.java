/*
 * Null-safe list helpers: a null list counts as empty. copyList returns null for null; otherwise
 * it returns a new ArrayList filled while holding the source list's lock, so synchronized lists
 * copy consistently.
 */
package app.device.toolkit;

import java.util.ArrayList;
import java.util.List;

public class ListUtil {

    public static <E> boolean isEmpty(List<E> list) {
        return list == null || list.isEmpty();
    }

    public static <E> boolean isNotEmpty(List<E> list) {
        return !isEmpty(list);
    }

    public static <E> ArrayList<E> copyList(List<E> l) {
        if (l == null) {
            return null;
        }
        ArrayList<E> list = new ArrayList<>();
        synchronized (l) {
            for (E e : l) {
                list.add(e);
            }
            return list;
        }

    }

}
