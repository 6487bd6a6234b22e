package dev.ftb.tooling.records;

/**
 * A CurseForge project.
 */
public record CurseProject(Integer id, String name) {
}
