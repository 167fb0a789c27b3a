// Stand-in server: star reviews and tips, replies, review photos and videos, business galleries.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Json.*;

final class ReviewHandler {
    private static final Pattern YOUTUBE = Pattern.compile("(?:v=|youtu\\.be/|embed/)([\\w-]{6,})");
    private static final Pattern VIMEO = Pattern.compile("vimeo\\.com(?:.*/|.*=)(\\d+)");

    private ReviewHandler() {
    }

    static JsonObject reviewOf(State s, String businessId, String reviewId) {
        JsonObject r = s.get("reviews", reviewId);
        if (!businessId.equals(s(r, "businessId"))) throw new Http.Err(404, "NOT_FOUND", "No review " + reviewId + " here");
        return r;
    }

    static JsonObject own(State s, Http.Req r) {
        JsonObject rev = reviewOf(s, r.p("id"), r.p("reviewId"));
        if (!Views.id(r.user()).equals(s(rev, "userId"))) throw new Http.Err(403, "FORBIDDEN", "This review is not yours");
        return rev;
    }

    /** Rating from a number (star review) or an AverageRating object (tip). */
    static JsonObject rating(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            return d(o, "global", 0) <= 0 ? null : o;
        }
        double v = e.getAsDouble();
        return v < 1 || v > 5 ? null : o("global", v, "quality", v, "satisfaction", v, "courtesy", v);
    }

    /** Applies text, rating and the media to add or remove; media added become the business's too. */
    static void apply(State s, JsonObject rev, JsonObject body, JsonObject me) {
        if (body.has("text")) rev.add("text", body.get("text"));
        JsonObject rating = rating(body.get("rating"));
        if (rating != null) rev.add("rating", rating);
        for (String kind : new String[]{"Images", "Videos"}) {
            String coll = kind.toLowerCase(), key = coll.substring(0, 5) + "Ids";
            for (String id : strs(body, "toAdd" + kind + "Ids")) {
                JsonObject m = s.get(coll, id);
                if (!Views.id(me).equals(s(m, "ownerId"))) throw new Http.Err(403, "FORBIDDEN", "This media is not yours");
                m.addProperty("businessId", s(rev, "businessId"));
                m.addProperty("reviewId", Views.id(rev));
                m.addProperty("uploaderRole", "USER");
                set(rev, key, id, true);
            }
            for (String id : strs(body, "toRemove" + kind + "Ids")) {
                set(rev, key, id, false);
                s.coll(coll).remove(id);
            }
        }
        rev.addProperty("lastModifiedDate", now());
    }

    static JsonObject create(State s, Http.Req r, JsonObject body) {
        JsonObject me = r.user(), b = s.get("businesses", r.p("id"));
        if (rating(body.get("rating")) == null && (s(body, "text") == null || s(body, "text").isBlank())
                && strs(body, "toAddImagesIds").isEmpty() && strs(body, "toAddVideosIds").isEmpty())
            throw new Http.Err(400, "EMPTY_REVIEW", "A review needs a rating, some text, a photo or a video");
        for (JsonObject x : Views.reviewsOf(s, Views.id(b)))
            if (Views.id(me).equals(s(x, "userId"))) throw new Http.Err(400, "ALREADY_REVIEWED", "You have already reviewed this business");
        JsonObject rev = s.add("reviews", o("businessId", Views.id(b), "userId", Views.id(me)));
        apply(s, rev, body, me);
        s.award(me, "402", 20, "a review of " + en(b, "businessName"), "reviewId", Views.id(rev));
        s.notify(s(b, "ownerId"), 402, me, o("objectType", "Review", "objectId", Views.id(rev), "objectText", loc("a review"),
                "directObjectType", "LocalBusiness", "directObjectId", Views.id(b), "directObjectText", b.get("businessName"), "actionText", loc("wrote,on")));
        return Views.review(s, rev, me);
    }

    static JsonObject reviewPage(State s, Http.Req r, List<JsonObject> l) {
        l.sort(Comparator.comparing((JsonObject x) -> String.valueOf(s(x, "createdDate"))).reversed());
        return page(Views.reviews(s, l, r.viewer()), "reviews", r.qi("page", 0), r.qi("size", 0));
    }

    static void register(Http api, State s) {
        api.on("GET", "/local-businesses/{id}/rate-reviews", r -> {
            s.get("businesses", r.p("id"));
            int star = r.qi("rating", 0);
            List<JsonObject> l = s.where("reviews", x -> r.p("id").equals(s(x, "businessId"))
                    && (star == 0 || Math.round(d(ob(x, "rating"), "global", 0)) == star));
            JsonObject res = reviewPage(s, r, l);
            String sort = r.q("sortBy");
            if ("HIGHEST_RATING".equals(sort) || "LOWEST_RATING".equals(sort)) {
                int sign = "HIGHEST_RATING".equals(sort) ? -1 : 1;
                l.sort(Comparator.comparingDouble(x -> sign * d(ob(x, "rating"), "global", 0)));
                res = page(Views.reviews(s, l, r.viewer()), "reviews", r.qi("page", 0), r.qi("size", 0));
            }
            return res;
        });
        api.on("POST", "/local-businesses/{id}/rate-reviews", r -> create(s, r, r.json()));
        api.on("POST", "/local-businesses/{id}/reviews", r -> create(s, r, r.json()));
        api.on("POST", "/local-businesses/{id}/rate", r -> {
            for (JsonObject x : Views.reviewsOf(s, r.p("id")))
                if (Views.id(r.user()).equals(s(x, "userId"))) {
                    apply(s, x, o("rating", r.json()), r.user());
                    return o("id", x.get("id"));
                }
            return o("id", create(s, r, o("rating", r.json())).get("id"));
        });
        api.on("PATCH", "/local-businesses/{id}/rate-reviews/{reviewId}", r -> {
            JsonObject rev = own(s, r);
            apply(s, rev, r.json(), r.user());
            return Views.review(s, rev, r.user());
        });
        api.on("PATCH", "/local-businesses/{id}/reviews/{reviewId}", r -> {
            apply(s, own(s, r), r.json(), r.user());
            return null;
        });
        api.on("DELETE", "/local-businesses/{id}/reviews/{reviewId}", r -> {
            JsonObject rev = own(s, r);
            for (String i : strs(rev, "imageIds")) s.coll("images").remove(i);
            for (String v : strs(rev, "videoIds")) s.coll("videos").remove(v);
            s.coll("reviews").remove(Views.id(rev));
            return null;
        });
        api.on("GET", "/local-businesses/{id}/reviews/{reviewId}", r -> Views.review(s, reviewOf(s, r.p("id"), r.p("reviewId")), r.viewer()));
        api.on("GET", "/local-businesses/{id}/reviews-counters", r -> {
            List<JsonObject> l = Views.reviewsOf(s, Views.id(s.get("businesses", r.p("id"))));
            l.removeIf(x -> ob(x, "rating") == null);
            List<JsonElement> stars = new ArrayList<>();
            for (int star = 1; star <= 5; star++) {
                int st = star;
                long n = l.stream().filter(x -> Math.round(d(ob(x, "rating"), "global", 0)) == st).count();
                stars.add(o("star", star, "count", n, "percentCount", l.isEmpty() ? 0 : Math.round(100.0 * n / l.size())));
            }
            return o("reviewPerStar", a(stars));
        });
        api.on("GET", "/local-businesses/{id}/reviews", r -> {
            JsonObject me = r.viewer();
            boolean friends = "true".equals(r.q("show_friends_only"));
            return reviewPage(s, r, s.where("reviews", x -> r.p("id").equals(s(x, "businessId"))
                    && (!friends || me != null && has(me, "following", s(x, "userId")))));
        });
        api.on("GET", "/local-businesses/{id}/reviews/{reviewId}/replies", r -> o("replies",
                a(Json.slice(Views.replies(s, reviewOf(s, r.p("id"), r.p("reviewId")), r.viewer()), r.qi("page", 0), r.qi("size", 0)))));
        api.on("POST", "/local-businesses/{id}/reviews/{reviewId}/reply", r -> {
            JsonObject me = r.user(), rev = reviewOf(s, r.p("id"), r.p("reviewId"));
            String text = s(r.json(), "text");
            if (text == null || text.isBlank()) throw new Http.Err(400, "MISSING_TEXT", "A reply needs some text");
            JsonObject reply = o("id", s.newId("rp"), "userId", Views.id(me), "text", text.trim(), "createdDate", now());
            ar(rev, "replies").add(reply);
            s.notify(s(rev, "userId"), 404, me, o("objectType", "Reply", "objectId", s(reply, "id"), "directObjectType", "Review",
                    "directObjectId", Views.id(rev), "directObjectAliasText", loc("your review"), "specObjectId", r.p("id"), "actionText", loc("replied to")));
            return Views.replies(s, o("replies", a(List.of(reply))), me).get(0);
        });
        api.on("GET", "/reviews/my", r -> reviewPage(s, r, s.where("reviews", x -> Views.id(r.user()).equals(s(x, "userId")))));
        api.on("GET", "/reviews/users/{userId}", r -> reviewPage(s, r, s.where("reviews", x -> r.p("userId").equals(s(x, "userId")))));
        api.on("GET", "/reviews/users/{userId}/images", r -> page(userMedia(s, "images", r.p("userId")), "images", r.qi("page", 0), r.qi("size", 0)));
        api.on("GET", "/reviews/users/{userId}/videos", r -> page(userMedia(s, "videos", r.p("userId")), "videos", r.qi("page", 0), r.qi("size", 0)));
        api.on("GET", "/reviews/users/{userId}/images/{imageId}", r -> Views.image(s, s.get("images", r.p("imageId"))));
        api.on("GET", "/reviews/users/{userId}/videos/{videoId}", r -> Views.video(s, s.get("videos", r.p("videoId"))));
        api.on("POST", "/reports/reviews/{id}", r -> {
            s.get("reviews", r.p("id"));
            return BusinessHandler.report(s, r, "REVIEW", r.p("id"));
        });
        api.on("POST", "/reports/business/{id}/image/{imageId}", r -> {
            s.get("images", r.p("imageId"));
            return BusinessHandler.report(s, r, "IMAGE", r.p("imageId"));
        });

        // --- videos
        api.on("POST", "/videos/upload-request", r -> {
            JsonObject v = s.add("videos", o("ownerId", Views.id(r.user()), "caption", loc(s(r.json(), "caption")),
                    "tags", a(s(r.json(), "tags") == null ? List.of() : List.of(s(r.json(), "tags"))),
                    "videoClass", s(r.json(), "videoClassCode"), "videoType", "INTERNAL", "internalVideoStatus", "WAITING_UPLOAD",
                    "uploadKey", s.secret()));
            return o("id", v.get("id"), "internalVideoStatus", "WAITING_UPLOAD", "videoType", "INTERNAL",
                    "uploadFormData", o("action", s.base + "/video-upload/" + Views.id(v) + "?class=%s", "enctype", "multipart/form-data",
                            "inputs", a(List.of(o("name", "key", "value", Views.id(v)), o("name", "policy", "value", v.get("uploadKey"))))));
        });
        api.on("GET", "/videos/{id}", r -> Views.video(s, s.get("videos", r.p("id"))));
        api.on("DELETE", "/videos/{id}", r -> AuthHandler.deleteMedia(s, "videos", r.p("id"), r.user()));
        api.on("POST", "/videos/external", r -> {
            String url = s(r.json(), "externalUrl");
            Matcher yt = YOUTUBE.matcher(url == null ? "" : url), vm = VIMEO.matcher(url == null ? "" : url);
            String type = vm.find() ? "VIMEO" : yt.find() ? "YOUTUBE" : null;
            if (type == null) throw new Http.Err(400, "INVALID_URL", "Only YouTube and Vimeo links can be added");
            String ext = type.equals("YOUTUBE") ? yt.group(1) : vm.group(1);
            JsonObject v = s.add("videos", o("ownerId", Views.id(r.user()), "videoType", type, "internalVideoStatus", "ENCODING_SUCCEEDED",
                    "externalVideoId", ext, "externalVideoOriginalUrl", url, "videoUrl", url, "videoClass", s(r.json(), "videoClassCode"),
                    "thumbnailUrl", s.base + "/media/video-" + ext + ".png"));
            return Views.video(s, v);
        });

        // --- business galleries
        api.on("GET", "/local-businesses/{id}/gallery", r -> gallery(s, r, m -> true));
        api.on("GET", "/local-businesses/{id}/media/personal", r -> gallery(s, r, m -> "OWNER".equals(s(m, "uploaderRole"))));
        api.on("GET", "/local-businesses/{id}/media/user", r -> gallery(s, r, m -> !"OWNER".equals(s(m, "uploaderRole"))));
        for (String kind : new String[]{"images", "videos"}) {
            String one = kind.equals("images") ? "imageId" : "videoId";
            api.on("POST", "/local-businesses/{id}/" + kind + "/{" + one + "}", r -> {
                SettingsHandler.owned(s, r);
                JsonObject m = s.get(kind, r.p(one));
                m.addProperty("businessId", r.p("id"));
                m.addProperty("uploaderRole", "OWNER");
                m.addProperty("public", !r.json().has("isPublic") || b(r.json(), "isPublic"));
                return Views.media(s, m);
            });
            api.on("PATCH", "/local-businesses/{id}/" + kind + "/{" + one + "}", r -> {
                SettingsHandler.owned(s, r);
                JsonObject m = galleryItem(s, kind, r.p("id"), r.p(one));
                if (r.q("showIn") != null) m.addProperty("showIn", "true".equals(r.q("showIn")));
                if (r.q("showPosition") != null) m.addProperty("showPosition", r.qi("showPosition", 0));
                return Views.media(s, m);
            });
            api.on("DELETE", "/local-businesses/{id}/" + kind + "/{" + one + "}", r -> {
                SettingsHandler.owned(s, r);
                s.coll(kind).remove(Views.id(galleryItem(s, kind, r.p("id"), r.p(one))));
                for (JsonObject x : s.all("reviews")) set(x, kind.substring(0, 5) + "Ids", r.p(one), false);
                return null;
            });
        }
    }

    static JsonObject galleryItem(State s, String kind, String businessId, String id) {
        JsonObject m = s.get(kind, id);
        if (!businessId.equals(s(m, "businessId"))) throw new Http.Err(404, "NOT_FOUND", "Not in this gallery");
        return m;
    }

    static List<JsonElement> userMedia(State s, String coll, String userId) {
        List<JsonElement> l = new ArrayList<>();
        for (JsonObject m : s.where(coll, m -> userId.equals(s(m, "ownerId")) && s(m, "reviewId") != null))
            l.add(coll.equals("images") ? Views.image(s, m) : Views.video(s, m));
        return l;
    }

    /** Images then videos of a business, showcased ones first by position, then newest. */
    static JsonObject gallery(State s, Http.Req r, java.util.function.Predicate<JsonObject> p) {
        s.get("businesses", r.p("id"));
        Comparator<JsonObject> order = Comparator.comparing((JsonObject m) -> !b(m, "showIn"))
                .thenComparingInt(m -> i(m, "showPosition", 999))
                .thenComparing(Comparator.comparing((JsonObject m) -> String.valueOf(s(m, "createdDate"))).reversed());
        List<JsonObject> images = s.where("images", m -> r.p("id").equals(s(m, "businessId")) && p.test(m));
        List<JsonObject> videos = s.where("videos", m -> r.p("id").equals(s(m, "businessId")) && p.test(m)
                && "ENCODING_SUCCEEDED".equals(s(m, "internalVideoStatus")));
        images.sort(order);
        videos.sort(order);
        int pg = r.qi("page", 0), size = r.qi("size", 0);
        return o("_embedded", o("images", map(Json.slice(images, pg, size), m -> Views.media(s, m)),
                        "medias", map(Json.slice(videos, pg, size), m -> Views.media(s, m))),
                "page", pageInfo(size, images.size() + videos.size(), pg));
    }
}
