/*
 * Stand-in for the tips server at developer.example: a small HTTP server on this machine that
 * serves the files under a folder (stubs/server/www) by the request's path, whatever the host.
 * The app keeps its developer.example URLs; runs point the proxy setting (http.proxyHost and
 * http.proxyPort) at this server, which then gets the absolute URI and serves its path.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

public class TipsServer {
    public static final Path WWW = Paths.get("stubs/server/www");

    /** How many requests the server has answered. */
    public final AtomicInteger requests = new AtomicInteger();

    private final HttpServer server;

    /** Starts serving root on a free loopback port. */
    public TipsServer(Path root) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1));
            boolean found = Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : "Not Found".getBytes();
            String type = file.toString().endsWith(".json") ? "application/json" : "text/html";
            exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** Points the JVM's HTTP proxy setting at this server, so the app's URLs reach it. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }
}
