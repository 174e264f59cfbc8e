// Backend stand-in (not the real server): one parsed HTTP request as the ops see it.
package com.dalvarix.stub;

import com.google.gson.JsonObject;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Params = query string params, then (if not already set) the form or multipart fields of the body. */
public class Req {
    static final String EXPIRED = "登录信息过期或者非法，请重新登录";

    private final Store store;
    private final String method, host, path;
    private final Map<String, String> headers;
    private final byte[] body;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileNames = new HashMap<>();

    Req(Store store, String method, String host, String target, Map<String, String> headers, byte[] body) {
        this.store = store;
        this.method = method;
        this.host = host;
        this.headers = headers;
        this.body = body;
        int q = target.indexOf('?');
        path = q < 0 ? target : target.substring(0, q);
        if (q >= 0) parseForm(target.substring(q + 1), params);
        String type = headers.getOrDefault("content-type", "").toLowerCase();
        if (type.startsWith("multipart/form-data")) parseMultipart(headers.get("content-type"));
        else if (type.isEmpty() || type.contains("x-www-form-urlencoded") || type.startsWith("text/plain"))
            parseForm(new String(body, StandardCharsets.UTF_8).replaceAll("[\r\n]+$", ""), params);
    }

    public String method() { return method; }
    /** Host name the client asked for (no port); varies per call site, routing ignores it. */
    public String host() { return host; }
    public String path() { return path; }
    public byte[] body() { return body; }
    public Store store() { return store; }
    /** A request header; name in any case. */
    public String header(String name) { return headers.get(name.toLowerCase()); }
    public Map<String, String> params() { return Collections.unmodifiableMap(params); }
    /** A param, or null when absent. */
    public String param(String name) { return params.get(name); }
    public String param(String name, String dflt) { return params.getOrDefault(name, dflt); }
    public int intParam(String name, int dflt) {
        try { return Integer.parseInt(params.get(name).trim()); } catch (RuntimeException e) { return dflt; }
    }
    /** Bytes of a multipart file part, or null. */
    public byte[] file(String partName) { return files.get(partName); }
    /** The filename the client gave a multipart file part, or null. */
    public String fileName(String partName) { return fileNames.get(partName); }

    /**
     * The seed landlord when the session params match: {@code uid}+{@code zend} for api.do ops,
     * {@code uid}+{@code uzend} for webim actions. Otherwise throws the "session expired" reply
     * ({@code status 90} / {@code success false}), which the dispatcher writes.
     */
    public JsonObject landlord() {
        JsonObject l = store.landlord();
        boolean webim = path.endsWith("/webim2/app.do");
        String key = webim ? "uzend" : "zend";
        if (Store.str(l, "uid").equals(param("uid")) && Store.str(l, key).equals(param(key))) return l;
        throw new Reply(webim ? Reply.webim(false, EXPIRED) : Reply.status(90, EXPIRED));
    }

    /** Lenient form parsing: values may be unencoded (spaces, raw characters); first value of a key wins. */
    static void parseForm(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.putIfAbsent(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    static String decode(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    private void parseMultipart(String contentType) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!b.find()) return;
        byte[] delim = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0);
        while (pos >= 0) {
            int start = pos + delim.length - 2;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = head < 0 ? -1 : indexOf(body, delim, head + 4);
            if (next < 0) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, head + 4, next);
            String name = attr(headers, "name"), fileName = attr(headers, "filename");
            if (name != null && fileName != null) {
                files.put(name, data);
                fileNames.put(name, fileName);
            } else if (name != null) {
                params.putIfAbsent(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    private static String attr(String partHeaders, String key) {
        Matcher m = Pattern.compile("(?i)[;\\s]" + key + "=\"([^\"]*)\"").matcher(partHeaders);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
