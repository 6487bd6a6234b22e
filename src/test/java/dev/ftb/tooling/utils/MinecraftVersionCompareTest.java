/*
 * Checks that a two-part version like 1.20 is padded to 1.20.0 and so satisfies >=1.20.0, that
 * 1.19.2 does not, and that a snapshot name that isn't semver gives false rather than throwing.
 */
package dev.ftb.tooling.utils;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MinecraftVersionCompareTest {
    @Test
    void padsTwoPartVersionsAndRejectsNonSemver() {
        assertTrue(new MinecraftVersionCompare("1.20").satisfies(">=1.20.0"));
        assertFalse(new MinecraftVersionCompare("1.19.2").satisfies(">=1.20.0"));
        assertFalse(new MinecraftVersionCompare("23w31a").satisfies(">=1.20.0"));
    }
}
