/*
 * Asks the Hangar API for a project's newest version on a background thread and compares its name
 * with the running plugin's version. Every path, including HTTP errors and exceptions, completes
 * the future with an UpdateResult instead of failing it, and each outcome is logged. Results carry
 * an update flag, the latest version name, a download link and an error text, with null for
 * whichever part does not apply.
 */
package de.melvirex.emojiChat.updater;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Level;

import org.bukkit.plugin.java.JavaPlugin;

public class UpdateChecker {

    private final JavaPlugin plugin;
    private final String projectOwner;
    private final String projectSlug;
    private final HttpClient httpClient;

    public UpdateChecker(JavaPlugin plugin, String projectOwner, String projectSlug) {
        this.plugin = plugin;
        this.projectOwner = projectOwner;
        this.projectSlug = projectSlug;
        this.httpClient = HttpClient.newHttpClient();
    }

    public CompletableFuture<UpdateResult> checkForUpdates() {
        // supplyAsync without an executor runs on the shared default pool, so the blocking send
        // below does not hold the calling thread.
        return CompletableFuture.supplyAsync(() -> {
            try {
                // The hangar.url system property can replace the API base. For owner Foo and slug
                // Bar this gives "/api/v1/projects/Foo/Bar/versions?limit=1", so only the newest
                // version is requested.
                String url = String.format(
                    System.getProperty("hangar.url", "https://hangar.papermc.io") + "/api/v1/projects/%s/%s/versions?limit=1",
                    projectOwner, projectSlug
                );

                HttpRequest request = HttpRequest.newBuilder()
                    .uri(URI.create(url))
                    .header("Accept", "application/json")
                    .header("User-Agent", plugin.getName() + "/" + plugin.getDescription().getVersion())
                    .build();

                HttpResponse<String> response = httpClient.send(request, HttpResponse.BodyHandlers.ofString());

                // The client follows no redirects by default, so any non-200 status, 3xx included,
                // ends here with error text such as "HTTP 404".
                if (response.statusCode() != 200) {
                    plugin.getLogger().warning("Failed to check for updates. HTTP " + response.statusCode());
                    return new UpdateResult(false, null, null, "HTTP " + response.statusCode());
                }

                JsonObject json = JsonParser.parseString(response.body()).getAsJsonObject();
                // If the body has no "result" member this is null, and the size call below throws
                // into the generic catch.
                JsonArray results = json.getAsJsonArray("result");

                if (results.size() > 0) {
                    JsonObject latestVersion = results.get(0).getAsJsonObject();
                    String latestVersionName = latestVersion.get("name").getAsString();
                    String currentVersion = plugin.getDescription().getVersion();

                    // Any difference in name counts as an update, so running 1.2.0 while the
                    // newest listed version is 1.1.0 still reports one.
                    boolean hasUpdate = !currentVersion.equals(latestVersionName);

                    if (hasUpdate) {
                        // The download page always uses the public Hangar host, even when
                        // hangar.url points the API elsewhere.
                        String downloadUrl = String.format(
                            "https://hangar.papermc.io/%s/%s/versions/%s",
                            projectOwner, projectSlug, latestVersionName
                        );
                        plugin.getLogger().info("New version available!");
                        plugin.getLogger().info("Current: " + currentVersion + " | Latest: " + latestVersionName);
                        plugin.getLogger().info("Download: " + downloadUrl);

                        return new UpdateResult(true, latestVersionName, downloadUrl, null);
                    } else {
                        plugin.getLogger().info("Plugin is up to date! (Version: " + currentVersion + ")");
                        return new UpdateResult(false, latestVersionName, null, null);
                    }
                }

                // Reached only when the result array is empty, meaning there is no version to
                // compare against.
                return new UpdateResult(false, null, null, "No versions found");

            } catch (IOException | InterruptedException e) {
                // The error text is the exception's message, which can be null.
                plugin.getLogger().log(Level.WARNING, "Failed to check for updates", e);
                return new UpdateResult(false, null, null, e.getMessage());
            } catch (Exception e) {
                plugin.getLogger().log(Level.WARNING, "Unexpected error while checking for updates", e);
                return new UpdateResult(false, null, null, e.getMessage());
            }
        });
    }

}
