// Stand-in server: the API host's uploads (images, documents, videos), the files served back, vouchers and web pages.
package stubserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static stubserver.Json.*;

final class FileHandler {
    private FileHandler() {
    }

    /** The parts of a multipart/form-data body: name -> bytes (and name + ".filename"). */
    static Map<String, byte[]> multipart(Http.Req r) {
        String type = String.valueOf(r.header("Content-Type"));
        int i = type.indexOf("boundary=");
        if (i < 0) throw new Http.Err(400, "NOT_MULTIPART", "A multipart/form-data body is expected");
        String boundary = "--" + type.substring(i + 9).replace("\"", "").split(";")[0];
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            String data = part.substring(h + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!m.find()) continue;
            parts.put(m.group(1), data.getBytes(StandardCharsets.ISO_8859_1));
            java.util.regex.Matcher f = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (f.find()) parts.put(m.group(1) + ".filename", f.group(1).getBytes(StandardCharsets.UTF_8));
        }
        if (!parts.containsKey("file")) throw new Http.Err(400, "NO_FILE", "The form has no file part");
        return parts;
    }

    static String store(State s, String name, byte[] bytes, String type) {
        s.files.put(name, new Http.Raw(bytes, type));
        return s.base + "/files/" + name;
    }

    static void register(Http root, State s) {
        root.on("POST", "/img", r -> {
            JsonObject me = r.user();
            String cls = r.q("class") == null ? "r" : r.q("class");
            byte[] file = multipart(r).get("file");
            JsonObject img = s.add("images", o("ownerId", Views.id(me), "imageClass", cls, "uploaderRole", cls.startsWith("b") ? "OWNER" : "USER"));
            img.addProperty("url", store(s, Views.id(img) + ".jpg", file, "image/jpeg"));
            return Views.image(s, img);
        });
        for (String path : new String[]{"/attach", "/user-attach"}) {
            root.on("POST", path, r -> {
                r.user();
                Map<String, byte[]> parts = multipart(r);
                String title = parts.containsKey("file.filename") ? new String(parts.get("file.filename"), StandardCharsets.UTF_8) : "document";
                JsonObject att = s.add("attachments", o("title", loc(title), "public", "true".equals(r.q("public"))));
                att.addProperty("url", store(s, Views.id(att) + ".jpg", parts.get("file"), "image/jpeg"));
                return att;
            });
        }
        root.on("POST", "/video-upload/{id}", r -> {
            JsonObject v = s.get("videos", r.p("id"));
            Map<String, byte[]> parts = multipart(r);
            if (!s(v, "uploadKey").equals(new String(parts.getOrDefault("policy", new byte[0]), StandardCharsets.UTF_8)))
                throw new Http.Err(403, "BAD_POLICY", "The upload form does not match this video");
            v.addProperty("videoUrl", store(s, Views.id(v) + ".mp4", parts.get("file"), "video/mp4"));
            v.addProperty("thumbnailUrl", s.base + "/media/video-" + Views.id(v) + ".png");
            v.addProperty("internalVideoStatus", "ENCODING_SUCCEEDED");
            if (r.q("class") != null) v.addProperty("videoClass", r.q("class"));
            return Views.video(s, v);
        });
        root.on("GET", "/files/{name}", r -> {
            Http.Raw f = s.files.get(r.p("name"));
            if (f == null) throw new Http.Err(404, "NOT_FOUND", "No file " + r.p("name"));
            return f;
        });
        root.on("GET", "/media/{name}", r -> {
            String n = r.p("name");
            if (s.files.containsKey(n)) return s.files.get(n);
            if (n.endsWith(".pdf")) return new Http.Raw(pdf(new String[]{n.replace(".pdf", "").replace('-', ' ')}), "application/pdf");
            return new Http.Raw(png(n), "image/png");
        });
        root.on("GET", "/serial-products/voucher/{serialProduct}", r -> RewardHandler.voucher(s, RewardHandler.order(s, r.p("serialProduct"))));
        root.on("GET", "/mail", r -> a(s.all("mails")));
        root.on("GET", "/www/{page*}", r -> {
            String page = r.p("page");
            String title = page, body = "";
            if (page.startsWith("businesses/")) {
                String url = page.split("/")[1];
                for (JsonObject b : s.all("businesses"))
                    if (url.equals(s(b, "friendlyUrlName"))) {
                        title = en(b, "businessName");
                        body = en(b, "description") + "<p>" + Views.address(s, b) + "</p>";
                    }
            } else if (page.startsWith("verify-email")) {
                title = "Confirm your e-mail address";
                body = "Open this link on your phone to finish signing up.";
            }
            String html = "<!doctype html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                    + "</h1><p>" + body + "</p></body></html>";
            return new Http.Raw(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });
    }

    /** A 96x96 PNG in two tones of a colour taken from the name, so each image looks different. */
    static byte[] png(String name) {
        int h = name.hashCode(), size = 96;
        int[] c1 = {64 + (h & 0x7f), 64 + ((h >> 8) & 0x7f), 64 + ((h >> 16) & 0x7f)};
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++)
                for (int c : c1) raw.write(x + y < size ? c : Math.min(255, c + 60));
        }
        try {
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
                d.write(raw.toByteArray());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A one-page PDF with the given lines of text. */
    static byte[] pdf(String[] lines) {
        StringBuilder text = new StringBuilder("BT /F1 16 Tf 72 770 Td");
        for (String l : lines) text.append(" (").append(l.replaceAll("([\\\\()])", "\\\\$1").replaceAll("[^\\x20-\\x7e]", "?")).append(") Tj 0 -26 Td");
        text.append(" ET");
        List<String> objs = List.of("<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Resources<</Font<</F1 4 0 R>>>>/Contents 5 0 R>>",
                "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>",
                "<</Length " + text.length() + ">>\nstream\n" + text + "\nendstream");
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objs.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objs.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objs.get(i)).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<</Size ").append(objs.size() + 1).append("/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
