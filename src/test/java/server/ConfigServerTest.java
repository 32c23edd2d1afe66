/*
 * Starts the config server on a free port with the stubs/config folder as its root. The app's
 * notify.json URL is then fetched through the server as an HTTP proxy, and the reply must be
 * exactly the file at that path under the root.
 */
package server;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.file.Files;

public class ConfigServerTest {

    /** The app's request, sent through the server as its HTTP proxy, gets the folder's file. */
    @Test
    public void answersNotifyJsonPathWithTheFile() throws Exception {
        // This path is resolved against the working directory, so the test needs to run from the
        // project root.
        File root = new File("stubs/config");
        // Port 0 lets the system choose a free port, and getAddress later gives the one chosen.
        HttpServer server = ConfigServer.start(0, root);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    "http://booster-api.example/usaapps/and_12booster/notify.json")
                    .openConnection(new Proxy(Proxy.Type.HTTP, server.getAddress()));
            assertEquals(200, connection.getResponseCode());
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[4096];
            // Reading stops at end of stream, when read returns -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            String expected = new String(Files.readAllBytes(
                    new File(root, "usaapps/and_12booster/notify.json").toPath()), "UTF-8");
            assertEquals(expected, body.toString("UTF-8"));
        } finally {
            // A delay of 0 stops the server at once, even after a failed assertion.
            server.stop(0);
        }
    }
}
