package dev.ftb.tooling.records;

import java.util.List;

/**
 * An object representing file information
 * @param id File id
 * @param gameId Game id
 * @param modId Mod id
 * @param displayName File display name
 * @param fileName Actual filename
 * @param hashes The hashes of the file
 * @param fileDate When the file was uploaded
 * @param fileLength The length of the file
 * @param downloadCount Number of downloads
 * @param fileSizeOnDisk The size of the file on disk
 * @param downloadUrl The link to download the file
 * @param gameVersions The various game versions this file is supported on
 * @param sortableGameVersions The gameversions in a sortable format
 * @param dependencies Dependencies for this file
 * @param isServerPack If it is the server pack for this mod
 * @param fileFingerprint The fingerprint of the file
 * @param modules The modules of the file
 */
public record CurseFile(
        Integer id,
        Integer gameId,
        Integer modId,
        Boolean isAvailable,
        String displayName,
        String fileName,
        Integer releaseType,
        Integer fileStatus,
        List<Hashes> hashes,
        String fileDate,
        Integer fileLength,
        Integer downloadCount,
        Integer fileSizeOnDisk,
        String downloadUrl,
        List<String> gameVersions,
        List<SortableGameVersions> sortableGameVersions,
        List<Object> dependencies,
        Integer alternateFileId,
        Boolean isServerPack,
        long fileFingerprint,
        List<Modules> modules
) {
    /**
     * One entry of the file's hash list. The algorithm is an integer code rather than a name, and
     * the hash value is kept as text.
     */
    public record Hashes(
            String value,
            Integer algo
    ) {
    }

    /**
     * One game version in its sortable form. All values but the type id are plain strings, so
     * comparing them compares text.
     */
    public record SortableGameVersions(
            String gameVersionName,
            String gameVersionPadded,
            String gameVersion,
            String gameVersionReleaseDate,
            Integer gameVersionTypeId
    ) {
    }

    /**
     * A module inside the file. Its fingerprint is a nullable Long, since fingerprints are
     * unsigned 32-bit numbers, like the enclosing record's primitive long fileFingerprint.
     */
    public record Modules(
            String name,
            Long fingerprint
    ) {
    }
}
