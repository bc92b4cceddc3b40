/*
 * Stand-in piece shared by the loopback HTTP servers that stand in for the app's services (backend.BackendServer,
 * notice.NoticeServer, ads.AdServer): a plain HTTP server on 127.0.0.1 handing every path to the subclass,
 * its base URL, and reading requests and writing answers. Written for the stand-ins.
 */
package loopback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LoopbackServer {

    private HttpServer server;

    /** Answers one request; path is without its leading "/". */
    protected abstract void handle(HttpExchange exchange, String path) throws IOException;

    /** Starts listening on 127.0.0.1:port (0 picks a free port). */
    protected final synchronized void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/")) {
                path = path.substring(1);
            }
            handle(exchange, path);
        });
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** e.g. http://127.0.0.1:8808/ : the value for the app's base URL setting this server stands in for. */
    public synchronized String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Sends a JSON answer, or 404 for null. */
    public static void send(HttpExchange exchange, String out) throws IOException {
        send(exchange, out == null ? 404 : 200, out == null ? "text/plain; charset=UTF-8" : "application/json; charset=UTF-8",
                (out == null ? "Not found" : out).getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] out) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /** Reads an application/x-www-form-urlencoded body. */
    public static Map<String, String> readForm(InputStream in) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(readAll(in), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            form.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return form;
    }

    private static String decode(String s) throws UnsupportedEncodingException {
        return URLDecoder.decode(s, "UTF-8");
    }
}
