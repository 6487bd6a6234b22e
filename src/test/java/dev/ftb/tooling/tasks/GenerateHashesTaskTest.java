/*
 * Checks that the hash task stores a jar's SHA-1 and fingerprint in the carry-on map under the
 * file's path. It also checks that hashing a list with an unreadable file fails as a whole with a
 * RuntimeException naming that file.
 */
package dev.ftb.tooling.tasks;

import dev.ftb.tooling.test.CarryOn;
import dev.ftb.tooling.test.TestContext;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class GenerateHashesTaskTest {
    @Test
    void hashesJarWithSha1AndFingerprint(@TempDir Path dir) throws IOException {
        var jar = Files.writeString(Files.createDirectories(dir.resolve("mods")).resolve("a.jar"), "hello world\n");
        var context = new TestContext(dir, new CarryOn());

        new GenerateHashesTask().run(context);

        // The map is keyed by the same resolved Path that writeString returned, so the lookup
        // finds the entry.
        var hashes = context.carryOn().getFileHashes().get(jar);
        assertEquals("22596363b3de40b06f981fb85d82312e8c0ed511", hashes.sha1());
        // 2824650221 is above Integer.MAX_VALUE, so this checks the unsigned conversion; read as a
        // signed int the same bits would be -1470317075.
        assertEquals(2824650221L, hashes.fingerprint());
    }

    @Test
    void unreadableFileFailsTheBatch(@TempDir Path dir) {
        var missing = dir.resolve("missing.jar");

        var error = assertThrows(RuntimeException.class, () -> GenerateHashesTask.createHashesForFiles(List.of(missing)));
        assertEquals("Failed to hash file " + missing, error.getMessage());
    }
}
