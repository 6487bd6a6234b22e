package dev.ftb.tooling.test;

import java.nio.file.Path;

/**
 * What the tasks and tests share: the modpack folder and the data carried between them.
 */
public record TestContext(Path projectDir, CarryOn carryOn) {
}
