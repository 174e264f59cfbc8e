// Backend stand-in (not the real server): a small in-process HTTP/HTTPS server on a loopback port that the
// app reaches through the JVM proxy settings. It answers by path + op/action, whatever the host.
package com.dalvarix.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.AbstractMap.SimpleEntry;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Usage: {@code StubBackend.start()} once (sets http(s).proxyHost/Port), {@code StubBackend.get().reset()}
 * between tests, {@code StubBackend.get().store()} to read or change the state.
 * Areas add ops in their own class with a static {@code register(StubBackend b)} calling
 * {@link #api}, {@link #webim} or {@link #route}, plus one line in the constructor below.
 */
public class StubBackend {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Gson PRETTY = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();
    private static volatile boolean pretty;
    private static final char[] KEY_PASS = "changeit".toCharArray();
    private static StubBackend instance;

    private final Store store = new Store();
    private final Map<String, Op> apiOps = new ConcurrentHashMap<>();
    private final Map<String, Op> webimOps = new ConcurrentHashMap<>();
    private final List<Map.Entry<Pattern, Op>> routes = new CopyOnWriteArrayList<>();
    private final ServerSocket server;
    private SSLSocketFactory tls;

    /** Starts the stand-in once per JVM (later calls return the same one) and points the JVM proxy at it. */
    public static synchronized StubBackend start() {
        if (instance == null) {
            try {
                instance = new StubBackend();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        instance.pointProxy();
        return instance;
    }

    /** Points the JVM's proxy settings at this stand-in (each test sandbox may hold its own). */
    private void pointProxy() {
        String port = String.valueOf(server.getLocalPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
    }

    /** The running stand-in, or null before start(). */
    public static StubBackend get() { return instance; }

    private StubBackend() throws IOException {
        route(".*/server/app_user/api(v2)?\\.do", this::callApi);
        route(".*/webim2/app\\.do", this::callWebim);
        CoreOps.register(this);
        RoomOps.register(this);
        HomeOps.register(this);
        ChatOps.register(this); // also starts the chat WebSocket server
        SpecialsOps.register(this);
        CalendarOps.register(this);
        OrderOps.register(this);
        MeOps.register(this);

        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        daemon(this::acceptLoop, "stub-accept");
    }

    public int port() { return server.getLocalPort(); }

    public Store store() { return store; }

    /** Back to the seed state (tests call it between tests). */
    public void reset() { store.reset(); pretty = false; }

    /** Whether JSON replies are spread over several lines, as a server that pretty-prints sends them. */
    public void prettyReplies(boolean on) { pretty = on; }

    /** Registers an op of {@code …/server/app_user/api.do} and {@code apiv2.do} ({@code op} param). */
    public void api(String op, Op h) { apiOps.put(op, h); }

    /** Registers an action of {@code …/webim2/app.do} ({@code action} param, query or body). */
    public void webim(String action, Op h) { webimOps.put(action, h); }

    /** Registers a handler for request paths matching {@code pathRegex} (whole path, no query); first match wins. */
    public void route(String pathRegex, Op h) { routes.add(new SimpleEntry<>(Pattern.compile(pathRegex), h)); }

    private Object callApi(Req req) throws Exception {
        String op = req.param("op");
        Op h = op == null ? null : apiOps.get(op);
        return h == null ? Reply.status(404, "unknown op " + op) : h.handle(req);
    }

    private Object callWebim(Req req) throws Exception {
        String action = req.param("action");
        Op h = action == null ? null : webimOps.get(action);
        return h == null ? Reply.webim(false, "unknown action") : h.handle(req);
    }

    // ---- HTTP ----

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                daemon(() -> serve(s), "stub-conn");
            } catch (IOException e) {
                if (!server.isClosed()) e.printStackTrace();
            }
        }
    }

    private static void daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    /** One connection, one request (Connection: close); CONNECT switches to TLS first. */
    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String line = readLine(in);
            if (line == null || line.isEmpty()) return;
            if (!line.startsWith("CONNECT ")) {
                exchange(line, in, s.getOutputStream(), null);
                return;
            }
            readHeaders(in);
            String host = line.split(" ")[1].replaceFirst(":\\d+$", "");
            OutputStream out = s.getOutputStream();
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            try (SSLSocket ssl = (SSLSocket) tls().createSocket(s, null, true)) {
                ssl.setUseClientMode(false);
                InputStream tin = new BufferedInputStream(ssl.getInputStream());
                exchange(readLine(tin), tin, ssl.getOutputStream(), host);
            }
        } catch (Exception e) {
            if (Boolean.getBoolean("stub.log")) e.printStackTrace();
        }
    }

    private void exchange(String requestLine, InputStream in, OutputStream out, String tunnelHost) throws IOException {
        if (requestLine == null || requestLine.isEmpty()) return;
        String[] rl = requestLine.split(" ");
        Map<String, String> headers = readHeaders(in);
        if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
            out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        }
        byte[] body = readBody(in, headers);
        String target = rl.length > 1 ? rl[1] : "/", host = tunnelHost;
        int scheme = target.indexOf("://");
        if (scheme > 0) { // proxy form: http://host[:port]/path?q
            int slash = target.indexOf('/', scheme + 3);
            host = target.substring(scheme + 3, slash < 0 ? target.length() : slash);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        if (host == null) host = headers.getOrDefault("host", "");
        Req req = new Req(store, rl[0], host.replaceFirst(":\\d+$", ""), target, headers, body);
        if (Boolean.getBoolean("stub.log")) System.err.println("[stub] " + rl[0] + " " + req.host() + req.path() + " " + req.params());

        int code = 200;
        Object reply;
        Op h = null;
        for (Map.Entry<Pattern, Op> r : routes) if (h == null && r.getKey().matcher(req.path()).matches()) h = r.getValue();
        try {
            if (h == null) throw new Reply(404, Reply.status(404, "unknown path " + req.path()));
            synchronized (store) {
                reply = h.handle(req);
            }
        } catch (Reply r) {
            code = r.httpCode;
            reply = r.body;
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            reply = Reply.status(500, String.valueOf(e));
        }
        write(out, code, reply);
    }

    private static void write(OutputStream out, int code, Object reply) throws IOException {
        byte[] bytes;
        String type;
        if (reply instanceof byte[]) {
            bytes = (byte[]) reply;
            type = contentType(bytes);
        } else if (reply instanceof String) {
            bytes = ((String) reply).getBytes(StandardCharsets.UTF_8);
            type = "text/plain;charset=UTF-8";
        } else {
            bytes = (pretty ? PRETTY : GSON).toJson(reply).getBytes(StandardCharsets.UTF_8);
            type = "application/json;charset=UTF-8";
        }
        String head = "HTTP/1.1 " + code + (code == 200 ? " OK" : code == 404 ? " Not Found" : " Error") + "\r\n"
                + "Content-Type: " + type + "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(bytes);
        out.flush();
    }

    private static String contentType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        if (b.length > 2 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        return "application/octet-stream";
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') b.write(c);
        if (c == -1 && b.size() == 0) return null;
        String s = new String(b.toByteArray(), StandardCharsets.UTF_8);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    /** Headers until the blank line; names lower-cased. */
    static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> h = new LinkedHashMap<>();
        for (String l; (l = readLine(in)) != null && !l.isEmpty(); ) {
            int colon = l.indexOf(':');
            if (colon > 0) h.put(l.substring(0, colon).trim().toLowerCase(), l.substring(colon + 1).trim());
        }
        return h;
    }

    static byte[] readBody(InputStream in, Map<String, String> h) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(h.get("transfer-encoding"))) {
            for (String size; (size = readLine(in)) != null; readLine(in)) {
                int n = Integer.parseInt(size.split(";")[0].trim(), 16);
                if (n == 0) break;
                b.write(readN(in, n));
            }
            readHeaders(in); // trailers
        } else if (h.containsKey("content-length")) {
            b.write(readN(in, Integer.parseInt(h.get("content-length"))));
        }
        return b.toByteArray();
    }

    private static byte[] readN(InputStream in, int n) throws IOException {
        byte[] buf = new byte[n];
        for (int off = 0, r; off < n; off += r) if ((r = in.read(buf, off, n - off)) < 0) throw new EOFException();
        return buf;
    }

    /** Server-side TLS from the PKCS12 keystore named by system property stub.keystore (password changeit). */
    private synchronized SSLSocketFactory tls() throws Exception {
        if (tls == null) {
            String path = System.getProperty("stub.keystore");
            if (path == null) throw new IllegalStateException("system property stub.keystore is not set");
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(path)) {
                ks.load(in, KEY_PASS);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, KEY_PASS);
            SSLContext ctx;
            try {
                ctx = SSLContext.getInstance("TLS", "SunJSSE"); // the JDK's own, whatever providers a test adds
            } catch (Exception e) {
                ctx = SSLContext.getInstance("TLS");
            }
            ctx.init(kmf.getKeyManagers(), null, null);
            tls = ctx.getSocketFactory();
        }
        return tls;
    }
}
