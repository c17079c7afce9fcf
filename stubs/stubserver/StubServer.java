package stubserver;

/*
 * Stand-in for the app's server and its Firebase Realtime Database (neither can be had): a small
 * HTTP server for every address of com.jaltedor.toktik.utils.Utils (all built from the system
 * property toktik.server), the store page, and the database tree as GET /<path>.json like Firebase's
 * REST interface. Every answer is computed from the request and the data tree loaded from
 * stubs/server-data.json (system property toktik.data overrides the path). Each request reads the
 * tree afresh, so a test may change data() between requests.
 *
 * Run: java -cp <classes>:<gson.jar> stubserver.StubServer [port]   (default port 8080)
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer {
    /** Items per page of /api/userVideos and /api/hashtagVideos. */
    public static final int PAGE = 6;
    /** Sample rate and length of each generated video: 2 s of 16-bit mono PCM. */
    public static final int RATE = 8000, SAMPLES = 2 * RATE;
    /** The identity matrix of mvhd and tkhd. */
    private static final byte[] MATRIX = ByteBuffer.allocate(36).putInt(0x10000).putInt(16, 0x10000).putInt(32, 0x40000000).array();
    private static final Pattern HASHTAG = Pattern.compile("#(\\w+)");

    private final HttpServer server;
    private final JsonObject data;

    /** A computed answer: status, content type and body. */
    private static class Reply {
        final int code; final String type; final byte[] body;

        Reply(int code, String type, byte[] body) { this.code = code; this.type = type; this.body = body; }
    }

    private StubServer(int port, JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Loads the data file and starts the server on the port (0 = a free port). */
    public static StubServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        String file = System.getProperty("toktik.data", "stubs/server-data.json");
        try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            return new StubServer(port, JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The data tree every request reads; a test may change it. */
    public JsonObject data() {
        return data;
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            // Only reads are served; Firebase's REST interface also takes PUT, PATCH, POST and
            // DELETE to write data.
            reply = "GET".equals(ex.getRequestMethod()) ? route(ex) : error(405, "only GET");
        } catch (IllegalArgumentException e) {
            reply = error(400, "bad request: " + e.getMessage());
        } catch (Exception e) {
            reply = error(500, String.valueOf(e));
        }
        // Ranges are not served: a player that asks for one gets the whole file (200) and skips ahead.
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = host == null ? baseUrl() : "http://" + host;
        String app = escape(str(data, "appName"));

        if (path.startsWith("/api/")) {
            String endpoint = path.substring(5);
            String token = ex.getRequestHeaders().getFirst("x-access-token");
            // The splash screen asks for the banners and static ads before it signs in, without a token.
            boolean open = endpoint.equals("banners") || endpoint.equals("staticAds");
            return open || (token != null && !token.trim().isEmpty()) ? api(endpoint, q, base) : error(401, "x-access-token required");
        } else if (path.equals("/net/info")) {
            return json(obj("isp", data.get("isp")));
        } else if (path.startsWith("/videos/") && path.endsWith(".mp4")) {
            return video(path);
        } else if (path.equals("/proxy")) {
            // Only this server's videos are proxied.
            URI uri = URI.create(q.getOrDefault("url", ""));
            String hostName = host == null ? "" : host.replaceAll(":\\d+$", "");
            boolean ours = uri.getHost() != null && uri.getPort() == server.getAddress().getPort()
                    && (uri.getHost().equals("127.0.0.1") || uri.getHost().equals("localhost") || uri.getHost().equals(hostName));
            return ours && uri.getPath().startsWith("/videos/") && uri.getPath().endsWith(".mp4")
                    ? video(uri.getPath()) : error(404, "not proxied: " + uri);
        } else if (path.startsWith("/pics/") && path.endsWith(".jpeg")) {
            String id = path.substring(6, path.length() - 5);
            return find(array("users"), "id", id) == null ? error(404, "no user " + id) : image(id, 64, 64, "jpeg");
        } else if (path.startsWith("/covers/") && path.endsWith(".png")) {
            String id = path.substring(8, path.length() - 4);
            return find(array("videos"), "id", id) == null ? error(404, "no video " + id) : image(id, 90, 160, "png");
        } else if (path.startsWith("/img/") && path.endsWith(".png")) {
            String name = path.substring(5, path.length() - 4);
            for (Map.Entry<String, JsonElement> list : data.getAsJsonObject("ads").entrySet()) {
                if (list.getValue().getAsJsonArray().contains(new JsonPrimitive(name))) {
                    return image(name, 320, 100, "png");
                }
            }
            return error(404, "no image " + name);
        } else if (path.equals("/store/apps/details") && !q.getOrDefault("id", "").isEmpty()) {
            return html(q.get("id"), "<h1>" + app + "</h1>\n<div><div>Current Version</div><span>"
                    + escape(str(data, "storeVersion")) + "</span></div>");
        } else if (path.equals("/privacy")) {
            return html("Privacy policy", "<p>" + app + " keeps no personal data. Videos come from " + escape(base) + ".</p>");
        } else if (path.equals("/apps")) {
            return html("More apps", "<ul><li><a href=\"" + escape(base) + "/store/apps/details?id=com.example.toktik\">"
                    + app + "</a></li></ul>");
        } else if (path.endsWith(".json")) {
            // The database: walk the tree along the path; a missing node is null, as in Firebase.
            JsonElement node = data;
            // Query parameters such as shallow, orderBy or print are ignored here, unlike
            // Firebase's REST interface, so the whole subtree is always returned.
            for (String key : path.substring(1, path.length() - 5).split("/")) {
                if (key.isEmpty() || node == null) {
                    continue;
                } else if (node.isJsonObject()) {
                    node = node.getAsJsonObject().get(key);
                } else if (node.isJsonArray() && key.matches("\\d{1,9}") && Integer.parseInt(key) < node.getAsJsonArray().size()) {
                    node = node.getAsJsonArray().get(Integer.parseInt(key));
                } else {
                    node = null;
                }
            }
            return json(node == null ? JsonNull.INSTANCE : node);
        }
        return error(404, "unknown path " + path);
    }

    private Reply api(String endpoint, Map<String, String> q, String base) {
        JsonObject ads = data.getAsJsonObject("ads");
        JsonArray list = new JsonArray();
        switch (endpoint) {
            case "banners":
                return json(obj("banners", bannerList(ads.get("banners"), base), "fullscreen", bannerList(ads.get("fullscreen"), base)));
            case "staticAds":
                return json(obj("adsType", q.get("adsType"), "ads", bannerList(ads.get(q.getOrDefault("adsType", "")), base)));
            case "feed": {
                int offset = Integer.parseInt(q.getOrDefault("offset", "0"));
                int limit = Integer.parseInt(q.getOrDefault("limit", "5"));
                JsonArray videos = array("videos");
                for (int i = Math.max(offset, 0); i < videos.size() && list.size() < limit; i++) {
                    list.add(story(videos.get(i).getAsJsonObject(), base));
                }
                return json(list);
            }
            case "searchUser":
                for (JsonElement user : array("users")) {
                    addIfContains(list, str(user.getAsJsonObject(), "name"), q.getOrDefault("search", ""));
                }
                return json(list);
            case "searchHashtag":
                for (String tag : hashtags().keySet()) {
                    addIfContains(list, tag, tag(q.getOrDefault("search", "")));
                }
                return json(list);
            case "userInfo":
            case "userVideos": {
                JsonObject user = user(q.get("username"));
                if (user == null) {
                    return error(404, "no user " + q.get("username"));
                } else if (endpoint.equals("userVideos")) {
                    return page(videosOf(user), q, base);
                }
                return json(obj("id", user.get("id"), "name", user.get("name"), "videos", videosOf(user).size(),
                        "followers", user.get("followers"), "following", user.get("following"), "likes", user.get("likes")));
            }
            case "hashtagInfo":
            case "hashtagVideos": {
                String tag = hashtagName(q.getOrDefault("hashtag", ""));
                if (tag == null) {
                    return error(404, "no hashtag " + q.get("hashtag"));
                } else if (endpoint.equals("hashtagVideos")) {
                    return page(hashtags().get(tag), q, base);
                }
                long views = 0;
                for (JsonObject video : hashtags().get(tag)) {
                    views += video.get("playCount").getAsLong();
                }
                return json(obj("name", tag, "views", views));
            }
            case "playUrl": {
                String path = URI.create(q.getOrDefault("videoUrl", "")).getPath();
                if (path == null || !path.startsWith("/v/") || find(array("videos"), "id", path.substring(3)) == null) {
                    return error(404, "no video " + q.get("videoUrl"));
                }
                return json(obj("url", base + "/videos/" + path.substring(3) + ".mp4"));
            }
            default:
                return error(404, "unknown endpoint /api/" + endpoint);
        }
    }

    /** A feed story with the keys StoryViewFragment reads. */
    private JsonObject story(JsonObject video, String base) {
        JsonObject author = find(array("users"), "id", str(video, "author"));
        return obj("id", video.get("id"), "playUrl", base + "/videos/" + str(video, "id") + ".mp4",
                "text", video.get("text"), "playCount", video.get("playCount"),
                "authorMeta", obj("id", author.get("id"), "name", author.get("name"), "nickName", author.get("nickName")),
                "musicMeta", obj("musicName", video.get("music")));
    }

    /**
     * A ProfileVideos page: at most PAGE pCollector items from index maxCursor, and the next cursor,
     * which is 0 after the last page (the app ends paging on a cursor of 0).
     */
    private Reply page(List<JsonObject> videos, Map<String, String> q, String base) {
        int cursor = Math.max(Integer.parseInt(q.getOrDefault("maxCursor", "0")), 0);
        JsonArray collector = new JsonArray();
        for (int i = cursor; i < videos.size() && collector.size() < PAGE; i++) {
            JsonObject video = videos.get(i);
            JsonObject author = find(array("users"), "id", str(video, "author"));
            collector.add(obj("videoUrl", base + "/v/" + str(video, "id"), "cover", base + "/covers/" + str(video, "id") + ".png",
                    "text", video.get("text"), "playCount", video.get("playCount"), "authorId", author.get("id"),
                    "authorName", author.get("name"), "nickName", author.get("nickName"), "musicName", video.get("music")));
        }
        int next = cursor + collector.size();
        return json(obj("collector", collector, "maxCursor", next < videos.size() ? next : 0));
    }

    /**
     * /videos/<id>.mp4: a well-formed MP4 whose one track is raw 16-bit PCM ("sowt"), which plays with
     * no codec: a tone whose pitch is derived from the id.
     */
    private Reply video(String path) {
        String id = path.substring(8, path.length() - 4);
        if (find(array("videos"), "id", id) == null) {
            return error(404, "no video " + id);
        }
        ByteBuffer pcm = ByteBuffer.allocate(2 * SAMPLES).order(ByteOrder.LITTLE_ENDIAN);
        double hz = 200 + Math.floorMod(id.hashCode(), 600);
        for (int i = 0; i < SAMPLES; i++) {
            pcm.putShort((short) (8000 * Math.sin(2 * Math.PI * hz * i / RATE)));
        }
        byte[] ftyp = box("ftyp", "isom", 0x200, "isom");
        byte[] moov = box("moov", box("mvhd", 0, 0, 0, RATE, SAMPLES, 0x10000, 0x1000000, new byte[8], MATRIX, new byte[24], 2),
                box("trak", box("tkhd", 7, 0, 0, 1, 0, SAMPLES, new byte[12], 0x1000000, MATRIX, 0, 0),
                        box("mdia", box("mdhd", 0, 0, 0, RATE, SAMPLES, 0x55C40000), box("hdlr", 0, 0, "soun", new byte[13]),
                                box("minf", box("smhd", 0, 0), box("dinf", box("dref", 0, 1, box("url ", 1))),
                                        box("stbl", box("stsd", 0, 1, box("sowt", 0, 1, 0, 0, 0x10010, 0, RATE << 16)),
                                                box("stts", 0, 1, SAMPLES, 1), box("stsc", 0, 1, 1, SAMPLES, 1),
                                                box("stsz", 0, 2, SAMPLES), box("stco", 0, 1, 0))))));
        // The last field of moov is stco's offset of the samples, which follow in mdat.
        ByteBuffer.wrap(moov).putInt(moov.length - 4, ftyp.length + moov.length + 8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(ftyp);
        out.writeBytes(moov);
        out.writeBytes(box("mdat", pcm.array()));
        return new Reply(200, "video/mp4", out.toByteArray());
    }

    /** An MP4 box of this type holding the parts in order: an Integer as 4 bytes, a String as ASCII, or bytes. */
    private static byte[] box(String type, Object... parts) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Object part : parts) {
            body.writeBytes(part instanceof Integer ? ByteBuffer.allocate(4).putInt((Integer) part).array()
                    : part instanceof String ? ((String) part).getBytes(StandardCharsets.US_ASCII) : (byte[]) part);
        }
        return ByteBuffer.allocate(8 + body.size()).putInt(8 + body.size()).put(type.getBytes(StandardCharsets.US_ASCII))
                .put(body.toByteArray()).array();
    }

    /** A solid-colour image whose colour is derived from the name. */
    private static Reply image(String name, int width, int height, String format) throws IOException {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = name.hashCode() * 0x9E3779B1 & 0xFFFFFF;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return new Reply(200, "image/" + format, out.toByteArray());
    }

    /** [{"bannerURL": <base>/img/<name>.png}, ...] for a list of image names (none for null). */
    private static JsonArray bannerList(JsonElement names, String base) {
        JsonArray list = new JsonArray();
        for (JsonElement name : names == null ? new JsonArray() : names.getAsJsonArray()) {
            list.add(obj("bannerURL", base + "/img/" + name.getAsString() + ".png"));
        }
        return list;
    }

    /** The hashtags of the videos' texts (first spelling kept) with their videos, in order of appearance. */
    private Map<String, List<JsonObject>> hashtags() {
        Map<String, List<JsonObject>> tags = new LinkedHashMap<>();
        Map<String, String> spelling = new HashMap<>();
        for (JsonElement e : array("videos")) {
            Matcher m = HASHTAG.matcher(str(e.getAsJsonObject(), "text"));
            while (m.find()) {
                String tag = spelling.computeIfAbsent(m.group(1).toLowerCase(Locale.ROOT), k -> m.group(1));
                List<JsonObject> videos = tags.computeIfAbsent(tag, k -> new ArrayList<>());
                if (!videos.contains(e.getAsJsonObject())) {
                    videos.add(e.getAsJsonObject());
                }
            }
        }
        return tags;
    }

    /** The known spelling of a hashtag, matched without '#' and case-insensitive; null if unknown. */
    private String hashtagName(String wanted) {
        for (String tag : hashtags().keySet()) {
            if (tag.equalsIgnoreCase(tag(wanted))) {
                return tag;
            }
        }
        return null;
    }

    private static String tag(String text) {
        return text.startsWith("#") ? text.substring(1) : text;
    }

    private static void addIfContains(JsonArray list, String name, String text) {
        if (name.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT))) {
            list.add(obj("name", name));
        }
    }

    /** The user with this name (case-insensitive) or id. */
    private JsonObject user(String nameOrId) {
        for (JsonElement e : array("users")) {
            JsonObject user = e.getAsJsonObject();
            if (str(user, "name").equalsIgnoreCase(nameOrId) || str(user, "id").equals(nameOrId)) {
                return user;
            }
        }
        return null;
    }

    private List<JsonObject> videosOf(JsonObject user) {
        List<JsonObject> videos = new ArrayList<>();
        for (JsonElement e : array("videos")) {
            if (str(e.getAsJsonObject(), "author").equals(str(user, "id"))) {
                videos.add(e.getAsJsonObject());
            }
        }
        return videos;
    }

    private JsonArray array(String name) {
        return data.getAsJsonArray(name);
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Reply json(JsonElement e) {
        return new Reply(200, "application/json", e.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Reply html(String title, String body) {
        String page = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + escape(title)
                + "</title></head>\n<body>\n" + body + "\n</body></html>\n";
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply error(int code, String message) {
        return new Reply(code, "application/json", obj("error", message).toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A JSON object of key, value pairs; a value is a JsonElement, a number, a string or null. */
    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            o.add((String) pairs[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }
}
