/* Part of the local server that stands in for the app's backend (see LocalServer). */
package com.dalbevia.pubg.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request as the handlers see it: host, path and every value it carries (query, form, the
 * decoded U9 "param" field, or the decrypted platform packet), later sources winning.
 */
final class Req {

    final String method;
    final String host;
    final String path;
    final Map<String, String> query = new LinkedHashMap<String, String>();
    final Map<String, String> form = new LinkedHashMap<String, String>();
    final Map<String, String> values = new LinkedHashMap<String, String>();
    final byte[] body;
    /** The query as sent, before decoding. */
    final String rawQuery;
    /** The platform packet, when the request carries one. */
    Wire.Packet packet;

    Req(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod().toUpperCase();
        String h = ex.getRequestHeaders().getFirst("Host");
        if (h == null) {
            h = "localhost";
        }
        int colon = h.indexOf(':');
        host = (colon >= 0 ? h.substring(0, colon) : h).toLowerCase();
        String rawPath = ex.getRequestURI().getRawPath();
        path = Wire.percentDecode(rawPath == null ? "/" : rawPath, StandardCharsets.UTF_8, false, true);
        rawQuery = ex.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (Map.Entry<String, String> e : Wire.splitPairs(rawQuery).entrySet()) {
                query.put(Wire.percentDecode(e.getKey(), StandardCharsets.UTF_8, true, true),
                        Wire.percentDecode(e.getValue(), StandardCharsets.UTF_8, true, true));
            }
        }
        body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0 && (type == null || type.toLowerCase().contains("x-www-form-urlencoded"))) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (Map.Entry<String, String> e : Wire.splitPairs(text).entrySet()) {
                form.put(Wire.percentDecode(e.getKey(), StandardCharsets.UTF_8, true, true),
                        Wire.percentDecode(e.getValue(), StandardCharsets.UTF_8, true, true));
            }
        }
        values.putAll(query);
        values.putAll(form);
    }

    /** U9 requests: the values of the Base64 "param" field join the others. */
    void readParam() {
        values.putAll(Wire.decodeParam(form.containsKey("param") ? form.get("param") : query.get("param")));
    }

    /**
     * Platform requests: the packet in the form field replaces that field; the query values
     * (sent in the URL by the platform's "get" calls) stay.
     */
    void readPacket(String formKey) {
        packet = Wire.readPacket(form.get(formKey));
        values.remove(formKey);
        if (packet != null) {
            values.putAll(packet.values);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A query value decoded in another charset (the pages that send GB2312). */
    String query(String key, java.nio.charset.Charset charset) {
        String raw = rawQuery == null ? null : Wire.splitPairs(rawQuery).get(key);
        return raw == null ? "" : Wire.percentDecode(raw, charset, true, true);
    }

    /** The value, or "" when absent. */
    String get(String key) {
        String v = values.get(key);
        return v == null ? "" : v;
    }

    String get(String key, String def) {
        String v = values.get(key);
        return v == null || v.isEmpty() ? def : v;
    }

    int getInt(String key, int def) {
        try {
            return Integer.parseInt(get(key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    long getLong(String key, long def) {
        try {
            return Long.parseLong(get(key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    boolean has(String key) {
        return !get(key).isEmpty();
    }

    @Override
    public String toString() {
        return method + " " + host + path + " " + values.keySet();
    }
}
