// Stand-in for the Hangar API: answers the version listing that EmojiChat's update check asks
// for, from the projects and versions given on the command line, on 127.0.0.1 only.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Hangar {

    private static final String PROJECTS = "/api/v1/projects/";

    private Hangar() {
    }

    /**
     * Usage: Hangar PORT OWNER/SLUG=V1,V2,... (versions oldest first).
     */
    public static void main(String[] args) throws IOException {
        Map<String, List<String>> projects = new HashMap<>();
        for (String project : Arrays.asList(args).subList(1, args.length)) {
            String[] parts = project.split("=", 2);
            projects.put(parts[0], parts[1].isEmpty() ? List.of() : List.of(parts[1].split(",")));
        }
        HttpServer server = start(Integer.parseInt(args[0]), projects);
        System.out.println("Stand-in Hangar listening on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /**
     * Serves GET /api/v1/projects/OWNER/SLUG/versions?limit=N with the newest versions first;
     * port 0 takes a free one.
     */
    public static HttpServer start(int port, Map<String, List<String>> projects) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PROJECTS, exchange -> {
            String path = exchange.getRequestURI().getPath();
            List<String> versions = path.endsWith("/versions")
                ? projects.get(path.substring(PROJECTS.length(), path.length() - "/versions".length())) : null;
            if (versions == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            int limit = versions.size();
            String query = exchange.getRequestURI().getQuery();
            for (String parameter : query == null ? new String[0] : query.split("&")) {
                if (parameter.startsWith("limit=")) {
                    limit = Integer.parseInt(parameter.substring("limit=".length()));
                }
            }
            // Each version carries only a name, and the body has no pagination object, unlike the
            // real Hangar API, whose version entries hold many more fields.
            JsonArray result = new JsonArray();
            for (int i = versions.size() - 1; i >= 0 && result.size() < limit; i--) {
                JsonObject version = new JsonObject();
                version.addProperty("name", versions.get(i));
                result.add(version);
            }
            JsonObject body = new JsonObject();
            body.add("result", result);
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }
}
