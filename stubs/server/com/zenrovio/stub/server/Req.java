// Part of the stand-in for the app's backend: one parsed request (form fields from query, urlencoded or multipart body; uploaded files).
package com.zenrovio.stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Req {
    public final Map<String, String> f = new LinkedHashMap<String, String>();
    /** Uploaded files in arrival order: part name, filename, path (relative, as the app shows it under IMAGE_URL), url, size. */
    public final List<Row> uploads = new ArrayList<Row>();
    public final Store db;
    public String key;
    public final String base;
    /** The signed-in user (routes that need a token), else null. */
    public Row me;
    /** error_msg / msg of a successful reply, and its "error" field. */
    public String msg = "", error = "";

    Req(Store db, String key, String base) {
        this.db = db;
        this.key = key;
        this.base = base;
    }

    public String s(String k) {
        String v = f.get(k);
        return v == null || "null".equals(v) ? "" : v;
    }

    /** First non-empty of the given fields. */
    public String any(String... keys) {
        for (String k : keys) if (!s(k).isEmpty()) return s(k);
        return "";
    }

    /** The caller's id: the signed-in user, else doctorid/userid as sent. */
    public String me() {
        return me != null ? me.s("acskey") : any("doctorid", "userid");
    }

    /** The caller's user row; fails when there is none. */
    public Row meRow() {
        Row u = me != null ? me : db.user(me());
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    public int num(String k, int def) {
        try {
            return Integer.parseInt(s(k).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Uploaded files whose part name is prefix or prefix followed by a number, in arrival order. */
    public List<Row> files(String prefix) {
        List<Row> out = new ArrayList<Row>();
        for (Row u : uploads) if (u.s("name").matches(Pattern.quote(prefix) + "\\d*")) out.add(u);
        return out;
    }

    public Row file(String name) {
        List<Row> l = files(name);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Relative paths of the uploads, joined with sep. */
    public String paths(List<Row> ups, String sep) {
        StringBuilder sb = new StringBuilder();
        for (Row u : ups) sb.append(sb.length() == 0 ? "" : sep).append(u.s("path"));
        return sb.toString();
    }

    /** Full address of a stored file. */
    public String url(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : base + "files/" + path;
    }

    // ---- parsing ----

    static Req parse(HttpExchange ex, Store db, File dir, String base, String key) throws IOException {
        Req r = new Req(db, key, base);
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) r.urlencoded(q);
        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        ct = ct == null ? "" : ct;
        Matcher b = BOUNDARY.matcher(ct);
        if (ct.toLowerCase().startsWith("multipart/") && b.find()) r.multipart(body, b.group(1), dir);
        else if (body.length > 0) r.urlencoded(new String(body, StandardCharsets.UTF_8));
        return r;
    }

    private void urlencoded(String s) throws IOException {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            f.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    private static final Pattern CHARSET = Pattern.compile("(?i)charset=([\\w-]+)");

    private void multipart(byte[] body, String boundary, File dir) throws IOException {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            while (start < body.length && (body[start] == '\r' || body[start] == '\n')) start++;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next;
            if (end >= 1 && body[end - 1] == '\n') end--;
            if (end >= 1 && body[end - 1] == '\r') end--;
            int sep = 4, hdrEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (hdrEnd < 0 || hdrEnd > end) {
                sep = 2;
                hdrEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
            }
            pos = next;
            if (hdrEnd < 0 || hdrEnd > end) continue;
            String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
            int from = Math.min(hdrEnd + sep, end);
            Matcher n = NAME.matcher(headers.replace("\r\n", ";").replace("\n", ";"));
            if (!n.find()) continue;
            Matcher fn = FILENAME.matcher(headers);
            if (fn.find()) {
                if (end > from) uploads.add(save(n.group(1), fn.group(1), body, from, end, dir));
            } else {
                Matcher cs = CHARSET.matcher(headers);
                Charset charset = StandardCharsets.UTF_8;
                if (cs.find() && !cs.group(1).equalsIgnoreCase("US-ASCII")) charset = Charset.forName(cs.group(1));
                f.put(n.group(1), new String(body, from, end - from, charset));
            }
        }
    }

    private Row save(String part, String filename, byte[] body, int from, int to, File dir) throws IOException {
        String clean = new File(filename.replace('\\', '/')).getName().replaceAll("[^\\w.-]", "_");
        String name = db.id("F") + "_" + (clean.isEmpty() ? "file" : clean);
        File out = new File(new File(dir, "upload"), name);
        out.getParentFile().mkdirs();
        byte[] data = new byte[to - from];
        System.arraycopy(body, from, data, 0, data.length);
        Files.write(out.toPath(), data);
        String path = "upload/" + name;
        return db.add("files", Row.of("name", part, "filename", filename, "path", path, "url", "/files/" + path,
                "size", String.valueOf(data.length))).copy();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (a[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }
}
