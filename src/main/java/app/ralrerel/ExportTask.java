package app.ralrerel;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Writes the chosen parts of the app's data to one file, in the share-code form
 * ({"header": Header, "data": {part: content}} as JSON, gzip-compressed, Base64-encoded). A part
 * kept in SharedPreferences is a map of key to {"type", "value"}, so ImportTask can put each value
 * back with its own type; the route part is RouteStore's JSON document as it is.
 */
public final class ExportTask implements Runnable {
    public final RalreRel ralreRel;
    public final Context context;
    public final List<String> tags;
    public final String path;
    public final RalreRel.Callback2 callback;

    public ExportTask(RalreRel ralreRel, Context context, List<String> tags, String path, RalreRel.Callback2 callback) {
        this.ralreRel = ralreRel;
        this.context = context;
        this.tags = tags;
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            JSONObject data = new JSONObject(true);
            for (String tag : tags) {
                if ("route".equals(tag)) {
                    RouteStore.routePrefs.load();
                    data.put(tag, RouteStore.routePrefs.json);
                } else {
                    SharedPreferences prefs = RalreRel.prefsOf(tag);
                    if (prefs != null) {
                        data.put(tag, toJson(prefs.getAll()));
                    }
                }
            }
            JSONObject root = new JSONObject(true);
            root.put("header", new RalreRel.Header().init(context));
            root.put("data", data);
            write(new File(path), RalreRel.encodeScode(JSON.toJSONString(root)));
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e.getMessage() != null ? e.getMessage() : e.toString());
            return;
        }
        callback.onSuccess();
    }

    /** Each value with the name of its type: string, boolean, int, long, float or set. */
    static JSONObject toJson(Map<String, ?> all) {
        JSONObject part = new JSONObject(true);
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            Object value = entry.getValue();
            String type;
            if (value instanceof Boolean) {
                type = "boolean";
            } else if (value instanceof Integer) {
                type = "int";
            } else if (value instanceof Long) {
                type = "long";
            } else if (value instanceof Float) {
                type = "float";
            } else if (value instanceof Set) {
                type = "set";
                value = new JSONArray(new java.util.ArrayList<Object>((Set<?>) value));
            } else if (value instanceof String) {
                type = "string";
            } else {
                continue;
            }
            JSONObject typed = new JSONObject(true);
            typed.put("type", type);
            typed.put("value", value);
            part.put(entry.getKey(), typed);
        }
        return part;
    }

    private static void write(File file, String text) throws IOException {
        File folder = file.getAbsoluteFile().getParentFile();
        if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(text.getBytes(StandardCharsets.US_ASCII));
        } finally {
            out.close();
        }
    }
}
