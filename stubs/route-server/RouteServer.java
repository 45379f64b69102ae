/*
 * Stand-in for the route update server, which cannot be had here: a small HTTP server on the JDK
 * alone. It serves the files of its data folder, as the app reads them:
 *   GET /route-snapshot.json  the route snapshot (the format RouteSnapshotParser reads)
 *   GET /app-message.txt      the message for the drivers (404 when the folder has none)
 *
 * Run: java stubs/route-server/RouteServer.java PORT DATA_FOLDER   (PORT 0 takes a free port)
 * It prints "Route server listening on PORT" once it serves.
 */
package routeserver;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public final class RouteServer {
    private RouteServer() {
    }

    public static HttpServer start(int port, Path dataFolder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring(1);
            Path file = dataFolder.resolve(name).normalize();
            boolean served = "GET".equals(exchange.getRequestMethod()) && !name.contains("/")
                    && file.startsWith(dataFolder) && Files.isRegularFile(file);
            byte[] body = served ? Files.readAllBytes(file) : new byte[0];
            String type = name.endsWith(".json") ? "application/json" : "text/plain";
            exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
            exchange.sendResponseHeaders(served ? 200 : 404, served ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java RouteServer.java PORT DATA_FOLDER");
            System.exit(2);
        }
        Path dataFolder = Path.of(args[1]).toAbsolutePath().normalize();
        HttpServer server = start(Integer.parseInt(args[0]), dataFolder);
        System.out.println("Route server listening on " + server.getAddress().getPort());
    }
}
