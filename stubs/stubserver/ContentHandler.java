// Stand-in server: the Explore boxes and topics, and the three content APIs (promo and partners, deals, news).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.Json.*;

final class ContentHandler {
    private ContentHandler() {
    }

    static int popularity(State s, JsonObject b) {
        String id = Views.id(b);
        return s.where("users", u -> has(u, "followingBusinesses", id)).size() + s.where("lists", l -> has(l, "businesses", id)).size()
                + Views.reviewsOf(s, id).size();
    }

    static JsonObject overviewBusiness(State s, JsonObject b, JsonObject viewer) {
        JsonObject v = Views.business(s, b, viewer);
        return o("id", b.get("id"), "uuid", b.get("id"), "type", "LOCAL_BUSINESS", "title", en(b, "businessName"), "heroUrl", b.get("heroUrl"),
                "friendlyUrlName", b.get("friendlyUrlName"), "globalRating", v.get("globalRating"), "keywords", b.get("keywords"),
                "neighborhood", v.get("neighborhood"), "street", b.get("street"), "categoryName", en(v, "macroCategories"),
                "followedCount", v.get("followersCount"), "connectedCount", v.get("connectedCount"), "following", v.get("followed"),
                "savedCount", v.get("listsCount"), "businessState", "ACTIVE",
                "myList", viewer != null && !s.where("lists", l -> Views.id(viewer).equals(s(l, "ownerId")) && has(l, "businesses", Views.id(b))).isEmpty());
    }

    static JsonObject overviewList(State s, JsonObject l, JsonObject viewer) {
        JsonObject v = Views.list(s, l, viewer, null);
        return o("id", l.get("id"), "uuid", l.get("id"), "type", "LIST", "title", en(l, "name"), "heroUrl", v.get("thumbnailUrl"),
                "friendlyUrlName", v.get("friendlyUrlName"), "user", v.get("owner"), "itemNum", v.get("elements"),
                "savedCount", v.get("followersCount"), "connectedCount", v.get("connectedCount"), "following", v.get("saved"),
                "followedCount", v.get("followersCount"), "myList", v.get("myList"));
    }

    static JsonObject box(State s, JsonObject x, boolean business, JsonObject viewer) {
        if (business) {
            JsonObject v = Views.business(s, x, viewer);
            return o("id", x.get("id"), "type", "LOCAL_BUSINESS", "title", x.get("businessName"), "description", x.get("description"),
                    "imageSrc", x.get("heroUrl"), "url", x.get("friendlyUrlName"), "globalRating", d(ob(v, "globalRating"), "global", 0),
                    "listsCount", v.get("listsCount"), "reviewsCount", v.get("reviewsCount"), "followed", v.get("followed"),
                    "hasActiveDeal", v.get("hasActiveDeal"), "keywords", x.get("keywords"), "neighborhood", v.get("neighborhood"),
                    "businessState", "ACTIVE", "other", o("category", v.get("macroCategories"), "address", v.get("address"),
                            "saved", v.get("listsCount"), "savedFriends", v.get("connectedCount")));
        }
        JsonObject v = Views.list(s, x, viewer, null);
        return o("id", x.get("id"), "type", "LIST", "title", x.get("name"), "imageSrc", v.get("thumbnailUrl"), "url", v.get("friendlyUrlName"),
                "followed", v.get("saved"), "user", v.get("owner"), "other", o("itemNum", v.get("elements"), "saved", v.get("followersCount"),
                        "savedFriends", v.get("connectedCount"), "myList", String.valueOf(b(v, "myList"))));
    }

    static List<JsonObject> topicItems(State s, JsonObject t, String key, String coll) {
        List<JsonObject> l = new ArrayList<>();
        for (String id : strs(t, key)) {
            JsonObject x = s.find(coll, id);
            if (x != null && (!coll.equals("lists") || !b(x, "isPrivate"))) l.add(x);
        }
        return l;
    }

    static void register(Http api, Http hlcms, Http deals, Http focus, State s) {
        api.on("GET", "/box/explore-overview", r -> {
            JsonObject me = r.viewer();
            String es = r.q("es") == null ? "TRENDING" : r.q("es");
            JsonObject district = s.find("districts", r.q("disid"));
            JsonObject topic = s.find("topics", r.q("neid"));
            List<JsonElement> items = new ArrayList<>();
            if (es.equals("LATEST")) {
                List<JsonObject> l = topic != null ? topicItems(s, topic, "listIds", "lists") : s.where("lists", x -> !b(x, "isPrivate"));
                l.sort(Comparator.comparing((JsonObject x) -> String.valueOf(s(x, "createdDate"))).reversed());
                for (JsonObject x : Json.slice(l, 0, 10)) items.add(overviewList(s, x, me));
            } else {
                List<JsonObject> l = s.where("businesses", b -> !b(b, "inactive") && (district == null
                        || Views.id(district).equals(s(s.find("neighborhoods", s(b, "neighborhoodId")), "districtId"))));
                l.sort(es.equals("NEW") ? Comparator.comparing((JsonObject b) -> String.valueOf(s(b, "createdDate"))).reversed()
                        : Comparator.comparingInt((JsonObject b) -> -popularity(s, b)));
                for (JsonObject b : Json.slice(l, 0, 10)) items.add(overviewBusiness(s, b, me));
            }
            return o("selectedDistrict", district == null ? null : o("name", district.get("name")), "exploreTopic", a(items));
        });
        api.on("GET", "/box/explore-people", r -> {
            JsonObject me = r.viewer();
            String rep = r.q("urep");
            List<JsonObject> l = s.where("reviews", x -> {
                JsonObject u = s.find("users", s(x, "userId"));
                return u != null && (rep == null || rep.equalsIgnoreCase(s(u, "reputation")));
            });
            l.sort(Comparator.comparing((JsonObject x) -> String.valueOf(s(x, "createdDate"))).reversed());
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject x : Json.slice(l, r.qi("page", 0), r.qi("size", 10))) out.add(Views.review(s, x, me));
            return o("numExperts", String.valueOf(s.where("users", u -> "expert".equals(s(u, "reputation"))).size()),
                    "numCelebrities", String.valueOf(s.where("users", u -> "celebrity".equals(s(u, "reputation"))).size()), "reviews", a(out));
        });
        api.on("GET", "/box/spotlight-1", r -> {
            JsonObject me = r.viewer();
            String sh = r.q("stakeholderId") != null ? r.q("stakeholderId") : me == null ? null : s(me, "stakeholderId");
            List<JsonObject> l = s.where("topics", t -> sh == null || s.find("stakeholders", sh) == null || has(t, "stakeholderIds", sh));
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject t : Json.slice(l, r.qi("page", 0), r.qi("size", 0)))
                out.add(o("id", t.get("id"), "imageSrc", t.get("heroUrl"), "title", t.get("name")));
            JsonObject st = s.find("stakeholders", sh);
            return o("additionalMetadata", o("selectedStakeholder", st), "topics", a(out));
        });
        api.on("GET", "/topics/{id}", r -> {
            JsonObject t = s.get("topics", r.p("id")), me = r.viewer();
            return o("name", t.get("name"), "description", t.get("description"), "heroUrl", t.get("heroUrl"), "friendlyUrl", t.get("friendlyUrl"),
                    "businesses", map(topicItems(s, t, "businessIds", "businesses"), b -> box(s, b, true, me)),
                    "lists", map(topicItems(s, t, "listIds", "lists"), l -> box(s, l, false, me)),
                    "coolPeople", a(Views.users(s, topicItems(s, t, "userIds", "users"), me)));
        });

        hlcms.on("GET", "/v1/hidubai/explore/promo", r -> {
            for (JsonObject p : s.all("promos")) if (s(p, "endDate") == null || s(p, "endDate").compareTo(now()) > 0) return p;
            throw new Http.Err(404, "NOT_FOUND", "No promo running");
        });
        hlcms.on("GET", "/v1/hidubai/business/partners", r -> {
            List<JsonObject> l = s.all("partners");
            l.sort(Comparator.comparingInt(p -> i(p, "displaySequence", 0)));
            return o("partners", a(l));
        });
        deals.on("GET", "/v1/deals/tag/{tagId}", r -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject d : s.where("featuredDeals", d -> has(d, "tags", r.p("tagId")) && s(d, "endDate").compareTo(now()) > 0)) {
                JsonObject v = d.deepCopy();
                long days = Duration.between(ZonedDateTime.now(ZONE), ZonedDateTime.parse(s(d, "endDate"), DATE)).toDays();
                v.addProperty("expiry", days < 1 ? "less than a day" : days == 1 ? "1 day" : days + " days");
                out.add(v);
            }
            return o("deals", a(out));
        });
        focus.on("GET", "/v1/posts/tag/{tagName}", r -> {
            List<JsonObject> l = s.where("posts", p -> has(p, "tags", r.p("tagName")));
            l.sort(Comparator.comparing((JsonObject p) -> String.valueOf(s(p, "publishedAt"))).reversed());
            return o("news", a(l));
        });
    }
}
