// A stand-in for the app's API server, which is not rebuilt here: a small working replacement for tests and the start.
package com.privelio.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's API server (the hosts api.homecare.example, api.service.example, api.example,
 * service.example, nurse.service.example, api.nurse-service.example, nurse.example, pay.example;
 * paths /NurseWebPhp/public/Api/...). It keeps its state in memory ({@link StubApi}), seeded from
 * stub-seed.json (stubs/data), and serves the files uploaded to it under /uploads/ and the seed
 * pictures under /img/.
 * <p>
 * The app's hard-coded hosts reach it through the JVM proxy settings only: plain http comes as
 * proxied requests (absolute URI) to the HttpServer on {@code stub.port}; https comes as CONNECT to
 * the tunnel on {@code stub.tlsProxyPort}, which pipes the bytes to an HttpsServer on a loopback port
 * using the keystore named by {@code javax.net.ssl.trustStore} (alias stub, CN pay.example, with the https hosts as its names).
 * Requests are routed by path; the host is ignored.
 */
public class StubServer {

    private static final String STARTED = "stub.server.started";
    private static final String API = "/NurseWebPhp/public/Api/";
    private static final byte[] PICTURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGPYcOQeVsQwtCQA+p+UgSuAz5IAAAAASUVORK5CYII=");

    private static StubApi api;
    private static final Map<String, String> LAST_SCHEME = new HashMap<>();

    /** Starts the server once per JVM (on the system class loader when it can see this class). */
    public static void ensureStarted() {
        Class<?> shared = sharedClass();
        if (shared != null) {
            onShared(shared, "ensureStarted");
            return;
        }
        synchronized (System.getProperties()) {
            if (System.getProperty(STARTED) != null) {
                return;
            }
            try {
                start(Integer.getInteger("stub.port", 18080), Integer.getInteger("stub.tlsProxyPort", 18443));
            } catch (IOException e) {
                throw new IllegalStateException("stub server did not start", e);
            }
            System.setProperty(STARTED, "true");
        }
    }

    /** The last SMS code the server issued to this mobile, or null. For tests. */
    public static String lastSmsCode(String mobile) {
        Class<?> shared = sharedClass();
        if (shared != null) {
            return (String) onShared(shared, "lastSmsCode", mobile);
        }
        return api != null ? api.lastSmsCode(mobile) : null;
    }

    /** "https" or "http": how the last request to this API route (such as "user/user/nurse-register") came. For tests. */
    public static String lastScheme(String route) {
        Class<?> shared = sharedClass();
        if (shared != null) {
            return (String) onShared(shared, "lastScheme", route);
        }
        synchronized (LAST_SCHEME) {
            return LAST_SCHEME.get(route);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("stub.port", 18080);
        int tlsPort = Integer.getInteger("stub.tlsProxyPort", 18443);
        ensureStarted();
        System.out.println("Stub API server: http proxy 127.0.0.1:" + port + ", https (CONNECT) proxy 127.0.0.1:" + tlsPort);
        System.out.println("Try: curl -x 127.0.0.1:" + port + " http://api.example" + API + "common/city-list");
        Thread.currentThread().join();
    }

    /** This class as the system class loader has it, when this copy was loaded by another loader. */
    private static Class<?> sharedClass() {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        if (StubServer.class.getClassLoader() == system) {
            return null;
        }
        try {
            Class<?> shared = Class.forName(StubServer.class.getName(), true, system);
            return shared == StubServer.class ? null : shared;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Calls the static method of that name, taking these strings, on the system class loader's copy. */
    private static Object onShared(Class<?> shared, String method, String... args) {
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        try {
            return shared.getMethod(method, types).invoke(null, (Object[]) args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void start(int port, int tlsProxyPort) throws IOException {
        InputStream seed = StubServer.class.getResourceAsStream("/stub-seed.json");
        if (seed == null) {
            seed = new FileInputStream("stubs/data/stub-seed.json");
        }
        try (InputStreamReader reader = new InputStreamReader(seed, StandardCharsets.UTF_8)) {
            api = new StubApi(JsonParser.parseReader(reader).getAsJsonObject());
        }
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        };
        final HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        http.createContext("/", handler);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> daemon(r, "stub-http")));
        HttpsServer https = null;
        SSLContext ssl = sslContext();
        if (ssl != null) {
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", handler);
            https.setExecutor(Executors.newFixedThreadPool(2, r -> daemon(r, "stub-https")));
        } else {
            System.err.println("stub server: no keystore, https is not served");
        }
        final HttpsServer tls = https;
        // started from a daemon thread so that the servers' dispatcher threads are daemons too
        Thread starter = daemon(() -> {
            http.start();
            if (tls != null) {
                tls.start();
            }
        }, "stub-start");
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (tls != null) {
            startTunnel(tlsProxyPort, tls.getAddress().getPort());
        }
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    private static SSLContext sslContext() {
        String path = System.getProperty("javax.net.ssl.trustStore", "target/test-classes/stub-server.jks");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        try (InputStream in = new FileInputStream(path)) {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (Exception e) {
            return null;
        }
    }

    /** A CONNECT-only proxy: answers 200 and pipes the bytes to the local HttpsServer. */
    private static void startTunnel(int port, final int httpsPort) throws IOException {
        final ServerSocket serverSocket = new ServerSocket();
        serverSocket.bind(new InetSocketAddress("127.0.0.1", port));
        daemon(() -> {
            while (true) {
                try {
                    final Socket client = serverSocket.accept();
                    daemon(() -> tunnel(client, httpsPort), "stub-tunnel").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stub-tunnel-accept").start();
    }

    private static void tunnel(Socket client, int httpsPort) {
        try {
            InputStream in = client.getInputStream();
            OutputStream out = client.getOutputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) != -1) {
                head.write(c);
                byte[] b = head.toByteArray();
                int n = b.length;
                if (n >= 4 && b[n - 4] == '\r' && b[n - 3] == '\n' && b[n - 2] == '\r' && b[n - 1] == '\n') {
                    break;
                }
            }
            if (!head.toString("ISO-8859-1").startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                client.close();
                return;
            }
            // The host and port named in the CONNECT line are never read: every tunnel goes to the
            // loopback HttpsServer. A standard CONNECT proxy instead opens a connection to the
            // target named in that line.
            final Socket server = new Socket("127.0.0.1", httpsPort);
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            daemon(() -> pipe(server, client), "stub-tunnel-back").start();
            pipe(client, server);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            try {
                from.close();
                to.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void serve(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getRawPath() == null ? "" : uri.getRawPath();
            if (path.startsWith("/uploads/")) {
                StubApi.Upload file;
                synchronized (api) {
                    file = api.file(path);
                }
                if (file == null) {
                    send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, file.contentType, file.bytes);
                }
                return;
            }
            if (path.startsWith("/img/")) {
                // Every path under /img/ gets the same fixed picture, whatever file it names. A
                // real image host answers with the file stored at that path.
                send(exchange, 200, "image/png", PICTURE);
                return;
            }
            JsonObject answer;
            if (path.startsWith(API)) {
                synchronized (LAST_SCHEME) {
                    LAST_SCHEME.put(path.substring(API.length()), exchange instanceof HttpsExchange ? "https" : "http");
                }
                synchronized (api) {
                    try {
                        answer = api.handle(request(exchange, uri, path.substring(API.length())));
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        answer = StubApi.error(500, "服务器错误：" + e);
                    }
                }
            } else {
                answer = StubApi.error(404, "接口不存在：" + path);
            }
            send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }

    private static StubApi.Req request(HttpExchange exchange, URI uri, String route) throws IOException {
        StubApi.Req req = new StubApi.Req();
        req.method = exchange.getRequestMethod();
        req.route = route;
        parseForm(uri.getRawQuery(), req.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (body.length > 0) {
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type, req);
            } else if (type.startsWith("application/json")) {
                JsonObject json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                for (String key : json.keySet()) {
                    req.params.put(key, json.get(key).isJsonPrimitive() ? json.get(key).getAsString() : json.get(key).toString());
                }
            } else {
                parseForm(new String(body, StandardCharsets.ISO_8859_1), req.params);
            }
        }
        return req;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    /** Form and query text as UTF-8; a value the client did not encode (a raw '%') stays as sent. */
    private static String decode(String text) {
        try {
            return new String(URLDecoder.decode(text, "ISO-8859-1").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException | IOException e) {
            return new String(text.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        }
    }

    private static void parseMultipart(byte[] body, String type, StubApi.Req req) {
        int at = type.indexOf("boundary=");
        String boundary = type.substring(at + 9).replace("\"", "");
        if (boundary.contains(";")) {
            boundary = boundary.substring(0, boundary.indexOf(';'));
        }
        byte[] marker = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, marker, 0);
        while (pos >= 0) {
            int start = pos + marker.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int next = indexOf(body, marker, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the next boundary
            byte[] data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, data, 0, data.length);
            Map<String, String> headers = new HashMap<>();
            for (String line : head.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
                }
            }
            String disposition = headers.getOrDefault("content-disposition", "");
            String name = attribute(disposition, "name");
            String fileName = attribute(disposition, "filename");
            if (name != null) {
                if (fileName != null) {
                    StubApi.Upload upload = new StubApi.Upload();
                    upload.fileName = fileName;
                    upload.contentType = headers.getOrDefault("content-type", "application/octet-stream");
                    upload.bytes = data;
                    req.files.put(name, upload);
                } else {
                    req.params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attribute(String header, String name) {
        for (String part : header.split(";")) {
            String p = part.trim();
            if (p.startsWith(name + "=")) {
                return p.substring(name.length() + 1).replace("\"", "");
            }
        }
        return null;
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

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
