// Part of the stand-in for the app's backend: the HTTP server (JDK httpserver) for api/service, api/<module>/<action>, qr, files and web pages.
package com.zenrovio.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;

public class StandInServer {
    /** The error text that makes the app drop its session. */
    public static final String SESSION_LOST = "账号在其他设备登录,请重新登录";

    private static StandInServer running;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Store store = new Store();
    private final Routes routes = new Routes();
    private final String base, prefix;
    private final File fileDir;

    /** Starts the server where the system property zenrovio.server points; returns the running one if already started. */
    public static synchronized StandInServer start() {
        if (running != null) return running;
        try {
            running = new StandInServer(System.getProperty("zenrovio.server", "http://127.0.0.1:8000/"));
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot start: " + e, e);
        }
        return running;
    }

    private StandInServer(String address) throws IOException {
        base = address.endsWith("/") ? address : address + "/";
        URI u = URI.create(base);
        prefix = u.getPath() == null || u.getPath().isEmpty() ? "/" : u.getPath();
        fileDir = Files.createTempDirectory("standin-files").toFile();
        InputStream seed = StandInServer.class.getResourceAsStream("seed.json");
        if (seed == null) throw new IOException("seed.json missing from the class path");
        JsonObject json = JsonParser.parseString(new String(Req.readAll(seed), StandardCharsets.UTF_8)).getAsJsonObject();
        store.load(json, base);
        JsonObject files = json.getAsJsonObject("_files");
        if (files != null) for (Map.Entry<String, JsonElement> e : files.entrySet()) {
            File f = new File(fileDir, e.getKey());
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), Base64.getDecoder().decode(e.getValue().getAsString()));
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(u.getHost(), u.getPort() < 0 ? 80 : u.getPort()), 0);
        http.createContext(prefix, this::handle);
        http.start();
        System.out.println("[stand-in server] listening at " + base);
    }

    /** The in-memory store: what the seed holds and what the app wrote. */
    public Store store() {
        return store;
    }

    public String base() {
        return base;
    }

    /** The directory uploaded files are kept in (served under files/). */
    public File fileDir() {
        return fileDir;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            path = path.length() >= prefix.length() ? path.substring(prefix.length()) : "";
            if (path.startsWith("files/")) serveFile(ex, path.substring(6));
            else if (path.startsWith("api/") || path.equals("qr")) api(ex, path);
            else page(ex, path);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        String key = path.equals("qr") ? "qr" : path.substring(4);
        Req r = Req.parse(ex, store, fileDir, base, key);
        if (key.equals("service")) r.key = r.s("beanName") + "." + r.s("methodName");
        JsonObject env = new JsonObject();
        Object result = null;
        boolean ok = false;
        String msg, error = "";
        synchronized (store) {
            try {
                Route route = routes.find(r.key);
                if (route == null) throw new Fail("接口不存在: " + r.key);
                if (!routes.isOpen(r.key)) {
                    r.me = store.userByToken(r.s("token"));
                    if (r.me == null) throw new Fail(SESSION_LOST, SESSION_LOST);
                }
                result = route.run(r);
                ok = true;
                msg = r.msg.isEmpty() ? "操作成功" : r.msg;
                error = r.error;
            } catch (Fail f) {
                msg = f.getMessage();
                error = f.error;
            } catch (Exception e) {
                e.printStackTrace();
                msg = "服务器错误: " + e;
            }
        }
        System.out.println("[stand-in server] " + r.key + " -> " + (ok ? "t" : "f: " + msg));
        env.addProperty("success", ok ? "t" : "f");
        env.addProperty("error", error);
        env.addProperty("error_msg", msg);
        env.addProperty("msg", msg);
        env.addProperty("request_code", "1");
        env.add("result", GSON.toJsonTree(result));
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange ex, String rel) throws IOException {
        File f = new File(fileDir, rel).getCanonicalFile();
        if (!f.getPath().startsWith(fileDir.getCanonicalPath()) || !f.isFile()) {
            send(ex, 404, "text/plain; charset=utf-8", ("not found: " + rel).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(f.getName());
        send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
    }

    /** Any other path (web/…html and the like): a plain page naming the page and its query. */
    private void page(HttpExchange ex, String path) throws IOException {
        String q = ex.getRequestURI().getQuery();
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(path) + "</title></head><body>"
                + "<h1>" + esc(path) + "</h1><p>" + esc(q == null ? "" : q) + "</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
