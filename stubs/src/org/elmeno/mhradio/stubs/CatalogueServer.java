// Stand-in for the app's catalogue server, which cannot be had: a small HTTP server that serves
// the files of stubs/data by request path (the host is ignored). The app reaches it through the
// JVM proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=<port of this server>).
package org.elmeno.mhradio.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CatalogueServer {
    private final HttpServer server;
    private final ExecutorService executor;

    private CatalogueServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
    }

    /** Starts serving on 127.0.0.1 at the given port; 0 picks any free port. */
    public static CatalogueServer start(int port) throws IOException {
        Path dataDir = Paths.get(System.getProperty("stubs.data", "stubs/data")).toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "catalogue-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.createContext("/", exchange -> serve(exchange, dataDir));
        server.setExecutor(executor);
        server.start();
        return new CatalogueServer(server, executor);
    }

    private static void serve(HttpExchange exchange, Path dataDir) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            Path file = dataDir.resolve(path == null ? "" : path.replaceFirst("^/+", "")).normalize();
            if (!file.startsWith(dataDir) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file);
            String name = file.getFileName().toString();
            String type = name.endsWith(".xml") ? "text/xml; charset=utf-8"
                    : name.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
            exchange.getResponseHeaders().set("Content-Type", type);
            boolean head = "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
            exchange.sendResponseHeaders(200, head ? -1 : body.length);
            if (!head) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        CatalogueServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("catalogue stand-in on port " + server.getPort());
        Thread.currentThread().join();
    }
}
