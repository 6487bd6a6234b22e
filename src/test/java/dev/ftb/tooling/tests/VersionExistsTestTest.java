/*
 * Tests the version check against a local modpack API stub, started once on the port of the
 * ftb.api.url property and stopped after all tests. One test runs Main on a folder holding only a
 * manifest. The other calls the test directly for a version equal to the latest and for a pack the
 * API does not list.
 */
package dev.ftb.tooling.tests;

import com.sun.net.httpserver.HttpServer;
import dev.ftb.tooling.Main;
import dev.ftb.tooling.records.ModpackManifest;
import dev.ftb.tooling.test.CarryOn;
import dev.ftb.tooling.test.TestContext;
import dev.ftb.tooling.test.TestResult;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubs.ModpackApiStub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;

class VersionExistsTestTest {
    private static HttpServer api;

    @BeforeAll
    static void startApi() throws IOException {
        // The ftb.api.url property must be set, or URI.create gets null and throws. The relative
        // data path needs the project root as working directory.
        api = ModpackApiStub.start(URI.create(System.getProperty("ftb.api.url")).getPort(), Path.of("stubs/packs.json"));
    }

    @AfterAll
    static void stopApi() {
        api.stop(0);
    }

    @Test
    void startPassesVersionAboveLatest(@TempDir Path dir) throws IOException {
        Files.writeString(dir.resolve(".build.json"), "{\"packName\": \"Example Pack\", \"packVersion\": \"1.2.1\"}");
        var out = new ByteArrayOutputStream();

        assertEquals(0, Main.run(dir, new PrintStream(out, true)));
        // Only one line is printed because the folder has no files to hash, and 1.2.1 is above the
        // listed latest version.
        assertEquals("VersionExistsTest: passed\n", out.toString());
    }

    @Test
    void latestVersionFailsAndUnlistedPackPasses() {
        // An equal version fails too, as the message says: 1.2.0 against a current release of
        // 1.2.0. The name here is written in other case than in the first test.
        assertEquals(TestResult.failure("Modpack version 1.2.0 is equal or lower than the current release version 1.2.0"), check("example PACK", "1.2.0"));
        // A pack the API does not list has nothing to compare against, so it passes.
        assertEquals(TestResult.success(), check("Unlisted Pack", "0.1.0"));
    }

    private static TestResult check(String packName, String packVersion) {
        var carryOn = new CarryOn();
        carryOn.setManifest(new ModpackManifest(packName, packVersion));
        return new VersionExistsTest().run(new TestContext(Path.of("."), carryOn));
    }
}
