// Stand-in server: the user's notifications, newest first, and marking one as read.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.Json.*;

final class NotificationHandler {
    private NotificationHandler() {
    }

    static void register(Http api, State s) {
        api.on("GET", "/me/notifications", r -> {
            String me = Views.id(r.user());
            List<JsonObject> l = s.where("notifications", n -> me.equals(s(n, "userId")));
            l.sort(Comparator.comparing((JsonObject n) -> String.valueOf(s(n, "date"))).reversed());
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject n : l) {
                JsonObject v = n.deepCopy();
                v.add("whenText", when(s(n, "date")));
                out.add(v);
            }
            return page(out, "notifications", r.qi("page", 0), r.qi("size", 0));
        });
        api.on("PUT", "/me/notifications/{id}/check", r -> {
            JsonObject n = s.get("notifications", r.p("id"));
            if (!Views.id(r.user()).equals(s(n, "userId"))) throw new Http.Err(404, "NOT_FOUND", "No notification " + r.p("id"));
            n.addProperty("checked", true);
            return null;
        });
    }
}
