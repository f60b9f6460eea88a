/*
 * Stand-in for the Bmob REST service that AppConfigLoader reads the app's remote config from; the
 * real service can't be reached here. A small HTTP server on loopback that answers
 * GET /1/classes/<class>/<objectId> with the stored object, from data shaped as
 * {"<class>": {"<objectId>": {...}}}; KuAn.json beside this file holds the app's config object.
 */
package bmob;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class BmobStandIn {

    /** Starts the stand-in with the stored data file, stubs/bmob/KuAn.json. */
    public static HttpServer start() throws IOException, JSONException {
        return start(new String(Files.readAllBytes(Paths.get("stubs/bmob/KuAn.json")), StandardCharsets.UTF_8));
    }

    /** Starts the stand-in on a free loopback port with the given data; its base address is http://127.0.0.1:port. */
    public static HttpServer start(String data) throws IOException, JSONException {
        final JSONObject classes = new JSONObject(data);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/1/classes/", exchange -> {
            // "", "1", "classes", class, objectId
            String[] parts = exchange.getRequestURI().getPath().split("/");
            Headers headers = exchange.getRequestHeaders();
            JSONObject table = parts.length == 5 ? classes.optJSONObject(parts[3]) : null;
            JSONObject object = table == null ? null : table.optJSONObject(parts[4]);
            int status = 200;
            String body;
            if (headers.getFirst("X-Bmob-Application-Id") == null || headers.getFirst("X-Bmob-REST-API-Key") == null) {
                status = 401;
                body = "{\"code\":401,\"error\":\"unauthorized\"}";
            } else if (object == null) {
                status = 404;
                body = "{\"code\":101,\"error\":\"object not found\"}";
            } else {
                body = object.toString();
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }
}
