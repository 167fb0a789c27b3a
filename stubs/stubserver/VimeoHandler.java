// Stand-in server: Vimeo's v2 video API (/vimeo/api/v2/video/{id}.xml): the XML of a Vimeo video in the seed (id, title, thumbnails); 404 for others.
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import static stubserver.Json.*;

final class VimeoHandler {
    private static final String[] FIELDS = {"id", "title", "thumbnail_small", "thumbnail_medium", "thumbnail_large"};

    private VimeoHandler() {
    }

    static void register(Http root, State s) {
        root.on("GET", "/vimeo/api/v2/video/{id}.xml", r -> {
            JsonObject v = s.get("vimeoVideos", r.p("id"));
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<videos>\n<video>\n");
            for (String k : FIELDS)
                xml.append("<").append(k).append(">").append(s(v, k).replace("&", "&amp;").replace("<", "&lt;")).append("</").append(k).append(">\n");
            return new Http.Raw(xml.append("</video>\n</videos>\n").toString().getBytes(StandardCharsets.UTF_8), "application/xml");
        });
    }
}
