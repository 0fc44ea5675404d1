/* Part of the local server that stands in for the app's backend (see LocalServer). */
package com.dalbevia.pubg.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Placeholder images: /img/&lt;name&gt;.png is a solid square whose colour comes from the name
 * (or from the seed's "colors" table), /avatar/&lt;file&gt; an avatar that a user uploaded.
 */
final class Images {

    private static final Map<String, byte[]> CACHE = new HashMap<String, byte[]>();
    private static final Map<String, byte[]> UPLOADS = new HashMap<String, byte[]>();

    private Images() {
    }

    /** The image of a path, or null. */
    static synchronized byte[] get(String path) {
        if (path.startsWith("/avatar/")) {
            return UPLOADS.get(path.substring("/avatar/".length()));
        }
        String name = path.substring("/img/".length());
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        byte[] png = CACHE.get(name);
        if (png == null) {
            png = solid(96, 96, colorOf(name));
            CACHE.put(name, png);
        }
        return png;
    }

    /** Keeps an uploaded image; returns its file name under /avatar/. */
    static synchronized String upload(String file, byte[] data) {
        UPLOADS.put(file, data);
        return file;
    }

    /** The URL of a placeholder image on the API host. */
    static String url(String name) {
        return "http://" + LocalServer.API + "/img/" + name + ".png";
    }

    private static int colorOf(String name) {
        Integer c = Store.get().color(name);
        if (c != null) {
            return c;
        }
        // a mid-tone colour from the name, so white and black text stay readable over it
        int h = Math.abs(name.hashCode());
        float hue = (h % 360) / 360f;
        return hsv(hue, 0.55f, 0.75f);
    }

    private static int hsv(float h, float s, float v) {
        int i = (int) (h * 6);
        float f = h * 6 - i;
        float p = v * (1 - s), q = v * (1 - f * s), t = v * (1 - (1 - f) * s);
        float r, g, b;
        switch (i % 6) {
            case 0: r = v; g = t; b = p; break;
            case 1: r = q; g = v; b = p; break;
            case 2: r = p; g = v; b = t; break;
            case 3: r = p; g = q; b = v; break;
            case 4: r = t; g = p; b = v; break;
            default: r = v; g = p; b = q; break;
        }
        return ((int) (r * 255) << 16) | ((int) (g * 255) << 8) | (int) (b * 255);
    }

    /** A w x h PNG of one RGB colour. */
    static byte[] solid(int w, int h, int rgb) {
        try {
            byte[] raw = new byte[h * (1 + w * 3)];
            for (int y = 0; y < h; y++) {
                int row = y * (1 + w * 3);
                raw[row] = 0;
                for (int x = 0; x < w; x++) {
                    raw[row + 1 + x * 3] = (byte) (rgb >> 16);
                    raw[row + 2 + x * 3] = (byte) (rgb >> 8);
                    raw[row + 3 + x * 3] = (byte) rgb;
                }
            }
            Deflater d = new Deflater();
            d.setInput(raw);
            d.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!d.finished()) {
                z.write(buf, 0, d.deflate(buf));
            }
            d.end();

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(out);
            o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream ih = new DataOutputStream(ihdr);
            ih.writeInt(w);
            ih.writeInt(h);
            ih.write(new byte[]{8, 2, 0, 0, 0});
            chunk(o, "IHDR", ihdr.toByteArray());
            chunk(o, "IDAT", z.toByteArray());
            chunk(o, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        o.writeInt(data.length);
        o.write(t);
        o.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.writeInt((int) crc.getValue());
    }
}
