// Stand-in for the app's config server (booster-api.example): serves the notify.json files under stubs/config.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Answers GET /&lt;path&gt;/notify.json with the file of that path under its root folder, 404 when
 * there is none. The app reaches it as its HTTP proxy: -Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=&lt;port&gt;; a request through a proxy names the whole URL, whose path is used.
 *
 * Run: java -cp target/classes server.ConfigServer [port] [root], by default 8089 and stubs/config.
 */
public class ConfigServer {

    public static final int DEFAULT_PORT = 8089;
    public static final String DEFAULT_ROOT = "stubs/config";

    /** Starts serving root on 127.0.0.1:port (0 picks a free port; getAddress() tells it). */
    public static HttpServer start(int port, final File root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                File file = new File(root, path);
                boolean found = path.endsWith("/notify.json") && file.isFile();
                byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File root = new File(args.length > 1 ? args[1] : DEFAULT_ROOT);
        HttpServer server = start(port, root);
        System.out.println("Config server on 127.0.0.1:" + server.getAddress().getPort() + " serving " + root);
    }
}
