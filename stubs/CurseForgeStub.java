/*
 * A stand-in for the CurseForge API, which can't be reached here: it looks up the mods and files
 * of a data file (see curseforge.json) by id, and the files by fingerprint.
 * Start: java -cp target/modpack-tooling-1.0.jar stubs/CurseForgeStub.java <port> <data file>
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

public class CurseForgeStub {
    private static final Gson GSON = new Gson();

    record Data(List<JsonObject> mods, List<JsonObject> files) {
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Path.of(args[1]));
    }

    /**
     * Starts the stand-in on the loopback port, serving the mods and files of the data file.
     */
    public static HttpServer start(int port, Path dataFile) throws IOException {
        var data = GSON.fromJson(Files.readString(dataFile), Data.class);
        var server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Answers any HTTP method and ignores headers. The CurseForge API, by contrast, takes
        // these lookups as POST requests and refuses calls without an x-api-key header.
        server.createContext("/v1/mods", exchange -> answer(exchange, withIds(data.mods(), asked(exchange, "modIds"))));
        server.createContext("/v1/mods/files", exchange -> answer(exchange, withIds(data.files(), asked(exchange, "fileIds"))));
        server.createContext("/v1/fingerprints", exchange -> {
            var fingerprints = asked(exchange, "fingerprints");
            var files = data.files().stream().filter(file -> fingerprints.contains(file.get("fileFingerprint").getAsLong())).toList();
            var matched = files.stream().map(file -> file.get("fileFingerprint").getAsLong()).toList();
            answer(exchange, Map.of(
                    "exactMatches", files.stream().map(file -> Map.of("id", file.get("id"), "file", file)).toList(),
                    "exactFingerprints", fingerprints.stream().filter(matched::contains).toList()));
        });
        server.start();
        return server;
    }

    private static List<Long> asked(HttpExchange exchange, String key) {
        var body = GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        return body.getAsJsonArray(key).asList().stream().map(id -> id.getAsLong()).toList();
    }

    private static List<JsonObject> withIds(List<JsonObject> entries, List<Long> ids) {
        return entries.stream().filter(entry -> ids.contains(entry.get("id").getAsLong())).toList();
    }

    private static void answer(HttpExchange exchange, Object data) throws IOException {
        var body = GSON.toJson(Map.of("data", data)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
