package dev.ftb.tooling.test;

import dev.ftb.tooling.records.ModpackManifest;
import dev.ftb.tooling.records.PathWithHashes;

import java.nio.file.Path;
import java.util.Map;

/**
 * Data that the tasks prepare for the tests: the pack's manifest, null when the folder has none,
 * and the hashes of its files.
 */
public class CarryOn {
    private ModpackManifest manifest;
    private Map<Path, PathWithHashes> fileHashes;

    public ModpackManifest getManifest() {
        return manifest;
    }

    public void setManifest(ModpackManifest manifest) {
        this.manifest = manifest;
    }

    public Map<Path, PathWithHashes> getFileHashes() {
        return fileHashes;
    }

    public void setFileHashes(Map<Path, PathWithHashes> fileHashes) {
        this.fileHashes = fileHashes;
    }
}
