/*
 * Keeps a flat JSON key-value document in a file and treats that file as the source of truth.
 * Every getter and put calls load() first, so changes written to the same file by another instance
 * are picked up. All access is synchronized on the instance, which makes a put's load, change and
 * save one step for callers sharing that instance.
 */
package app.storage;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * One JSON document kept in the file NAME.json in the app's files directory. load() reads the
 * file again into json; every put writes the whole document back.
 */
public class JsonStore {

    public final Context context;
    public final File file;
    /**
     * Each load replaces this object rather than clearing it, so a reference to json taken before
     * a later call may still point at the old document.
     */
    public JSONObject json = new JSONObject();

    public JsonStore(Context context, String name) {
        this.context = context;
        this.file = new File(context.getFilesDir(), name + ".json");
        // Loading here means json matches the file as soon as the store exists.
        load();
    }

    /**
     * Reads the file into json. A missing or unreadable file gives an empty document.
     */
    public synchronized void load() {
        JSONObject doc = null;
        if (file.exists()) {
            try (FileInputStream in = new FileInputStream(file)) {
                // The buffer is sized from file.length(). The loop stops early at end of stream,
                // and only the n bytes read are decoded.
                byte[] data = new byte[(int) file.length()];
                int n = 0;
                while (n < data.length) {
                    int r = in.read(data, n, data.length - n);
                    if (r < 0) break;
                    n += r;
                }
                // A null result or a thrown parse leaves doc null, and the line below then sets an
                // empty document.
                doc = JSON.parseObject(new String(data, 0, n, StandardCharsets.UTF_8));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        json = doc != null ? doc : new JSONObject();
    }

    private synchronized void save() {
        // This truncates and rewrites the whole file. A failed write is only logged, and the next
        // load brings back the file's older version, dropping the change.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(JSON.toJSONString(json).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized int getValue(String key, int defValue) {
        load();
        try {
            // containsKey separates a missing key from a stored one. A stored JSON null gives 0,
            // not defValue: {"n": null} with defValue 5 returns 0. A value fastjson cannot
            // convert, such as "abc", throws and falls back to defValue.
            return json.containsKey(key) ? json.getIntValue(key) : defValue;
        } catch (Exception e) {
            return defValue;
        }
    }

    public synchronized long getValue(String key, long defValue) {
        load();
        try {
            return json.containsKey(key) ? json.getLongValue(key) : defValue;
        } catch (Exception e) {
            return defValue;
        }
    }

    public synchronized float getValue(String key, float defValue) {
        load();
        try {
            return json.containsKey(key) ? json.getFloatValue(key) : defValue;
        } catch (Exception e) {
            return defValue;
        }
    }

    public synchronized boolean getValue(String key, boolean defValue) {
        load();
        try {
            return json.containsKey(key) ? json.getBooleanValue(key) : defValue;
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * Stores the value under the key and writes the document; null removes the key.
     */
    public synchronized void put(String key, Object value) {
        load();
        if (value == null) {
            json.remove(key);
        } else {
            json.put(key, value);
        }
        save();
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public void putLong(String key, long value) {
        put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public void putFloat(String key, float value) {
        put(key, value);
    }
}
