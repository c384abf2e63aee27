// Stand-in for the game's server: small helpers to build json-simple values (all numbers as Long).
package standin.server;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

final class Json {
    private Json() {
    }

    static JSONArray arr(long... values) {
        JSONArray a = new JSONArray();
        for (long v : values) a.add(v);
        return a;
    }

    /** obj("k1", v1, "k2", v2, ...); Integer values are stored as Long. */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.put(kv[i], v instanceof Integer ? Long.valueOf((Integer) v) : v);
        }
        return o;
    }

    static JSONObject envelope(String api, JSONObject c, JSONObject e) {
        return obj("a", api, "c", c == null ? new JSONObject() : c, "e", e == null ? new JSONObject() : e);
    }

    static long num(JSONObject o, String key, long dflt) {
        Object v = o.get(key);
        if (v instanceof Number) return ((Number) v).longValue();
        if (v instanceof String) {
            try {
                return Long.parseLong((String) v);
            } catch (NumberFormatException e) {
                return dflt;
            }
        }
        return dflt;
    }

    static String str(JSONObject o, String key) {
        Object v = o.get(key);
        return v == null ? "" : v.toString();
    }
}
