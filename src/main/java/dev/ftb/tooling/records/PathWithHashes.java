package dev.ftb.tooling.records;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.codec.digest.MurmurHash2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * A file with its SHA-1 as lower-case hex and its CurseForge fingerprint.
 */
public record PathWithHashes(Path path, String sha1, long fingerprint) {
    /**
     * Hashes the file. The fingerprint is unsigned 32-bit MurmurHash2 with seed 1 over the file's
     * bytes without tabs, line feeds, carriage returns and spaces.
     */
    public static PathWithHashes fromPath(Path path) throws IOException {
        var bytes = Files.readAllBytes(path);
        var kept = new ByteArrayOutputStream(bytes.length);
        for (byte b : bytes) {
            if (b != 9 && b != 10 && b != 13 && b != 32) {
                kept.write(b);
            }
        }
        var stripped = kept.toByteArray();
        return new PathWithHashes(path, DigestUtils.sha1Hex(bytes), Integer.toUnsignedLong(MurmurHash2.hash32(stripped, stripped.length, 1)));
    }
}
