// Stand-in server: the Remote Config values the app fetches (/remote-config), held in memory; a run sets them with a PUT.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static stubserver.Json.*;

final class ConfigHandler {
    private ConfigHandler() {
    }

    static void register(Http root, State s) {
        // The fetch: every value served, as strings, like the Remote Config service's entries.
        root.on("GET", "/remote-config", r -> o("entries", s.remoteConfig));
        // {"entries": {"key": "value", ...}}: values added or replaced.
        root.on("PUT", "/remote-config", r -> {
            JsonObject entries = ob(r.json(), "entries");
            if (entries == null) throw new Http.Err(400, "MISSING_ENTRIES", "The body needs an entries object");
            for (Map.Entry<String, JsonElement> e : entries.entrySet())
                s.remoteConfig.addProperty(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            return o("entries", s.remoteConfig);
        });
    }
}
