package dev.ftb.tooling.tests;

import dev.ftb.tooling.test.TestContext;

public class RequiredModsIncludedTest {
    /**
     * True when the folder has no manifest, so there is nothing to check against.
     */
    public static boolean skipRun(TestContext context) {
        return context.carryOn().getManifest() == null;
    }
}
