package com.velviria.core.action.downloader.bizs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import http.HttpRequests;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rb.BaseDownloadListener;

/**
 * Downloads files in the background, one task per id: the file is written to its folder under its
 * name, and the task's listener is told (on the main thread) of its start, progress, end or error.
 * A task can be cancelled by its id.
 */
public final class DownloadManager {

    public static final int ERROR_HTTP = 1;
    public static final int ERROR_IO = 2;

    private static volatile DownloadManager instance;

    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Boolean> cancelled = new ConcurrentHashMap<>();

    private DownloadManager() {
    }

    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) instance = new DownloadManager();
            }
        }
        return instance;
    }

    /**
     * Downloads url into dirPath/fileName as task taskId (overwrite: a file already there is
     * replaced, else it counts as done), with the request headers given.
     */
    public void download(String url, String dirPath, String fileName, String taskId, boolean overwrite,
                         Map<String, String> headers, BaseDownloadListener listener) {
        cancelled.put(taskId, false);
        executor.execute(() -> run(url, new File(dirPath, fileName), taskId, overwrite, headers, listener));
    }

    public void cancel(String taskId) {
        if (taskId != null && cancelled.containsKey(taskId)) cancelled.put(taskId, true);
    }

    private void run(String url, File file, String taskId, boolean overwrite, Map<String, String> headers,
                     BaseDownloadListener listener) {
        if (file.exists() && !overwrite) {
            main.post(() -> listener.onSuccess(file));
            return;
        }
        Request.Builder request = new Request.Builder().url(url);
        if (headers != null) for (Map.Entry<String, String> h : headers.entrySet()) request.header(h.getKey(), h.getValue());
        try (Response response = HttpRequests.getInstance().getClient().newCall(request.build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                int code = response.code();
                main.post(() -> listener.onError(ERROR_HTTP, "HTTP " + code));
                return;
            }
            int total = (int) body.contentLength();
            main.post(() -> listener.onStart(taskId, file.getName(), total));
            File parent = file.getParentFile();
            if (parent != null) parent.mkdirs();
            int done = 0;
            boolean complete = false;
            try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (Boolean.TRUE.equals(cancelled.get(taskId))) {
                        int at = done;
                        main.post(() -> listener.onStop(at));
                        return;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    int at = done;
                    main.post(() -> listener.onProgress(at));
                }
                complete = true;
            } finally {
                if (!complete) file.delete();
            }
            main.post(() -> listener.onSuccess(file));
        } catch (IOException e) {
            main.post(() -> listener.onError(ERROR_IO, e.getMessage()));
        } finally {
            cancelled.remove(taskId);
        }
    }
}
