package app.ralrerel;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.wenkin.where.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Restores the chosen parts from a file ExportTask wrote. Each chosen part found in the file
 * replaces that part's data as a whole; a part the file does not hold is left as it is. A missing
 * file or one that does not parse changes nothing and is reported through onError.
 */
public final class ImportTask implements Runnable {
    public final RalreRel ralreRel;
    public final String path;
    public final RalreRel.Callback2 callback;
    public final Context context;
    public final List<String> typekeys;

    public ImportTask(RalreRel ralreRel, String path, RalreRel.Callback2 callback, Context context, List<String> typekeys) {
        this.ralreRel = ralreRel;
        this.path = path;
        this.callback = callback;
        this.context = context;
        this.typekeys = typekeys;
    }

    @Override
    public void run() {
        File file = new File(path);
        if (!file.isFile()) {
            callback.onError(context.getString(R.string.d_data_import_hint_datafile_not_exist));
            return;
        }
        List<JSONObject> parts = new ArrayList<>();
        try {
            String text = read(file);
            // Every part is read before any is written, so a bad file changes nothing.
            for (String key : typekeys) {
                parts.add(RalreRel.decodeScode(context, key, text, JSONObject.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e.getMessage() != null ? e.getMessage() : e.toString());
            return;
        }
        for (int i = 0; i < typekeys.size(); i++) {
            String key = typekeys.get(i);
            JSONObject part = parts.get(i);
            if (part == null) {
                continue;
            }
            if ("route".equals(key)) {
                restoreRoute(part);
            } else {
                SharedPreferences prefs = RalreRel.prefsOf(key);
                if (prefs != null) {
                    restore(prefs, part);
                }
            }
        }
        callback.onFinished();
    }

    /** Replaces the file's entries with the part's, each put with the type ExportTask noted. */
    static void restore(SharedPreferences prefs, JSONObject part) {
        SharedPreferences.Editor editor = prefs.edit().clear();
        for (String key : part.keySet()) {
            JSONObject typed = part.getJSONObject(key);
            if (typed == null) {
                continue;
            }
            String type = String.valueOf(typed.getString("type"));
            switch (type) {
                case "boolean":
                    editor.putBoolean(key, typed.getBooleanValue("value"));
                    break;
                case "int":
                    editor.putInt(key, typed.getIntValue("value"));
                    break;
                case "long":
                    editor.putLong(key, typed.getLongValue("value"));
                    break;
                case "float":
                    editor.putFloat(key, typed.getFloatValue("value"));
                    break;
                case "set":
                    editor.putStringSet(key, new HashSet<>(typed.getJSONArray("value").toJavaList(String.class)));
                    break;
                default:
                    editor.putString(key, typed.getString("value"));
                    break;
            }
        }
        editor.commit();
    }

    /** Makes RouteStore's document the part's: keys it lacks are removed, the rest are put. */
    static void restoreRoute(JSONObject part) {
        RouteStore.RoutePrefs store = RouteStore.routePrefs;
        store.load();
        for (String key : new ArrayList<>(store.json.keySet())) {
            if (!part.containsKey(key)) {
                store.put(key, null);
            }
        }
        for (String key : part.keySet()) {
            store.put(key, part.get(key));
        }
    }

    private static String read(File file) throws java.io.IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            return new String(data, 0, n, java.nio.charset.StandardCharsets.US_ASCII);
        } finally {
            in.close();
        }
    }
}
