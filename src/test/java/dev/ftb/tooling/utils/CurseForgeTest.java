/*
 * Tests the CurseForge lookups against a local stub served from stubs/curseforge.json on the port
 * of the curseforge.api.url property, started once and stopped after all tests. It covers projects
 * by id, files by id with fingerprints beyond the signed int range, and a fingerprint lookup fed
 * from PathWithHashes, so hashing and lookup must agree.
 */
package dev.ftb.tooling.utils;

import com.sun.net.httpserver.HttpServer;
import dev.ftb.tooling.records.CurseProject;
import dev.ftb.tooling.records.PathWithHashes;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubs.CurseForgeStub;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

class CurseForgeTest {
    private static HttpServer api;

    @BeforeAll
    static void startApi() throws IOException {
        api = CurseForgeStub.start(URI.create(System.getProperty("curseforge.api.url")).getPort(), Path.of("stubs/curseforge.json"));
    }

    @AfterAll
    static void stopApi() {
        api.stop(0);
    }

    @Test
    void projectsByIdLeaveOutUnknownIds() throws Exception {
        // Id 1 is unknown and is simply left out; the result is a map keyed by project id rather
        // than a list.
        assertEquals(Map.of(238222, new CurseProject(238222, "Example Mod")), CurseForge.lookupModsFromIds(List.of(238222, 1)).unwrap());
    }

    @Test
    void filesByIdKeepLargeModuleFingerprints() throws Exception {
        var file = CurseForge.lookupModsFilesFromIds(List.of(4101)).unwrap().get(4101);

        assertEquals("example-mod-1.0.jar", file.fileName());
        assertEquals(2824650221L, file.fileFingerprint());
        // 3516547419 is above 2147483647, so this checks that the module's Long fingerprint keeps
        // the full unsigned value.
        assertEquals(3516547419L, file.modules().get(0).fingerprint());
    }

    @Test
    void fingerprintLookupMatchesHashedJarOnly(@TempDir Path dir) throws Exception {
        // Hashing "hello world\n" gives 2824650221, the fileFingerprint that file 4101 has in the
        // data, as asserted above.
        var fingerprint = PathWithHashes.fromPath(Files.writeString(dir.resolve("a.jar"), "hello world\n")).fingerprint();

        // 12345 matches no file, so exactFingerprints holds only the jar's fingerprint, in the
        // order it was asked.
        var result = CurseForge.lookupModsByMurmur(List.of(fingerprint, 12345L)).unwrap();
        assertEquals(List.of(fingerprint), result.exactFingerprints());
        assertEquals(1, result.exactMatches().size());
        // The match's id is the file's id, 4101, not a mod id.
        assertEquals(4101, result.exactMatches().get(0).id());
        assertEquals("example-mod-1.0.jar", result.exactMatches().get(0).file().fileName());
    }
}
