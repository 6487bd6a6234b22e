/*
 * Checks game versions against semver range expressions by first padding two-part versions to
 * three parts. A version that cannot be parsed never satisfies any expression.
 */
package dev.ftb.tooling.utils;

import com.github.zafarkhaja.semver.Version;

public class MinecraftVersionCompare {
    private final String minecraftVersion;

    public MinecraftVersionCompare(String minecraftVersion) {
        this.minecraftVersion = minecraftVersion;
    }

    public boolean satisfies(String expression) {
        var parsedVersion = Version.tryParse(getAsSemVer());
        // Example: "1.20" is parsed as 1.20.0. A version that tryParse rejects yields false
        // instead of throwing.
        return parsedVersion.map((version) -> version.satisfies(expression)).orElse(false);
    }

    public String getAsSemVer() {
        var dotParts = minecraftVersion.split("\\.");
        // Only two-part versions are padded; "1.20.1" passes through unchanged.
        if (dotParts.length == 2) {
            return minecraftVersion + ".0";
        }

        return minecraftVersion;
    }
}
