// Stand-in for the video library's servers (/fw/): sign-in tokens, GraphQL feeds, the video API, player URLs, ad settings, rewards, tracking pixels and visitor events.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Keeps everything in memory. The library's API client reads and writes String bodies through
 * Gson, so those calls carry their JSON documents as JSON strings; the pixel, visitor-event and
 * GraphQL clients send and read plain JSON.
 */
public class FireworkHandler implements HttpHandler {
    private static final Gson GSON = new Gson();

    /** A seeded video; its files are served under /fw/media/. A call to action (type, site page) is optional. */
    static final class Video {
        final String id, caption, channelId, playlistId, creator, ctaType, ctaPage;

        Video(String id, String caption, String channelId, String playlistId, String creator, String ctaType, String ctaPage) {
            this.id = id;
            this.caption = caption;
            this.channelId = channelId;
            this.playlistId = playlistId;
            this.creator = creator;
            this.ctaType = ctaType;
            this.ctaPage = ctaPage;
        }
    }

    final Map<String, Video> videos = new LinkedHashMap<>();
    final Map<String, List<String>> feeds = new ConcurrentHashMap<>();
    final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    final Map<String, String> codeChallenges = new ConcurrentHashMap<>();
    final Map<String, JsonObject> playerUrls = new ConcurrentHashMap<>();
    final Map<String, JsonObject> adSettings = new ConcurrentHashMap<>();
    final Map<String, Integer> rewards = new ConcurrentHashMap<>();
    /** Every tracking call received: "METHOD path" and its body or query. */
    public final List<String[]> events = Collections.synchronizedList(new ArrayList<>());

    public FireworkHandler() {
        seed("v1", "Sunset over the creek", "ch1", "pl1", "citywalks");
        seed("v2", "Night market food tour", "ch1", "pl1", "citywalks");
        seed("v3", "Desert drive at dawn", "ch1", "pl1", "roadtrips");
        seed("v4", "Old town in five minutes", "ch1", "pl2", "citywalks");
        seed("v5", "Skyline from the water", "ch2", "pl3", "harbour");
        // The app's featured strip (featuredVideoSectionConfig): channel walif, playlist featured.
        videos.put("v6", new Video("v6", "Harbour lights at dusk", "walif", "featured", "walif", "view", "www/videos/v6"));
        videos.put("v7", new Video("v7", "Street food week", "walif", "featured", "walif", "book", "www/videos/v7"));
        seed("v8", "Creek crossing by abra", "walif", "featured", "walif");
    }

    private void seed(String id, String caption, String channelId, String playlistId, String creator) {
        videos.put(id, new Video(id, caption, channelId, playlistId, creator, null, null));
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/fw/".length());
            String query = ex.getRequestURI().getRawQuery();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/fw/";
            String method = ex.getRequestMethod();
            Matcher m;
            if (path.equals("oauth/token")) {
                boolean quoted = body.startsWith("\"");
                JsonObject params = quoted ? JsonParser.parseString(GSON.fromJson(body, String.class)).getAsJsonObject()
                        : form(body);
                JsonObject token = token(params);
                if (token == null) send(ex, 401, quoted ? quote("{\"error\":\"invalid_grant\"}") : "{\"error\":\"invalid_grant\"}");
                else send(ex, 200, quoted ? quote(token.toString()) : token.toString());
            } else if (path.equals("oauth/authorize")) {
                JsonObject q = form(query);
                String code = UUID.randomUUID().toString();
                codeChallenges.put(code, str(q, "code_challenge"));
                ex.getResponseHeaders().add("Location", str(q, "redirect_uri") + "?code=" + code);
                send(ex, 302, "");
            } else if (path.equals("graphql")) {
                send(ex, 200, graphql(JsonParser.parseString(body).getAsJsonObject().get("query").getAsString(), base).toString());
            } else if ((m = match("api/videos/([^/]+)", path)) != null && method.equals("GET")) {
                Video v = videos.get(m.group(1));
                if (v == null) send(ex, 404, "null");
                else send(ex, 200, restVideo(v, base).toString());
            } else if (path.equals("api/player_urls") && method.equals("POST")) {
                JsonObject params = JsonParser.parseString(GSON.fromJson(body, String.class)).getAsJsonObject();
                String key = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
                playerUrls.put(key, params);
                String baseUrl = params.has("base_url") && !params.get("base_url").isJsonNull()
                        ? params.get("base_url").getAsString() : base + "player";
                send(ex, 200, quote(obj("url", baseUrl + "/" + key).toString()));
            } else if ((m = match("api/player_urls/([^/]+)", path)) != null) {
                JsonObject params = playerUrls.get(m.group(1));
                if (params == null) send(ex, 404, quote("{}"));
                else send(ex, 200, quote(params.toString()));
            } else if (path.equals("api/ad_setting")) {
                JsonObject q = form(query);
                String id = q.has("appId") ? str(q, "appId") : str(q, "siteId");
                JsonObject setting = adSettings.computeIfAbsent(id, k -> {
                    JsonObject s = obj("id", k);
                    s.add("placements", new JsonArray());
                    return s;
                });
                send(ex, 200, quote(setting.toString()));
            } else if (path.equals("api/ad_videos")) {
                JsonObject ads = new JsonObject();
                ads.add("ads", new JsonArray());
                send(ex, 200, quote(ads.toString()));
            } else if (path.equals("rewards")) {
                JsonObject data = JsonParser.parseString(GSON.fromJson(body, String.class)).getAsJsonObject().getAsJsonObject("data");
                int reward = data.get("reward").getAsInt();
                rewards.merge(str(data, "user_id"), reward, Integer::sum);
                JsonObject signed = new JsonObject();
                signed.add("data", obj("reward", reward));
                JsonObject answer = new JsonObject();
                answer.add("signedResult", signed);
                send(ex, 200, quote(answer.toString()));
            } else if ((m = match("media/([^/.]+)\\.jpg", path)) != null && videos.containsKey(m.group(1))) {
                ex.getResponseHeaders().add("Content-Type", "image/png");
                send(ex, 200, thumbnail(m.group(1)));
            } else if (path.startsWith("api/")) {
                events.add(new String[] {method + " " + path, GSON.fromJson(body, String.class)});
                send(ex, 200, quote("ok"));
            } else if (path.startsWith("pixel/")) {
                events.add(new String[] {method + " " + path, method.equals("GET") ? query : body});
                send(ex, 200, "ok");
            } else {
                send(ex, 404, "not found");
            }
        } catch (RuntimeException e) {
            send(ex, 400, String.valueOf(e));
        }
    }

    /** Issues tokens for a guest session, a signed-in user (PKCE code) or a refresh. */
    private JsonObject token(JsonObject p) {
        String grant = str(p, "grant_type");
        String subject;
        if ("guest".equals(grant)) {
            subject = "guest:" + str(p, "guest_id");
        } else if ("authorization_code".equals(grant)) {
            String challenge = codeChallenges.remove(str(p, "code"));
            if (challenge == null || !plain(challenge).equals(plain(challenge(str(p, "code_verifier"))))) return null;
            subject = "user:" + str(p, "code").substring(0, 8);
        } else if ("refresh_token".equals(grant)) {
            subject = refreshTokens.remove(str(p, "refresh_token"));
            if (subject == null) return null;
        } else {
            return null;
        }
        String refresh = UUID.randomUUID().toString();
        refreshTokens.put(refresh, subject);
        JsonObject t = obj("access_token", UUID.randomUUID().toString(), "refresh_token", refresh, "token_type", "bearer");
        t.addProperty("expires_in", 1800);
        t.addProperty("refresh_token_expires_in", 5184000);
        return t;
    }

    /** The library's challenge: Base64 of the hex SHA-256 of the verifier. */
    private static String challenge(String verifier) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return Base64.getEncoder().encodeToString(hex.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The challenge travels unencoded in the sign-in URL: line breaks and '+' do not survive it. */
    private static String plain(String challenge) {
        return challenge.replaceAll("[\\s+]", "");
    }

    private static final Pattern FIRST = Pattern.compile("first:\\s*(\\d+)");
    private static final Pattern AFTER = Pattern.compile("after:\\s*\"([^\"]*)\"");
    private static final Pattern ARG = Pattern.compile("(\\w+):\\s*\"([^\"]*)\"");

    /** createDiscoverFeed, createChannelPersonalizedFeed, createPlaylistFeed and feed(id) pages. */
    private JsonObject graphql(String query, String base) {
        Matcher op = Pattern.compile("(createDiscoverFeed|createChannelPersonalizedFeed|createPlaylistFeed|feed)\\b\\s*(\\(([^)]*)\\))?")
                .matcher(query);
        if (!op.find()) return error("unknown query");
        Map<String, String> args = new LinkedHashMap<>();
        Matcher a = ARG.matcher(op.group(3) == null ? "" : op.group(3));
        while (a.find()) args.put(a.group(1), a.group(2));
        Matcher first = FIRST.matcher(query);
        int pageSize = first.find() ? Integer.parseInt(first.group(1)) : 20;
        String feedId;
        int start = 0;
        JsonObject result;
        if (op.group(1).equals("feed")) {
            feedId = args.get("id");
            if (!feeds.containsKey(feedId)) {
                result = obj("message", "feed " + feedId + " not found");
                return data(op.group(1), result);
            }
            Matcher after = AFTER.matcher(query);
            start = after.find() ? Integer.parseInt(after.group(1)) : 0;
        } else {
            List<String> ids = new ArrayList<>();
            for (Video v : videos.values()) {
                boolean inChannel = args.get("channelId") == null || v.channelId.equals(args.get("channelId"));
                boolean inPlaylist = args.get("playlistId") == null || v.playlistId.equals(args.get("playlistId"));
                if (inChannel && inPlaylist) ids.add(v.id);
            }
            if (ids.isEmpty()) return data(op.group(1), obj("message", "channel or playlist not found"));
            feedId = UUID.randomUUID().toString();
            feeds.put(feedId, ids);
        }
        List<String> ids = feeds.get(feedId);
        int end = Math.min(ids.size(), start + pageSize);
        JsonArray edges = new JsonArray();
        for (int i = start; i < end; i++) {
            JsonObject edge = obj("cursor", String.valueOf(i + 1), "variant", "default");
            edge.add("node", graphVideo(videos.get(ids.get(i)), base));
            edges.add(edge);
        }
        JsonObject pageInfo = obj("startCursor", String.valueOf(start), "endCursor", String.valueOf(end));
        pageInfo.addProperty("hasPreviousPage", start > 0);
        pageInfo.addProperty("hasNextPage", end < ids.size());
        JsonObject items = new JsonObject();
        items.add("pageInfo", pageInfo);
        items.add("edges", edges);
        result = obj("id", feedId);
        result.add("itemsConnection", items);
        return data(op.group(1), result);
    }

    private JsonObject graphVideo(Video v, String base) {
        JsonObject n = obj("id", v.id, "caption", v.caption, "videoType", "video", "thumbnailUrl", base + "media/" + v.id + ".jpg",
                "webShareUrl", base + "watch/" + v.id, "engagementUrl", base + "api/videos/" + v.id + "/engagements");
        n.addProperty("width", 720);
        n.addProperty("height", 1280);
        JsonArray files = new JsonArray();
        JsonObject file = obj("fileUrl", base + "media/" + v.id + ".mp4", "format", "mp4");
        file.addProperty("width", 720);
        file.addProperty("height", 1280);
        files.add(file);
        n.add("videoFiles", files);
        JsonArray posters = new JsonArray();
        posters.add(obj("id", v.id + "p", "format", "jpg", "url", base + "media/" + v.id + ".jpg"));
        n.add("videoPosters", posters);
        n.add("creator", obj("id", v.creator, "name", v.creator, "username", v.creator));
        n.add("hashtags", new JsonArray());
        if (v.ctaType != null) {
            String site = base.substring(0, base.length() - "fw/".length());
            // Its click is tracked here: the api/ route records every call it receives.
            n.add("callToAction", obj("type", v.ctaType, "url", site + v.ctaPage, "trackUrl", base + "api/videos/" + v.id + "/cta_clicks"));
        }
        return n;
    }

    private JsonObject restVideo(Video v, String base) {
        JsonObject j = obj("id", v.id, "encoded_id", v.id, "caption", v.caption, "video_type", "video",
                "file_url", base + "media/" + v.id + ".mp4", "thumbnail_url", base + "media/" + v.id + ".jpg",
                "web_share_url", base + "watch/" + v.id);
        j.addProperty("width", 720);
        j.addProperty("height", 1280);
        j.add("creator", obj("id", v.creator, "name", v.creator, "username", v.creator));
        return j;
    }

    /** A small generated poster, one colour per video. */
    private static byte[] thumbnail(String id) throws IOException {
        BufferedImage image = new BufferedImage(36, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((id.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int x = 0; x < image.getWidth(); x++) for (int y = 0; y < image.getHeight(); y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static JsonObject data(String field, JsonObject value) {
        JsonObject data = new JsonObject();
        data.add(field, value);
        JsonObject root = new JsonObject();
        root.add("data", data);
        return root;
    }

    private static JsonObject error(String message) {
        JsonArray errors = new JsonArray();
        errors.add(obj("message", message));
        JsonObject root = new JsonObject();
        root.add("errors", errors);
        return root;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] instanceof Number) o.addProperty((String) kv[i], (Number) kv[i + 1]);
            else o.addProperty((String) kv[i], (String) kv[i + 1]);
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject form(String text) {
        JsonObject o = new JsonObject();
        if (text == null || text.isEmpty()) return o;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) o.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return o;
    }

    private static String quote(String json) {
        return GSON.toJson(json);
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        send(ex, status, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
