/*
 * Fails the check when the manifest's pack version is not newer than the latest released version
 * of the same pack. It passes without any network call when RequiredModsIncludedTest.skipRun
 * reports true, and it also passes when the pack has no released version.
 */
package dev.ftb.tooling.tests;

import com.github.zafarkhaja.semver.Version;

import dev.ftb.tooling.test.Test;
import dev.ftb.tooling.test.TestContext;
import dev.ftb.tooling.test.TestResult;
import dev.ftb.tooling.utils.FTBApi;

import java.io.IOException;

public class VersionExistsTest implements Test {
    @Override
    public TestResult run(TestContext context) {
        if (RequiredModsIncludedTest.skipRun(context)) {
            return TestResult.success();
        }

        var modpackManifest = context.carryOn().getManifest();
        try {
            var packList = FTBApi.fetchLatestPackVersions();

            if (packList.isError()) {
                return TestResult.failure(packList.unwrapError());
            }

            var packVersions = packList.unwrap();
            // Both sides are lowercased because FTBApi keys its map by lowercased pack name. A
            // pack absent from that map has no release to compare against.
            if (!packVersions.containsKey(modpackManifest.packName().toLowerCase())) {
                return TestResult.success();
            }

            var latestPack = packVersions.get(modpackManifest.packName().toLowerCase());

            var latestPackVersion = Version.parse(latestPack.latestVersion().name());
            var packVersion = Version.parse(modpackManifest.packVersion());
            // Example: a manifest version of 1.2.0 fails against a latest release of 1.2.0 or
            // 1.3.0, while 1.2.1 passes against 1.2.0.
            if (packVersion.isLowerThanOrEquivalentTo(latestPackVersion)) {
                return TestResult.failure("Modpack version %s is equal or lower than the current release version %s".formatted(packVersion, latestPackVersion));
            }

            return TestResult.success();
        } catch (IOException | InterruptedException e) {
            // Network and interrupt failures are rethrown unchecked because run declares no
            // checked exceptions.
            throw new RuntimeException(e);
        }
    }
}
