/*
 * Wire formats for the replacement server (StubServer): JSON out and in, form/query bodies,
 * multipart uploads, Base64 and generated pictures. JDK only, so that it also runs inside a
 * Robolectric test JVM.
 */
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

final class Wire {
    private Wire() {
    }

    /** {"k1":v1,"k2":v2,...} in the given order. */
    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return map;
    }

    static String json(Object value) {
        StringBuilder out = new StringBuilder();
        write(out, value);
        return out.toString();
    }

    private static void write(StringBuilder out, Object value) {
        if (value == null) {
            out.append("null");
        } else if (value instanceof Map) {
            out.append('{');
            String separator = "";
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.append(separator);
                write(out, String.valueOf(entry.getKey()));
                out.append(':');
                write(out, entry.getValue());
                separator = ",";
            }
            out.append('}');
        } else if (value instanceof Collection) {
            out.append('[');
            String separator = "";
            for (Object item : (Collection<?>) value) {
                out.append(separator);
                write(out, item);
                separator = ",";
            }
            out.append(']');
        } else if (value instanceof Number || value instanceof Boolean) {
            out.append(value);
        } else {
            out.append('"');
            for (char c : value.toString().toCharArray()) {
                switch (c) {
                    case '"': out.append("\\\""); break;
                    case '\\': out.append("\\\\"); break;
                    case '\n': out.append("\\n"); break;
                    case '\r': out.append("\\r"); break;
                    case '\t': out.append("\\t"); break;
                    default:
                        if (c < 0x20) {
                            out.append(String.format("\\u%04x", (int) c));
                        } else {
                            out.append(c);
                        }
                }
            }
            out.append('"');
        }
    }

    /** Parses JSON into Map / List / String; numbers, true, false stay as their text, null is null. */
    static Object parseJson(String text) {
        JsonReader reader = new JsonReader(text);
        Object value = reader.value();
        reader.skipSpace();
        if (reader.pos != text.length()) {
            throw new IllegalArgumentException("trailing text at " + reader.pos);
        }
        return value;
    }

    private static final class JsonReader {
        final String text;
        int pos;

        JsonReader(String text) {
            this.text = text;
        }

        void skipSpace() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }

        boolean eat(char c) {
            skipSpace();
            if (pos < text.length() && text.charAt(pos) == c) {
                pos++;
                return true;
            }
            return false;
        }

        void expect(char c) {
            if (!eat(c)) {
                throw new IllegalArgumentException("expected " + c + " at " + pos);
            }
        }

        Object value() {
            skipSpace();
            if (pos >= text.length()) {
                throw new IllegalArgumentException("unexpected end");
            }
            char c = text.charAt(pos);
            if (c == '{') {
                pos++;
                Map<String, Object> map = new LinkedHashMap<>();
                if (eat('}')) {
                    return map;
                }
                do {
                    skipSpace();
                    String key = string();
                    expect(':');
                    map.put(key, value());
                } while (eat(','));
                expect('}');
                return map;
            }
            if (c == '[') {
                pos++;
                List<Object> list = new ArrayList<>();
                if (eat(']')) {
                    return list;
                }
                do {
                    list.add(value());
                } while (eat(','));
                expect(']');
                return list;
            }
            if (c == '"') {
                return string();
            }
            // Any run of characters up to a comma, colon, closing bracket or whitespace is
            // returned as text, so a bare word such as abc is accepted here, whereas standard JSON
            // allows only numbers, true, false and null in this place; nothing checks that the
            // word is a valid number.
            int start = pos;
            while (pos < text.length() && ",:]} \t\r\n".indexOf(text.charAt(pos)) < 0) {
                pos++;
            }
            String word = text.substring(start, pos);
            if (word.isEmpty()) {
                throw new IllegalArgumentException("unexpected " + c + " at " + pos);
            }
            return "null".equals(word) ? null : word;
        }

        String string() {
            if (pos >= text.length() || text.charAt(pos) != '"') {
                throw new IllegalArgumentException("expected a string at " + pos);
            }
            pos++;
            StringBuilder out = new StringBuilder();
            while (true) {
                char c = text.charAt(pos++);
                if (c == '"') {
                    return out.toString();
                }
                if (c == '\\') {
                    char e = text.charAt(pos++);
                    switch (e) {
                        case 'n': out.append('\n'); break;
                        case 'r': out.append('\r'); break;
                        case 't': out.append('\t'); break;
                        case 'b': out.append('\b'); break;
                        case 'f': out.append('\f'); break;
                        case 'u': out.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16)); pos += 4; break;
                        default: out.append(e);
                    }
                } else {
                    out.append(c);
                }
            }
        }
    }

    /** Adds the pairs of an application/x-www-form-urlencoded text (query or body), UTF-8. */
    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    static String unbase64(String text) {
        return new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
    }

    /**
     * The file of a one-part multipart/form-data body, read leniently as the app sends it: the
     * bytes between the first blank line and the closing boundary. names[0] gets the part's
     * filename when it has one. Null when the body holds no part.
     */
    static byte[] multipartFile(byte[] body, String contentType, String[] names) {
        String boundary = "******";
        if (contentType != null && contentType.contains("boundary=")) {
            boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").trim();
        }
        int start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        if (start < 0) {
            return null;
        }
        String head = new String(body, 0, start, StandardCharsets.UTF_8);
        int at = head.indexOf("filename=\"");
        if (at >= 0) {
            names[0] = head.substring(at + 10, head.indexOf('"', at + 10));
        }
        start += 4;
        byte[] close = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int end = -1;
        for (int from = start; (from = indexOf(body, close, from)) >= 0; from++) {
            end = from;
        }
        if (end < 0) {
            end = body.length;
        }
        byte[] file = new byte[end - start];
        System.arraycopy(body, start, file, 0, file.length);
        return file;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A small plain picture ("png" or "jpg") whose colour comes from its name. */
    static byte[] picture(String name, String format) {
        int colour = 0x404040 | (name.hashCode() & 0xbfbfbf);
        BufferedImage image = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 96; x++) {
                image.setRGB(x, y, (x / 8 + y / 8) % 2 == 0 ? colour : 0xffffff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg".equals(format) ? "jpeg" : format, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
