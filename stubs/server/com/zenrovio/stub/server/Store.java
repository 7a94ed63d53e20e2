// Part of the stand-in for the app's backend: the in-memory store (tables of rows), filled from seed.json at start.
package com.zenrovio.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Store {
    private final Map<String, List<Row>> tables = new LinkedHashMap<String, List<Row>>();
    private final SecureRandom random = new SecureRandom();
    private int seq = 1000;

    /** The rows of a kind (created empty on first use); the live list. */
    public synchronized List<Row> table(String kind) {
        List<Row> t = tables.get(kind);
        if (t == null) tables.put(kind, t = new ArrayList<Row>());
        return t;
    }

    /** Rows of a kind whose fields equal the given key/value pairs (compared as text). */
    public synchronized List<Row> all(String kind, Object... kv) {
        List<Row> out = new ArrayList<Row>();
        for (Row r : table(kind)) if (matches(r, kv)) out.add(r);
        return out;
    }

    public synchronized Row one(String kind, Object... kv) {
        for (Row r : table(kind)) if (matches(r, kv)) return r;
        return null;
    }

    /** The newest matching row. */
    public synchronized Row last(String kind, Object... kv) {
        List<Row> t = table(kind);
        for (int i = t.size() - 1; i >= 0; i--) if (matches(t.get(i), kv)) return t.get(i);
        return null;
    }

    public synchronized int count(String kind, Object... kv) {
        return all(kind, kv).size();
    }

    /** Adds a row, giving it an acskey and an adddate when it has none. */
    public synchronized Row add(String kind, Row r) {
        if (r.s("acskey").isEmpty()) r.put("acskey", id(kind.substring(0, 1).toUpperCase()));
        if (r.s("adddate").isEmpty()) r.put("adddate", now());
        table(kind).add(r);
        return r;
    }

    /** Removes the matching rows; returns how many. */
    public synchronized int del(String kind, Object... kv) {
        List<Row> t = table(kind);
        int n = t.size();
        t.removeIf(r -> matches(r, kv));
        return n - t.size();
    }

    public synchronized String id(String prefix) {
        return prefix + (++seq);
    }

    public Row user(String id) {
        return id == null || id.isEmpty() ? null : one("users", "acskey", id);
    }

    public Row userByMobile(String mobile) {
        return mobile == null || mobile.isEmpty() ? null : one("users", "mobile", mobile);
    }

    public Row userByToken(String token) {
        return token == null || token.isEmpty() ? null : one("users", "token", token);
    }

    /** Issues a new session token for the user; an older one stops working. */
    public synchronized String newToken(Row user) {
        String t = UUID.randomUUID().toString().replace("-", "");
        user.put("token", t);
        add("sessions", Row.of("userid", user.s("acskey"), "token", t));
        return t;
    }

    /** Makes a random 6-digit code for the mobile, keeps it and prints it in the server log. */
    public synchronized String issueCode(String mobile, String kind) {
        String code = String.format("%06d", random.nextInt(1000000));
        add("codes", Row.of("mobile", mobile, "code", code, "kind", kind, "used", "0", "time", System.currentTimeMillis()));
        System.out.println("[stand-in server] " + ("voice".equals(kind) ? "语音" : "短信") + "验证码 " + mobile + ": " + code);
        return code;
    }

    /** The code last issued for the mobile, or null. */
    public Row lastCode(String mobile) {
        return last("codes", "mobile", mobile);
    }

    /** True when code is the latest unused code issued for the mobile in the last 10 minutes. */
    public synchronized boolean checkCode(String mobile, String code, boolean consume) {
        Row c = lastCode(mobile);
        if (c == null || code == null || !c.is("code", code.trim()) || c.is("used", "1")
                || System.currentTimeMillis() - ((Number) c.get("time")).longValue() > 600000L) return false;
        if (consume) c.put("used", "1");
        return true;
    }

    public static boolean matches(Row r, Object... kv) {
        for (int i = 0; i + 1 < kv.length; i += 2)
            if (!r.s(String.valueOf(kv[i])).equals(kv[i + 1] == null ? "" : String.valueOf(kv[i + 1]))) return false;
        return true;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The date offset days from today, as yyyy-MM-dd. */
    public static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** Loads a seed: an object of kind → array of rows; "{base}" becomes the server address, "{day-N}" a date N days back. */
    public synchronized void load(JsonObject o, String base) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().startsWith("_")) continue;
            for (JsonElement el : e.getValue().getAsJsonArray()) table(e.getKey()).add((Row) value(el, base));
        }
    }

    private static final Pattern DAY = Pattern.compile("\\{day([+-]\\d+)?\\}");

    private static Object value(JsonElement el, String base) {
        if (el.isJsonObject()) {
            Row r = new Row();
            for (Map.Entry<String, JsonElement> e : el.getAsJsonObject().entrySet()) r.put(e.getKey(), value(e.getValue(), base));
            return r;
        }
        if (el.isJsonArray()) {
            List<Object> l = new ArrayList<Object>();
            for (JsonElement x : el.getAsJsonArray()) l.add(value(x, base));
            return l;
        }
        if (el.isJsonNull()) return "";
        String s = el.getAsString().replace("{base}", base);
        Matcher m = DAY.matcher(s);
        StringBuffer sb = new StringBuffer();
        while (m.find()) m.appendReplacement(sb, day(m.group(1) == null ? 0 : Integer.parseInt(m.group(1).replace("+", ""))));
        m.appendTail(sb);
        return sb.toString();
    }
}
