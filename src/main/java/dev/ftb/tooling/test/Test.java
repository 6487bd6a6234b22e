package dev.ftb.tooling.test;

/**
 * A check on the modpack folder.
 */
public interface Test {
    TestResult run(TestContext context);
}
