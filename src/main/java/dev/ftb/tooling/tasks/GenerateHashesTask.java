/*
 * Finds each regular file under the project directory whose path relative to that directory
 * matches a jar or zip glob, hashes those files in parallel and stores the results in the
 * context's carry-on state, keyed by path. run walks and filters the tree, then hands the list to
 * createHashesForFiles, which spreads the hashing over eight pool threads and waits for all of it.
 * A failure to walk the tree or to hash any file ends the task with a RuntimeException.
 */
package dev.ftb.tooling.tasks;

import dev.ftb.tooling.records.PathWithHashes;
import dev.ftb.tooling.test.TestContext;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class GenerateHashesTask implements Task {
    /**
     * Patterns are matched against the path relative to the project directory, and ** crosses
     * directory boundaries, so libs/mods/a.jar matches **.jar.
     */
    private static final Set<String> hashPathPatterns = Set.of(
            "**.jar",
            "**.zip"
    );

    @Override
    public void run(TestContext context) {
        Path path = context.projectDir();
        List<Path> filesToHash = new ArrayList<>();
        try (Stream<Path> files = Files.walk(path)) {
            files.filter(Files::isRegularFile)
                    .forEach(file -> {
                        for (String pattern : hashPathPatterns) {
                            PathMatcher matcher = file.getFileSystem().getPathMatcher("glob:" + pattern);
                            // Relativizing keeps the project directory's own location out of the
                            // match, and the break stops a file from being added twice when more
                            // than one pattern fits.
                            if (matcher.matches(path.relativize(file))) {
                                filesToHash.add(file);
                                break;
                            }
                        }
                    });
        } catch (IOException e) {
            throw new RuntimeException("Failed to walk project directory: " + path, e);
        }

        List<PathWithHashes> hashedFiles = createHashesForFiles(filesToHash);
        context.carryOn().setFileHashes(hashedFiles.stream().collect(Collectors.toMap(PathWithHashes::path, f -> f)));
    }

    public static List<PathWithHashes> createHashesForFiles(List<Path> filePaths) throws RuntimeException {
        List<PathWithHashes> fileHashes = new ArrayList<>();
        // Closing the pool at the end of this block waits for the submitted tasks, so no hashing
        // work outlives the method.
        try (ExecutorService threadPool = Executors.newFixedThreadPool(8)) {
            // Create a map to associate each Path with a CompletableFuture
            Map<Path, CompletableFuture<PathWithHashes>> futures = new HashMap<>();

            // Submit tasks to calculate hashes and store the CompletableFuture in the map
            for (Path file : filePaths) {
                CompletableFuture<PathWithHashes> future = CompletableFuture.supplyAsync(() -> {
                    try {
                        // An IOException becomes a null result instead of a thrown one, so allOf
                        // below still completes normally and the failing file is named afterwards.
                        return PathWithHashes.fromPath(file);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                }, threadPool);
                futures.put(file, future);
            }

            // Wait for all CompletableFuture instances to complete
            CompletableFuture.allOf(futures.values().toArray(new CompletableFuture<?>[0])).join();

            // Collect the hashes; a null result means hashing that file failed
            for (Map.Entry<Path, CompletableFuture<PathWithHashes>> entry : futures.entrySet()) {
                // This join cannot block because allOf has finished, and the list follows HashMap
                // iteration order rather than the order of filePaths.
                PathWithHashes pathWithHashes = entry.getValue().join();
                if (pathWithHashes == null) {
                    throw new RuntimeException("Failed to hash file " + entry.getKey());
                }

                fileHashes.add(pathWithHashes);
            }
        }
        return fileHashes;
    }
}
