/*
 * Shared constants: the build manifest file name and the HTTP User-Agent value.
 */
package dev.ftb.tooling.utils;

public class Constants {
    public static final String MANIFEST_FILE_NAME = ".build.json";
    public static final String USER_AGENT = "FTB-Modpack-Tooling/1.0 (https://feed-the-beast.com)";
}
