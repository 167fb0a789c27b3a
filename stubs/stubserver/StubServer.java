// Stand-in server for the app's backend: the API (/prod), the API host's uploads (/), the content APIs, Remote Config (/remote-config) and the video feed (/fw/).
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Properties;

public final class StubServer {
    static final int DEFAULT_PORT = 8088;

    private StubServer() {
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port) with a fresh state from the seed. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        State state = new State("http://127.0.0.1:" + server.getAddress().getPort());
        Http api = new Http("/prod", state), root = new Http("", state);
        Http hlcms = new Http("/hlcms", state), deals = new Http("/deals", state), focus = new Http("/focus", state);
        AuthHandler.register(api, state);
        BusinessHandler.register(api, state);
        ReviewHandler.register(api, state);
        ListHandler.register(api, state);
        RewardHandler.register(api, state);
        NotificationHandler.register(api, state);
        SettingsHandler.register(api, state);
        ContentHandler.register(api, hlcms, deals, focus, state);
        FileHandler.register(root, state);
        ConfigHandler.register(root, state);
        VimeoHandler.register(root, state);
        server.createContext("/prod", api);
        server.createContext("/hlcms", hlcms);
        server.createContext("/deals", deals);
        server.createContext("/focus", focus);
        server.createContext("/", root);
        server.createContext("/fw/", new FireworkHandler());
        server.start();
        return server;
    }

    /** The port of --port N, else of the api.gateway.url setting (system property or endpoints.properties), else 8088. */
    static int port(String[] args) {
        for (int i = 0; i + 1 < args.length; i++) if (args[i].equals("--port")) return Integer.parseInt(args[i + 1]);
        Properties p = new Properties();
        try (InputStream in = StubServer.class.getResourceAsStream("/endpoints.properties")) {
            if (in != null) p.load(in);
        } catch (IOException ignored) {
        }
        String url = System.getProperty("api.gateway.url", p.getProperty("api.gateway.url"));
        int port = url == null ? -1 : URI.create(url).getPort();
        return port > 0 ? port : DEFAULT_PORT;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(port(args));
        System.out.println("Stand-in server on http://127.0.0.1:" + server.getAddress().getPort()
                + " (/prod API, / uploads and pages, /hlcms /deals /focus content, /remote-config, /fw/ video feed)");
    }
}
