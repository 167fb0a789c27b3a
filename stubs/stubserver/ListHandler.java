// Stand-in server: lists: create, rename, delete, copy, follow, add and remove businesses, search.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static stubserver.Json.*;

final class ListHandler {
    private ListHandler() {
    }

    static JsonObject mine(State s, Http.Req r, String id) {
        JsonObject l = s.get("lists", id);
        if (!Views.id(r.user()).equals(s(l, "ownerId"))) throw new Http.Err(403, "FORBIDDEN", "This list is not yours");
        return l;
    }

    static JsonObject readable(State s, Http.Req r, String id) {
        JsonObject l = s.get("lists", id);
        if (!Views.visible(l, r.viewer())) throw new Http.Err(404, "NOT_FOUND", "No lists " + id);
        return l;
    }

    static JsonObject create(State s, JsonObject me, JsonObject body, List<String> businesses) {
        JsonObject name = ob(body, "name");
        if (name == null || en(body, "name").isBlank()) throw new Http.Err(400, "MISSING_NAME", "A list needs a name");
        JsonObject l = s.add("lists", o("name", name, "ownerId", Views.id(me), "isPrivate", b(body, "isPrivate"), "businesses", a(businesses)));
        l.addProperty("friendlyUrlName", en(body, "name").toLowerCase().replaceAll("[^a-z0-9]+", "-") + "-" + Views.id(l));
        if (s.where("lists", x -> Views.id(me).equals(s(x, "ownerId"))).size() == 1) s.award(me, "102", 10, "your first list", "listId", Views.id(l));
        return l;
    }

    static JsonObject listPage(State s, Http.Req r, List<JsonObject> l, String businessId) {
        return page(Views.lists(s, l, r.viewer(), businessId), "lists", r.qi("page", 0), r.qi("size", 0));
    }

    static void register(Http api, State s) {
        api.on("GET", "/lists/my/personal", r -> listPage(s, r, s.where("lists", l -> Views.id(r.user()).equals(s(l, "ownerId"))), null));
        api.on("GET", "/lists/my/personal/business/{busId}", r ->
                listPage(s, r, s.where("lists", l -> Views.id(r.user()).equals(s(l, "ownerId"))), r.p("busId")));
        api.on("POST", "/lists/my", r -> {
            List<String> bs = strs(r.json(), "localBusinesses").stream().map(x -> x.replaceAll("^.*/", ""))
                    .filter(x -> s.find("businesses", x) != null).collect(Collectors.toList());
            return Views.list(s, create(s, r.user(), r.json(), bs), r.user(), null);
        });
        api.on("PATCH", "/lists/my/{id}", r -> {
            JsonObject l = mine(s, r, r.p("id"));
            if (ob(r.json(), "name") != null && !en(r.json(), "name").isBlank()) l.add("name", r.json().get("name"));
            if (r.json().has("isPrivate")) l.addProperty("isPrivate", b(r.json(), "isPrivate"));
            return Views.list(s, l, r.user(), null);
        });
        api.on("DELETE", "/lists/my/{id}", r -> {
            s.coll("lists").remove(Views.id(mine(s, r, r.p("id"))));
            for (JsonObject u : s.all("users")) set(u, "followingLists", r.p("id"), false);
            return null;
        });
        api.on("POST", "/lists/{id}/copy", r -> {
            JsonObject src = readable(s, r, r.p("id"));
            JsonObject body = r.json().has("name") ? r.json() : o("name", src.get("name"), "isPrivate", b(r.json(), "isPrivate"));
            create(s, r.user(), body, strs(src, "businesses"));
            return null;
        });
        api.on("GET", "/lists/me/following", r -> listPage(s, r, s.where("lists",
                l -> has(r.user(), "followingLists", Views.id(l)) && Views.visible(l, r.user())), null));
        api.on("GET", "/lists/users/{userId}", r -> {
            s.get("users", r.p("userId"));
            return listPage(s, r, s.where("lists", l -> r.p("userId").equals(s(l, "ownerId")) && Views.visible(l, r.viewer())), null);
        });
        api.on("GET", "/lists/{id}", r -> Views.listDetail(s, readable(s, r, r.p("id")), r.viewer()));
        api.on("POST", "/lists/{id}/follow", r -> {
            JsonObject me = r.user(), l = readable(s, r, r.p("id"));
            if (!has(me, "followingLists", Views.id(l))) s.notify(s(l, "ownerId"), 103, me, o("objectType", "List", "objectId", Views.id(l),
                    "objectText", l.get("name"), "context", "LIST_OWNER", "actionText", loc("saved your list")));
            set(me, "followingLists", Views.id(l), true);
            return null;
        });
        api.on("POST", "/lists/{id}/unfollow", r -> {
            set(r.user(), "followingLists", r.p("id"), false);
            return null;
        });
        api.on("POST", "/lists/{id}/businesses/{busId}", r -> {
            JsonObject l = mine(s, r, r.p("id"));
            set(l, "businesses", Views.id(s.get("businesses", r.p("busId"))), true);
            return null;
        });
        api.on("DELETE", "/lists/{id}/businesses/{busId}", r -> {
            set(mine(s, r, r.p("id")), "businesses", r.p("busId"), false);
            return null;
        });
        api.on("GET", "/lists/business/{busId}", r -> {
            JsonObject me = r.viewer();
            boolean con = "true".equals(r.q("connected"));
            List<JsonObject> l = s.where("lists", x -> has(x, "businesses", r.p("busId")) && !b(x, "isPrivate")
                    && (!con || me != null && has(me, "following", s(x, "ownerId"))));
            sort(s, l, r.q("sortBy"));
            return listPage(s, r, l, r.p("busId"));
        });
        api.on("GET", "/lists/search", r -> {
            JsonObject me = r.viewer();
            String q = r.q("q") == null ? null : r.q("q").toLowerCase();
            s.logSearch("list", q);
            List<JsonObject> l = s.where("lists", x -> !b(x, "isPrivate") && (q == null || en(x, "name").toLowerCase().contains(q))
                    && (r.q("rf") == null || r.q("rf").equalsIgnoreCase(s(s.find("users", s(x, "ownerId")), "reputation")))
                    && (!"true".equals(r.q("con")) || me != null && has(me, "following", s(x, "ownerId"))));
            sort(s, l, r.q("sortBy"));
            JsonObject res = listPage(s, r, l, null);
            res.add("filters", AuthHandler.filters(r.q("sortBy"), "ALPHABETICAL", "NEWEST", "POPULARITY"));
            return res;
        });
        api.on("GET", "/lists/search/auto", r -> {
            String q = r.q("q") == null ? "" : r.q("q").toLowerCase();
            return o("keys", a(Json.slice(s.where("lists", x -> !b(x, "isPrivate") && en(x, "name").toLowerCase().contains(q)),
                    r.qi("page", 0), r.qi("size", 10)).stream().map(x -> en(x, "name")).collect(Collectors.toList())));
        });
        api.on("GET", "/top-searches/list", r -> o("topSearches", a(s.topSearches("list", r.qi("size", 5)))));
        api.on("GET", "/recommendations/lists", r -> {
            JsonObject me = r.viewer();
            List<JsonObject> l = s.where("lists", x -> !b(x, "isPrivate") && (me == null
                    || !Views.id(me).equals(s(x, "ownerId")) && !has(me, "followingLists", Views.id(x))));
            sort(s, l, "POPULARITY");
            return o("lists", a(Views.lists(s, l, me, null)));
        });
        api.on("POST", "/reports/lists/{id}", r -> {
            s.get("lists", r.p("id"));
            return BusinessHandler.report(s, r, "LIST", r.p("id"));
        });
    }

    static void sort(State s, List<JsonObject> l, String sortBy) {
        if ("ALPHABETICAL".equals(sortBy)) l.sort(Comparator.comparing(x -> en(x, "name"), String.CASE_INSENSITIVE_ORDER));
        else if ("NEWEST".equals(sortBy)) l.sort(Comparator.comparing((JsonObject x) -> String.valueOf(s(x, "createdDate"))).reversed());
        else if ("POPULARITY".equals(sortBy))
            l.sort(Comparator.comparingInt(x -> -s.where("users", u -> has(u, "followingLists", Views.id(x))).size()));
    }
}
