// Stand-in for Tencent MMKV (com.tencent.mmkv.MMKV): the served AAR's native library loads only on a device.
// Keeps the values of each instance in a JSON file under <filesDir>/mmkv/<id>, written on every change, so they
// persist across instances and process restarts. Values remember their type; reading one as another type
// converts where it makes sense and otherwise gives the default.
package com.tencent.mmkv;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Keeps each instance's values in memory and rewrites all of them as one JSON file on every
 * change, unlike MMKV, which works on a memory-mapped file through its native library. Here each
 * value keeps its type, and the decode methods convert between types.
 */
public class MMKV {

    private static String rootDir;
    private static final Map<String, MMKV> instances = new HashMap<>();

    private final File file;
    private final Map<String, Object> values = new LinkedHashMap<>();

    /** Sets the root directory (<filesDir>/mmkv) and returns it. */
    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        dir.mkdirs();
        rootDir = dir.getAbsolutePath();
        // a new root (each Robolectric test has its own files dir) reloads the instances from it
        instances.clear();
        return rootDir;
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default");
    }

    public static synchronized MMKV mmkvWithID(String mmapID) {
        if (rootDir == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        MMKV kv = instances.get(mmapID);
        if (kv == null) {
            kv = new MMKV(new File(rootDir, mmapID));
            instances.put(mmapID, kv);
        }
        return kv;
    }

    private MMKV(File file) {
        this.file = file;
        if (!file.exists()) return;
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                JSONObject e = json.getJSONObject(key);
                String t = e.getString("t");
                Object v;
                switch (t) {
                    case "b": v = e.getBoolean("v"); break;
                    case "i": v = e.getInt("v"); break;
                    case "ss": {
                        JSONArray a = e.getJSONArray("v");
                        Set<String> set = new HashSet<>();
                        for (int i = 0; i < a.length(); i++) set.add(a.getString(i));
                        v = set;
                        break;
                    }
                    default: v = e.getString("v");
                }
                values.put(key, v);
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("MMKV: cannot read " + file, e);
        }
    }

    private synchronized boolean set(String key, Object value) {
        if (value == null) values.remove(key);
        else values.put(key, value);
        write();
        return true;
    }

    private void write() {
        try {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, Object> en : values.entrySet()) {
                Object v = en.getValue();
                String t = v instanceof Boolean ? "b" : v instanceof Integer ? "i" : v instanceof Set ? "ss" : "s";
                Object stored = v instanceof Set ? new JSONArray((Set<?>) v) : v;
                json.put(en.getKey(), new JSONObject().put("t", t).put("v", stored));
            }
            File tmp = new File(file.getPath() + ".tmp");
            try (FileOutputStream out = new FileOutputStream(tmp)) {
                out.write(json.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (!tmp.renameTo(file)) throw new IOException("rename " + tmp);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("MMKV: cannot write " + file, e);
        }
    }

    private synchronized Object get(String key) {
        return values.get(key);
    }

    // ---- encode

    public boolean encode(String key, boolean value) { return set(key, value); }

    public boolean encode(String key, int value) { return set(key, value); }

    public boolean encode(String key, String value) { return set(key, value); }

    public boolean encode(String key, Set<String> value) {
        return set(key, value == null ? null : new HashSet<>(value));
    }

    // ---- decode

    public boolean decodeBool(String key, boolean defaultValue) {
        Object v = get(key);
        // A number, or the strings "true" and "false", is read here as a boolean. MMKV stores
        // values without their type, so it does no such conversion.
        if (v instanceof Boolean) return (Boolean) v;
        if (v instanceof Number) return ((Number) v).doubleValue() != 0;
        if ("true".equals(v) || "false".equals(v)) return "true".equals(v);
        return defaultValue;
    }

    public int decodeInt(String key, int defaultValue) {
        Number n = number(key);
        return n == null ? defaultValue : n.intValue();
    }

    private Number number(String key) {
        Object v = get(key);
        if (v instanceof Number) return (Number) v;
        if (v instanceof Boolean) return (Boolean) v ? 1 : 0;
        if (v instanceof String) {
            try {
                // Because of this parse, decodeInt gives 12 for a stored string "12.7". MMKV would
                // not read a string as a number this way.
                return Double.parseDouble(((String) v).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    public String decodeString(String key, String defaultValue) {
        Object v = get(key);
        return v == null || v instanceof Set ? defaultValue : String.valueOf(v);
    }

    @SuppressWarnings("unchecked")
    public Set<String> decodeStringSet(String key) {
        Object v = get(key);
        return v instanceof Set ? new HashSet<>((Set<String>) v) : null;
    }

    // ---- keys

    public synchronized boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public synchronized String[] allKeys() {
        return values.keySet().toArray(new String[0]);
    }

    public void removeValueForKey(String key) {
        set(key, null);
    }
}
