package dev.ftb.tooling.records;

import java.util.List;

/**
 * The CurseForge answer to a fingerprint lookup.
 * @param exactMatches The files whose fingerprint was asked
 * @param exactFingerprints The asked fingerprints that a file has
 */
public record CurseMurmurLookup(List<ExactMatch> exactMatches, List<Long> exactFingerprints) {
    public record ExactMatch(Integer id, CurseFile file) {
    }

    public record DataWrapped(CurseMurmurLookup data) {
    }
}
