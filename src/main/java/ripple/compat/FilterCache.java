package ripple.compat;

import android.graphics.PorterDuffColorFilter;

import java.lang.reflect.Method;

public class FilterCache {

    public static u58f.u783.u785_2<String, Method> methodCache = new u58f.u783
        .u785_2<>();
    /**
     * Colour filters keyed by integer, initial capacity 6.
     */
    public static final ColorFilterCache filterCache = new ColorFilterCache(6);
    /**
     * Parameter types for reflective lookup of methods taking one int.
     */
    public static final Class[] intParamTypes = {int.class};

    public static class ColorFilterCache extends u58f.u783
        .u783_2<Integer, PorterDuffColorFilter> {

        public ColorFilterCache(int initialCapacity) {
            super(initialCapacity);
        }

    }

}
