// Stand-in server: the in-memory state, seeded from seed.json, with sessions, guest ids and stored files.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class State {
    static final String TOKEN_PREFIX = "tk-";

    /** One issued token: whose it is and until when. */
    static final class Session {
        final String token;
        final String userId;
        final long expires;

        Session(String token, String userId, long expires) {
            this.token = token;
            this.userId = userId;
            this.expires = expires;
        }
    }

    final String base;
    final boolean verbose = Boolean.getBoolean("stubserver.verbose");
    final long tokenMillis = Long.getLong("stubserver.tokenMinutes", 7 * 24 * 60) * 60_000L;
    final Map<String, Map<String, JsonObject>> data = new HashMap<>();
    final JsonObject seed;
    final Map<String, Session> tokens = new HashMap<>();
    final Set<String> guests = new HashSet<>();
    final Map<String, Http.Raw> files = new HashMap<>();
    final Map<String, Map<String, Integer>> searches = new HashMap<>();
    /** The Remote Config values served at /remote-config (key to string value). */
    final JsonObject remoteConfig = new JsonObject();
    private final SecureRandom random = new SecureRandom();
    private int seq = 1000;

    State(String base) throws IOException {
        this.base = base;
        try (InputStream in = State.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) throw new IOException("stubserver/seed.json is not on the class path");
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("@/", base + "/");
            seed = Json.parse(text);
        }
        withArabic(seed);
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            Map<String, JsonObject> m = coll(e.getKey());
            for (JsonElement x : e.getValue().getAsJsonArray()) {
                JsonObject o = x.getAsJsonObject();
                if (o.has("id")) m.put(Json.s(o, "id"), o);
            }
        }
    }

    /** The seed names places and things in English only; each LocalizedString gets the same text as its Arabic value. */
    private static void withArabic(JsonElement e) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) withArabic(x);
        if (!e.isJsonObject()) return;
        JsonObject o = e.getAsJsonObject();
        if (o.has("en") && !o.has("ar") && o.get("en").isJsonPrimitive()) o.add("ar", o.get("en"));
        for (Map.Entry<String, JsonElement> x : o.entrySet()) withArabic(x.getValue());
    }

    Map<String, JsonObject> coll(String name) {
        return data.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    JsonObject find(String coll, String id) {
        return id == null ? null : coll(coll).get(id);
    }

    JsonObject get(String coll, String id) {
        JsonObject o = find(coll, id);
        if (o == null) throw new Http.Err(404, "NOT_FOUND", "No " + coll + " " + id);
        return o;
    }

    List<JsonObject> all(String coll) {
        return new ArrayList<>(coll(coll).values());
    }

    List<JsonObject> where(String coll, Predicate<JsonObject> p) {
        return coll(coll).values().stream().filter(p).collect(Collectors.toList());
    }

    /** Stores a new record under a fresh id (and uuid), stamped with its creation date. */
    JsonObject add(String coll, JsonObject o) {
        String id = newId(coll.substring(0, 2));
        o.addProperty("id", id);
        if (!o.has("uuid")) o.addProperty("uuid", id);
        if (!o.has("createdDate")) o.addProperty("createdDate", Json.now());
        coll(coll).put(id, o);
        return o;
    }

    String newId(String prefix) {
        return prefix + (++seq);
    }

    String secret() {
        byte[] b = new byte[12];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    JsonArray seedArray(String key) {
        return seed.getAsJsonArray(key);
    }

    // --- sessions

    Session login(String userId) {
        Session s = new Session(TOKEN_PREFIX + secret(), userId, System.currentTimeMillis() + tokenMillis);
        tokens.put(s.token, s);
        return s;
    }

    void logoutAll(String userId) {
        tokens.values().removeIf(s -> s.userId.equals(userId));
    }

    /**
     * The session the Authorization token names (with or without "Bearer "). A token of ours that is unknown
     * (from an earlier run) or past its time answers 403 with the expiry code the app looks for.
     */
    Session session(String authorization) {
        String t = authorization == null ? "" : authorization.trim();
        if (t.regionMatches(true, 0, "Bearer ", 0, 7)) t = t.substring(7).trim();
        if (!t.startsWith(TOKEN_PREFIX)) return null;
        Session s = tokens.get(t);
        if (s == null || s.expires < System.currentTimeMillis()) {
            tokens.remove(t);
            throw new Http.Err(403, "USER_TOKEN_EXPIRED", "Your session has expired, please log in again");
        }
        return s;
    }

    boolean isAdmin(Session s) {
        return s != null && "ADMIN".equals(Json.s(find("users", s.userId), "role"));
    }

    // --- points

    /** Points for user under the app's points code, with what they were for: a reason, or the review, list or business they point at. */
    void award(JsonObject user, String code, int value, String reason, String refKey, String refId) {
        add("points", Json.o("userId", Json.s(user, "id"), "code", code, "value", value, "reason", reason, refKey, refId));
        notify(Json.s(user, "id"), 201, null, Json.o("subjectId", Json.s(user, "id"), "objectType", "Points", "objectText", Json.loc(value + " points"),
                "actionText", Json.loc("you earned,for " + reason)));
    }

    int pointsTotal(String userId) {
        int total = 0;
        for (JsonObject p : where("points", p -> userId.equals(Json.s(p, "userId")))) total += Json.i(p, "value", 0);
        for (JsonObject o : where("orders", o -> userId.equals(Json.s(o, "userId")))) total -= Json.i(o, "points", 0);
        return total;
    }

    // --- notifications

    /** A notification for userId, from the subject user (if any), with the given object fields. */
    void notify(String userId, int code, JsonObject subject, JsonObject fields) {
        if (userId == null || (subject != null && userId.equals(Json.s(subject, "id")))) return;
        JsonObject n = Json.o("userId", userId, "code", code, "checked", false, "date", Json.now());
        if (subject != null) {
            n.addProperty("subjectId", Json.s(subject, "id"));
            n.addProperty("subjectType", "User");
            n.add("subjectText", Json.loc(Views.fullName(subject)));
            n.addProperty("subjectThumbnailUrl", Json.s(subject, "thumbnailUrl"));
        }
        Json.merge(n, fields);
        add("notifications", n);
    }

    // --- search log, for the top searches

    void logSearch(String type, String q) {
        if (q == null || q.isBlank()) return;
        searches.computeIfAbsent(type, k -> new HashMap<>()).merge(q.trim().toLowerCase(), 1, Integer::sum);
    }

    List<String> topSearches(String type, int size) {
        return searches.getOrDefault(type, Map.of()).entrySet().stream()
                .sorted((a, b) -> b.getValue() - a.getValue()).limit(size)
                .map(Map.Entry::getKey).collect(Collectors.toList());
    }
}
