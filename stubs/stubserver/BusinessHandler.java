// Stand-in server: config and places, business pages, following, search with filters, sorts and pages.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static stubserver.Json.*;

final class BusinessHandler {
    private BusinessHandler() {
    }

    static void register(Http api, State s) {
        api.on("GET", "/config", r -> o("categories", map(s.all("categories"), Views::categoryResource),
                "countries", map(s.all("countries"), c -> o("id", c.get("id"), "label", c.get("label"))),
                "neighborhoods", map(s.all("neighborhoods"), Views::district),
                "personalInterests", map(s.all("interests"), x -> o("id", x.get("id"), "label", x.get("label"))),
                "businessSuggestionKeys", s.seedArray("businessSuggestionKeys"),
                "serpDefaultLocation", s.seed.get("serpDefaultLocation")));
        api.on("GET", "/config/districts", r -> o("districts", map(s.all("districts"), Views::district)));
        api.on("GET", "/stakeholders", r -> o("_embedded", o("stakeholders", a(s.all("stakeholders")))));
        api.on("GET", "/categories/macro-categories", r -> {
            List<JsonElement> l = new ArrayList<>();
            for (JsonObject m : s.all("categories"))
                for (JsonObject c : Views.toList(ar(m, "children"))) l.add(o("id", c.get("id"), "masterId", m.get("id"), "name", c.get("name")));
            return o("categories", a(l));
        });
        api.on("GET", "/neighborhoods/user-neighborhoods", r -> o("_embedded", o("neighborhoodWithCoordinatesResources",
                map(s.all("neighborhoods"), n -> Views.neighborhood(s, Views.id(n))))));
        api.on("GET", "/neighborhoods/user-nearest-neighborhood", r -> {
            double lat = r.qd("userLat"), lon = r.qd("userLon");
            if (Double.isNaN(lat) || Double.isNaN(lon)) throw new Http.Err(400, "NO_POSITION", "userLat and userLon are needed");
            JsonObject best = s.all("neighborhoods").stream().min(Comparator.comparingDouble(
                    n -> Views.distanceKm(lat, lon, d(n, "lat", 0), d(n, "lon", 0)))).orElseThrow();
            return Views.neighborhood(s, Views.id(best));
        });

        api.on("GET", "/local-businesses/{id}", r -> {
            JsonObject b = s.get("businesses", r.p("id"));
            s.add("analytics", o("businessId", Views.id(b), "code", "VIEW"));
            return Views.businessDetail(s, b, r.viewer());
        });
        api.on("GET", "/local-businesses/url/{friendlyUrlName}", r -> {
            for (JsonObject b : s.all("businesses"))
                if (r.p("friendlyUrlName").equals(s(b, "friendlyUrlName"))) return Views.businessSettings(s, b, r.viewer());
            throw new Http.Err(404, "NOT_FOUND", "No business " + r.p("friendlyUrlName"));
        });
        api.on("GET", "/local-businesses/{id}/belong", r -> {
            JsonObject b = s.get("businesses", r.p("id"));
            String family = s(b, "familyId");
            List<JsonObject> l = s.where("businesses", x -> !x.equals(b) && (family != null ? family.equals(s(x, "familyId"))
                    : String.valueOf(s(b, "primaryCategoryId")).equals(s(x, "primaryCategoryId"))));
            List<JsonElement> items = new ArrayList<>();
            for (JsonObject x : Json.slice(l, r.qi("page", 0), r.qi("size", 20))) {
                JsonObject v = Views.business(s, x, r.viewer());
                items.add(o("id", x.get("id"), "uuid", x.get("id"), "title", x.get("businessName"), "imageSrc", x.get("heroUrl"),
                        "url", x.get("friendlyUrlName"), "type", "LOCAL_BUSINESS", "neighborhood", v.get("neighborhood"),
                        "businessState", "ACTIVE", "other", o("category", v.get("macroCategories"), "address", v.get("address"),
                                "latitude", x.get("lat"), "longitude", x.get("lon"), "saved", v.get("listsCount"), "savedFriends", v.get("connectedCount"),
                                "myList", r.viewer() != null && !s.where("lists", y -> Views.id(r.viewer()).equals(s(y, "ownerId")) && has(y, "businesses", Views.id(x))).isEmpty())));
            }
            return o("collectionForFamily", family != null, "topics", a(items));
        });
        api.on("GET", "/local-businesses/{id}/certifications", r -> o("certifications", ar(s.get("businesses", r.p("id")), "certifications")));
        api.on("GET", "/local-businesses/{id}/deals", r -> {
            s.get("businesses", r.p("id"));
            List<JsonElement> l = new ArrayList<>();
            for (JsonObject d : s.where("deals", d -> r.p("id").equals(s(d, "businessId")) && s(d, "endDate").compareTo(now()) > 0)) l.add(d);
            return page(l, "deals", r.qi("page", 0), r.qi("size", 0));
        });
        api.on("POST", "/local-businesses/{id}/follow", r -> {
            JsonObject me = r.user(), b = s.get("businesses", r.p("id"));
            if (!has(me, "followingBusinesses", Views.id(b))) s.notify(s(b, "ownerId"), 6013, me, o("context", "BUSINESS_FOLLOWER",
                    "objectType", "LocalBusiness", "objectId", Views.id(b), "objectText", b.get("businessName"), "actionText", loc("started following")));
            set(me, "followingBusinesses", Views.id(b), true);
            return null;
        });
        api.on("POST", "/local-businesses/{id}/unfollow", r -> {
            set(r.user(), "followingBusinesses", s.get("businesses", r.p("id")).get("id").getAsString(), false);
            return null;
        });
        api.on("GET", "/local-businesses/me/following", r -> {
            JsonObject me = r.user();
            return businessPage(s, r, ids(s, strs(me, "followingBusinesses")));
        });
        api.on("GET", "/local-businesses/me/claimed", r -> businessPage(s, r, s.where("businesses", b -> Views.id(r.user()).equals(s(b, "ownerId")))));
        api.on("GET", "/local-businesses/users/{userId}/following", r -> businessPage(s, r, ids(s, strs(s.get("users", r.p("userId")), "followingBusinesses"))));

        api.on("GET", "/local-businesses/search", r -> {
            s.logSearch("business", r.q("q"));
            List<JsonObject> l = search(s, r);
            JsonObject res = businessPage(s, r, l);
            if (r.q("userLat") != null || r.q("lat") != null) {
                double lat = r.q("userLat") != null ? r.qd("userLat") : r.qd("lat"), lon = r.q("userLon") != null ? r.qd("userLon") : r.qd("lon");
                for (JsonElement e : ob(res, "_embedded").getAsJsonArray("localBusinesses")) {
                    JsonObject v = e.getAsJsonObject();
                    double km = Math.round(Views.distanceKm(lat, lon, d(v, "lat", 0), d(v, "lon", 0)) * 10) / 10.0;
                    v.addProperty("distance", km);
                    v.addProperty("distanceFromUserPosition", km);
                }
            }
            res.add("filters", AuthHandler.filters(r.q("sortBy") == null ? "RELEVANCE" : r.q("sortBy"), "RELEVANCE", "RATING", "POPULARITY", "DISTANCE", "ALPHABETICAL", "NEWEST"));
            return res;
        });
        api.on("GET", "/local-businesses/search/auto/id", r -> businessPage(s, r, byName(s, r.q("q"))));
        api.on("GET", "/local-businesses/search/auto", r -> o("keys", a(Json.slice(byName(s, r.q("q")), r.qi("page", 0), r.qi("size", 10))
                .stream().map(b -> en(b, "businessName")).collect(Collectors.toList()))));
        api.on("GET", "/local-businesses/search/auto-categories", r -> {
            String q = r.q("q") == null ? "" : r.q("q").toLowerCase();
            List<JsonElement> l = new ArrayList<>();
            for (JsonObject m : s.all("categories"))
                for (JsonObject c : Views.toList(ar(m, "children"))) {
                    if (en(c, "name").toLowerCase().contains(q))
                        l.add(o("type", "MACRO_CATEGORY", "label", en(c, "name"), "categoryId", c.get("id"), "categoryName", c.get("name"),
                                "masterCategoryId", m.get("id"), "masterCategoryName", m.get("name"), "first", false));
                    for (String k : keywordsIn(s, Views.id(c)))
                        if (k.toLowerCase().contains(q) && !q.isEmpty())
                            l.add(o("type", "KW_IN_MACRO_CATEGORY", "label", k, "categoryId", c.get("id"), "categoryName", c.get("name"),
                                    "masterCategoryId", m.get("id"), "masterCategoryName", m.get("name"), "first", false));
                }
            for (JsonObject b : byName(s, q))
                l.add(o("type", "LOCAL_BUSINESS", "label", en(b, "businessName"), "categoryId", b.get("primaryCategoryId"), "first", false));
            return o("elements", a(l));
        });
        api.on("GET", "/top-searches/business", r -> o("topSearches", a(s.topSearches("business", r.qi("size", 5)))));
        for (String lang : new String[]{"en", "ar"}) {
            api.on("GET", "/keywords/search/" + lang + "/auto", r -> {
                String q = r.q("q") == null ? "" : r.q("q").toLowerCase();
                List<String> keys = new ArrayList<>();
                for (JsonObject b : s.all("businesses"))
                    for (String k : strs(ob(b, "keywords"), lang)) if (k.toLowerCase().startsWith(q) && !keys.contains(k)) keys.add(k);
                return o("keys", a(keys));
            });
        }
        api.on("POST", "/log-events/search-click-business", r -> s.add("logEvents", r.json()));
        api.on("POST", "/share/extended", r -> {
            String url = s(r.json(), "url");
            if (url == null || url.isBlank()) throw new Http.Err(400, "MISSING_URL", "Nothing to share");
            return o("url", url + (url.contains("?") ? "&" : "?") + "share=" + Views.id(s.add("shares", o("url", url))));
        });
        api.on("POST", "/user-lb-compatibility-rating/{userId}/evaluate", r -> {
            JsonObject u = s.find("users", r.p("userId")) != null ? s.find("users", r.p("userId")) : r.viewer(); // the app may send a placeholder id
            List<JsonElement> l = new ArrayList<>();
            for (String id : strs(r.json(), "businessIds")) {
                JsonObject b = s.find("businesses", id);
                if (b != null) l.add(o("localBusinessId", id, "userId", r.p("userId"), "compatibilityRating", compatibility(s, u, b)));
            }
            return o("compatibilityRatingList", a(l));
        });
        api.on("POST", "/local-businesses/{id}/analytics/push", r -> {
            s.get("businesses", r.p("id"));
            String code = r.json().has("code") ? s(r.json(), "code") : new String(r.body).replace("\"", "");
            return s.add("analytics", o("businessId", r.p("id"), "code", code));
        });

        // --- reports, suggestions and the panic button
        api.on("POST", "/reports/business/{id}", r -> report(s, r, "BUSINESS", r.p("id")));
        api.on("POST", "/suggests/business/{businessId}", r -> {
            JsonObject b = s.get("businesses", r.p("businessId"));
            JsonObject sug = s.add("suggestions", o("businessId", Views.id(b), "userId", Views.id(r.user()), "hints", r.json().get("hints")));
            s.notify(s(b, "ownerId"), 801, r.user(), o("objectType", "LocalBusiness", "objectId", Views.id(b), "objectText", b.get("businessName"), "directObjectId", Views.id(b),
                    "directObjectText", b.get("businessName"), "actionText", loc("suggested a change to")));
            return sug;
        });
        api.on("GET", "/commercial-sectors", r -> page(new ArrayList<>(s.all("commercialSectors")), "commercial-sectors", r.qi("page", 0), r.qi("size", 0)));
        api.on("GET", "/complaint-type", r -> page(new ArrayList<>(s.all("complaintTypes")), "complaintTypes", r.qi("page", 0), r.qi("size", 0)));
        for (String kind : new String[]{"comment", "complaint", "inquiry"}) {
            api.on("POST", "/localbusinesscomment/business/{id}/" + kind, r -> {
                s.get("businesses", r.p("id"));
                JsonObject c = r.json();
                if (s(c, "details") == null || s(c, "details").isBlank()) throw new Http.Err(400, "MISSING_DETAILS", "Please describe the matter");
                c.addProperty("kind", kind);
                c.addProperty("businessId", r.p("id"));
                c.addProperty("userId", Views.id(r.user()));
                return s.add("panic", c);
            });
        }
    }

    static Object report(State s, Http.Req r, String type, String id) {
        JsonObject x = r.json().deepCopy();
        x.addProperty("type", type);
        x.addProperty("targetId", id);
        x.addProperty("reporterId", Views.id(r.user()));
        return s.add("reports", x);
    }

    static List<JsonObject> ids(State s, List<String> ids) {
        List<JsonObject> l = new ArrayList<>();
        for (String id : ids) if (s.find("businesses", id) != null) l.add(s.find("businesses", id));
        return l;
    }

    static JsonObject businessPage(State s, Http.Req r, List<JsonObject> l) {
        return page(Views.businesses(s, l, r.viewer()), "localBusinesses", r.qi("page", 0), r.qi("size", 0));
    }

    static List<JsonObject> byName(State s, String q) {
        String t = q == null ? "" : q.toLowerCase();
        return s.where("businesses", b -> !b(b, "inactive") && en(b, "businessName").toLowerCase().contains(t));
    }

    static List<String> keywordsIn(State s, String categoryId) {
        List<String> l = new ArrayList<>();
        for (JsonObject b : s.all("businesses"))
            if (has(b, "categoryIds", categoryId)) for (String k : strs(ob(b, "keywords"), "en")) if (!l.contains(k)) l.add(k);
        return l;
    }

    static String text(State s, JsonObject b) {
        StringBuilder t = new StringBuilder(en(b, "businessName")).append(' ').append(en(b, "description"));
        for (String k : strs(ob(b, "keywords"), "en")) t.append(' ').append(k);
        for (String c : strs(b, "categoryIds")) t.append(' ').append(en(Views.category(s, c), "name"));
        return t.toString().toLowerCase();
    }

    /** The businesses that match the request's filters, in the order it asks for. */
    static List<JsonObject> search(State s, Http.Req r) {
        String q = r.q("q") == null ? null : r.q("q").toLowerCase().trim();
        // Every business is in the city, so the app's place for the whole city ("Dubai") filters none out.
        String place = r.q("place") == null || r.q("place").equalsIgnoreCase("Dubai") ? null : r.q("place").toLowerCase();
        List<String> nbh = r.q("nbhid") == null ? null : List.of(r.q("nbhid").split(","));
        double lat = r.qd("lat"), lon = r.qd("lon"), radius = r.qd("radius");
        boolean geo = !Double.isNaN(lat) && !Double.isNaN(lon) && !Double.isNaN(radius) && radius > 0;
        List<JsonObject> l = s.where("businesses", b -> {
            if (b(b, "inactive")) return false;
            if (q != null && !text(s, b).contains(q)) return false;
            for (String c : new String[]{r.q("mccid"), r.q("mscid")})
                if (c != null && strs(b, "categoryIds").stream().noneMatch(x -> c.equals(x) || c.equals(s(Views.category(s, x), "masterId"))))
                    return false;
            if (nbh != null && !nbh.contains(s(b, "neighborhoodId"))) return false;
            if (place != null && !Views.address(s, b).toLowerCase().contains(place)
                    && !en(Views.neighborhoodOf(s, b), "districtName").toLowerCase().contains(place)) return false;
            if ("true".equals(r.q("deal")) && !Views.hasActiveDeal(s, Views.id(b))) return false;
            return !geo || Views.distanceKm(lat, lon, d(b, "lat", 0), d(b, "lon", 0)) <= radius;
        });
        String sort = r.q("sortBy") == null ? "RELEVANCE" : r.q("sortBy");
        Comparator<JsonObject> byRating = Comparator.comparingDouble(b -> -d(Views.rating(Views.reviewsOf(s, Views.id(b))), "global", 0));
        switch (sort) {
            case "RATING":
                l.sort(byRating);
                break;
            case "POPULARITY":
                l.sort(Comparator.comparingInt(b -> -(s.where("users", u -> has(u, "followingBusinesses", Views.id(b))).size()
                        + s.where("lists", x -> has(x, "businesses", Views.id(b))).size())));
                break;
            case "ALPHABETICAL":
                l.sort(Comparator.comparing(b -> en(b, "businessName"), String.CASE_INSENSITIVE_ORDER));
                break;
            case "NEWEST":
                l.sort(Comparator.comparing((JsonObject b) -> String.valueOf(s(b, "createdDate"))).reversed());
                break;
            case "DISTANCE": {
                double ulat = r.q("userLat") != null ? r.qd("userLat") : lat, ulon = r.q("userLon") != null ? r.qd("userLon") : lon;
                if (!Double.isNaN(ulat) && !Double.isNaN(ulon))
                    l.sort(Comparator.comparingDouble(b -> Views.distanceKm(ulat, ulon, d(b, "lat", 0), d(b, "lon", 0))));
                break;
            }
            default:
                l.sort(Comparator.comparing((JsonObject b) -> q == null || !en(b, "businessName").toLowerCase().contains(q)).thenComparing(byRating));
        }
        return l;
    }

    /** 0-99 from shared interests, the viewer's friends who follow or reviewed it, and its rating. */
    static int compatibility(State s, JsonObject u, JsonObject b) {
        if (u == null) return 0;
        int score = 40;
        for (String i : strs(u, "interestsIds")) {
            JsonObject interest = s.find("interests", i);
            for (String c : strs(interest, "categoryIds")) if (has(b, "categoryIds", c)) score += 15;
        }
        int friends = 0;
        for (String f : strs(u, "following")) {
            JsonObject x = s.find("users", f);
            if (x != null && has(x, "followingBusinesses", Views.id(b))) friends++;
        }
        for (JsonObject r : Views.reviewsOf(s, Views.id(b))) if (has(u, "following", s(r, "userId"))) friends++;
        score += Math.min(20, friends * 5);
        score += (int) Math.round((d(Views.rating(Views.reviewsOf(s, Views.id(b))), "global", 3) - 3) * 8);
        return Math.max(0, Math.min(99, score));
    }
}
