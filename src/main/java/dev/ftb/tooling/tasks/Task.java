package dev.ftb.tooling.tasks;

import dev.ftb.tooling.test.TestContext;

/**
 * A step that prepares data in the shared context before the tests run.
 */
public interface Task {
    void run(TestContext context);
}
