/*
 * Runs Main.run end to end on a temporary folder that has no manifest, checking the exit code and
 * the exact printed output.
 */
package dev.ftb.tooling;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;

class MainTest {
    @Test
    void printsArchiveHashesAndSkipsVersionCheckWithoutManifest(@TempDir Path dir) throws IOException {
        Files.createDirectories(dir.resolve("mods"));
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("mods/a.jar"), "hello world\n");
        Files.writeString(dir.resolve("config/b.zip"), "abc");
        // notes.txt is absent from the expected output, so the hash task must leave this file out.
        Files.writeString(dir.resolve("notes.txt"), "notes");
        var out = new ByteArrayOutputStream();

        assertEquals(0, Main.run(dir, new PrintStream(out, true)));
        // Lines come sorted by relative path, and the fingerprint for "hello world\n" matches the
        // one GenerateHashesTaskTest expects for the same content.
        assertEquals("""
                config/b.zip a9993e364706816aba3e25717850c26c9cd0d89d 1621425345
                mods/a.jar 22596363b3de40b06f981fb85d82312e8c0ed511 2824650221
                VersionExistsTest: passed
                """, out.toString());
    }
}
