package app.storage;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory map that hands objects from one screen to the next: the sender puts an object under a
 * key and passes only the key; the receiver gets it, or takes it out with getAndRemove.
 */
public final class MemCache {

    private static final Map<String, Object> map = new HashMap<>();

    private MemCache() {
    }

    public static synchronized void put(String key, Object value) {
        map.put(key, value);
    }

    public static synchronized Object get(String key) {
        return map.get(key);
    }

    public static synchronized Object getAndRemove(String key) {
        return map.remove(key);
    }
}
