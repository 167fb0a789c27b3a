// Stand-in server: points, reward products, claims (orders) and their vouchers.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.Json.*;

final class RewardHandler {
    private RewardHandler() {
    }

    static JsonObject product(State s, JsonObject p) {
        JsonObject d = s.find("departments", s(p, "departmentId"));
        return o("id", p.get("id"), "name", p.get("name"), "departmentId", p.get("departmentId"),
                "departmentName", d == null ? null : d.get("name"), "valueMoney", p.get("valueMoney"), "valuePoints", p.get("valuePoints"),
                "manufacturerLogoUrl", p.get("manufacturerLogoUrl"), "manufacturerId", p.get("manufacturerId"),
                "createdDate", p.get("createdDate"), "stock", p.get("stock"));
    }

    static JsonObject actor(String id, String type, JsonElement text, JsonElement url) {
        return o("id", id, "type", type, "text", text, "friendlyUrlName", url);
    }

    /** One points record as the app draws it for its code: the action text parts and the actors they name. */
    static JsonObject point(State s, JsonObject p, JsonObject me) {
        int value = i(p, "value", 0);
        String code = s(p, "code"), action = "earned " + value + " points for " + s(p, "reason");
        JsonObject object = null, direct = null;
        JsonObject rev = s.find("reviews", s(p, "reviewId")), list = s.find("lists", s(p, "listId"));
        if (code.equals("402") && rev != null) {
            JsonObject b = s.find("businesses", s(rev, "businessId"));
            double stars = d(ob(rev, "rating"), "global", 0);
            action = stars > 0 ? "rated,,at" : "wrote,,on";
            object = actor(Views.id(rev), "Review", loc(stars > 0 ? Math.round(stars) + " stars" : "a review"), null);
            if (b != null) direct = actor(Views.id(b), "LocalBusiness", b.get("businessName"), b.get("friendlyUrlName"));
        } else if (code.equals("102") && list != null) {
            action = action + ",created the list";
            object = actor(Views.id(list), "List", list.get("name"), list.get("friendlyUrlName"));
        }
        return o("code", code, "value", value, "reason", loc(s(p, "reason")), "actionText", loc(action), "whenText", when(s(p, "createdDate")),
                "subject", actor(Views.id(me), "User", loc(Views.fullName(me)), me.get("friendlyUrlName")), "object", object, "directObject", direct);
    }

    static JsonObject orderLine(State s, JsonObject order) {
        JsonObject p = s.find("products", s(order, "productId"));
        JsonObject d = p == null ? null : s.find("departments", s(p, "departmentId"));
        return o("id", order.get("id"), "code", order.get("code"), "serialProductId", order.get("serialProductId"),
                "nameProduct", p == null ? null : p.get("name"), "nameDepartment", d == null ? null : d.get("name"),
                "valueMoneyProduct", p == null ? null : p.get("valueMoney"),
                "logoManufacturer", p == null ? null : o("id", p.get("manufacturerId"), "url", p.get("manufacturerLogoUrl"), "thumbnailUrl", p.get("manufacturerLogoUrl")));
    }

    static JsonObject order(State s, String serial) {
        for (JsonObject o : s.all("orders")) if (serial.equals(s(o, "serialProductId"))) return o;
        throw new Http.Err(404, "NOT_FOUND", "No voucher " + serial);
    }

    /** A one-page PDF that shows the voucher's product, value and code. */
    static Http.Raw voucher(State s, JsonObject order) {
        JsonObject line = orderLine(s, order);
        String[] text = {"Voucher", en(line, "nameProduct") + " - " + en(line, "nameDepartment"),
                "Value: " + s(line, "valueMoneyProduct") + " AED", "Code: " + s(line, "code"), "Claimed: " + s(order, "createdDate")};
        return new Http.Raw(FileHandler.pdf(text), "application/pdf");
    }

    static void register(Http api, State s) {
        api.on("GET", "/points/my/total", r -> o("total", s.pointsTotal(Views.id(r.user()))));
        api.on("GET", "/points/my/report", r -> {
            JsonObject me = r.user();
            List<JsonObject> l = s.where("points", p -> Views.id(me).equals(s(p, "userId")));
            l.sort(Comparator.comparing((JsonObject p) -> String.valueOf(s(p, "createdDate"))).reversed());
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject p : l) out.add(point(s, p, me));
            return page(out, "points", r.qi("page", 0), r.qi("size", 0));
        });
        api.on("GET", "/departments/sub", r -> o("_embedded", o("departments", a(s.all("departments")))));
        api.on("GET", "/products", r -> {
            List<JsonObject> l = s.where("products", p -> i(p, "stock", 1) > 0
                    && (r.q("departmentId") == null || List.of(r.q("departmentId").split(",")).contains(s(p, "departmentId")))
                    && (r.q("manufacturerId") == null || r.q("manufacturerId").equals(s(p, "manufacturerId"))));
            if ("createdDate".equals(r.q("sortBy"))) l.sort(Comparator.comparing((JsonObject p) -> String.valueOf(s(p, "createdDate"))).reversed());
            else l.sort(Comparator.comparingInt(p -> i(p, "valuePoints", 0)));
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject p : l) out.add(product(s, p));
            return page(out, "products", r.qi("page", 0), r.qi("size", 0));
        });
        api.on("POST", "/order-lines/{productId}", r -> {
            JsonObject me = r.user(), p = s.get("products", r.p("productId"));
            int cost = i(p, "valuePoints", 0);
            if (i(p, "stock", 1) <= 0) throw new Http.Err(409, "OUT_OF_STOCK", "This reward is no longer available");
            if (s.pointsTotal(Views.id(me)) < cost) throw new Http.Err(400, "NOT_ENOUGH_POINTS", "You do not have enough points for this reward");
            if (p.has("stock")) p.addProperty("stock", i(p, "stock", 0) - 1);
            JsonObject order = s.add("orders", o("userId", Views.id(me), "productId", Views.id(p), "points", cost,
                    "serialProductId", s.newId("sp"), "code", s.secret().substring(0, 10).toUpperCase()));
            return orderLine(s, order);
        });
        api.on("GET", "/orders", r -> {
            List<JsonObject> l = s.where("orders", x -> Views.id(r.user()).equals(s(x, "userId")));
            String sort = r.q("sort") == null ? "createdDate,DESC" : r.q("sort");
            Comparator<JsonObject> c = sort.startsWith("totalPoints") ? Comparator.comparingInt(x -> i(x, "points", 0))
                    : Comparator.comparing(x -> String.valueOf(s(x, "createdDate")));
            l.sort(sort.endsWith("DESC") ? c.reversed() : c);
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject x : l)
                out.add(o("id", x.get("id"), "createdDate", x.get("createdDate"), "points", x.get("points"), "orderLine", orderLine(s, x)));
            return page(out, "orders", r.qi("page", 0), r.qi("size", 0));
        });
        api.on("GET", "/serial-products/myMail/{serialProduct}", r -> {
            JsonObject me = r.user(), order = order(s, r.p("serialProduct"));
            s.add("mails", o("to", me.get("email"), "subject", "Your voucher", "link", s.base + "/serial-products/voucher/" + r.p("serialProduct"),
                    "text", "Voucher code " + s(order, "code")));
            return null;
        });
        api.on("GET", "/serial-products/voucher/{serialProduct}", r -> voucher(s, order(s, r.p("serialProduct"))));
    }
}
