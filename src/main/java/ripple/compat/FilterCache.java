/*
 * Static holder for a reflection Method cache keyed by string, an LRU cache of
 * PorterDuffColorFilter keyed by Integer, and a one-element parameter-type array for int.
 */
package ripple.compat;

import android.graphics.PorterDuffColorFilter;

import androidx.collection.LruCache;
import androidx.collection.SimpleArrayMap;

import java.lang.reflect.Method;

public class FilterCache {

    public static SimpleArrayMap<String, Method> methodCache = new SimpleArrayMap<>();
    public static final ColorFilterCache filterCache = new ColorFilterCache(6);
    public static final Class[] intParamTypes = {int.class};

    /**
     * LruCache counts each entry as size 1 by default, so the 6 passed in (as its maximum size)
     * keeps six filters and evicts the least recently used.
     */
    public static class ColorFilterCache extends LruCache<Integer, PorterDuffColorFilter> {

        public ColorFilterCache(int initialCapacity) {
            super(initialCapacity);
        }

    }

}
