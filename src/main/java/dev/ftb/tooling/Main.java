/*
 * Checks a modpack folder and turns the outcome into an exit code. It builds one shared context,
 * loads the manifest file into it when present, and runs the hash task. It then prints one line
 * per hashed file and finally runs the version test, which reads the manifest from that same
 * context.
 */
package dev.ftb.tooling;

import com.google.gson.Gson;

import dev.ftb.tooling.records.ModpackManifest;
import dev.ftb.tooling.records.PathWithHashes;
import dev.ftb.tooling.tasks.GenerateHashesTask;
import dev.ftb.tooling.test.CarryOn;
import dev.ftb.tooling.test.TestContext;
import dev.ftb.tooling.tests.VersionExistsTest;
import dev.ftb.tooling.utils.Constants;

import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;

public class Main {
    public static void main(String[] args) throws IOException {
        // With no argument the current directory is checked, and the process exits with the 0 or 1
        // from run.
        System.exit(run(Path.of(args.length > 0 ? args[0] : "."), System.out));
    }

    /**
     * Checks the modpack folder, printing each hashed file and the test's outcome. Returns 1 when
     * the test failed, else 0.
     */
    public static int run(Path projectDir, PrintStream out) throws IOException {
        var context = new TestContext(projectDir, new CarryOn());
        var manifestFile = projectDir.resolve(Constants.MANIFEST_FILE_NAME);
        if (Files.exists(manifestFile)) {
            // A folder without the manifest file leaves the manifest null, and MainTest shows the
            // version test still passes then.
            context.carryOn().setManifest(new Gson().fromJson(Files.readString(manifestFile), ModpackManifest.class));
        }

        // Must run before the listing below: CarryOn's map stays null until a task sets it, so
        // values() would throw.
        new GenerateHashesTask().run(context);
        // Sorting by Path gives a stable order whatever the map's order, e.g. config/b.zip before
        // mods/a.jar; each line is the relative path, the hex SHA-1 and the unsigned fingerprint.
        context.carryOn().getFileHashes().values().stream()
                .sorted(Comparator.comparing(PathWithHashes::path))
                .forEach(file -> out.println(projectDir.relativize(file.path()) + " " + file.sha1() + " " + file.fingerprint()));

        var result = new VersionExistsTest().run(context);
        out.println(VersionExistsTest.class.getSimpleName() + ": " + (result.passed() ? "passed" : "failed: " + result.message()));
        return result.passed() ? 0 : 1;
    }
}
