// Backend replacement for this project: a stand-in for the real REST backend (which does not exist
// here). A small in-memory HTTP server (JDK HttpServer + Gson) that serves the API the app's
// Retrofit interface com.example.codecrackn.networks.Apis calls, the update check, the upload URLs
// and the media files. Seed data: stubs/backend/seed.json; media: stubs/backend/media/.
package com.melrolix.backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {
    /** One OTP "SMS": country code without '+', the phone number as the app sent it, the code, the text. */
    public record Sms(String countryCode, String phone, String code, String text) {}
    /** One received view event. */
    public record Event(int userId, String postId, String event, long ts, JsonObject meta) {}
    /** A report: kind "post" (targetId = post id) or "user" (targetId = user id). */
    public record Report(String kind, String targetId, int byUserId, boolean report, String reason, String comment) {}
    /** A like (targetId = post id), follow or block (targetId = user id); on = like/follow/block, false = undo. */
    public record Action(String kind, int userId, String targetId, boolean on) {}
    /** A post created through POST v1/nfs/post. */
    public record CreatedPost(String postId, int userId, String fileId, String fileName, List<String> tags,
                              String mp4Url, String hlsUrl) {}

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Path mediaDir, workDir;

    private BackendServer(HttpServer http, Path dir) throws IOException {
        this.http = http;
        this.mediaDir = dir.resolve("media").toAbsolutePath().normalize();
        this.workDir = Files.createTempDirectory("melrolix-backend-");
        this.store = new Store(dir, "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "melrolix-backend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port). */
    public static BackendServer start(int port) {
        try {
            Path dir = backendDir();
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
            BackendServer s = new BackendServer(http, dir);
            http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return store.base; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try (var files = Files.walk(workDir)) {
            files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        } catch (IOException ignored) {
            // only temporary HLS copies of uploads
        }
    }

    /** Runs until killed; port from -Dmelrolix.backend=http://127.0.0.1:PORT/ (default 8765). */
    public static void main(String[] args) throws Exception {
        String prop = System.getProperty("melrolix.backend");
        int port = prop == null || prop.isBlank() ? 8765 : URI.create(prop.trim()).getPort();
        BackendServer s = start(port < 0 ? 8765 : port);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Melrolix backend replacement listening on " + s.baseUrl() + " (data: " + backendDir() + ")");
        Thread.currentThread().join();
    }

    /** stubs/backend, from -Dmelrolix.backend.dir or found from the working directory upwards. */
    static Path backendDir() {
        String prop = System.getProperty("melrolix.backend.dir");
        if (prop != null && !prop.isBlank()) return Paths.get(prop).toAbsolutePath();
        for (Path p = Paths.get("").toAbsolutePath(); p != null; p = p.getParent()) {
            Path d = p.resolve("stubs/backend");
            if (Files.isRegularFile(d.resolve("seed.json"))) return d;
        }
        throw new IllegalStateException("stubs/backend/seed.json not found; set -Dmelrolix.backend.dir");
    }

    // ---------------------------------------------------------------- what the backend received

    public List<Sms> smsLog() { synchronized (store) { return List.copyOf(store.sms); } }

    /** The last OTP code sent to this phone number (digits compared, with or without country code), or null. */
    public String lastOtp(String phone) {
        String d = Store.digits(phone);
        synchronized (store) {
            for (int i = store.sms.size() - 1; i >= 0; i--) {
                Sms s = store.sms.get(i);
                String p = Store.phoneKey(Store.digits(s.phone()));
                if (p.equals(Store.phoneKey(d)) || (s.countryCode() + p).equals(Store.phoneKey(d))) return s.code();
            }
            return null;
        }
    }

    public List<Event> events() { synchronized (store) { return List.copyOf(store.events); } }

    public List<Report> reports() { synchronized (store) { return List.copyOf(store.reports); } }

    public List<Action> likes() { synchronized (store) { return List.copyOf(store.likes); } }

    public List<Action> follows() { synchronized (store) { return List.copyOf(store.follows); } }

    public List<Action> blocks() { synchronized (store) { return List.copyOf(store.blocks); } }

    public List<CreatedPost> createdPosts() { synchronized (store) { return List.copyOf(store.created); } }

    /** Files PUT to the upload URLs: "avatar/<userId>.jpg" or "video/<fileId>/<name>" -> bytes. */
    public Map<String, byte[]> uploadedFiles() { synchronized (store) { return new LinkedHashMap<>(store.uploads); } }

    /** The current like count of a post. */
    public int likeCount(String postId) { synchronized (store) { return store.post(postId).likers.size(); } }

    public void setCurrentVersionCode(int versionCode) { synchronized (store) { store.versionCode = versionCode; } }

    public int currentVersionCode() { synchronized (store) { return store.versionCode; } }

    /** The next OTP sent is this code (e.g. "042137"), as the SMS gateway might pick it. */
    public void nextOtp(String code) { synchronized (store) { store.nextOtp = code; } }

    private final Map<String, Integer> failures = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * The next request to this path (e.g. "v1/vus/upload/init") is answered with this error status, as a failing server
     * would; code 0 answers with a page that is not JSON, as a proxy or portal in the way would.
     */
    public void failNext(String path, int code) { failures.put(path, code); }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
        int code;
        try {
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            Integer fail = failures.remove(path);
            if (fail != null && fail == 0) {
                code = write(ex, 200, "text/html", "<html>Gateway</html>".getBytes(StandardCharsets.UTF_8), 0, -1);
            } else if (fail != null) {
                code = send(ex, errorReply(fail, "Server error", "failure asked for " + path));
            } else if ((method.equals("GET") || method.equals("HEAD")) && path.startsWith("media/")) {
                code = serveFile(ex, mediaDir, URLDecoder.decode(path.substring(6), StandardCharsets.UTF_8));
            } else if ((method.equals("GET") || method.equals("HEAD")) && path.startsWith("upload/")) {
                code = serveUpload(ex, URLDecoder.decode(path.substring(7), StandardCharsets.UTF_8));
            } else if (method.equals("PUT") && path.startsWith("upload/")) {
                code = send(ex, putUpload(URLDecoder.decode(path.substring(7), StandardCharsets.UTF_8), query.get("signature"), body));
            } else {
                Store.Reply r;
                synchronized (store) {
                    r = store.api(method, path, query, ex.getRequestHeaders().getFirst("Authorization"), body);
                }
                code = send(ex, r);
            }
        } catch (Store.ApiError e) {
            code = send(ex, errorReply(e.code, e.getMessage(), e.error));
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = send(ex, errorReply(500, "Server error", String.valueOf(e)));
        }
        String q = ex.getRequestURI().getRawQuery();
        System.out.println(method + " /" + path + (q == null ? "" : "?" + q) + " -> " + code);
    }

    static Store.Reply errorReply(int code, String message, String error) {
        return new Store.Reply(code, Store.obj("status", code, "data", Store.obj("error", error), "message", message));
    }

    private int send(HttpExchange ex, Store.Reply r) throws IOException {
        return write(ex, r.code(), "application/json; charset=utf-8", Store.GSON.toJson(r.body()).getBytes(StandardCharsets.UTF_8), 0, -1);
    }

    /** Writes bytes[from..to] (to = -1: to the end); answers 206 for a Range request. */
    private int write(HttpExchange ex, int code, String type, byte[] data, long from, long to) throws IOException {
        long end = to < 0 ? data.length - 1 : Math.min(to, data.length - 1);
        int len = (int) Math.max(0, end - from + 1);
        ex.getResponseHeaders().set("Content-Type", type);
        if (code == 206) ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + end + "/" + data.length);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(len));
        ex.sendResponseHeaders(code, head || len == 0 ? -1 : len);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head && len > 0) out.write(data, (int) from, len);
        }
        return code;
    }

    private int serveBytes(HttpExchange ex, String name, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
        if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            long from, to;
            if (m.group(1).isEmpty()) { from = Math.max(0, data.length - Long.parseLong(m.group(2))); to = data.length - 1; }
            else { from = Long.parseLong(m.group(1)); to = m.group(2).isEmpty() ? data.length - 1 : Long.parseLong(m.group(2)); }
            if (from >= data.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                return send(ex, errorReply(416, "Range not satisfiable", range));
            }
            return write(ex, 206, contentType(name), data, from, to);
        }
        return write(ex, 200, contentType(name), data, 0, -1);
    }

    private int serveFile(HttpExchange ex, Path root, String rel) throws IOException {
        Path f = root.resolve(rel).normalize();
        if (!f.startsWith(root) || !Files.isRegularFile(f)) return send(ex, errorReply(404, "Not found", "no file " + rel));
        return serveBytes(ex, f.getFileName().toString(), Files.readAllBytes(f));
    }

    private int serveUpload(HttpExchange ex, String key) throws IOException {
        Matcher m = Pattern.compile("video/([0-9a-f]+)/hls/([^/]+)").matcher(key);
        if (m.matches()) return serveFile(ex, workDir, m.group(1) + "/hls/" + m.group(2));
        m = Pattern.compile("video/([0-9a-f]+)/thumb\\.jpg").matcher(key);
        if (m.matches()) return serveFile(ex, workDir, m.group(1) + "/thumb.jpg");
        byte[] data;
        synchronized (store) { data = store.uploads.get(key); }
        if (data == null) return send(ex, errorReply(404, "Not found", "nothing uploaded at " + key));
        return serveBytes(ex, key, data);
    }

    /** The PUT to a presigned URL: checks the signature, keeps the bytes; a video also gets an HLS copy. */
    private Store.Reply putUpload(String key, String signature, byte[] body) throws IOException {
        Store.VideoUpload video = null;
        synchronized (store) {
            String expected = store.signatures.get(key);
            if (expected == null) throw Store.error(404, "Not found", "no upload URL " + key);
            if (!expected.equals(signature)) throw Store.error(403, "Forbidden", "bad signature");
            if (body.length == 0) throw Store.error(400, "Empty upload", "the body is empty");
            store.uploads.put(key, body);
            for (Store.VideoUpload v : store.videoUploads.values()) if (v.key.equals(key)) video = v;
        }
        if (video != null) {
            String hls = null, thumb = null;
            Path dir = workDir.resolve(video.fileId), src = dir.resolve(video.name);
            Files.createDirectories(dir.resolve("hls"));
            Files.write(src, body);
            if (ffmpeg("-i", src.toString(), "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p",
                    "-c:a", "aac", "-f", "hls", "-hls_time", "4", "-hls_list_size", "0", "-hls_playlist_type", "vod",
                    "-hls_segment_filename", dir.resolve("hls/seg%d.ts").toString(), dir.resolve("hls/index.m3u8").toString()))
                hls = store.base + "upload/video/" + video.fileId + "/hls/index.m3u8";
            if (ffmpeg("-i", src.toString(), "-frames:v", "1", dir.resolve("thumb.jpg").toString()))
                thumb = store.base + "upload/video/" + video.fileId + "/thumb.jpg";
            synchronized (store) {
                video.uploaded = true;
                video.hlsUrl = hls;
                video.thumbUrl = thumb;
            }
        }
        return Store.ok("Uploaded", Store.obj("key", key, "size", body.length));
    }

    /** Runs ffmpeg if it is on the PATH; true when it succeeded. */
    private static boolean ffmpeg(String... args) {
        List<String> cmd = new ArrayList<>(List.of("ffmpeg", "-v", "error", "-nostdin", "-y"));
        cmd.addAll(List.of(args));
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (!p.waitFor(120, TimeUnit.SECONDS)) { p.destroyForcibly(); return false; }
            return p.exitValue() == 0;
        } catch (IOException e) {
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".m3u8")) return "application/vnd.apple.mpegurl";
        if (n.endsWith(".ts")) return "video/mp2t";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".json")) return "application/json";
        return "application/octet-stream";
    }

    /** Parses a query string or an application/x-www-form-urlencoded body. */
    static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String part : s.split("&")) {
            if (part.isEmpty()) continue;
            int i = part.indexOf('=');
            String k = i < 0 ? part : part.substring(0, i), v = i < 0 ? "" : part.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }
}
