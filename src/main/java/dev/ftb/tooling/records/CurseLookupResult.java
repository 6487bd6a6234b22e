package dev.ftb.tooling.records;

import java.util.List;

/**
 * The files matched by a fingerprint lookup, and the fingerprints that matched.
 */
public record CurseLookupResult(List<CurseMurmurLookup.ExactMatch> exactMatches, List<Long> exactFingerprints) {
}
