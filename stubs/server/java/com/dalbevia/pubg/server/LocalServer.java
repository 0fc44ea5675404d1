package com.dalbevia.pubg.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zennodor.platform.Configuration;
import com.zennodor.platform.Constants;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The local server that stands in for the app's backend: every host the app names (see the
 * hosts file beside the sources) reaches it on port 80. Plain JSON for the U9 calls, the signed
 * and encrypted envelope for the platform's services, placeholder images and small pages.
 * State lives in memory, seeded from seed.json.
 * <p>
 * Tests call {@link #start()} (idempotent); the start command runs {@link #main(String[])}.
 */
public final class LocalServer {

    /** Host of the U9 services (Contants.API_HOST). */
    static final String API = "api.u9.example";
    /** Host of the platform's services (Configuration.SERVER_URL). */
    static final String PLATFORM = hostOf(Configuration.SERVER_URL);

    /** Handler of a U9 / plain request: returns the JSON text, or a {@link Resp}. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** Handler of a platform service. */
    interface Service {
        Out call(Req r) throws Exception;
    }

    /** A platform reply before it is signed and encrypted. */
    static final class Out {
        final int code;
        final String msg;
        final Object output;

        Out(int code, String msg, Object output) {
            this.code = code;
            this.msg = msg;
            this.output = output;
        }

        static Out ok(Object output) {
            return new Out(0, "", output);
        }

        static Out error(int code, String msg) {
            return new Out(code, msg, "");
        }
    }

    /** A raw reply. */
    static final class Resp {
        final int status;
        final String type;
        final byte[] body;

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Resp json(String text) {
            return new Resp(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Resp text(String text) {
            return new Resp(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Resp html(String text) {
            return new Resp(200, "text/html; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Resp png(byte[] png) {
            return new Resp(200, "image/png", png);
        }
    }

    private static final Map<String, Handler> ROUTES = new HashMap<String, Handler>();
    private static final Map<String, Service> SERVICES = new HashMap<String, Service>();

    /**
     * Set once the server listens. A system property, so that a second copy of these classes
     * (Robolectric loads the test's classes once per sandbox) sees the running server too.
     */
    static final String STARTED = "u9.server.started";

    private static HttpServer server;

    private LocalServer() {
    }

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() {
        if (server != null || Boolean.getBoolean(STARTED)) {
            return;
        }
        int port = Integer.getInteger("u9.server.port", 80);
        Store.get();
        AppApi.register();
        UserApi.register();
        PointsApi.register();
        NewsApi.register();
        LiveApi.register();
        MatchApi.register();
        LolApi.register();
        try {
            // listens where the hosts file points the API host (127.0.0.1 in stubs/server/hosts)
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName(API), port), 64);
            s.createContext("/", LocalServer::serve);
            ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
                private int n;

                @Override
                public synchronized Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "local-server-" + (++n));
                    t.setDaemon(true);
                    return t;
                }
            });
            s.setExecutor(pool);
            s.start();
            server = s;
            System.setProperty(STARTED, "true");
            log("listening on " + InetAddress.getByName(API).getHostAddress() + ":" + port);
        } catch (BindException e) {
            throw new IllegalStateException("port " + port + " is taken (another server running?)", e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the server runs in this JVM. */
    public static boolean isStarted() {
        return Boolean.getBoolean(STARTED);
    }

    public static void main(String[] args) throws Exception {
        start();
        log("press Ctrl+C to stop");
        Thread.currentThread().join();
    }

    static void log(String line) {
        System.out.println("[server] " + line);
    }

    // ------------------------------------------------------------------ routing

    /** A handler for path on one host. */
    static void on(String host, String path, Handler h) {
        ROUTES.put(host + path, h);
    }

    /** A U9 handler on the API host (Contants.API_HOST). */
    static void u9(String path, Handler h) {
        on(API, path, h);
    }

    /** A platform service: URL = server url + service path + suffix. */
    static void platform(Constants.Services service, Service s) {
        SERVICES.put("/" + service.getValue() + Configuration.SERVER_API_SUFFIX, s);
    }

    static String hostOf(String url) {
        return URI.create(url).getHost();
    }

    private static void serve(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req r = new Req(ex);
            resp = dispatch(r);
        } catch (Throwable t) {
            t.printStackTrace();
            resp = Resp.json(Wire.error(500, String.valueOf(t)));
            resp = new Resp(500, resp.type, resp.body);
        }
        ex.getResponseHeaders().set("Content-Type", resp.type);
        ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
        if (resp.body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(resp.body);
            out.close();
        }
        ex.close();
    }

    private static Resp dispatch(Req r) throws Exception {
        if (r.path.startsWith("/img/") || r.path.startsWith("/avatar/")) {
            byte[] png = Images.get(r.path);
            return png != null ? Resp.png(png) : new Resp(404, "text/plain", new byte[0]);
        }
        if (r.host.equals(PLATFORM)) {
            return servePlatform(r);
        }
        Handler h = ROUTES.get(r.host + r.path);
        if (h == null) {
            if (r.host.equals(API)) {
                log(r + " -> 404");
                return new Resp(404, "application/json; charset=utf-8",
                        Wire.error(404, "no such service").getBytes(StandardCharsets.UTF_8));
            }
            // any other host: a page
            return Pages.page(r);
        }
        r.readParam();
        Object result;
        synchronized (Store.LOCK) {
            result = h.handle(r);
        }
        log(r.toString());
        return result instanceof Resp ? (Resp) result : Resp.json(String.valueOf(result));
    }

    private static Resp servePlatform(Req r) throws Exception {
        Service s = SERVICES.get(r.path);
        r.readPacket(Configuration.FORM_KEY);
        boolean encrypted = r.packet != null && r.packet.encrypted;
        Out out;
        if (s == null) {
            out = Out.error(404, "no such service");
        } else if (r.packet == null) {
            out = Out.error(4001, "数据包错误");
        } else if (!r.packet.signatureOk) {
            out = Out.error(4002, "签名错误");
        } else {
            synchronized (Store.LOCK) {
                out = s.call(r);
            }
        }
        log(r + " -> " + out.code + (out.msg.isEmpty() ? "" : " " + out.msg));
        return Resp.text(Wire.platformReply(out.code, out.msg, out.output, encrypted));
    }
}
