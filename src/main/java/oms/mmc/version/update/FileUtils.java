package oms.mmc.version.update;

import java.io.File;

/**
 * Files of downloaded updates.
 */
final class FileUtils {
    private FileUtils() {
    }

    /** Whether a file is at this path. */
    static boolean exists(String path) {
        return path != null && new File(path).isFile();
    }
}
