// Stand-in server: the JSON shapes of users, businesses, lists, reviews and media, computed from the state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Json.*;

final class Views {
    private static final Pattern HOUR = Pattern.compile("(\\d{1,2}:\\d{2})");

    private Views() {
    }

    static String id(JsonObject o) {
        return s(o, "id");
    }

    static String fullName(JsonObject u) {
        return (en(u, "firstName") + " " + en(u, "lastName")).trim();
    }

    // --- places

    static JsonObject neighborhood(State s, String id) {
        JsonObject n = s.find("neighborhoods", id);
        return n == null ? null : o("id", id(n), "name", n.get("name"), "latitude", n.get("lat"), "longitude", n.get("lon"));
    }

    /** A neighbourhood or district as the config's Neighborhood. */
    static JsonObject district(JsonObject d) {
        return o("id", id(d), "uuid", id(d), "formatted", d.get("name"), "auto", d.get("name"));
    }

    static JsonObject country(State s, String id) {
        JsonObject c = s.find("countries", id);
        return c == null ? null : o("id", id, "label", c.get("label"));
    }

    // --- people

    static int followers(State s, String userId) {
        return s.where("users", u -> has(u, "following", userId)).size();
    }

    /** People the viewer follows who also follow (or are) connected to the target through `key`. */
    static int connected(State s, JsonObject viewer, String key, String targetId) {
        if (viewer == null) return 0;
        int n = 0;
        for (String f : strs(viewer, "following")) {
            JsonObject u = s.find("users", f);
            if (u != null && has(u, key, targetId)) n++;
        }
        return n;
    }

    /** A day the app sends as yyyy-MM-dd, in the full date format it reads back. */
    static String day(String d) {
        return d == null || d.length() != 10 ? d : d + "T00:00:00.000+0400";
    }

    static JsonObject user(State s, JsonObject u, JsonObject viewer) {
        String id = id(u);
        String rep = s(u, "reputation");
        return o("id", id, "uuid", id, "firstName", u.get("firstName"), "lastName", u.get("lastName"), "fullName", fullName(u),
                "friendlyUrlName", u.get("friendlyUrlName"), "thumbnailUrl", u.get("thumbnailUrl"), "heroUrl", u.get("heroUrl"),
                "reputation", loc(rep == null ? "" : rep), "userType", "HUMAN",
                "followersCount", followers(s, id), "followingCount", strs(u, "following").size(),
                "connectedCount", connected(s, viewer, "following", id),
                "reviewsCount", s.where("reviews", r -> id.equals(s(r, "userId"))).size(),
                "followed", viewer != null && has(viewer, "following", id),
                "feed", viewer != null && has(viewer, "following", id) && !has(viewer, "feedOff", id),
                "livingIn", neighborhood(s, s(u, "neighborhoodId")), "inDubaiSince", day(s(u, "inDubaiSince")),
                "jobDescription", u.get("jobDescription"), "skippedWalkthrough", b(u, "skippedWalkthrough"),
                "country", country(s, s(u, "countryId")));
    }

    static JsonObject userDetail(State s, JsonObject u, JsonObject viewer) {
        String id = id(u);
        JsonObject d = user(s, u, viewer);
        int unchecked = s.where("notifications", n -> id.equals(s(n, "userId")) && !b(n, "checked")).size();
        merge(d, o("active", "true", "notificationCount", s.where("notifications", n -> id.equals(s(n, "userId"))).size(),
                "notifications", unchecked, "uncheckedNotificationsCount", unchecked,
                "facebookUri", u.get("facebook"), "gPlusUri", u.get("gPlus"), "twitterUri", u.get("twitter"),
                "snapchatUri", u.get("snapchat"), "instagramUri", u.get("instagram"), "whatsappUri", u.get("whatsapp"),
                "imagesCount", s.where("images", i -> id.equals(s(i, "ownerId")) && s(i, "reviewId") != null).size(),
                "videosCount", s.where("videos", v -> id.equals(s(v, "ownerId")) && s(v, "reviewId") != null).size(),
                "blocked", viewer != null && has(viewer, "blocked", id),
                "interestsIds", ar(u, "interestsIds"), "stakeholderId", u.get("stakeholderId"),
                "phoneNumberReminderType", s(u, "phoneNumberReminderType") == null ? "NONE" : s(u, "phoneNumberReminderType"),
                "phoneNumberReminderCount", i(u, "phoneNumberReminderCount", 0)));
        if (viewer != null && id.equals(id(viewer))) {
            merge(d, o("mail", u.get("email"), "phone", u.get("phone"),
                    "facebookConnected", b(u, "facebookConnected"), "googleConnected", b(u, "googleConnected")));
        }
        return d;
    }

    /** The profile a claimed business gives its owner (profilesMeGet lists it beside the person). */
    static JsonObject businessProfile(State s, JsonObject b) {
        return o("id", id(b), "uuid", id(b), "userType", "BUSINESS", "active", "true", "businessId", id(b),
                "businessName", b.get("businessName"), "firstName", en(b, "businessName"), "lastName", "",
                "fullName", en(b, "businessName"), "friendlyUrlName", b.get("friendlyUrlName"),
                "thumbnailUrl", b.get("thumbnailUrl"), "heroUrl", b.get("heroUrl"), "reputation", loc(""),
                "followersCount", s.where("users", u -> has(u, "followingBusinesses", id(b))).size(),
                "phoneNumberReminderType", "NONE");
    }

    static List<JsonElement> users(State s, List<JsonObject> us, JsonObject viewer) {
        List<JsonElement> l = new ArrayList<>();
        for (JsonObject u : us) l.add(user(s, u, viewer));
        return l;
    }

    // --- businesses

    static JsonObject category(State s, String id) {
        for (JsonObject m : s.all("categories")) {
            if (id.equals(id(m))) return m;
            for (JsonElement c : ar(m, "children")) if (id.equals(s(c.getAsJsonObject(), "id"))) return c.getAsJsonObject();
        }
        return null;
    }

    /** The category as CategoryResource: masters carry their children, children their master's id. */
    static JsonObject categoryResource(JsonObject c) {
        JsonObject r = o("id", id(c), "uuid", id(c), "name", c.get("name"), "masterId", c.get("masterId"));
        if (c.has("children")) r.add("children", map(toList(ar(c, "children")), x -> categoryResource(x)));
        return r;
    }

    static List<JsonObject> toList(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    /** The average of the rated reviews (a review may hold only text or media). */
    static JsonObject rating(List<JsonObject> all) {
        List<JsonObject> reviews = new ArrayList<>();
        for (JsonObject r : all) if (ob(r, "rating") != null) reviews.add(r);
        double[] sum = new double[4];
        String[] k = {"global", "quality", "satisfaction", "courtesy"};
        for (JsonObject r : reviews) for (int i = 0; i < 4; i++) sum[i] += d(ob(r, "rating"), k[i], d(ob(r, "rating"), "global", 0));
        JsonObject o = new JsonObject();
        for (int i = 0; i < 4; i++) o.addProperty(k[i], reviews.isEmpty() ? 0 : Math.round(sum[i] / reviews.size() * 10) / 10.0);
        return o;
    }

    static List<JsonObject> reviewsOf(State s, String businessId) {
        return s.where("reviews", r -> businessId.equals(s(r, "businessId")));
    }

    static String hour(String h) {
        Matcher m = HOUR.matcher(h == null ? "" : h);
        return m.find() ? (m.group(1).length() == 4 ? "0" : "") + m.group(1) : "00:00";
    }

    static String fullHour(String h) {
        return "1970-01-01T" + hour(h) + ":00.000+0400";
    }

    static JsonArray openingHours(JsonObject b) {
        JsonArray out = new JsonArray();
        for (JsonObject f : toList(ar(b, "openingHours"))) {
            out.add(o("title", f.get("title"), "days", f.get("days"),
                    "openingHours", map(toList(ar(f, "openingHours")), h -> o("openHour", fullHour(s(h, "openHour")), "closeHour", fullHour(s(h, "closeHour"))))));
        }
        return out;
    }

    /** Seven entries, day 0 = Sunday, each with the hours of every schedule that covers the day. */
    static JsonArray aggregated(JsonObject b) {
        JsonArray out = new JsonArray();
        for (int day = 0; day < 7; day++) {
            int idx = (day + 6) % 7; // days[] runs Monday..Sunday
            JsonArray hours = new JsonArray();
            for (JsonObject f : toList(ar(b, "openingHours"))) {
                JsonArray days = ar(f, "days");
                if (idx < days.size() && days.get(idx).getAsBoolean())
                    for (JsonObject h : toList(ar(f, "openingHours")))
                        hours.add(o("openHour", fullHour(s(h, "openHour")), "closeHour", fullHour(s(h, "closeHour"))));
            }
            out.add(o("day", day, "open", hours.size() > 0, "aggregatedOpeningHours", hours));
        }
        return out;
    }

    static boolean isOpen(JsonObject b) {
        if (b(b, "closed")) return false;
        ZonedDateTime now = ZonedDateTime.now(ZONE);
        int idx = now.getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue();
        LocalTime t = now.toLocalTime();
        for (JsonObject f : toList(ar(b, "openingHours"))) {
            JsonArray days = ar(f, "days");
            if (idx >= days.size() || !days.get(idx).getAsBoolean()) continue;
            for (JsonObject h : toList(ar(f, "openingHours"))) {
                LocalTime a = LocalTime.parse(hour(s(h, "openHour"))), z = LocalTime.parse(hour(s(h, "closeHour")));
                if (z.isAfter(a) ? !t.isBefore(a) && t.isBefore(z) : !t.isBefore(a) || t.isBefore(z)) return true;
            }
        }
        return false;
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static boolean hasActiveDeal(State s, String businessId) {
        return !s.where("deals", d -> businessId.equals(s(d, "businessId")) && s(d, "endDate").compareTo(now()) > 0).isEmpty();
    }

    static JsonObject neighborhoodOf(State s, JsonObject b) {
        JsonObject n = s.find("neighborhoods", s(b, "neighborhoodId"));
        if (n == null) return null;
        JsonObject d = s.find("districts", s(n, "districtId"));
        return o("name", n.get("name"), "description", n.get("name"), "district", d == null ? null : o("name", d.get("name")),
                "districtName", d == null ? null : d.get("name"));
    }

    static String address(State s, JsonObject b) {
        JsonObject n = s.find("neighborhoods", s(b, "neighborhoodId"));
        return (en(b, "street") + (n == null ? "" : ", " + en(n, "name"))).replaceAll("^, ", "");
    }

    /** LocalBusinessResource: the short form used by search, lists, following and the like. */
    static JsonObject business(State s, JsonObject b, JsonObject viewer) {
        String id = id(b);
        List<JsonObject> reviews = reviewsOf(s, id);
        List<JsonObject> friends = new ArrayList<>();
        if (viewer != null) for (JsonObject r : reviews) if (has(viewer, "following", s(r, "userId"))) friends.add(r);
        JsonObject primary = category(s, s(b, "primaryCategoryId"));
        JsonObject master = primary == null ? null : category(s, s(primary, "masterId"));
        String addr = address(s, b);
        return o("id", id, "uuid", id, "friendlyUrlName", b.get("friendlyUrlName"), "businessName", b.get("businessName"),
                "macroCategories", primary == null ? null : primary.get("name"), "masterCategories", master == null ? null : master.get("name"),
                "primaryCategoryId", b.get("primaryCategoryId"), "address", loc(addr), "street", b.get("street"),
                "contactPhone", b.get("contactPhone"), "contactPhoneObj", phone(s(b, "contactPhone")), "website", b.get("website"),
                "globalRating", rating(reviews), "globalRateCount", reviews.size(), "reviewsCount", reviews.size(),
                "connectedRating", rating(friends), "connectedRatingCount", friends.size(),
                "openingHours", openingHours(b), "aggregatedOpeningField", aggregated(b), "isOpen", isOpen(b),
                "lat", b.get("lat"), "lon", b.get("lon"), "thumbnailUrl", b.get("thumbnailUrl"), "heroUrl", b.get("heroUrl"),
                "keywords", b.get("keywords"), "businessKeywords", b.get("keywords"),
                "neighborhood", neighborhoodOf(s, b), "followed", viewer != null && has(viewer, "followingBusinesses", id),
                "followersCount", s.where("users", u -> has(u, "followingBusinesses", id)).size(),
                "listsCount", s.where("lists", l -> has(l, "businesses", id)).size(),
                "connectedCount", connected(s, viewer, "followingBusinesses", id),
                "claimed", s(b, "ownerId") != null, "active", !b(b, "inactive"), "closed", b(b, "closed"),
                "freeZone", b(b, "freeZone"), "hasActiveDeal", hasActiveDeal(s, id), "price", b.get("price"));
    }

    static JsonObject phone(String full) {
        if (full == null) return null;
        String prefix = full.startsWith("+971") ? "+971" : "";
        return o("prefix", prefix, "number", full.substring(prefix.length()), "fullPhoneNumber", full);
    }

    static JsonObject businessDetail(State s, JsonObject b, JsonObject viewer) {
        String id = id(b);
        JsonObject d = business(s, b, viewer);
        JsonObject owner = s.find("users", s(b, "ownerId"));
        merge(d, o("description", b.get("description"), "makaniNumber", b.get("makaniNumber"),
                "imagesCount", s.where("images", x -> id.equals(s(x, "businessId"))).size(),
                "videosCount", s.where("videos", x -> id.equals(s(x, "businessId"))).size(),
                "attachment", b.get("attachment"), "infoFieldGroups", b.get("infoFieldGroups"),
                "categoryFields", b.get("categoryFields"), "dynamicCategoryFields", b.get("dynamicCategoryFields"),
                "ratings", d.get("globalRating"), "mobilePhone", b.get("mobilePhone"), "mobilePhoneObj", phone(s(b, "mobilePhone")),
                "fax", b.get("fax"), "faxObj", phone(s(b, "fax")), "tollFree", b.get("tollFree"), "tollFreeObj", phone(s(b, "tollFree")),
                "email", b.get("email"), "facebook", b.get("facebook"), "twitter", b.get("twitter"), "instagram", b.get("instagram"),
                "snapchat", b.get("snapchat"), "linkedin", b.get("linkedin"), "pinterest", b.get("pinterest"),
                "whatsapp", b.get("whatsapp"), "whatsappObj", phone(s(b, "whatsapp")), "type", "LOCAL_BUSINESS",
                "entrance", b.get("entrance"), "floor", b.get("floor"), "building", b.get("building"), "complex", b.get("complex"),
                "family", b.get("family"), "landmarks", b.get("landmarks"), "tag", b.get("tag"),
                "owner", owner == null ? null : user(s, owner, viewer), "categories", categories(s, b)));
        return d;
    }

    static JsonArray categories(State s, JsonObject b) {
        JsonArray a = new JsonArray();
        for (String c : strs(b, "categoryIds")) {
            JsonObject cat = category(s, c);
            if (cat != null) a.add(o("id", c, "uuid", c, "name", cat.get("name"), "masterId", cat.get("masterId")));
        }
        return a;
    }

    static JsonObject businessSettings(State s, JsonObject b, JsonObject viewer) {
        JsonObject d = businessDetail(s, b, viewer);
        merge(d, o("licenseNumber", b.get("licenseNumber"), "openingFields", openingHours(b),
                "hero", o("id", "hero-" + id(b), "url", b.get("heroUrl"), "heroUrl", b.get("heroUrl")),
                "thumbnail", o("id", "thumb-" + id(b), "url", b.get("thumbnailUrl"), "thumbnailUrl", b.get("thumbnailUrl"))));
        return d;
    }

    static List<JsonElement> businesses(State s, List<JsonObject> bs, JsonObject viewer) {
        List<JsonElement> l = new ArrayList<>();
        for (JsonObject b : bs) l.add(business(s, b, viewer));
        return l;
    }

    // --- lists

    static boolean visible(JsonObject list, JsonObject viewer) {
        return !b(list, "isPrivate") || (viewer != null && id(viewer).equals(s(list, "ownerId")));
    }

    static JsonObject list(State s, JsonObject l, JsonObject viewer, String businessId) {
        String id = id(l);
        JsonObject owner = s.find("users", s(l, "ownerId"));
        List<String> bs = strs(l, "businesses");
        JsonObject first = bs.isEmpty() ? null : s.find("businesses", bs.get(0));
        String thumb = s(l, "thumbnailUrl") != null ? s(l, "thumbnailUrl") : first == null ? null : s(first, "heroUrl");
        boolean saved = viewer != null && has(viewer, "followingLists", id);
        return o("id", id, "uuid", id, "friendlyUrlName", l.get("friendlyUrlName") == null ? id : l.get("friendlyUrlName"),
                "name", l.get("name"), "thumbnailUrl", thumb, "owner", owner == null ? null : user(s, owner, viewer),
                "connectedCount", connected(s, viewer, "followingLists", id),
                "followersCount", s.where("users", u -> has(u, "followingLists", id)).size(),
                "saved", saved, "elements", bs.size(), "sticky", b(l, "sticky"),
                "isPrivate", b(l, "isPrivate"), "businessIn", businessId != null && bs.contains(businessId), "myList", viewer != null && id(viewer).equals(s(l, "ownerId")));
    }

    static JsonObject listDetail(State s, JsonObject l, JsonObject viewer) {
        JsonObject d = list(s, l, viewer, null);
        List<JsonObject> bs = new ArrayList<>();
        for (String b : strs(l, "businesses")) if (s.find("businesses", b) != null) bs.add(s.find("businesses", b));
        d.add("localBusinesses", a(businesses(s, bs, viewer)));
        return d;
    }

    static List<JsonElement> lists(State s, List<JsonObject> ls, JsonObject viewer, String businessId) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject l : ls) out.add(list(s, l, viewer, businessId));
        return out;
    }

    // --- reviews and media

    static JsonObject review(State s, JsonObject r, JsonObject viewer) {
        JsonObject b = s.find("businesses", s(r, "businessId"));
        JsonObject u = s.find("users", s(r, "userId"));
        List<JsonElement> images = new ArrayList<>(), videos = new ArrayList<>();
        for (String i : strs(r, "imageIds")) if (s.find("images", i) != null) images.add(image(s, s.find("images", i)));
        for (String v : strs(r, "videoIds")) if (s.find("videos", v) != null) videos.add(video(s, s.find("videos", v)));
        JsonObject primary = b == null ? null : category(s, s(b, "primaryCategoryId"));
        return o("id", id(r), "uuid", id(r), "businessId", r.get("businessId"), "localBusinessId", r.get("businessId"),
                "businessName", b == null ? null : b.get("businessName"), "friendlyUrlNameBusiness", b == null ? null : b.get("friendlyUrlName"),
                "heroUrl", b == null ? null : b.get("heroUrl"), "category", primary == null ? null : primary.get("name"),
                "createdDate", r.get("createdDate"), "whenText", when(s(r, "createdDate")), "rating", r.get("rating"),
                "text", r.get("text"), "user", u == null ? null : user(s, u, viewer), "images", a(images), "videos", a(videos),
                "replies", a(replies(s, r, viewer)));
    }

    static List<JsonElement> replies(State s, JsonObject r, JsonObject viewer) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject x : toList(ar(r, "replies"))) {
            JsonObject u = s.find("users", s(x, "userId"));
            out.add(o("id", x.get("id"), "text", x.get("text"), "createdDate", x.get("createdDate"),
                    "whenText", when(s(x, "createdDate")), "user", u == null ? null : user(s, u, viewer)));
        }
        return out;
    }

    static List<JsonElement> reviews(State s, List<JsonObject> rs, JsonObject viewer) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject r : rs) out.add(review(s, r, viewer));
        return out;
    }

    private static JsonObject mediaCommon(State s, JsonObject m) {
        JsonObject b = s.find("businesses", s(m, "businessId"));
        return o("id", id(m), "uuid", id(m), "caption", m.get("caption") == null ? loc("") : m.get("caption"),
                "localBusinessId", m.get("businessId"), "localBusinessName", b == null ? null : b.get("businessName"),
                "businessFriendlyUrlName", b == null ? null : b.get("friendlyUrlName"),
                "businessNameEn", b == null ? null : en(b, "businessName"), "businessNameAr", b == null ? null : en(b, "businessName"),
                "createdBy", m.get("ownerId"), "lastModifiedBy", m.get("ownerId"), "createdDate", m.get("createdDate"),
                "uploaderRole", m.get("uploaderRole"), "sticky", b(m, "showIn"), "showIn", b(m, "showIn"),
                "showPosition", m.get("showPosition"), "tags", ar(m, "tags"));
    }

    static JsonObject image(State s, JsonObject m) {
        JsonObject o = mediaCommon(s, m);
        merge(o, o("url", m.get("url"), "previewUrl", m.get("url"), "thumbnailUrl", m.get("url"), "heroUrl", m.get("url"),
                "imageClass", m.get("imageClass"), "public", true));
        return o;
    }

    static JsonObject video(State s, JsonObject m) {
        JsonObject o = mediaCommon(s, m);
        merge(o, o("videoUrl", m.get("videoUrl"), "thumbnailUrl", m.get("thumbnailUrl"), "videoType", m.get("videoType"),
                "videoClass", m.get("videoClass"), "internalVideoStatus", m.get("internalVideoStatus"),
                "mediaSubClass", "VIDEO", "ownerEntityId", m.get("ownerId"), "verified", true,
                "externalVideoId", m.get("externalVideoId"), "externalVideoOriginalUrl", m.get("externalVideoOriginalUrl"),
                "htmlEmbedCode", m.get("htmlEmbedCode"), "htmlEmbedAutoplayCode", m.get("htmlEmbedCode")));
        return o;
    }

    /** LocalBusinessGalleryResource: an image or a video of a business gallery. */
    static JsonObject media(State s, JsonObject m) {
        boolean video = m.has("videoType");
        JsonObject o = video ? video(s, m) : image(s, m);
        o.addProperty("mediaSubClass", video ? "VIDEO" : "IMAGE");
        o.addProperty("url", s(m, video ? "thumbnailUrl" : "url"));
        o.addProperty("previewUrl", s(m, video ? "thumbnailUrl" : "url"));
        return o;
    }
}
