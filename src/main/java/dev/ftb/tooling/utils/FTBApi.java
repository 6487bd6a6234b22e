/*
 * Fetches the latest released version of every modpack with a single GET and returns them in a map
 * keyed by lowercased pack name, which lets callers such as VersionExistsTest match names
 * case-insensitively. A non-200 status or a body without a packs array comes back as an error
 * Result; only I/O failures and interruption are thrown.
 */
package dev.ftb.tooling.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.ftb.tooling.records.LatestModpacksResponse;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.Map;

public class FTBApi {
    private final static Gson GSON = new Gson();
    /**
     * The ftb.api.url system property overrides this, and it is read once at class load.
     */
    private final static String URL = System.getProperty("ftb.api.url", "https://api.feed-the-beast.com/v1/");

    public static Result<Map<String, LatestModpacksResponse>, String> fetchLatestPackVersions() throws IOException, InterruptedException {
        try (HttpClient client = HttpClient.newHttpClient()) {
            var result = client.send(HttpRequest.newBuilder()
                    .uri(URI.create(URL + "modpacks/modpack/latest-versions"))
                    .header("User-Agent", Constants.USER_AGENT)
                    .GET()
                    .build(), HttpResponse.BodyHandlers.ofString());

            if (result.statusCode() != 200) {
                return Result.error("FetchLatestPackVersions: Failed to query latest pack versions due to status: " + result.statusCode() + " and body: " + result.body());
            }

            var jsonData = GSON.fromJson(result.body(), JsonObject.class);
            if (!jsonData.has("packs") || !jsonData.get("packs").isJsonArray()) {
                return Result.error("Failed to query latest modpacks due to response body issues");
            }

            Map<String, LatestModpacksResponse> projectMapping = new HashMap<>();
            var packList = jsonData.getAsJsonArray("packs");
            for (JsonElement jsonElement : packList) {
                LatestModpacksResponse res = GSON.fromJson(jsonElement, LatestModpacksResponse.class);
                // Because the key is lowercased, two packs whose names differ only in case
                // collapse into one entry, and the later one wins.
                projectMapping.put(res.name().toLowerCase(), res);
            }
            return Result.ok(projectMapping);
        }
    }
}
