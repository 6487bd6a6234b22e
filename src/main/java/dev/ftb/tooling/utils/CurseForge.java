/*
 * Queries the CurseForge REST API in three bulk forms: project details by mod id, file details by
 * file id, and exact matches for Murmur fingerprints. Each method returns at once on an empty list
 * without touching the network. Otherwise it opens its own HttpClient, POSTs a hand-built JSON
 * body with the API key header, and turns a non-200 status into an error Result that carries the
 * status and the body. The methods share only the Gson instance, base URL and key, so they can be
 * called in any order.
 */
package dev.ftb.tooling.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.ftb.tooling.records.CurseFile;
import dev.ftb.tooling.records.CurseLookupResult;
import dev.ftb.tooling.records.CurseMurmurLookup;
import dev.ftb.tooling.records.CurseProject;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class CurseForge {
    private final static Gson GSON = new Gson();
    /**
     * The curseforge.api.url system property overrides this, and it is read once at class load.
     * Endpoint paths are appended directly, so the value must end in a slash.
     */
    private final static String URL = System.getProperty("curseforge.api.url", "https://api.curseforge.com/v1/");
    /**
     * Sent as the x-api-key header on every request.
     */
    private final static String TOKEN = "YOUR_CURSEFORGE_API_KEY";

    /**
     * Returns a map from mod id to project. Ids the response leaves out are simply missing from
     * the map, and if an id appears twice in the response the last entry wins.
     */
    public static Result<Map<Integer, CurseProject>, String> lookupModsFromIds(List<Integer> modIds) throws IOException, InterruptedException {
        // If there are no ids exit early
        if (modIds.isEmpty()) {
            return Result.ok(Map.of());
        }

        // Create the client reference
        try (HttpClient client = HttpClient.newHttpClient()) {
            // The JSON array is built by joining the ids, so ids [1, 2] give { "modIds": [1,2] }.
            String body = "{ \"modIds\": [" + String.join(",", modIds.stream().map(Object::toString).toList()) + "] }";
            var result = client.send(HttpRequest.newBuilder()
                    .uri(URI.create(URL + "mods"))
                    .POST(HttpRequest.BodyPublishers.ofString(body))
                    .header("Content-Type", "application/json")
                    .header("x-api-key", TOKEN)
                    .build(), HttpResponse.BodyHandlers.ofString());

            if (result.statusCode() != 200) {
                return Result.error("LookupModsFromIds: Failed to query curseforge due to status: " + result.statusCode() + " and body: " + result.body());
            }


            var jsonData = GSON.fromJson(result.body(), JsonObject.class);
            // A body without a data array is reported as an error rather than as an empty map.
            if (!jsonData.has("data") || !jsonData.get("data").isJsonArray()) {
                return Result.error("Failed to query curseforge due to response body issues");
            }

            Map<Integer, CurseProject> projectMapping = new HashMap<>();
            var dataList = jsonData.getAsJsonArray("data");
            for (JsonElement jsonElement : dataList) {
                CurseProject res = GSON.fromJson(jsonElement, CurseProject.class);
                projectMapping.put(res.id(), res);
            }

            return Result.ok(projectMapping);
        }
    }

    /**
     * Follows the same flow as lookupModsFromIds, but posts to mods/files and keys each CurseFile
     * by its own file id.
     */
    public static Result<Map<Integer, CurseFile>, String> lookupModsFilesFromIds(List<Integer> fileIds) throws IOException, InterruptedException {
        // If there are no ids exit early
        if (fileIds.isEmpty()) {
            return Result.ok(Map.of());
        }

        // Create the client reference
        try (HttpClient client = HttpClient.newHttpClient()) {
            // Example: file ids [10, 20] give { "fileIds": [10,20] }.
            String body = "{ \"fileIds\": [" + String.join(",", fileIds.stream().map(Object::toString).toList()) + "] }";
            var result = client.send(HttpRequest.newBuilder()
                    .uri(URI.create(URL + "mods/files"))
                    .POST(HttpRequest.BodyPublishers.ofString(body))
                    .header("Content-Type", "application/json")
                    .header("x-api-key", TOKEN)
                    .build(), HttpResponse.BodyHandlers.ofString());

            if (result.statusCode() != 200) {
                return Result.error("LookupModsFilesFromIds: Failed to query curseforge due to status: " + result.statusCode() + " and body: " + result.body());
            }


            var jsonData = GSON.fromJson(result.body(), JsonObject.class);
            if (!jsonData.has("data") || !jsonData.get("data").isJsonArray()) {
                return Result.error("Failed to query curseforge due to response body issues");
            }

            Map<Integer, CurseFile> fileMapping = new HashMap<>();
            var dataList = jsonData.getAsJsonArray("data");
            for (JsonElement jsonElement : dataList) {
                CurseFile res = GSON.fromJson(jsonElement, CurseFile.class);
                fileMapping.put(res.id(), res);
            }

            return Result.ok(fileMapping);
        }
    }

    /**
     * Returns the exact file matches together with the fingerprints that matched. A submitted hash
     * missing from the second list found no file.
     */
    public static Result<CurseLookupResult, String> lookupModsByMurmur(List<Long> hashes) throws IOException, InterruptedException {
        // If there are no hashes exit early
        if (hashes.isEmpty()) {
            return Result.ok(new CurseLookupResult(List.of(), List.of()));
        }

        // Create the client reference
        try (HttpClient client = HttpClient.newHttpClient()) {
            // Objects::toString writes each Long as plain decimal text, so a hash of 123 appears
            // in the array as 123.
            String body = "{ \"fingerprints\": [" + String.join(",", hashes.stream().map(Objects::toString).toList()) + "] }";
            var result = client.send(HttpRequest.newBuilder()
                    .uri(URI.create(URL + "fingerprints"))
                    .POST(HttpRequest.BodyPublishers.ofString(body))
                    .header("Content-Type", "application/json")
                    .header("x-api-key", TOKEN)
                    .build(), HttpResponse.BodyHandlers.ofString());

            if (result.statusCode() != 200) {
                return Result.error("LookupByMurmur: Failed to query curseforge due to status: " + result.statusCode() + " and body: " + result.body());
            }

            // Unlike the other two lookups, the body is mapped directly onto the
            // CurseMurmurLookup.DataWrapped records rather than walked as a JsonObject.
            var murmurLookup = GSON.fromJson(result.body(), CurseMurmurLookup.DataWrapped.class);
            var actualMatches = murmurLookup.data().exactMatches();
            var matchedFingerprints = murmurLookup.data().exactFingerprints();

            return Result.ok(new CurseLookupResult(actualMatches, matchedFingerprints));
        }
    }
}
