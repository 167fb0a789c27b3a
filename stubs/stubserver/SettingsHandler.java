// Stand-in server: business-owner tools: claim, settings patch, analytics, payments, new-business requests, places.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Json.*;

final class SettingsHandler {
    private static final String[] TEXTS = {"businessName", "description", "entrance", "floor", "street", "keywords", "email",
            "website", "makaniNumber", "primaryCategoryId", "categoryFields", "dynamicCategoryFields", "infoFieldGroups"};
    private static final String[] PHONES = {"contactPhone", "mobilePhone", "fax", "tollFree", "whatsapp"};
    private static final String[] SOCIAL = {"facebook", "twitter", "instagram", "linkedin", "snapchat", "pinterest"};
    private static final String[] PLACES = {"building", "complex", "family"};

    private SettingsHandler() {
    }

    /** The business of the path, which must be the caller's. */
    static JsonObject owned(State s, Http.Req r) {
        JsonObject b = s.get("businesses", r.p("id"));
        if (!Views.id(r.user()).equals(s(b, "ownerId"))) throw new Http.Err(403, "FORBIDDEN", "You do not manage this business");
        return b;
    }

    static String phone(JsonObject p) {
        return p == null ? null : (en(p, "prefix") + en(p, "number")).replace("null", "");
    }

    static JsonObject place(State s, String coll, String id) {
        JsonObject p = s.get(coll, id);
        return o("id", id, "name", p.get("name"));
    }

    static void patch(State s, JsonObject b, JsonObject p) {
        for (String k : TEXTS) if (p.has(k) && !p.get(k).isJsonNull()) b.add(k, p.get(k));
        for (String k : PHONES) if (ob(p, k) != null) b.addProperty(k, phone(ob(p, k)));
        for (String k : SOCIAL) if (ob(p, k) != null) b.addProperty(k, s(ob(p, k), "channelURL"));
        for (String k : PLACES) if (ob(p, k) != null) b.add(k, s.get(k.equals("family") ? "families" : k + (k.equals("complex") ? "es" : "s"),
                s(ob(p, k), "id")).get("name"));
        if (ob(p, "neighborhood") != null) b.addProperty("neighborhoodId", Views.id(s.get("neighborhoods", s(ob(p, "neighborhood"), "id"))));
        if (ob(p, "geo") != null) {
            b.add("lat", ob(p, "geo").get("latitude"));
            b.add("lon", ob(p, "geo").get("longitude"));
        }
        if (p.has("landmarks")) b.add("landmarks", map(Views.toList(ar(p, "landmarks")), x -> place(s, "landmarks", s(x, "id"))));
        if (p.has("categories")) {
            JsonArray ids = new JsonArray();
            for (JsonObject c : Views.toList(ar(p, "categories"))) if (Views.category(s, s(c, "id")) != null) ids.add(s(c, "id"));
            b.add("categoryIds", ids);
        }
        for (String k : new String[]{"hero", "thumbnail"}) {
            JsonObject img = ob(p, k);
            if (img == null) continue;
            JsonObject stored = s.find("images", s(img, "id"));
            b.addProperty(k + "Url", stored != null ? s(stored, "url") : s(img, "url"));
        }
        if (ob(p, "attachment") != null) {
            String id = s(ob(p, "attachment"), "id");
            JsonObject own = ob(b, "attachment"), att = own != null && s(own, "id").equals(id) ? own : s.get("attachments", id);
            if (ob(p, "attachment").has("title")) att.add("title", ob(p, "attachment").get("title"));
            b.add("attachment", att);
        }
        if (p.has("openingFields")) {
            JsonArray fields = new JsonArray();
            for (JsonObject f : Views.toList(ar(p, "openingFields")))
                fields.add(o("title", f.get("title"), "days", f.get("days"), "openingHours", map(Views.toList(ar(f, "openingHours")),
                        h -> o("openHour", Views.hour(s(h, "openHour")), "closeHour", Views.hour(s(h, "closeHour"))))));
            b.add("openingHours", fields);
        }
        JsonObject hints = ob(p, "patchHints");
        if (hints != null) for (String k : hints.keySet()) if ("DELETE".equals(s(hints, k))) b.remove(k);
        b.addProperty("lastModifiedDate", now());
    }

    static void register(Http api, State s) {
        api.on("PATCH", "/local-businesses/{id}", r -> {
            JsonObject b = owned(s, r);
            patch(s, b, r.json());
            return Views.businessSettings(s, b, r.user());
        });
        api.on("POST", "/local-businesses/{id}/claim", r -> {
            JsonObject me = r.user(), b = s.get("businesses", r.p("id")), c = r.json();
            if (s(b, "ownerId") != null && !Views.id(me).equals(s(b, "ownerId")))
                throw new Http.Err(409, "ALREADY_CLAIMED", "This business is already managed by someone else");
            if (s(c, "email") == null || s(c, "mobile") == null) throw new Http.Err(400, "MISSING_CONTACT", "E-mail and mobile are needed");
            b.addProperty("ownerId", Views.id(me));
            s.add("claims", c.deepCopy());
            s.award(me, "105", 30, "claiming " + en(b, "businessName"), "businessId", Views.id(b));
            return o("message", loc("Your claim of " + en(b, "businessName") + " is approved. You can now manage it from your profile."));
        });
        api.on("POST", "/local-businesses/{id}/un-claim", r -> {
            JsonObject b = owned(s, r), c = r.json();
            b.remove("ownerId");
            c.addProperty("businessId", Views.id(b));
            s.add("unclaims", c);
            return null;
        });
        api.on("DELETE", "/local-businesses/{id}/attachments", r -> {
            owned(s, r).remove("attachment");
            return null;
        });
        api.on("GET", "/local-businesses/{id}/analytics/metrics", r -> {
            JsonObject b = owned(s, r);
            String id = Views.id(b), span = r.q("span");
            long minutes = "LAST_7_DAYS".equals(span) ? 7 * 1440 : "CURRENT_MONTH".equals(span) ? java.time.LocalDate.now(ZONE).getDayOfMonth() * 1440L
                    : "CURRENT_YEAR".equals(span) ? java.time.LocalDate.now(ZONE).getDayOfYear() * 1440L : Long.MAX_VALUE;
            List<JsonObject> ev = s.where("analytics", e -> id.equals(s(e, "businessId")) && ageMinutes(s(e, "createdDate")) < minutes);
            return o("viewsCount", ev.stream().filter(e -> "VIEW".equals(s(e, "code"))).count(),
                    "phoneNumberClickCount", ev.stream().filter(e -> String.valueOf(s(e, "code")).matches("(?i).*(phone|call).*")).count(),
                    "emailClickCount", ev.stream().filter(e -> String.valueOf(s(e, "code")).matches("(?i).*mail.*")).count(),
                    "followersCount", s.where("users", u -> has(u, "followingBusinesses", id)).size(),
                    "reviewsCount", s.where("reviews", x -> id.equals(s(x, "businessId")) && ageMinutes(s(x, "createdDate")) < minutes).size(),
                    "savedListCount", s.where("lists", l -> has(l, "businesses", id)).size());
        });
        api.on("GET", "/local-businesses/{id}/empay-transactions", r -> {
            JsonObject b = owned(s, r);
            List<JsonElement> l = new ArrayList<>(s.where("empay", t -> Views.id(b).equals(s(t, "localBusinessId"))));
            return page(l, "empayTransactions", r.qi("page", 0), r.qi("size", 0));
        });
        api.on("POST", "/local-business-candidates/client", r -> {
            JsonObject c = r.json();
            if (en(c, "businessName").isBlank()) throw new Http.Err(400, "MISSING_NAME", "The business needs a name");
            c.addProperty("userId", Views.id(r.user()));
            c.addProperty("status", "PENDING");
            return s.add("candidates", c);
        });
        api.on("GET", "/trade-license-prefixes/client", r -> o("prefixes", a(s.all("tradeLicensePrefixes"))));
        for (String[] kind : new String[][]{{"buildings", "buildings"}, {"complexes", "complexes"}, {"families", "families"}, {"landmarks", "landmarks"}}) {
            api.on("GET", "/" + kind[0] + "/auto", r -> {
                String q = r.q("q") == null ? "" : r.q("q").toLowerCase();
                return o(kind[1], map(s.where(kind[0], x -> en(x, "name").toLowerCase().contains(q)), x -> o("id", x.get("id"), "name", x.get("name"))));
            });
        }
    }
}
