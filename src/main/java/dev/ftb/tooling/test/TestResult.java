package dev.ftb.tooling.test;

/**
 * The outcome of a test; the message says why it failed.
 */
public record TestResult(boolean passed, String message) {
    public static TestResult success() {
        return new TestResult(true, null);
    }

    public static TestResult failure(String message) {
        return new TestResult(false, message);
    }
}
