package rb;

import java.io.File;

/** Told how a download of DownloadManager goes; each step does nothing unless overridden. */
public abstract class BaseDownloadListener {

    /** The file's length is known (totalLength bytes, -1 when the server gives none). */
    public void onStart(String taskId, String fileName, int totalLength) {
    }

    /** progress bytes are in. */
    public void onProgress(int progress) {
    }

    /** Cancelled with progress bytes in. */
    public void onStop(int progress) {
    }

    public void onSuccess(File file) {
    }

    public void onError(int builtinError, String errorMessage) {
    }
}
