// Part of the stub backend (see StubServer): one parsed request and reply helpers.
package stubserver;

import com.google.gson.JsonElement;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Method, host (Host header without port), decoded path, query and form parameters, headers and
 * raw body of one request.
 */
final class Req {
    final RecordedRequest raw;
    final String method;
    final String host;
    final String path;
    final byte[] body;
    final Map<String, String> query = new LinkedHashMap<>();
    final Map<String, String> form = new LinkedHashMap<>();

    Req(RecordedRequest raw) {
        this.raw = raw;
        method = raw.getMethod() == null ? "" : raw.getMethod();
        String h = StubServer.lower(raw.getHeader("Host"));
        int colon = h.lastIndexOf(':');
        host = colon > 0 && h.indexOf(']') < colon ? h.substring(0, colon) : h;
        String target = raw.getPath() == null ? "/" : raw.getPath();
        int q = target.indexOf('?');
        path = decode(q < 0 ? target : target.substring(0, q));
        if (q >= 0) {
            parse(target.substring(q + 1), query);
        }
        body = raw.getBody().readByteArray();
        String type = StubServer.lower(raw.getHeader("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), form);
        }
    }

    /** A form field, else a query parameter; "" when absent. */
    String param(String name) {
        String v = form.get(name);
        if (v == null) {
            v = query.get(name);
        }
        return v == null ? "" : v;
    }

    String header(String name) {
        String v = raw.getHeader(name);
        return v == null ? "" : v;
    }

    String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    HttpUrl url() {
        return raw.getRequestUrl();
    }

    private static void parse(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    // ---- replies ----

    static MockResponse json(JsonElement body) {
        return json(200, body);
    }

    static MockResponse json(int code, JsonElement body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body.toString());
    }

    static MockResponse text(int code, String text) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "text/plain; charset=utf-8")
                .setBody(text);
    }
}
