// Stand-in server: sign-up, verification, log-in, guest ids, profiles, following and blocking of people.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static stubserver.Json.*;

final class AuthHandler {
    private AuthHandler() {
    }

    static JsonObject byEmail(State s, String email) {
        for (JsonObject u : s.all("users")) if (email != null && email.equalsIgnoreCase(s(u, "email"))) return u;
        return null;
    }

    static JsonObject token(State s, JsonObject u, boolean newUser) {
        return o("token", s.login(Views.id(u)).token, "newUser", newUser);
    }

    /** Reminder type from the state: none once a phone is known or the reminder is off, else asked every third session. */
    static void reminder(JsonObject u) {
        String type = s(u, "phone") != null && !s(u, "phone").isEmpty() || b(u, "reminderOff") ? "NONE"
                : i(u, "phoneNumberReminderCount", 0) % 3 == 2 ? "WITH_DISABLE_OPTION" : "INCREMENT_SESSION";
        if (!"MANDATORY".equals(s(u, "phoneNumberReminderType"))) u.addProperty("phoneNumberReminderType", type);
    }

    static void register(Http api, State s) {
        api.on("GET", "/admin/preferences/technical/maintenance-mode", r -> o("maintenance-mode", b(s.seed, "maintenanceMode")));
        api.on("PUT", "/admin/preferences/technical/maintenance-mode", r -> {
            s.seed.addProperty("maintenanceMode", b(r.json(), "maintenance-mode"));
            return o("maintenance-mode", b(s.seed, "maintenanceMode"));
        });

        api.on("POST", "/auth", r -> {
            JsonObject u = byEmail(s, s(r.json(), "username"));
            // Refused credentials get an answer without a token, which the log-in screen reports as "Login failed".
            if (u == null || !String.valueOf(s(r.json(), "password")).equals(s(u, "password"))) return o("newUser", false);
            if (!b(u, "verified")) throw new Http.Err(401, "EMAIL_NOT_VERIFIED", "Please verify your e-mail address first");
            return token(s, u, false);
        });
        api.on("POST", "/auth/guestuserid/generate", r -> {
            if (!s.isAdmin(r.session)) throw new Http.Err(403, "FORBIDDEN", "Only the admin account issues guest ids");
            String id = "guest-" + s.secret();
            s.guests.add(id);
            return o("guestUserId", id);
        });
        api.on("POST", "/sign-up", r -> {
            JsonObject b = r.json();
            String email = s(b, "email");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
                throw new Http.Err(400, "INVALID_EMAIL", "The e-mail address is not valid");
            if (s(b, "password") == null || s(b, "password").length() < 6)
                throw new Http.Err(400, "INVALID_PASSWORD", "The password needs at least 6 characters");
            if (byEmail(s, email) != null) throw new Http.Err(409, "EMAIL_IN_USE", "This e-mail address is already registered");
            String first = s(b, "firstName") == null ? "" : s(b, "firstName");
            JsonObject u = s.add("users", o("email", email.toLowerCase(), "password", s(b, "password"), "firstName", first,
                    "lastName", s(b, "lastName"), "phone", s(b, "phoneNumber"), "verified", false, "skippedWalkthrough", false,
                    "guestUserId", s(b, "guestUserId"), "signUpAction", s(b, "action"), "reputation", ""));
            u.addProperty("friendlyUrlName", (first + "-" + Views.id(u)).toLowerCase().replaceAll("[^a-z0-9-]", ""));
            u.addProperty("thumbnailUrl", s.base + "/media/" + Views.id(u) + ".png");
            String token = s.secret();
            u.addProperty("verificationToken", token);
            reminder(u);
            s.add("mails", o("to", email, "subject", "Confirm your e-mail address",
                    "link", s.base + "/www/verify-email?token=" + token, "token", token));
            System.out.println("[mail] to " + email + ": " + s.base + "/www/verify-email?token=" + token);
            return null;
        });
        api.on("POST", "/verify-email-address", r -> {
            String t = s(r.json(), "token");
            for (JsonObject u : s.all("users")) {
                if (t == null || !t.equals(s(u, "verificationToken"))) continue;
                if (b(u, "verified")) throw new Http.Err(409, "ALREADY_VERIFIED", "This e-mail address is already verified");
                u.addProperty("verified", true);
                s.award(u, "201", 50, "joining", null, null);
                return o("new", true, "token", s.login(Views.id(u)).token);
            }
            throw new Http.Err(400, "INVALID_TOKEN", "This confirmation link is not valid");
        });
        api.on("POST", "/social-auth", r -> {
            JsonObject b = r.json();
            String provider = s(b, "providerId"), pid = s(b, "providerUserId");
            if (provider == null || pid == null) throw new Http.Err(400, "INVALID_REQUEST", "Provider and user id are needed");
            JsonObject u = null;
            for (JsonObject x : s.all("users")) if (pid.equals(s(x, provider + "Id"))) u = x;
            if (u == null) u = byEmail(s, s(b, "email"));
            boolean created = u == null;
            if (created) {
                u = s.add("users", o("email", s(b, "email"), "firstName", s(b, "firstName"), "lastName", s(b, "lastName"),
                        "thumbnailUrl", s(b, "imageUrl"), "verified", true, "skippedWalkthrough", false, "reputation", ""));
                u.addProperty("friendlyUrlName", Views.id(u));
                reminder(u);
            }
            u.addProperty(provider + "Id", pid);
            u.addProperty(provider + "Connected", true);
            return token(s, u, created);
        });
        for (String p : new String[]{"facebook", "google"}) {
            api.on("POST", "/me/connect/" + p, r -> {
                r.user().addProperty(p + "Connected", true);
                r.user().addProperty(p + "Id", s(r.json(), "providerUserId"));
                return null;
            });
            api.on("POST", "/me/disconnect/" + p, r -> {
                JsonObject u = r.user();
                if (s(u, "password") != null && s(r.json(), "password") != null && !s(u, "password").equals(s(r.json(), "password")))
                    throw new Http.Err(401, "BAD_CREDENTIALS", "Wrong password");
                if (s(u, "password") == null) u.addProperty("password", s(r.json(), "password"));
                u.addProperty(p + "Connected", false);
                u.remove(p + "Id");
                return token(s, u, false);
            });
        }
        api.on("POST", "/me/change-password", r -> {
            JsonObject u = r.user(), b = r.json();
            if (!b(b, "isForgotPwd") && !String.valueOf(s(b, "oldPassword")).equals(s(u, "password")))
                throw new Http.Err(401, "BAD_CREDENTIALS", "The current password is wrong");
            if (s(b, "password") == null || s(b, "password").length() < 6)
                throw new Http.Err(400, "INVALID_PASSWORD", "The password needs at least 6 characters");
            u.addProperty("password", s(b, "password"));
            s.logoutAll(Views.id(u));
            return token(s, u, false);
        });
        api.on("POST", "/user-device", r -> {
            r.user().addProperty("deviceToken", s(r.json(), "applicationToken"));
            return null;
        });
        api.on("DELETE", "/user-device/{applicationToken}", r -> {
            for (JsonObject u : s.all("users")) if (r.p("applicationToken").equals(s(u, "deviceToken"))) u.remove("deviceToken");
            return null;
        });

        // --- my profile
        api.on("GET", "/profiles/me", r -> {
            JsonObject me = r.user();
            List<JsonElement> profiles = new ArrayList<>();
            profiles.add(Views.userDetail(s, me, me));
            for (JsonObject b : s.where("businesses", b -> Views.id(me).equals(s(b, "ownerId")))) profiles.add(Views.businessProfile(s, b));
            return o("profiles", a(profiles));
        });
        api.on("GET", "/profiles/me/detail", r -> Views.userDetail(s, r.user(), r.user()));
        api.on("PATCH", "/profiles/me", r -> patchMe(s, r.user(), r.json()));
        api.on("PUT", "/profiles/me/disable-phone-number-reminder", r -> {
            r.user().addProperty("reminderOff", true);
            reminder(r.user());
            return null;
        });
        api.on("PUT", "/profiles/me/increment-phone-number-reminder-count", r -> {
            r.user().addProperty("phoneNumberReminderCount", i(r.user(), "phoneNumberReminderCount", 0) + 1);
            reminder(r.user());
            return null;
        });
        api.on("POST", "/profiles/me/images/hero/{imageId}", r -> {
            r.user().addProperty("heroUrl", s(s.get("images", r.p("imageId")), "url"));
            return null;
        });
        api.on("POST", "/profiles/me/images/thumbnail/{imageId}", r -> {
            JsonObject image = null;
            for (JsonObject x : Views.toList(s.seedArray("stockThumbnails"))) if (r.p("imageId").equals(s(x, "id"))) image = x;
            r.user().addProperty("thumbnailUrl", s(image != null ? image : s.get("images", r.p("imageId")), "url"));
            return null;
        });
        api.on("POST", "/profiles/me/interests/{id}", r -> {
            set(r.user(), "interestsIds", r.p("id"), true);
            return null;
        });
        api.on("DELETE", "/profiles/me/interests/{id}", r -> {
            set(r.user(), "interestsIds", r.p("id"), false);
            return null;
        });
        api.on("POST", "/profiles/me/language/used", r -> {
            r.user().addProperty("language", s(r.json(), "languageKey"));
            return null;
        });
        api.on("POST", "/profiles/me/walkthrough/skip", r -> {
            r.user().addProperty("skippedWalkthrough", true);
            return null;
        });
        api.on("GET", "/profiles/me/webengage", r -> {
            JsonObject me = r.user();
            String id = Views.id(me);
            List<JsonObject> owned = s.where("businesses", b -> id.equals(s(b, "ownerId")));
            JsonObject data = o("id", id, "businessOwner", !owned.isEmpty(), "phone", me.get("phone"), "email", me.get("email"),
                    "firstname", me.get("firstName"), "lastName", me.get("lastName"),
                    "listsCount", s.where("lists", l -> id.equals(s(l, "ownerId"))).size(),
                    "followingBusinessesCount", strs(me, "followingBusinesses").size(),
                    "reviewsCount", s.where("reviews", x -> id.equals(s(x, "userId"))).size(),
                    "ratingsCount", s.where("reviews", x -> id.equals(s(x, "userId"))).size(),
                    "imagesCount", s.where("images", x -> id.equals(s(x, "ownerId"))).size(),
                    "gamificationPointsCount", s.pointsTotal(id));
            List<JsonElement> bs = new ArrayList<>();
            for (JsonObject b : owned) {
                JsonObject v = Views.business(s, b, me);
                String bid = Views.id(b);
                bs.add(o("id", bid, "businessName", b.get("businessName"), "friendlyUrlName", b.get("friendlyUrlName"),
                        "dealActive", Views.hasActiveDeal(s, bid), "dealExpiryDate", s.where("deals", d -> bid.equals(s(d, "businessId"))
                                && s(d, "endDate").compareTo(now()) > 0).stream().map(d -> s(d, "endDate")).max(String::compareTo).orElse(null),
                        "followersCount", v.get("followersCount"),
                        "listsCount", v.get("listsCount"), "reviewsCount", v.get("reviewsCount"), "ratingsCount", v.get("reviewsCount"),
                        "imagesCountByOwner", s.where("images", x -> bid.equals(s(x, "businessId")) && id.equals(s(x, "ownerId"))).size(),
                        "lastModifiedDateByOwner", b.get("lastModifiedDate")));
            }
            return o("normalUserData", data, "businessesData", a(bs));
        });
        api.on("DELETE", "/profiles/me/images/{id}", r -> deleteMedia(s, "images", r.p("id"), r.user()));
        api.on("DELETE", "/profiles/me/videos/{videoId}", r -> deleteMedia(s, "videos", r.p("videoId"), r.user()));
        api.on("PATCH", "/profiles/{userid}/images/{imageId}/edit", r -> {
            JsonObject m = captionedMedia(s, "images", r.p("imageId"), r.user());
            m.add("caption", r.json());
            return Views.image(s, m);
        });
        api.on("PATCH", "/profiles/{userid}/videos/{videoId}/edit", r -> {
            JsonObject m = captionedMedia(s, "videos", r.p("videoId"), r.user());
            m.add("caption", r.json());
            return Views.video(s, m);
        });
        api.on("GET", "/profiles/{userid}/switch", r -> {
            JsonObject me = r.user();
            String target = r.p("userid");
            if (!target.equals(Views.id(me)) && !Views.id(me).equals(s(s.get("businesses", target), "ownerId")))
                throw new Http.Err(403, "FORBIDDEN", "This profile is not yours");
            return token(s, me, false);
        });

        // --- people
        api.on("GET", "/profiles/{userid}", r -> {
            JsonObject u = s.find("users", r.p("userid"));
            if (u == null) {
                JsonObject b = s.get("businesses", r.p("userid"));
                return Views.businessProfile(s, b);
            }
            return Views.userDetail(s, u, r.viewer());
        });
        api.on("GET", "/profiles/{userid}/connected/me", r -> connectedPage(s, r, "following", r.p("userid"), "users"));
        api.on("GET", "/profiles/lists/{id}/connected/me", r -> connectedPage(s, r, "followingLists", r.p("id"), "users"));
        api.on("GET", "/profiles/local-businesses/{id}/connected/me", r -> connectedPage(s, r, "followingBusinesses", r.p("id"), "users"));
        api.on("GET", "/profiles/following/lists/{id}", r -> peoplePage(s, r, s.where("users", u -> has(u, "followingLists", r.p("id")))));
        api.on("GET", "/profiles/following/local-businesses/{id}", r -> peoplePage(s, r, s.where("users", u -> has(u, "followingBusinesses", r.p("id")))));
        api.on("GET", "/profiles/added/list/local-businesses/{id}", r -> peoplePage(s, r, s.where("users",
                u -> !s.where("lists", l -> Views.id(u).equals(s(l, "ownerId")) && has(l, "businesses", r.p("id")) && !b(l, "isPrivate")).isEmpty())));
        api.on("GET", "/users/following/{id}", r -> peoplePage(s, r, s.where("users", u -> has(u, "following", userId(r)))));
        api.on("GET", "/users/{id}/following", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (String f : strs(s.get("users", userId(r)), "following")) if (s.find("users", f) != null) l.add(s.find("users", f));
            return peoplePage(s, r, l);
        });
        api.on("GET", "/profiles/cool", r -> {
            JsonObject me = r.viewer();
            List<JsonObject> l = s.where("users", u -> !"".equals(String.valueOf(s(u, "reputation"))) && s(u, "reputation") != null
                    && !"ADMIN".equals(s(u, "role")) && (me == null || !Views.id(me).equals(Views.id(u)) && !has(me, "following", Views.id(u))));
            return page(Views.users(s, l, me), "users", 0, 0);
        });
        for (String p : new String[]{"facebook", "google"}) {
            api.on("GET", "/recommendations/social-profiles/" + p, r -> {
                JsonObject me = r.user();
                List<JsonObject> l = s.where("users", u -> b(u, p + "Connected") && !Views.id(u).equals(Views.id(me)) && !has(me, "following", Views.id(u)));
                return o("friends", a(Json.slice(Views.users(s, l, me), r.qi("page", 0), r.qi("size", 20))));
            });
        }
        api.on("GET", "/profiles/search", r -> {
            JsonObject me = r.viewer();
            String q = r.q("q") == null ? null : r.q("q").toLowerCase();
            s.logSearch("people", q);
            List<JsonObject> l = s.where("users", u -> !"ADMIN".equals(s(u, "role")) && b(u, "verified")
                    && (q == null || Views.fullName(u).toLowerCase().contains(q))
                    && (r.q("rf") == null || r.q("rf").equalsIgnoreCase(s(u, "reputation")))
                    && (r.q("countries") == null || List.of(r.q("countries").split(",")).contains(s(u, "countryId")))
                    && (!"true".equals(r.q("con")) || me != null && has(me, "following", Views.id(u))));
            sortPeople(s, l, r.q("sortBy"));
            JsonObject res = page(Views.users(s, l, me), "users", r.qi("page", 0), r.qi("size", 20));
            res.add("filters", filters(r.q("sortBy"), "ALPHABETICAL", "NEWEST", "POPULARITY"));
            return res;
        });
        api.on("GET", "/profiles/search/auto", r -> o("keys", a(names(s, r.q("q"), r.qi("size", 10)).stream().map(Views::fullName).collect(Collectors.toList()))));
        api.on("GET", "/profiles/search/fullnamewithids", r -> o("keys", map(names(s, r.q("q"), 20), u -> o("id", Views.id(u), "fullName", Views.fullName(u)))));
        api.on("GET", "/top-searches/people", r -> o("topSearches", a(s.topSearches("people", r.qi("size", 5)))));
        api.on("GET", "/profiles/stockthumbnails", r -> o("_embedded", o("images", map(Views.toList(s.seedArray("stockThumbnails")),
                x -> o("id", x.get("id"), "url", x.get("url"), "previewUrl", x.get("url"), "mediaSubClass", "IMAGE")))));

        api.on("POST", "/users/{id}/follow", r -> {
            JsonObject me = r.user(), u = s.get("users", r.p("id"));
            if (has(u, "blocked", Views.id(me))) throw new Http.Err(403, "BLOCKED", "This user has blocked you");
            if (!has(me, "following", Views.id(u))) s.notify(Views.id(u), 6013, me, o("objectType", "User", "objectId", Views.id(u),
                    "objectText", loc(Views.fullName(u)), "objectAliasText", loc("you"), "context", "USER_FOLLOWED", "actionText", loc("started following")));
            set(me, "following", Views.id(u), true);
            set(me, "feedOff", Views.id(u), false);
            return null;
        });
        api.on("POST", "/users/{id}/unfollow", r -> {
            set(r.user(), "following", r.p("id"), false);
            return null;
        });
        api.on("POST", "/users/{id}/follow/feed-on", r -> {
            set(r.user(), "feedOff", r.p("id"), false);
            return null;
        });
        api.on("POST", "/users/{id}/follow/feed-off", r -> {
            set(r.user(), "feedOff", r.p("id"), true);
            return null;
        });
        api.on("POST", "/users/{id}/block", r -> {
            JsonObject me = r.user(), u = s.get("users", r.p("id"));
            set(me, "blocked", Views.id(u), true);
            set(me, "following", Views.id(u), false);
            set(u, "following", Views.id(me), false);
            return null;
        });
        api.on("POST", "/users/{id}/unblock", r -> {
            set(r.user(), "blocked", r.p("id"), false);
            return null;
        });
        api.on("GET", "/me/blocked", r -> o("_embedded", o("users", map(strs(r.user(), "blocked"), id -> o("id", id)))));
        api.on("POST", "/reports/users/{id}", r -> {
            JsonObject u = s.get("users", r.p("id"));
            s.add("reports", o("type", "USER", "targetId", r.p("id"), "reporterId", Views.id(r.user()), "reason", s(r.json(), "reportTypeCode")));
            s.notify(Views.id(u), 503, null, o("objectType", "User", "objectId", Views.id(u), "actionText", loc("your profile has been reported")));
            return null;
        });
    }

    static Object patchMe(State s, JsonObject u, JsonObject p) {
        for (String k : new String[]{"firstName", "lastName", "jobDescription", "inDubaiSince", "countryId", "neighborhoodId",
                "stakeholderId", "facebook", "twitter", "instagram", "snapchat", "whatsapp", "gPlus", "phone"}) {
            if (p.has(k) && !p.get(k).isJsonNull()) u.add(k, p.get(k));
        }
        if (s(p, "livingIn") != null) u.addProperty("neighborhoodId", s(p, "livingIn"));
        JsonObject hints = ob(p, "patchHints");
        if (hints != null) for (String k : hints.keySet()) if ("DELETE".equals(s(hints, k))) u.remove(k);
        reminder(u);
        return null;
    }

    static JsonObject ownMedia(State s, String coll, String id, JsonObject me) {
        JsonObject m = s.get(coll, id);
        if (!Views.id(me).equals(s(m, "ownerId"))) throw new Http.Err(403, "FORBIDDEN", "This media is not yours");
        return m;
    }

    /** Media the user may caption: his own, or any media of a business he owns. */
    static JsonObject captionedMedia(State s, String coll, String id, JsonObject me) {
        JsonObject m = s.get(coll, id);
        if (Views.id(me).equals(s(s.find("businesses", s(m, "businessId")), "ownerId"))) return m;
        return ownMedia(s, coll, id, me);
    }

    /** Removes an image or video and every reference to it from reviews. */
    static Object deleteMedia(State s, String coll, String id, JsonObject me) {
        ownMedia(s, coll, id, me);
        s.coll(coll).remove(id);
        for (JsonObject r : s.all("reviews")) set(r, coll.equals("images") ? "imageIds" : "videoIds", id, false);
        return null;
    }

    static List<JsonObject> names(State s, String q, int size) {
        String t = q == null ? "" : q.toLowerCase();
        return s.where("users", u -> !"ADMIN".equals(s(u, "role")) && b(u, "verified") && Views.fullName(u).toLowerCase().contains(t))
                .stream().limit(size).collect(Collectors.toList());
    }

    static void sortPeople(State s, List<JsonObject> l, String sortBy) {
        if ("ALPHABETICAL".equals(sortBy)) l.sort(Comparator.comparing(Views::fullName, String.CASE_INSENSITIVE_ORDER));
        else if ("NEWEST".equals(sortBy)) l.sort(Comparator.comparing((JsonObject u) -> String.valueOf(s(u, "createdDate"))).reversed());
        else if ("POPULARITY".equals(sortBy)) l.sort(Comparator.comparing((JsonObject u) -> Views.followers(s, Views.id(u))).reversed());
    }

    static JsonObject filters(String applied, String... orders) {
        return o("applied", o("order", applied == null ? "" : applied),
                "definition", o("additional", o("order", map(List.of(orders), k -> o("key", k)))));
    }

    /** The path's user id, where "me" stands for the signed-in person. */
    static String userId(Http.Req r) {
        return "me".equals(r.p("id")) ? Views.id(r.user()) : r.p("id");
    }

    static JsonObject peoplePage(State s, Http.Req r, List<JsonObject> users) {
        return page(Views.users(s, users, r.viewer()), "users", r.qi("page", 0), r.qi("size", 0));
    }

    /** People the viewer follows who hold targetId in `key`. */
    static JsonObject connectedPage(State s, Http.Req r, String key, String targetId, String name) {
        JsonObject me = r.viewer();
        List<JsonObject> l = new ArrayList<>();
        if (me != null) for (String f : strs(me, "following")) {
            JsonObject u = s.find("users", f);
            if (u != null && has(u, key, targetId)) l.add(u);
        }
        return page(Views.users(s, l, me), name, r.qi("page", 0), r.qi("size", 0));
    }
}
