// Stand-in server: a small router (method + path pattern -> lambda) over the JDK's HttpServer.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Http implements HttpHandler {

    interface Op {
        Object run(Req r) throws Exception;
    }

    /** An answer with a status other than 200, carrying the error body the app reads. */
    static final class Err extends RuntimeException {
        final int status;
        final String code;

        Err(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** Bytes served as they are (images, documents, pages). */
    static final class Raw {
        final byte[] bytes;
        final String type;

        Raw(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names;
        final int params;
        final Op op;

        Route(String method, Pattern pattern, List<String> names, Op op) {
            this.method = method;
            this.pattern = pattern;
            this.names = names;
            this.params = names.size();
            this.op = op;
        }
    }

    private final String prefix;
    private final State state;
    private final List<Route> routes = new ArrayList<>();

    Http(String prefix, State state) {
        this.prefix = prefix;
        this.state = state;
    }

    /** Registers an operation; "{name}" matches one path segment, "{name*}" the rest of the path. */
    Http on(String method, String path, Op op) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)(\\*?)}").matcher(path);
        StringBuilder re = new StringBuilder();
        int last = 0;
        while (m.find()) {
            re.append(Pattern.quote(path.substring(last, m.start()))).append(m.group(2).isEmpty() ? "([^/]+)" : "(.+)");
            names.add(m.group(1));
            last = m.end();
        }
        re.append(Pattern.quote(path.substring(last)));
        routes.add(new Route(method, Pattern.compile(re + "/?"), names, op));
        return this;
    }

    @Override
    public void handle(HttpExchange x) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json";
        try {
            synchronized (state) {
                Object res = dispatch(x);
                if (res instanceof Raw) {
                    out = ((Raw) res).bytes;
                    type = ((Raw) res).type;
                } else {
                    out = (res == null ? "{}" : res instanceof JsonElement ? res.toString() : Json.GSON.toJson(res))
                            .getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Err e) {
            status = e.status;
            out = Json.o("errorCode", e.code, "status", e.status, "message", Json.loc(e.getMessage()))
                    .toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = Json.o("errorCode", "SERVER_ERROR", "message", Json.loc(String.valueOf(e)))
                    .toString().getBytes(StandardCharsets.UTF_8);
        }
        if (state.verbose) System.out.println(x.getRequestMethod() + " " + x.getRequestURI() + " -> " + status);
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = x.getResponseBody()) {
            os.write(out);
        }
    }

    private Object dispatch(HttpExchange x) throws Exception {
        String path = x.getRequestURI().getRawPath().substring(prefix.length());
        if (!path.startsWith("/")) path = "/" + path;
        String method = x.getRequestHeaders().getFirst("X-HTTP-Method-Override") != null
                ? x.getRequestHeaders().getFirst("X-HTTP-Method-Override") : x.getRequestMethod();
        Route best = null;
        Matcher bestM = null;
        boolean pathKnown = false;
        for (Route r : routes) {
            Matcher m = r.pattern.matcher(path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (r.method.equals(method) && (best == null || r.params < best.params)) {
                best = r;
                bestM = m;
            }
        }
        if (best == null) throw new Err(pathKnown ? 405 : 404, "NOT_FOUND", "No operation " + method + " " + path);
        Map<String, String> pp = new HashMap<>();
        for (int i = 0; i < best.names.size(); i++) pp.put(best.names.get(i), decode(bestM.group(i + 1)));
        return best.op.run(new Req(state, x, pp, read(x.getRequestBody())));
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        in.transferTo(b);
        return b.toByteArray();
    }

    /** One request: its path and query parameters, headers, body and the caller's session. */
    static final class Req {
        final State st;
        final HttpExchange x;
        final Map<String, String> path;
        final Map<String, String> query = new HashMap<>();
        final byte[] body;
        final State.Session session;
        private JsonObject json;

        Req(State st, HttpExchange x, Map<String, String> path, byte[] body) {
            this.st = st;
            this.x = x;
            this.path = path;
            this.body = body;
            String q = x.getRequestURI().getRawQuery();
            if (q != null) for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) query.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
                else if (!kv.isEmpty()) query.put(decode(kv), "");
            }
            this.session = st.session(header("Authorization"));
        }

        String p(String name) {
            return path.get(name);
        }

        /** A query value; null when absent or empty. */
        String q(String name) {
            String v = query.get(name);
            return v == null || v.isEmpty() || v.equals("null") ? null : v;
        }

        int qi(String name, int def) {
            try {
                return Integer.parseInt(q(name));
            } catch (Exception e) {
                return def;
            }
        }

        double qd(String name) {
            try {
                return Double.parseDouble(q(name));
            } catch (Exception e) {
                return Double.NaN;
            }
        }

        String header(String name) {
            Headers h = x.getRequestHeaders();
            return h.getFirst(name);
        }

        JsonObject json() {
            if (json == null) json = Json.parse(new String(body, StandardCharsets.UTF_8));
            return json;
        }

        /** The logged-in user; 401 for a guest. */
        JsonObject user() {
            if (session == null) throw new Err(401, "UNAUTHORIZED", "Log in first");
            return st.get("users", session.userId);
        }

        /** The logged-in user, or null for a guest. */
        JsonObject viewer() {
            return session == null ? null : st.find("users", session.userId);
        }

        String guest() {
            return header("WL-GuestUserId");
        }
    }
}
