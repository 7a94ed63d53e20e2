// Part of the stand-in for the app's backend: small helpers the route files share (paging, form copying, generic record routes).
package com.zenrovio.stub.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Kit {

    /** The requested page (fields page, 1-based, and pagesize, 20 when only page is sent); the whole list when neither is sent. */
    public static <T> List<T> page(List<T> list, Req r) {
        int size = r.num("pagesize", r.f.containsKey("page") ? 20 : 0), page = Math.max(1, r.num("page", 1));
        if (size <= 0) return list;
        int from = Math.min((page - 1) * size, list.size());
        return new ArrayList<T>(list.subList(from, Math.min(from + size, list.size())));
    }

    /** Copies the named form fields that were sent into the row. */
    public static Row fill(Row row, Req r, String... keys) {
        for (String k : keys) if (r.f.containsKey(k)) row.put(k, r.s(k));
        return row;
    }

    /** A new row of the named form fields (absent ones as ""). */
    public static Row fields(Req r, String... keys) {
        Row row = new Row();
        for (String k : keys) row.put(k, r.s(k));
        return row;
    }

    /** Route: keeps a record of the caller's request (the named fields) in a kind; answers with msg. */
    public static Route record(final String kind, final String msg, final String... keys) {
        return r -> {
            r.db.add(kind, fields(r, keys).with("doctorid", r.me(), "route", r.key));
            r.msg = msg;
            return null;
        };
    }

    /** Route: deletes the caller's row of a kind whose acskey is in the given field. */
    public static Route delete(final String kind, final String field) {
        return r -> {
            if (r.db.del(kind, "acskey", r.s(field), "doctorid", r.me()) == 0) throw new Fail("记录不存在");
            r.msg = "删除成功";
            return null;
        };
    }

    /** The caller's single settings row of a kind, created on first use from the defaults. */
    public static Row own(Req r, String kind, Object... defaults) {
        Row row = r.db.one(kind, "doctorid", r.me());
        return row != null ? row : r.db.add(kind, Row.of(defaults).with("doctorid", r.me()));
    }

    /** Newest first by a field (dates as text sort correctly). */
    public static List<Row> newest(List<Row> rows, final String key) {
        List<Row> l = new ArrayList<Row>(rows);
        Collections.sort(l, new Comparator<Row>() {
            public int compare(Row a, Row b) {
                return b.s(key).compareTo(a.s(key));
            }
        });
        return l;
    }

    public static List<String> csv(String s) {
        List<String> out = new ArrayList<String>();
        for (String p : s.split("[,;，]")) if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }

    public static String yes(boolean b) {
        return b ? "1" : "0";
    }

    public static boolean has(String hay, String needle) {
        return needle == null || needle.isEmpty() || hay.contains(needle);
    }

    /** The value of field out in the first row of kind whose key equals value, else "". */
    public static String name(Store db, String kind, String key, String value, String out) {
        if (value == null || value.isEmpty()) return "";
        Row r = db.one(kind, key, value);
        return r == null ? "" : r.s(out);
    }

    /** Whole years since a yyyy-MM-dd birthday, "" when unknown. */
    public static String age(String birthday) {
        if (birthday.length() < 4) return "";
        try {
            Calendar c = Calendar.getInstance();
            int y = c.get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4));
            if (birthday.length() >= 10 && String.format("%02d-%02d", c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
                    .compareTo(birthday.substring(5, 10)) < 0) y--;
            return String.valueOf(y);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** A yyyy-MM-dd HH:mm:ss date in milliseconds, null when empty or not such a date. */
    public static Long millis(String date) {
        try {
            return date.isEmpty() ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
        } catch (ParseException e) {
            return null;
        }
    }

    /** A number as short text: 5.0 → "5", 5.25 → "5.3". */
    public static String num(double v) {
        if (v == Math.rint(v)) return String.valueOf((long) v);
        return String.format("%.1f", v);
    }
}
