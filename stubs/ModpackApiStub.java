/*
 * A stand-in for the modpack API, which can't be reached here: it answers
 * GET /v1/modpacks/modpack/latest-versions with each pack's highest version by semver, worked out
 * from a data file that lists every pack with all its released versions (see packs.json).
 * Start: java -cp target/modpack-tooling-1.0.jar stubs/ModpackApiStub.java <port> <data file>
 */
package stubs;

import com.github.zafarkhaja.semver.Version;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import dev.ftb.tooling.records.LatestModpacksResponse;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ModpackApiStub {
    record Pack(String name, List<String> versions) {
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Path.of(args[1]));
    }

    /**
     * Starts the stand-in on the loopback port, serving the packs of the data file.
     */
    public static HttpServer start(int port, Path dataFile) throws IOException {
        var gson = new Gson();
        var latest = Arrays.stream(gson.fromJson(Files.readString(dataFile), Pack[].class))
                .map(pack -> new LatestModpacksResponse(pack.name(), new LatestModpacksResponse.LatestVersion(pack.versions().stream().max(Comparator.comparing(Version::parse)).orElseThrow())))
                .toList();
        var body = gson.toJson(Map.of("packs", latest)).getBytes(StandardCharsets.UTF_8);

        var server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v1/modpacks/modpack/latest-versions", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}
