// Small stand-in for the app's API server and news feed on this machine, written from the app's callers (api/GameApi, network/GameApi, http/SignedRequest).
package com.renvidor.gamebox.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Serves every endpoint the app calls from stubs/resources/api-stub-data.json on 127.0.0.1 and a
 * free port. start() sets the system properties gamebox.api.base and gamebox.news.base that
 * network/ApiConfig reads, so start it before ApiConfig is first used. Answers are
 * {"ret":"0","data":...}; a wrong sign answers ret "1", an unknown id ret "2".
 */
public class ApiStubServer {
    public static final String API_BASE = "gamebox.api.base";
    public static final String NEWS_BASE = "gamebox.news.base";
    private static final String MD5_KEY = "YOUR_MD5_KEY";
    private static final String NEWS_PATH = "/news/e/admin-92game/";
    private static volatile String startPage;
    /** While true, file replies stop after their first 8 KiB, as on a stalled network, so a download can be caught midway. */
    public static volatile boolean holdFiles;

    public final String host;
    public final String baseUrl;
    public final String newsUrl;
    private final HttpServer server;
    private final ServerSocket fileServer;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "api-stub");
        t.setDaemon(true);
        return t;
    });
    private final JsonObject data;
    private final Map<String, JsonObject> games = new LinkedHashMap<>();
    private final Map<String, Long> files = new HashMap<>();

    /** Overrides the data file's startPage of gx/app/getOnlineParam (null goes back to it). */
    public static void setStartPage(String value) {
        startPage = value;
    }

    public static ApiStubServer start() throws IOException {
        return new ApiStubServer();
    }

    private ApiStubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        fileServer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        baseUrl = host + "/api/";
        newsUrl = host + NEWS_PATH;
        try (InputStream in = ApiStubServer.class.getResourceAsStream("/api-stub-data.json")) {
            data = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    .replace("{host}/files/", "http://127.0.0.1:" + fileServer.getLocalPort() + "/files/").replace("{host}", host)).getAsJsonObject();
        }
        for (JsonElement e : data.getAsJsonArray("games")) {
            JsonObject game = e.getAsJsonObject();
            long size = addFile(game.get("packageUrl").getAsString());
            game.addProperty("packageSize", String.format(Locale.US, "%.2f", size / 1048576.0));
            games.put(game.get("id").getAsString(), game);
        }
        for (JsonElement e : data.getAsJsonArray("versions")) addFile(e.getAsJsonObject().get("downloadUrl").getAsString());
        for (JsonElement e : data.getAsJsonArray("news")) {
            JsonObject news = e.getAsJsonObject();
            news.addProperty("titleurl", host + "/article/" + news.get("id").getAsString() + ".html");
        }
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
        Thread fileThread = new Thread(this::serveFiles, "api-stub-files");
        fileThread.setDaemon(true);
        fileThread.start();
        System.setProperty(API_BASE, baseUrl);
        System.setProperty(NEWS_BASE, newsUrl);
    }

    public void stop() {
        server.stop(0);
        try {
            fileServer.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    /** The game's download count, raised by each gx/game/downloadGame. */
    public synchronized int getDownloadCount(String gameId) {
        return games.get(gameId).get("downloadCount").getAsInt();
    }

    /** The sign SignedRequest builds: MD5 of the parameters sorted by key, joined k=v&..., then md5key. */
    public static String sign(Map<String, String> params) {
        Charset gbk = Charset.forName("GBK");
        Map<String, String> sorted = new TreeMap<>(Comparator.comparing((String k) -> new String(k.getBytes(gbk), StandardCharsets.ISO_8859_1)));
        sorted.putAll(params);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (sb.length() > 0) sb.append("&");
            sb.append(e.getKey()).append("=").append(e.getValue());
        }
        if (sb.length() > 0) sb.append("&");
        sb.append("md5key=").append(MD5_KEY);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private long addFile(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        long size = 200 * 1024 + Math.floorMod(name.hashCode(), 300) * 1024L;
        files.put(name, size);
        return size;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/img/")) {
                sendImage(ex, path.substring(5));
            } else if (path.startsWith("/article/")) {
                sendArticle(ex, path.substring(9).replace(".html", ""));
            } else {
                Map<String, String> params = query(ex.getRequestURI().getRawQuery());
                String sign = params.remove("sign");
                String detail = "/api/gx/game/getGameDetail/";
                if (path.startsWith(detail)) {
                    params.put("gameId", URLDecoder.decode(path.substring(detail.length()), "UTF-8"));
                    path = detail;
                }
                JsonObject answer = new JsonObject();
                if (!sign(params).equalsIgnoreCase(String.valueOf(sign))) {
                    answer.addProperty("ret", "1");
                    answer.addProperty("msg", "sign error");
                } else {
                    JsonElement result = answer(path, params);
                    answer.addProperty("ret", result == null ? "2" : "0");
                    if (result == null) answer.addProperty("msg", "not found");
                    else answer.add("data", result);
                }
                send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private synchronized JsonElement answer(String path, Map<String, String> params) {
        JsonObject out = new JsonObject();
        switch (path) {
            case "/api/gx/app/getOnlineParam": {
                JsonObject onlineParams = data.getAsJsonObject("onlineParams").deepCopy();
                if (startPage != null) onlineParams.addProperty("startPage", startPage);
                out.add("params", onlineParams);
                return out;
            }
            case "/api/gx/module/getModules":
                out.add("modules", data.get("modules"));
                return out;
            case "/api/gx/game/getGameType":
                out.add("gameTypes", data.get("gameTypes"));
                return out;
            case "/api/gx/game/getAllGameList":
                out.add("games", page(games(params.get("type"), params.get("module"), null, params.get("orderByType")), params.get("pageIndex"), params.get("pageSize")));
                return out;
            case "/api/gx/game/getHomeGameList":
                out.add("games", page(games(null, "HOME", null, "time"), params.get("pageIndex"), params.get("pageSize")));
                return out;
            case "/api/gx/game/searchGame":
                out.add("games", page(games(null, null, params.get("searchContent"), "time"), params.get("pageIndex"), params.get("pageSize")));
                return out;
            case "/api/gx/game/getHotSearchList":
                out.add("hotSearchList", data.get("hotSearchList"));
                return out;
            case "/api/gx/ad/getBannerAd": {
                JsonArray ads = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("ads")) {
                    if (e.getAsJsonObject().get("position").getAsString().equals(params.get("position"))) ads.add(e);
                }
                out.add("ads", ads);
                return out;
            }
            case "/api/gx/app/getVersion": {
                // The app sends its version name in packageName; offer the newest version above it.
                JsonObject newest = null;
                for (JsonElement e : data.getAsJsonArray("versions")) {
                    JsonObject v = e.getAsJsonObject();
                    if (compareVersions(v.get("version").getAsString(), params.get("packageName")) > 0
                            && (newest == null || compareVersions(v.get("version").getAsString(), newest.get("version").getAsString()) > 0)) {
                        newest = v;
                    }
                }
                if (newest != null) return newest;
                out.addProperty("version", "");
                out.addProperty("remark", "");
                out.addProperty("downloadUrl", "");
                out.addProperty("isForceUpdate", 0);
                return out;
            }
            case "/api/gx/game/downloadGame": {
                JsonObject game = games.get(params.get("gameId"));
                if (game == null) return null;
                game.addProperty("downloadCount", String.valueOf(game.get("downloadCount").getAsInt() + 1));
                out.addProperty("gameId", params.get("gameId"));
                out.add("downloadCount", game.get("downloadCount"));
                return out;
            }
            case "/api/gx/game/getGameDetail/":
                return games.get(params.get("gameId"));
            case NEWS_PATH + "getdb.php":
                out.add("modules", data.get("newsCategories"));
                return out;
            case NEWS_PATH + "getnewsinfo.php": {
                boolean known = false;
                for (JsonElement e : data.getAsJsonArray("newsCategories")) {
                    known |= e.getAsJsonObject().get("classid").getAsString().equals(params.get("newsid"));
                }
                if (!known) return null;
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("news")) {
                    if (e.getAsJsonObject().get("classid").getAsString().equals(params.get("newsid"))) list.add(e.getAsJsonObject());
                }
                list.sort(Comparator.comparing((JsonObject n) -> n.get("newstime").getAsString()).reversed());
                out.add("modules", page(list, params.get("page"), params.get("pagesize")));
                return out;
            }
            default:
                return null;
        }
    }

    private List<JsonObject> games(String type, String module, String name, String orderByType) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject game : games.values()) {
            if (given(type) && !game.get("type").getAsString().equals(type)) continue;
            if (given(module) && !game.getAsJsonArray("modules").toString().contains("\"" + module + "\"")) continue;
            if (given(name) && !game.get("name").getAsString().toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT))) continue;
            list.add(game);
        }
        Comparator<JsonObject> byTime = Comparator.comparing((JsonObject g) -> g.get("createTime").getAsString()).reversed();
        if ("hot".equals(orderByType)) {
            list.sort(Comparator.comparingInt((JsonObject g) -> g.get("downloadCount").getAsInt()).reversed().thenComparing(byTime));
        } else {
            list.sort(byTime);
        }
        return list;
    }

    private static boolean given(String value) {
        return value != null && !value.isEmpty() && !value.equals("null");
    }

    private static JsonArray page(List<JsonObject> list, String index, String size) {
        int pageIndex = number(index, 1), pageSize = number(size, 20);
        JsonArray out = new JsonArray();
        for (int k = Math.max(0, (pageIndex - 1) * pageSize); k < Math.min(list.size(), pageIndex * pageSize); k++) out.add(list.get(k));
        return out;
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = String.valueOf(b).split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? number(x[i], 0) : 0, i < y.length ? number(y[i], 0) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (raw == null || raw.isEmpty()) return params;
        // Unencoded UTF-8 in the request line arrives as ISO-8859-1 chars.
        if (raw.chars().allMatch(c -> c < 256)) raw = new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) params.put(URLDecoder.decode(pair, "UTF-8"), "");
            else params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    /**
     * Serves /files/ on its own socket: the JDK server writes "Content-length", and Aria looks up
     * "Content-Length" and "Content-Range" in a case-sensitive header map.
     */
    private void serveFiles() {
        while (!fileServer.isClosed()) {
            try {
                Socket socket = fileServer.accept();
                pool.execute(() -> {
                    try (Socket s = socket) {
                        sendFile(s);
                    } catch (Exception ignored) {
                        // the client went away
                    }
                });
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void sendFile(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
        String[] request = String.valueOf(in.readLine()).split(" ");
        String range = null;
        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
            if (line.toLowerCase(Locale.US).startsWith("range:")) range = line.substring(6).trim();
        }
        String path = request.length > 1 ? request[1] : "";
        Long size = path.startsWith("/files/") ? files.get(path.substring(7)) : null;
        OutputStream out = socket.getOutputStream();
        if (size == null) {
            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            return;
        }
        long start = 0, end = size - 1;
        String status = "200 OK";
        String headers = "";
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring(6).split("-", 2);
            if (bounds[0].isEmpty()) {
                start = Math.max(0, size - Long.parseLong(bounds[1].trim()));
            } else {
                start = Long.parseLong(bounds[0].trim());
                if (bounds.length > 1 && !bounds[1].trim().isEmpty()) end = Math.min(end, Long.parseLong(bounds[1].trim()));
            }
            if (start > end) {
                out.write(("HTTP/1.1 416 Range Not Satisfiable\r\nContent-Range: bytes */" + size
                        + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            status = "206 Partial Content";
            headers = "Content-Range: bytes " + start + "-" + end + "/" + size + "\r\n";
        }
        out.write(("HTTP/1.1 " + status + "\r\n" + headers + "Content-Type: application/vnd.android.package-archive\r\n"
                + "Accept-Ranges: bytes\r\nContent-Length: " + (end - start + 1) + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        if (request[0].equals("HEAD")) return;
        String name = path.substring(7);
        int seed = name.hashCode();
        byte[] buf = new byte[8192];
        for (long pos = start; pos <= end; ) {
            int n = (int) Math.min(buf.length, end - pos + 1);
            for (int k = 0; k < n; k++) buf[k] = (byte) ((pos + k) * 31 + seed + ((pos + k) >>> 10));
            out.write(buf, 0, n);
            pos += n;
            out.flush();
            while (holdFiles) sleep();
        }
        out.flush();
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void sendImage(HttpExchange ex, String name) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(name.hashCode() & 0xffffff);
        for (int x = 0; x < 96; x++) for (int y = 0; y < 96; y++) image.setRGB(x, y, (x / 12 + y / 12) % 2 == 0 ? color.getRGB() : color.darker().getRGB());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(ex, 200, "image/png", png.toByteArray());
    }

    private void sendArticle(HttpExchange ex, String id) throws IOException {
        for (JsonElement e : data.getAsJsonArray("news")) {
            JsonObject news = e.getAsJsonObject();
            if (news.get("id").getAsString().equals(id)) {
                String html = "<html><head><meta charset=\"utf-8\"><title>" + news.get("title").getAsString() + "</title></head><body><h1>"
                        + news.get("title").getAsString() + "</h1><p>" + news.get("newstime").getAsString() + "</p><p>"
                        + news.get("smalltext").getAsString() + "</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        send(ex, 404, "text/plain", "no such article".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
