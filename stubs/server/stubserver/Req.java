// Stand-in for the app's servers, written for this project: one HTTP request with its parameters and files.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A request as handlers see it. Parameters come from the query string, then an urlencoded form body,
 * then the text parts of a multipart body; the first source that has a name wins. Values are decoded
 * (+ and %xx). Multipart file parts are {@link Upload}s, looked up by part name.
 */
public final class Req {
    private final String method, path, body;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, Upload> files = new LinkedHashMap<>();

    Req(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getPath();
        byte[] raw = ex.getRequestBody().readAllBytes();
        body = new String(raw, StandardCharsets.UTF_8);
        parseQuery(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String lower = type == null ? "" : type.toLowerCase();
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(body);
        } else if (lower.startsWith("multipart/")) {
            parseMultipart(raw, type);
        }
    }

    public String method() { return method; }

    public String path() { return path; }

    /** The task name (?task=...), or null. */
    public String task() { return param("task"); }

    /** A parameter's value, or null when absent. */
    public String param(String name) { return params.get(name); }

    /** A parameter's value, or def when absent. */
    public String param(String name, String def) {
        String v = params.get(name);
        return v == null ? def : v;
    }

    /** A parameter as an int; absent, blank or non-numeric gives def. */
    public int intParam(String name, int def) {
        String v = params.get(name);
        if (v == null) return def;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The multipart file part of that name, or null. */
    public Upload file(String partName) { return files.get(partName); }

    /** All parameters merged (read-only). */
    public Map<String, String> params() { return Collections.unmodifiableMap(params); }

    /** The raw body as UTF-8 text. */
    public String body() { return body; }

    // "a=1&b=x+y" into params (a name seen before keeps its first value).
    private void parseQuery(String q) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.putIfAbsent(name, value);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) { // a stray '%'
            return s;
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)(?:^|;)\\s*filename=\"([^\"]*)\"");
    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?");

    // Splits the body at "--boundary" lines, byte by byte (the parts may be binary).
    private void parseMultipart(byte[] raw, String type) {
        Matcher b = BOUNDARY.matcher(type);
        if (!b.find()) return;
        byte[] delim = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelim = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            pos += delim.length;
            if (pos + 1 < raw.length && raw[pos] == '-' && raw[pos + 1] == '-') break; // closing delimiter
            if (pos + 1 < raw.length && raw[pos] == '\r' && raw[pos + 1] == '\n') pos += 2;
            int hEnd = indexOf(raw, headEnd, pos);
            if (hEnd < 0) break;
            int end = indexOf(raw, nextDelim, hEnd + 4);
            if (end < 0) break;
            String headers = new String(raw, pos, hEnd - pos, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(raw, hEnd + 4, end);
            addPart(headers, content);
            pos = end + 2; // at the next "--boundary"
        }
    }

    private void addPart(String headers, byte[] content) {
        String name = null, fileName = null, contentType = null;
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) continue;
            String key = line.substring(0, colon).trim().toLowerCase();
            String value = line.substring(colon + 1).trim();
            if (key.equals("content-disposition")) {
                Matcher m = NAME.matcher(value);
                if (m.find()) name = m.group(1);
                m = FILENAME.matcher(value);
                if (m.find()) fileName = m.group(1);
            } else if (key.equals("content-type")) {
                contentType = value;
            }
        }
        if (name == null) return;
        if (fileName != null) {
            files.putIfAbsent(name, new Upload(fileName, contentType, content));
        } else {
            params.putIfAbsent(name, new String(content, StandardCharsets.UTF_8));
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
