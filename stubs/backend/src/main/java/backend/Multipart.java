// Part of the backend stand-in: reads multipart/form-data bodies (text fields kept, files counted by size).
package backend;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {
    private Multipart() {}

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    static void parse(String contentType, byte[] raw, Map<String, String> fields, Map<String, Integer> files) {
        int bi = contentType.indexOf("boundary=");
        if (bi < 0) return;
        String boundary = "--" + contentType.substring(bi + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 keeps one char per byte, so file bytes survive the split and their sizes stay exact.
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote(boundary))) {
            int he = part.indexOf("\r\n\r\n");
            if (he < 0) continue;
            String head = part.substring(0, he);
            String value = part.substring(he + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            Matcher m = NAME.matcher(head);
            if (!m.find()) continue;
            if (head.contains("filename=")) files.put(m.group(1), value.length());
            else fields.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }
}
