package dev.ftb.tooling.records;

/**
 * The pack's manifest, read from the folder's .build.json.
 */
public record ModpackManifest(String packName, String packVersion) {
}
