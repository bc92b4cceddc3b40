package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

/**
 * A named SharedPreferences file. Plain values go in as they are; objects and lists are kept as
 * their fastjson JSON text under their key.
 */
public class PreferenceStore {

    public final Context context;
    public final SharedPreferences prefs;

    public PreferenceStore(Context context, String name) {
        this.context = context;
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The object stored as JSON under the key, or null when the key is missing or its text does
     * not parse as the class.
     */
    public <T> T getValue(String key, Class<T> clazz) {
        String text = readText(key);
        if (text == null) return null;
        try {
            return JSON.parseObject(text, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The list stored as a JSON array under the key, or null when the key is missing or its text
     * does not parse.
     */
    public <T> List<T> getList(String key, Class<T> clazz) {
        String text = readText(key);
        if (text == null) return null;
        try {
            return JSON.parseArray(text, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stores the object as JSON under the key; null removes the key.
     */
    public void putObject(String key, Object value) {
        if (value == null) {
            prefs.edit().remove(key).apply();
        } else {
            prefs.edit().putString(key, JSON.toJSONString(value)).apply();
        }
    }

    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    public void putInt2(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putFloat2(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putString2(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    private String readText(String key) {
        String text = prefs.getString(key, null);
        return text == null || text.isEmpty() ? null : text;
    }
}
