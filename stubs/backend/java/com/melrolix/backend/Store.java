// Backend replacement for this project: a stand-in for the real REST backend (which does not exist
// here). This class holds all state in memory and implements the API that com.example.codecrackn
// .networks.Apis calls. BackendServer serialises every call into it (synchronized on the Store).
package com.melrolix.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrolix.backend.BackendServer.Action;
import com.melrolix.backend.BackendServer.CreatedPost;
import com.melrolix.backend.BackendServer.Event;
import com.melrolix.backend.BackendServer.Report;
import com.melrolix.backend.BackendServer.Sms;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.*;

final class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final int PAGE = 5;

    /** An API failure: answered with the ErrorModel body {status, data:{error}, message}. */
    static final class ApiError extends RuntimeException {
        final int code;
        final String error;
        ApiError(int code, String message, String error) { super(message); this.code = code; this.error = error; }
    }

    /** An answer: HTTP code and JSON body. */
    record Reply(int code, JsonElement body) {}

    static final class User {
        int id;
        String name = "", email = "", phone = "", countryCode = "", dob = "", bio = "", avatar = "", cover = "",
               channel = "", handler = "", gender = "", referCode = "", referredBy = "", created, updated;
        final List<int[]> interests = new ArrayList<>();   // {rowId, interestId}
        final Map<Integer, String> interestCreated = new HashMap<>();
        final Set<Integer> following = new LinkedHashSet<>(), blocked = new LinkedHashSet<>(), reported = new HashSet<>();
    }

    static final class Post {
        String id, mp4, hls, thumb, created;
        int userId, shared;
        List<String> tags = new ArrayList<>();
        final Set<Integer> likers = new LinkedHashSet<>();
    }

    record Interest(int id, String label, String icon) {}
    record Otp(String countryCode, String phone, String code) {}
    static final class VideoUpload {
        String fileId, name, key, mp4Url, hlsUrl, thumbUrl;
        int userId;
        boolean uploaded, posted;
    }

    final String base;
    final Path dir;
    final SecureRandom random = new SecureRandom();
    int versionCode;
    String nextOtp;                                             // the next OTP code to send, or null for a random one
    String seedTime = "2024-04-01T00:00:00.000Z";
    JsonObject referModel;
    String postShareMessage;
    final List<Interest> interests = new ArrayList<>();
    final List<String> tags = new ArrayList<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final List<Post> posts = new ArrayList<>();                 // newest first
    final Map<String, Otp> otps = new HashMap<>();              // otp_token -> pending OTP
    final Map<String, Integer> tokens = new HashMap<>();        // access token -> user id
    final Map<String, String> signatures = new HashMap<>();     // upload key -> signature
    final Map<String, VideoUpload> videoUploads = new HashMap<>();
    final Map<String, byte[]> uploads = new LinkedHashMap<>();  // upload key -> bytes
    final List<Sms> sms = new ArrayList<>();
    final List<Event> events = new ArrayList<>();
    final List<Report> reports = new ArrayList<>();
    final List<Action> likes = new ArrayList<>(), follows = new ArrayList<>(), blocks = new ArrayList<>();
    final List<CreatedPost> created = new ArrayList<>();
    int nextUserId = 1, nextRowId = 1, nextPostNo = 1;

    Store(Path dir, String base) throws java.io.IOException {
        this.dir = dir;
        this.base = base;
        JsonObject seed = JsonParser.parseString(Files.readString(dir.resolve("seed.json"))).getAsJsonObject();
        versionCode = seed.get("current_version_code").getAsInt();
        referModel = seed.getAsJsonObject("refer_model");
        referModel.addProperty("refer_image", url(referModel.get("refer_image").getAsString()));
        postShareMessage = seed.get("post_share_message").getAsString();
        for (JsonElement e : seed.getAsJsonArray("interests")) {
            JsonObject o = e.getAsJsonObject();
            interests.add(new Interest(o.get("id").getAsInt(), o.get("label").getAsString(), url(o.get("icon").getAsString())));
        }
        for (JsonElement e : seed.getAsJsonArray("tags")) tags.add(e.getAsString());
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = o.get("id").getAsInt();
            nextUserId = Math.max(nextUserId, u.id + 1);
            u.countryCode = o.get("country_code").getAsString();
            u.phone = o.get("phone").getAsString();
            u.email = o.get("email").getAsString();
            u.name = o.get("name").getAsString();
            u.handler = o.get("handler").getAsString();
            u.bio = o.get("bio").getAsString();
            u.dob = o.get("dob").getAsString();
            u.gender = o.get("gender").getAsString();
            u.avatar = url(o.get("avatar").getAsString());
            u.referCode = o.get("refer_code").getAsString();
            u.channel = "seed";
            u.created = u.updated = seedTime;
            for (JsonElement i : o.getAsJsonArray("interests")) addInterest(u, i.getAsInt(), seedTime);
            for (JsonElement f : o.getAsJsonArray("following")) u.following.add(f.getAsInt());
            users.put(u.id, u);
        }
        JsonObject media = seed.getAsJsonObject("post_media");
        for (JsonElement e : seed.getAsJsonArray("posts")) {
            JsonObject o = e.getAsJsonObject();
            Post p = new Post();
            p.id = o.get("id").getAsString();
            p.userId = o.get("user").getAsInt();
            p.created = o.get("created").getAsString();
            p.shared = o.get("shared").getAsInt();
            for (JsonElement t : o.getAsJsonArray("tags")) p.tags.add(t.getAsString());
            for (JsonElement l : o.getAsJsonArray("likes")) p.likers.add(l.getAsInt());
            p.mp4 = url((o.has("mp4") ? o : media).get("mp4").getAsString());
            p.hls = url((o.has("hls") ? o : media).get("hls").getAsString());
            p.thumb = url((o.has("thumb") ? o : media).get("thumb").getAsString());
            posts.add(p);
        }
        posts.sort((a, b) -> b.created.compareTo(a.created));
    }

    // ---------------------------------------------------------------- helpers

    String url(String relative) { return relative.startsWith("http") ? relative : base + relative; }

    static String now() { return Instant.now().toString(); }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    /** A JSON object from key/value pairs; values go through Gson (JsonElements are kept as they are). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement j ? j : GSON.toJsonTree(v));
        }
        return o;
    }

    static Reply ok(String message, JsonElement data) {
        JsonObject o = obj("status", 200, "success", true, "message", message);
        if (data != null) o.add("data", data);
        return new Reply(200, o);
    }

    static ApiError error(int code, String message, String error) { return new ApiError(code, message, error); }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static long num(JsonObject o, String key) {
        try {
            return o.get(key).getAsLong();
        } catch (RuntimeException e) {
            throw error(400, "Invalid request", key + " must be a number");
        }
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonPrimitive()) throw error(400, "Invalid request", key + " is required");
        return e.getAsBoolean();
    }

    static String digits(String s) { return s == null ? "" : s.replaceAll("\\D", ""); }

    static String phoneKey(String digits) { return digits.replaceFirst("^0+", ""); }

    /** Matches "a/*\/b" against a path; returns the "*" segments, or null. */
    static String[] match(String pattern, String path) {
        String[] p = pattern.split("/", -1), s = path.split("/", -1);
        if (p.length != s.length) return null;
        List<String> out = new ArrayList<>();
        for (int i = 0; i < p.length; i++) {
            if (p[i].equals("*")) {
                if (s[i].isEmpty()) return null;
                out.add(java.net.URLDecoder.decode(s[i], StandardCharsets.UTF_8));
            } else if (!p[i].equals(s[i])) return null;
        }
        return out.toArray(new String[0]);
    }

    void addInterest(User u, int interestId, String when) {
        u.interests.add(new int[]{nextRowId++, interestId});
        u.interestCreated.put(interestId, when);
    }

    User userById(long id) {
        User u = users.get((int) id);
        if (u == null) throw error(404, "User not found", "no user with id " + id);
        return u;
    }

    User userByHandler(String handler) {
        String h = handler.startsWith("@") ? handler.substring(1) : handler;
        for (User u : users.values()) if (!u.handler.isEmpty() && u.handler.equalsIgnoreCase(h)) return u;
        return null;
    }

    Post post(String id) {
        for (Post p : posts) if (p.id.equals(id)) return p;
        throw error(404, "Post not found", "no post with id " + id);
    }

    User newUser(String channel) {
        User u = new User();
        u.id = nextUserId++;
        u.channel = channel;
        u.created = u.updated = now();
        String code;
        do code = "MEL" + randomHex(3).toUpperCase(); while (userByReferCode(code) != null);
        u.referCode = code;
        users.put(u.id, u);
        return u;
    }

    User userByReferCode(String code) {
        for (User u : users.values()) if (u.referCode.equalsIgnoreCase(code)) return u;
        return null;
    }

    Reply login(User u, String message) {
        String token = "mlx_" + randomHex(24);
        tokens.put(token, u.id);
        return ok(message, obj("access_token", token));
    }

    // ---------------------------------------------------------------- JSON views

    JsonObject profile(User u) {
        return obj("id", String.valueOf(u.id), "name", u.name, "email", u.email, "phone", u.phone,
                "country_code", u.countryCode, "dob", u.dob, "bio", u.bio, "avatar_url", u.avatar,
                "signup_channel", u.channel, "handler", u.handler, "gender", u.gender, "refer_code", u.referCode,
                "createdAt", u.created, "updatedAt", u.updated);
    }

    JsonObject referModel(User u) {
        JsonObject r = referModel.deepCopy();
        r.addProperty("refer_code", u.referCode);
        r.addProperty("share_message", r.get("share_message").getAsString().replace("{refer_code}", u.referCode));
        return r;
    }

    JsonObject interest(Interest i) {
        return obj("label", i.label(), "icon_url", i.icon(), "id", i.id(), "createdAt", seedTime, "updatedAt", seedTime);
    }

    Interest interestById(int id) {
        for (Interest i : interests) if (i.id() == id) return i;
        return null;
    }

    JsonArray userInterests(User u, boolean withInterest) {
        JsonArray a = new JsonArray();
        for (int[] row : u.interests) {
            String when = u.interestCreated.get(row[1]);
            JsonObject o = obj("id", row[0], "createdAt", when, "updatedAt", when, "userId", u.id, "interestId", row[1]);
            if (withInterest) {
                Interest i = interestById(row[1]);
                o.add("Interest", obj("label", i.label(), "icon_url", i.icon(), "id", i.id()));
            }
            a.add(o);
        }
        return a;
    }

    JsonObject postJson(Post p, User me) {
        User u = users.get(p.userId);
        String shareUrl = base + "share?video_id=" + p.id;
        return obj("_id", p.id, "type", "VIDEO",
                "assets", obj("hlsUrl", p.hls, "mp4Urls", List.of(p.mp4), "sharable", p.mp4, "thumbNailsUrls", List.of(p.thumb)),
                "is_liked", p.likers.contains(me.id), "like_count", p.likers.size(),
                "shareUrl", shareUrl, "sharedCount", p.shared, "tags", p.tags,
                "user", obj("avatar_url", u.avatar, "handler", u.handler, "id", u.id, "refer_code", u.referCode),
                "shareMsg", postShareMessage.replace("{handler}", u.handler).replace("{url}", shareUrl),
                "isUserFollowed", me.following.contains(u.id), "createdAt", p.created);
    }

    Reply postList(List<Post> list, User me) {
        JsonArray a = new JsonArray();
        for (Post p : list) a.add(postJson(p, me));
        return ok("Posts fetched successfully", obj("posts", a));
    }

    // ---------------------------------------------------------------- API

    Reply api(String method, String path, Map<String, String> query, String authorization, byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8);
        String[] m;
        if (method.equals("GET") && path.equals("android_app_update.json")) return updateCheck(query.get("version"));
        if (method.equals("GET") && path.equals("share")) return ok("Shared post", obj("video_id", query.get("video_id")));
        if (method.equals("POST") && path.equals("v1/auth/otp/generate")) return otpGenerate(json(text));
        if (method.equals("POST") && path.equals("v1/auth/otp/authenticate")) return otpAuthenticate(json(text));
        if (method.equals("POST") && path.equals("v1/auth/social/facebook/login")) return social(str(json(text), "authToken"), "fb:", "facebook");
        if (method.equals("POST") && path.equals("v1/auth/social/google/login")) return social(str(json(text), "id_token"), "google:", "google");
        if (!path.startsWith("v1/")) throw error(404, "Not found", "no such path: /" + path);

        User me = authenticate(authorization);
        switch (method + " " + path) {
            case "GET v1/profile/user": return ok("User fetched successfully", obj("user", profile(me), "refer_model", referModel(me)));
            case "PUT v1/profile/user": return updateProfile(me, json(text));
            case "POST v1/profile/user/avatar": return avatarInit(me);
            case "GET v1/profile/interest": {
                JsonArray a = new JsonArray();
                for (Interest i : interests) a.add(interest(i));
                return ok("Interests fetched successfully", obj("interests", a));
            }
            case "GET v1/profile/user/interest": return ok("User interests fetched successfully", obj("interests", userInterests(me, true)));
            case "PUT v1/profile/user/interest": return updateInterests(me, json(text));
            case "POST v1/profile/user/follow": return follow(me, json(text));
            case "POST v1/profile/block": return block(me, json(text));
            case "POST v1/profile/report": return reportUser(me, json(text));
            case "GET v1/nfs/post": return feed(me, query.getOrDefault("last_post_id", ""));
            case "GET v1/nfs/tag": return ok("Tags fetched successfully", obj("tags", tags));
            case "POST v1/nfs/post": return createPost(me, json(text));
            case "POST v1/nfs/event": return events(me, text);
            case "POST v1/vus/upload/init": return videoInit(me, BackendServer.form(text));
            default:
        }
        if (method.equals("GET") && (m = match("v1/nfs/post/*", path)) != null)
            return ok("Post fetched successfully", postJson(post(m[0]), me));
        if (method.equals("POST") && (m = match("v1/nfs/post/*/like", path)) != null) return like(me, post(m[0]), json(text));
        if (method.equals("POST") && (m = match("v1/nfs/post/*/report", path)) != null) return reportPost(me, post(m[0]), BackendServer.form(text));
        if (method.equals("GET") && (m = match("v1/nfs/user/*/post", path)) != null) return userPosts(me, m[0]);
        if (method.equals("GET") && (m = match("v1/profile/user/*", path)) != null) return visitedUser(me, m[0]);
        throw error(404, "Not found", "no such endpoint: " + method + " /" + path);
    }

    static JsonObject json(String text) {
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw error(400, "Invalid request", "the body must be a JSON object");
        }
    }

    User authenticate(String authorization) {
        String token = authorization == null ? "" : authorization.replaceFirst("(?i)^Bearer\\s+", "").trim();
        Integer id = tokens.get(token);
        if (id == null) throw error(401, "Unauthorized", token.isEmpty() ? "missing access token" : "invalid access token");
        return users.get(id);
    }

    Reply updateCheck(String version) {
        int v;
        try {
            v = version == null || version.isBlank() ? Integer.MAX_VALUE : Integer.parseInt(version.trim());
        } catch (NumberFormatException e) {
            v = Integer.MAX_VALUE;
        }
        if (v < versionCode)
            return new Reply(400, obj("status", false, "data", obj("isUpdateRequired", "true", "updateType", "force"),
                    "message", "New version of app is available for update"));
        return new Reply(200, obj("status", true, "data", obj("isUpdateRequired", "false", "updateType", ""), "message", "App is up to date"));
    }

    Reply otpGenerate(JsonObject b) {
        String phone = str(b, "phone_number"), cc = digits(str(b, "country_code")), d = digits(phone);
        if (d.length() < 6 || d.length() > 15 || !phone.trim().matches("[0-9 ()-]+") || cc.isEmpty())
            throw error(400, "Invalid phone number", "phone_number and country_code are required");
        String code = nextOtp != null ? nextOtp : String.format("%06d", random.nextInt(1000000)), token = randomHex(16);
        nextOtp = null;
        otps.put(token, new Otp(cc, phoneKey(d), code));
        String text = "your OTP is " + code;
        sms.add(new Sms(cc, phone.trim(), code, text));
        System.out.println("SMS to +" + cc + " " + phone.trim() + ": " + text);
        return ok("OTP sent successfully", obj("otp_token", token, "mobile_number", phone.trim(), "country_code", cc));
    }

    Reply otpAuthenticate(JsonObject b) {
        Otp otp = otps.get(String.valueOf(str(b, "otp_token")));
        String phone = str(b, "phone_number"), code = str(b, "otp");
        if (otp == null) throw error(400, "Invalid OTP", "unknown or already used otp_token");
        if (!otp.phone().equals(phoneKey(digits(phone))) || !otp.code().equals(code))
            throw error(400, "Invalid OTP", "the OTP does not match");
        otps.remove(str(b, "otp_token"));
        for (User u : users.values())
            if (u.countryCode.equals(otp.countryCode()) && phoneKey(digits(u.phone)).equals(otp.phone()))
                return login(u, "Logged in successfully");
        User u = newUser("phone");
        u.countryCode = otp.countryCode();
        u.phone = otp.phone();
        return login(u, "User registered successfully");
    }

    Reply social(String token, String prefix, String channel) {
        String account = token != null && token.startsWith(prefix) ? token.substring(prefix.length()).trim() : "";
        if (!account.matches("[^\\s@:]+@[^\\s@:]+"))
            throw error(401, "Invalid " + channel + " token", "expected a token of the form " + prefix + "<account e-mail>");
        for (User u : users.values()) if (u.email.equalsIgnoreCase(account)) return login(u, "Logged in successfully");
        User u = newUser(channel);
        u.email = account;
        return login(u, "User registered successfully");
    }

    Reply updateProfile(User me, JsonObject b) {
        String handler = str(b, "handler");
        if (handler != null && !handler.isBlank()) {
            handler = handler.trim().replaceFirst("^@", "");
            User other = userByHandler(handler);
            if (other != null && other != me)
                return new Reply(200, obj("status", 409, "success", false, "message", "User name already taken",
                        "data", obj("error", "User name already taken")));
            if (!handler.matches("[A-Za-z0-9._]{1,30}"))
                throw error(400, "Invalid user name", "use letters, digits, '.' and '_' only");
            me.handler = handler;
        }
        if (str(b, "name") != null) me.name = str(b, "name").trim();
        if (str(b, "dob") != null) me.dob = str(b, "dob").trim();
        if (str(b, "bio") != null) me.bio = str(b, "bio");
        if (str(b, "avatar_url") != null) me.avatar = str(b, "avatar_url").trim();
        if (str(b, "gender") != null) me.gender = str(b, "gender").trim();
        String refer = str(b, "refer_code");
        if (refer != null && !refer.isBlank() && me.referredBy.isEmpty()) {
            User referrer = userByReferCode(refer.trim());
            if (referrer != null && referrer != me) me.referredBy = referrer.referCode;
        }
        me.updated = now();
        return ok("Profile updated successfully", obj("updatedUser", profile(me), "error", ""));
    }

    Reply avatarInit(User me) {
        String key = "avatar/" + me.id + ".jpg", sig = randomHex(16);
        signatures.put(key, sig);
        return ok("Upload URL created", obj("presigned_url", base + "upload/" + key + "?signature=" + sig));
    }

    Reply updateInterests(User me, JsonObject b) {
        List<Integer> ids = new ArrayList<>();
        try {
            for (JsonElement e : b.getAsJsonArray("interests")) if (!ids.contains(e.getAsInt())) ids.add(e.getAsInt());
        } catch (RuntimeException e) {
            throw error(400, "Invalid request", "interests must be a list of interest ids");
        }
        for (int id : ids) if (interestById(id) == null) throw error(400, "Invalid interest", "unknown interest id " + id);
        me.interests.removeIf(row -> !ids.contains(row[1]));
        for (int id : ids) if (me.interests.stream().noneMatch(row -> row[1] == id)) addInterest(me, id, now());
        return ok("Interests updated successfully", obj("interests", userInterests(me, false)));
    }

    Reply visitedUser(User me, String handler) {
        User u = userByHandler(handler);
        if (u == null) throw error(404, "User not found", "no user with handler " + handler);
        int followers = 0;
        for (User x : users.values()) if (x.following.contains(u.id)) followers++;
        return ok("User fetched successfully", obj("visitedUser", obj("id", u.id, "name", u.name, "handler", u.handler,
                "bio", u.bio, "cover_url", u.cover, "avatar_url", u.avatar, "follower_count", followers,
                "following_count", u.following.size(), "is_following", u.following.contains(me.id),
                "is_followed", me.following.contains(u.id), "is_blocked", me.blocked.contains(u.id),
                "is_reported", me.reported.contains(u.id))));
    }

    Reply follow(User me, JsonObject b) {
        User u = userById(num(b, "user_id"));
        boolean on = bool(b, "follow");
        if (u == me) throw error(400, "You cannot follow yourself", "user_id is your own id");
        if (on) me.following.add(u.id); else me.following.remove(u.id);
        follows.add(new Action("follow", me.id, String.valueOf(u.id), on));
        return ok(on ? "User followed" : "User unfollowed", null);
    }

    Reply block(User me, JsonObject b) {
        User u = userById(num(b, "user_id"));
        boolean on = bool(b, "block");
        if (u == me) throw error(400, "You cannot block yourself", "user_id is your own id");
        if (on) { me.blocked.add(u.id); me.following.remove(u.id); } else me.blocked.remove(u.id);
        blocks.add(new Action("block", me.id, String.valueOf(u.id), on));
        return ok(on ? "User blocked" : "User unblocked", null);
    }

    Reply reportUser(User me, JsonObject b) {
        User u = userById(num(b, "user_id"));
        boolean on = bool(b, "report");
        if (on) me.reported.add(u.id); else me.reported.remove(u.id);
        reports.add(new Report("user", String.valueOf(u.id), me.id, on, str(b, "reason"), null));
        return ok(on ? "User reported" : "Report withdrawn", null);
    }

    Reply feed(User me, String lastPostId) {
        List<Post> page = new ArrayList<>();
        boolean after = lastPostId.isBlank();
        for (Post p : posts) {
            if (after && !me.blocked.contains(p.userId) && page.size() < PAGE) page.add(p);
            if (p.id.equals(lastPostId)) after = true;
        }
        return postList(page, me);
    }

    Reply userPosts(User me, String idOrHandler) {
        User u = idOrHandler.matches("\\d+") ? users.get(Integer.parseInt(idOrHandler)) : userByHandler(idOrHandler);
        if (u == null) throw error(404, "User not found", "no user " + idOrHandler);
        List<Post> list = new ArrayList<>();
        for (Post p : posts) if (p.userId == u.id) list.add(p);
        return postList(list, me);
    }

    Reply like(User me, Post p, JsonObject b) {
        boolean on = bool(b, "like");
        if (on) p.likers.add(me.id); else p.likers.remove(me.id);
        likes.add(new Action("like", me.id, p.id, on));
        return ok(on ? "Post liked" : "Post unliked", null);
    }

    Reply reportPost(User me, Post p, Map<String, String> f) {
        String reason = f.get("reason");
        if (reason == null || reason.isBlank()) throw error(400, "Invalid request", "reason is required");
        reports.add(new Report("post", p.id, me.id, true, reason, f.get("comment")));
        return ok("Post reported", null);
    }

    Reply videoInit(User me, Map<String, String> f) {
        String file = f.getOrDefault("file", "").replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        if (file.isEmpty() || file.startsWith(".")) throw error(400, "Invalid request", "file is required");
        VideoUpload v = new VideoUpload();
        v.fileId = randomHex(12);
        v.name = file;
        v.userId = me.id;
        v.key = "video/" + v.fileId + "/" + file;
        v.mp4Url = base + "upload/" + v.key;
        videoUploads.put(v.fileId, v);
        String sig = randomHex(16);
        signatures.put(v.key, sig);
        return new Reply(200, obj("status", 200, "success", true, "message", "Upload URL created",
                "data", obj("file_id", v.fileId, "presigned_url", v.mp4Url + "?signature=" + sig)));
    }

    Reply createPost(User me, JsonObject b) {
        String type = str(b, "type"), fileId = str(b, "type_id");
        if (!"VIDEO".equalsIgnoreCase(type)) throw error(400, "Invalid post type", "only VIDEO posts are supported");
        VideoUpload v = fileId == null ? null : videoUploads.get(fileId);
        if (v == null || v.userId != me.id) throw error(400, "Invalid file", "unknown type_id " + fileId);
        if (!v.uploaded) throw error(400, "Invalid file", "the video was not uploaded");
        if (v.posted) throw error(400, "Invalid file", "this video is already posted");
        List<String> postTags = new ArrayList<>();
        if (b.has("tags") && b.get("tags").isJsonArray())
            for (JsonElement t : b.getAsJsonArray("tags")) if (!t.getAsString().isBlank()) postTags.add(t.getAsString().trim());
        for (String t : postTags) if (!tags.contains(t)) tags.add(t);
        Post p = new Post();
        p.id = String.format("up%05d", nextPostNo++);
        p.userId = me.id;
        p.created = now();
        p.tags = postTags;
        p.mp4 = v.mp4Url;
        p.hls = v.hlsUrl != null ? v.hlsUrl : v.mp4Url;
        p.thumb = v.thumbUrl != null ? v.thumbUrl : url("media/thumb.png");
        posts.add(0, p);
        v.posted = true;
        created.add(new CreatedPost(p.id, me.id, v.fileId, v.name, List.copyOf(postTags), p.mp4, p.hls));
        return ok("Post created successfully", null);
    }

    Reply events(User me, String text) {
        JsonArray a;
        try {
            a = JsonParser.parseString(text).getAsJsonArray();
        } catch (RuntimeException e) {
            throw error(400, "Invalid request", "the body must be a JSON array of events");
        }
        for (JsonElement e : a) {
            if (!e.isJsonObject()) throw error(400, "Invalid request", "each event must be a JSON object");
            JsonObject o = e.getAsJsonObject();
            JsonObject meta = o.has("meta") && o.get("meta").isJsonObject() ? o.getAsJsonObject("meta") : new JsonObject();
            events.add(new Event(me.id, str(o, "post_id"), str(o, "event"), o.has("ts") ? num(o, "ts") : 0, meta));
        }
        return ok("Events received", obj("received", a.size()));
    }
}
