package com.velviria.core.action.downloader.bizs;

interface TaskListener {
    void onTaskSuccess(DownloadTask task);

    void onTaskFailure(DownloadTask task);

    void onProgress(int progress);
}
