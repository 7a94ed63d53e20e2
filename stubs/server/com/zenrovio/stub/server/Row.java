// Part of the stand-in for the app's backend: one record of the in-memory store (a JSON object of string fields).
package com.zenrovio.stub.server;

import java.util.LinkedHashMap;

public class Row extends LinkedHashMap<String, Object> {

    public static Row of(Object... kv) {
        return new Row().with(kv);
    }

    /** Puts key/value pairs; a null value removes the key. */
    public Row with(Object... kv) {
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] == null) remove(String.valueOf(kv[i]));
            else put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return this;
    }

    /** Puts all fields of another row over these (defaults first, then the real values). */
    public Row over(java.util.Map<String, Object> m) {
        putAll(m);
        return this;
    }

    /** The field as text, "" when absent. */
    public String s(String key) {
        Object v = get(key);
        return v == null ? "" : String.valueOf(v);
    }

    public int n(String key) {
        return (int) d(key);
    }

    public double d(String key) {
        try {
            return Double.parseDouble(s(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean is(String key, String value) {
        return s(key).equals(value);
    }

    /** A shallow copy without the given keys. */
    public Row copy(String... drop) {
        Row r = new Row();
        r.putAll(this);
        for (String k : drop) r.remove(k);
        return r;
    }

    /** A new row with only the given keys (absent ones as ""). */
    public Row pick(String... keys) {
        Row r = new Row();
        for (String k : keys) r.put(k, get(k) == null ? "" : get(k));
        return r;
    }
}
