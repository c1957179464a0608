package com.jalvevel.yiting.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * One call to an endpoint. {@link #body} holds the JSON body; for multipart requests it holds the
 * text parts instead, and every part (text or file) is in {@link #parts}. Query parameters are
 * added to {@link #body} when the body lacks them.
 */
public class Request {
    public final Headers headers;
    /** The user owning the {@code token} header; null when the header is absent or unknown. */
    public final JsonObject user;
    public final JsonObject body = new JsonObject();
    public final Map<String, byte[]> parts = new LinkedHashMap<>();
    /** Part name → file name, for the parts sent as files. */
    public final Map<String, String> fileNames = new LinkedHashMap<>();

    Request(HttpExchange ex, JsonObject user) throws IOException {
        headers = ex.getRequestHeaders();
        this.user = user;
        byte[] raw = readAll(ex.getRequestBody());
        String type = headers.getFirst("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (type != null && type.startsWith("multipart/") && boundary.find()) {
            parseMultipart(raw, boundary.group(1));
        } else if (new String(raw, UTF_8).trim().length() > 0) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(new String(raw, UTF_8)).getAsJsonObject().entrySet()) {
                body.add(e.getKey(), e.getValue());
            }
        }
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                String key = URLDecoder.decode(kv[0], "UTF-8");
                if (!body.has(key)) body.addProperty(key, kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
    }

    /** The user's id; only for endpoints that need a login. */
    public long userId() {
        return user.get("id").getAsLong();
    }

    public String str(String name) {
        JsonElement e = body.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public long num(String name, long fallback) {
        String s = str(name);
        return s == null || s.isEmpty() ? fallback : Long.parseLong(s);
    }

    private void parseMultipart(byte[] raw, String boundary) {
        byte[] data = new byte[raw.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(raw, 0, data, 2, raw.length);
        byte[] delim = ("\r\n--" + boundary).getBytes(ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(ISO_8859_1);
        int at = indexOf(data, delim, 0);
        while (at >= 0 && at + delim.length + 1 < data.length && data[at + delim.length] != '-') {
            int start = at + delim.length + 2;
            int headEnd = indexOf(data, blank, start);
            int next = headEnd < 0 ? -1 : indexOf(data, delim, headEnd + blank.length);
            if (next < 0) break;
            String head = new String(data, start, headEnd - start, UTF_8);
            String name = headerParam(head, "name");
            String file = headerParam(head, "filename");
            byte[] content = Arrays.copyOfRange(data, headEnd + blank.length, next);
            if (name != null) {
                parts.put(name, content);
                if (file != null) fileNames.put(name, file);
                else body.addProperty(name, new String(content, UTF_8));
            }
            at = next;
        }
    }

    private static String headerParam(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
