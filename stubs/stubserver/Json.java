// Stand-in server: small helpers to build, read and page Gson JSON trees.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class Json {
    static final Gson GSON = new Gson();
    static final ZoneId ZONE = ZoneId.of("Asia/Dubai");
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxx");

    private Json() {
    }

    /** An object from key, value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) o.add((String) kv[i], t(kv[i + 1]));
        }
        return o;
    }

    static JsonElement t(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) return a((Collection<?>) v);
        return GSON.toJsonTree(v);
    }

    static JsonArray a(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object v : items) a.add(t(v));
        return a;
    }

    static <T> JsonArray map(Collection<T> items, Function<T, Object> f) {
        JsonArray a = new JsonArray();
        for (T v : items) a.add(t(f.apply(v)));
        return a;
    }

    static JsonObject loc(String en) {
        return en == null ? null : o("en", en, "ar", en);
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String en(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonObject() ? String.valueOf(s(e.getAsJsonObject(), "en")) : e.getAsString();
    }

    static int i(JsonObject o, String k, int def) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? def : e.getAsInt();
    }

    static double d(JsonObject o, String k, double def) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? def : e.getAsDouble();
    }

    static boolean b(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static JsonObject ob(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** The array under k, added empty when missing. */
    static JsonArray ar(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            o.add(k, e);
        }
        return e.getAsJsonArray();
    }

    static List<String> strs(JsonObject o, String k) {
        List<String> l = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(k);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull()) l.add(x.getAsString());
        return l;
    }

    static boolean has(JsonObject o, String k, String v) {
        return strs(o, k).contains(v);
    }

    /** Adds v to the string array k (once) or removes it. */
    static void set(JsonObject o, String k, String v, boolean on) {
        JsonArray a = ar(o, k);
        JsonPrimitive p = new JsonPrimitive(v);
        a.remove(p);
        if (on) a.add(p);
    }

    static String now() {
        return ZonedDateTime.now(ZONE).format(DATE);
    }

    static long ageMinutes(String date) {
        try {
            return java.time.Duration.between(ZonedDateTime.parse(date, DATE), ZonedDateTime.now(ZONE)).toMinutes();
        } catch (Exception e) {
            return 0;
        }
    }

    /** "3 days ago" and the like, from a date of the server's format. */
    static JsonObject when(String date) {
        long m = Math.max(0, ageMinutes(date));
        String t = m < 1 ? "just now" : m < 60 ? m + " min ago" : m < 1440 ? m / 60 + " hours ago"
                : m < 2880 ? "yesterday" : m < 43200 ? m / 1440 + " days ago" : m / 43200 + " months ago";
        return loc(t);
    }

    static JsonObject pageInfo(int size, int total, int page) {
        int pages = size <= 0 ? 1 : (total + size - 1) / size;
        return o("size", size, "totalElements", total, "totalPages", pages, "number", page);
    }

    /** One page of items as {_embedded: {key: [...]}, page: {...}}. */
    static JsonObject page(List<? extends JsonElement> items, String key, int page, int size) {
        return o("_embedded", o(key, a(slice(items, page, size))), "page", pageInfo(size, items.size(), page));
    }

    static <T> List<T> slice(List<T> items, int page, int size) {
        if (size <= 0) return items;
        int from = Math.min(items.size(), Math.max(0, page) * size);
        return items.subList(from, Math.min(items.size(), from + size));
    }

    static JsonObject parse(String s) {
        return s == null || s.isBlank() ? new JsonObject() : GSON.fromJson(s, JsonObject.class);
    }

    static JsonObject merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) into.add(e.getKey(), e.getValue());
        return into;
    }
}
