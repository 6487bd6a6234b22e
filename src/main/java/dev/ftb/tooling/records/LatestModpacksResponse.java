package dev.ftb.tooling.records;

/**
 * A pack and its latest released version, as the modpack API lists them.
 */
public record LatestModpacksResponse(String name, LatestVersion latestVersion) {
    public record LatestVersion(String name) {
    }
}
