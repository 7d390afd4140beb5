/*
 * Queues APK downloads and runs them one at a time on a background HandlerThread, using OkGo GET
 * requests that resume from a partial file with a byte Range header. The download thread reports
 * each state change to a Handler on the constructing thread as a Message: arg1 holds a STATUS_TYPE
 * value, arg2 holds an error code, and a Bundle holds a snapshot of the task. That handler updates
 * one shared RemoteViews notification, calls every registered listener, and opens the package
 * installer once a file is finished. After each task the thread calls progressData, which starts
 * the next queued task or shuts the thread down. A stop request sets the task's isStop flag and
 * cancels requests tagged with TAG.
 */
package com.velviria.backdaolianglibrary.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.velviria.backdaolianglibrary.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.Response;
import okhttp3.ResponseBody;

import android.os.AsyncTask;

import app.utils.ContextUtils;
import oms.mmc.util.AppLogger;
import oms.mmc.util.AppUtils;

import org.apache.http.conn.ConnectTimeoutException;

public class GuideDownloadManager implements Handler.Callback {

    public static final int STATUS_TYPE_PREPARE = 0;
    public static final int STATUS_TYPE_START = 1;
    public static final int STATUS_TYPE_UPDATE = 2;
    public static final int STATUS_TYPE_FINISH = 3;
    public static final int STATUS_TYPE_STOPPING = 4;
    public static final int STATUS_TYPE_STOPPED = 5;
    public static final int STATUS_TYPE_ERROR = 6;
    /**
     * The only what value the main-thread handler acts on; getMessage stamps it on every status
     * message.
     */
    private static final int MESSAGE_ONPROGRESS_MESSAGE = 123;
    private static final String TAG = "GuideDownloadManager";
    /**
     * Error codes travel in Message.arg2 beside STATUS_TYPE_ERROR, and getErrorTypeString turns
     * them into notification text.
     */
    private static final int ERROR_TYPE_REQUEST_URL = -1;
    private static final int ERROR_TYPE_NONETWORK = -2;
    private static final int ERROR_TYPE_NETWORKABORT = -3;
    private static final int ERROR_TYPE_TIMEOUT = -4;
    private static final int ERROR_TYPE_NOSPACE = -5;
    private static final int ERROR_TYPE_PACKAGE = -6; //错误包
    private static final String APK_SUFFIX = "apk";
    /**
     * Minimum percent step between notification refreshes during UPDATE. With lastPercent 0,
     * updates at 3 and 6 reach only the listeners, while 7 also redraws the notification; 100
     * always redraws it.
     */
    private static final int SHOW_NOTIFY_GAP = 7;
    final Context mContext;
    final NotificationManager mNotificationManager;
    private int lastPercent = 0; //通知栏显示，间隙百分比
    /**
     * Created with the looper of the thread that builds the manager, so every listener call, toast
     * and notification change posted by the download thread runs on that thread.
     */
    private Handler mMainHandlerThread;
    /**
     * Holds pending tasks only. The running task has already been polled out into
     * DownloadThread.mDownloadingData, so the size and list methods add it separately.
     */
    private ConcurrentLinkedQueue<DownloadData> mRequestDownloadQueue;
    /**
     * A set, so adding the same listener twice registers it once. It is read and changed only from
     * the handler thread and is not synchronized.
     */
    private HashSet<OnProgressLinstener> mProgressLinsteners;
    /**
     * Created lazily by requestDownload or removeRequestDownload, and set back to null by
     * progressData once the queue is empty.
     */
    private DownloadThread mDownloadThread;
    /**
     * A single Notification object shared by all tasks. Its RemoteViews is built on first use and
     * then changed for each message; only the id passed to notify differs between tasks.
     */
    private Notification mNotification;


    /**
     * Must run on a thread with a Looper, because new Handler(this) binds to the current looper.
     * The cache check starts before the queue exists, but it touches only files.
     */
    public GuideDownloadManager(Context context) {
        mContext = context;
        initDownFileCache(context);
        mRequestDownloadQueue = new ConcurrentLinkedQueue<DownloadData>();
        mProgressLinsteners = new HashSet<OnProgressLinstener>();
        mMainHandlerThread = new Handler(this);
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void initDownFileCache(final Context context) {
        context.getApplicationContext();

        //如果缓存超过100M则删除
        try {
            // Sizing and deleting run on AsyncTask's shared pool so construction does not block on
            // file I/O. The surrounding try only guards the submission, not errors thrown inside
            // run.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    // Bytes become megabytes. For example, 157286400 bytes / 1024 / 1024 = 150,
                    // which is above 100, so the folder is cleared. cacheDirSize only sums the
                    // length of direct children.
                    float aFloat = cacheDirSize(getDownFileCacheDir(context)) / 1024f / 1024f;//文件缓存总大小
                    if (aFloat > 100) {
                        AppLogger.log(TAG, "\u6e05\u9664" + getDownFileCacheDir(context) + "\u76ee\u5f55\u6587\u4ef6\u7f13\u5b58.");// 如果文件缓存已超过100M，删除它
                        // delete removes direct children only. File.delete does not remove a
                        // non-empty directory, so the cache subfolder that holds partial downloads
                        // stays if it has files.
                        delete(getDownFileCacheDir(context));
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MESSAGE_ONPROGRESS_MESSAGE) {
            onProgressAction(msg);
        }
        // Every message is marked handled. Only MESSAGE_ONPROGRESS_MESSAGE carries the Bundle
        // layout that onProgressAction reads.
        return true;
    }

    public void addOnProgressListener(OnProgressLinstener linstener) {
        mProgressLinsteners.add(linstener);
    }

    public void removeOnProgressListener(OnProgressLinstener linstener) {
        mProgressLinsteners.remove(linstener);
    }

    /**
     * 添加下载任务
     *
     * @param url   任务url
     * @param name  对应的app包名
     * @param title 应用对应的title名
     */
    public void addDownloadTask(String url, String name, String title, String version) {// 下载
        // A null or empty url is ignored silently. Duplicates are checked only against queued
        // tasks by exact url. The running task has already left the queue, so its url can be
        // queued again while it downloads.
        if (isStringNull(url)) return;
        for (DownloadData data : mRequestDownloadQueue) {
            if (url.equals(data.url)) {
                AppLogger.log(TAG, "\u5df2\u5b58\u5728\u76f8\u540c\u4efb\u52a1");
                Toast.makeText(mContext, R.string.oms_mmc_push_download_tip_task_exist, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        DownloadData data = new DownloadData(url, name, title, version);
        String message = mContext.getString(R.string.oms_mmc_push_download_tip_task_added, title);
        // Toast needs a Looper thread, so this public overload is meant to be called on the
        // manager's handler thread.
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        addDownloadTask(data);
    }

    /**
     * Marks the task PREPARE, queues it, and posts a PREPARE message so listeners get
     * onProgressPrepare. progressData then starts the thread if it is idle. The download thread
     * also calls this to requeue a task when the network is gone.
     */
    private void addDownloadTask(DownloadData data) {
        data.status = STATUS_TYPE_PREPARE;
        mRequestDownloadQueue.offer(data);
        mMainHandlerThread.sendMessage(getMessage(data));
        progressData();
    }

    public void removeDownloadTask(String url) {
        if (isStringNull(url)) return;
        DownloadData data;

        // The running task is in no queue, so a stop is only signalled. A STOPPING message is
        // posted, isStop ends the read loop, and cancelTag aborts the OkGo call. The download
        // thread then reports STOPPED from saveFile or exceptionWork.
        if (isDownloading() && mDownloadThread.mDownloadingData.url.equals(url)) {
            AppLogger.log(TAG, "\u6b63\u5728\u79fb\u9664\u4e0b\u8f7d\u4e2d\u7684\u4efb\u52a1...");
            data = mDownloadThread.mDownloadingData;
            data.status = STATUS_TYPE_STOPPING;
            mMainHandlerThread.sendMessage(getMessage(data));

            data.isStop = true;
            OkGo.getInstance().cancelTag(TAG);//取消下载任务
            return;
        }
        // A queued task never started, so it is removed at once and reported STOPPED directly.
        // Only the first entry with a matching url is removed.
        Iterator<DownloadData> iterator = mRequestDownloadQueue.iterator();
        while (iterator.hasNext()) {
            data = iterator.next();
            if (!url.equals(data.url)) continue;
            //取消下载任务
            iterator.remove();
            data.status = STATUS_TYPE_STOPPED;
            data.isStop = true;
            mMainHandlerThread.sendMessage(getMessage(data));
            break;
        }
    }

    /**
     * Returns shallow clones, the running task first and then queued tasks in order, so callers
     * can read them without touching the live objects. A running task whose isStop is set is left
     * out, because isDownloading is false for it.
     */
    public List<DownloadData> getDownloadList() {

        List<DownloadData> downloadDatas = new ArrayList<DownloadData>();

        if (isDownloading()) {
            DownloadData data = mDownloadThread.mDownloadingData.clone();
            if (data != null) downloadDatas.add(data);
        }

        for (DownloadData data : mRequestDownloadQueue) {
            DownloadData cloneData = data.clone();
            if (cloneData != null) downloadDatas.add(cloneData);
        }

        return downloadDatas;
    }

    public int getDownloadTaskSize() {
        // A task that is being stopped is not counted, for the same reason as in getDownloadList.
        return mRequestDownloadQueue.size() + (isDownloading() ? 1 : 0);
    }

    /**
     * Clears listeners and the queue and flags the running task to stop. Its read loop ends at the
     * next isStop check, and the following progressData call finds the queue empty and quits the
     * thread.
     */
    public void quit() {
        mProgressLinsteners.clear();
        mRequestDownloadQueue.clear();
        if (isDownloading()) {
            mNotificationManager.cancelAll();
        }

        if (mDownloadThread != null && mDownloadThread.mDownloadingData != null) {
            mDownloadThread.mDownloadingData.isStop = true;
        }
    }

    /**
     * Maps Message.arg2 of an ERROR message to display text. Any unknown code, including the 0
     * that getMessage(data) sets, yields null.
     */
    private String getErrorTypeString(int errorType) {
        switch (errorType) {
            case ERROR_TYPE_REQUEST_URL:
                return mContext.getString(R.string.oms_mmc_push_message_error_timeout);
            case ERROR_TYPE_NETWORKABORT:
                return mContext.getString(R.string.oms_mmc_push_message_error_networkabort);
            case ERROR_TYPE_NONETWORK:
                return mContext.getString(R.string.oms_mmc_push_message_error_nonetwork);
            case ERROR_TYPE_TIMEOUT:
                return mContext.getString(R.string.oms_mmc_push_message_error_timeout);
            case ERROR_TYPE_NOSPACE:
                return mContext.getString(R.string.oms_mmc_push_message_error_nospace);
            case ERROR_TYPE_PACKAGE:
                return mContext.getString(R.string.oms_mmc_push_message_error_package);
        }
        return null;
    }

    /**
     * Fills the shared notification from a status message, using arg1 to pick the state. On
     * Android O and later the object comes from NotifyCompatYc with the download channel id; older
     * releases use a plain Notification. The RemoteViews layout is inflated only once.
     */
    private Notification getNotification(Message msg) {
        Bundle bundle = msg.getData();
        String name = bundle.getString("name");
        String title = bundle.getString("title");
        int percent = bundle.getInt("percent");
        int id = bundle.getInt("id");

        if (mNotification == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mNotification = NotifyCompatYc.getNotification(mContext, "com.oms.download");
            } else {
                mNotification = new Notification();
            }
            mNotification.contentView = new RemoteViews(mContext.getPackageName(), R.layout.guide_push_download_notify_layout);
        }

        //设置图标
        mNotification.contentView.setImageViewResource(R.id.notify_icon_img, mContext.getApplicationInfo().icon);
        mNotification.when = System.currentTimeMillis();

        //设置单行标题
        mNotification.contentView.setTextViewText(R.id.notify_title_text, title);
        // Both optional rows are hidden first so each state shows only the row it turns back on:
        // the progress row for START and UPDATE, and the message text for STOPPING, STOPPED and
        // ERROR.
        mNotification.contentView.setViewVisibility(R.id.notify_top_layout, View.GONE);
        mNotification.contentView.setViewVisibility(R.id.notify_message_text, View.GONE);

        switch (msg.arg1) {
            case STATUS_TYPE_START:
                mNotification.icon = android.R.drawable.stat_sys_download;
                mNotification.contentView.setViewVisibility(R.id.notify_top_layout, View.VISIBLE);
                mNotification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;

                // With percent 42 the bar shows 42 of 100 and the text reads " 42%", because %3d
                // pads to three characters.
                mNotification.contentView.setProgressBar(R.id.notify_progressbar, 100, percent, false);
                mNotification.contentView.setTextViewText(R.id.notify_percent_text, String.format("%3d%%", percent));
                break;
            case STATUS_TYPE_UPDATE:
                mNotification.icon = android.R.drawable.stat_sys_download;
                mNotification.contentView.setViewVisibility(R.id.notify_top_layout, View.VISIBLE);
                mNotification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;

                mNotification.contentView.setProgressBar(R.id.notify_progressbar, 100, percent, false);
                mNotification.contentView.setTextViewText(R.id.notify_percent_text, String.format("%3d%%", percent));
                break;
            case STATUS_TYPE_FINISH:
                // FINISH removes notifications and the channel instead of drawing anything.
                // onProgressAction's FINISH branch does not call this method.
                mNotificationManager.cancel(id);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mNotificationManager.deleteNotificationChannel("com.oms.download");
                }
                mNotificationManager.cancelAll();
                break;
            case STATUS_TYPE_STOPPING:
                mNotification.icon = android.R.drawable.stat_sys_download_done;
                // While stopping, the notification stays ongoing and cannot be swiped away.
                // STOPPED and ERROR switch to auto-cancel so the user can dismiss them.
                mNotification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
                mNotification.contentView.setViewVisibility(R.id.notify_message_text, View.VISIBLE);
                String tipStopping = mContext.getString(R.string.oms_mmc_push_message_info_stopping);
                mNotification.contentView.setTextViewText(R.id.notify_message_text, tipStopping);
                break;
            case STATUS_TYPE_STOPPED:
                mNotification.icon = android.R.drawable.stat_sys_download_done;
                mNotification.flags = Notification.FLAG_AUTO_CANCEL;
                mNotification.contentView.setViewVisibility(R.id.notify_message_text, View.VISIBLE);
                String tipStopped = mContext.getString(R.string.oms_mmc_push_message_info_stoped);
                mNotification.contentView.setTextViewText(R.id.notify_message_text, tipStopped);
                break;
            case STATUS_TYPE_ERROR:
                mNotification.icon = android.R.drawable.stat_sys_download_done;
                mNotification.flags = Notification.FLAG_AUTO_CANCEL;
                mNotification.contentView.setViewVisibility(R.id.notify_message_text, View.VISIBLE);
                String typeString = getErrorTypeString(msg.arg2);
                AppLogger.log(TAG, "\u9519\u8bef\u4fe1\u606f:" + typeString);
                mNotification.contentView.setTextViewText(R.id.notify_message_text, typeString);
                break;

        }

        return mNotification;
    }

    /**
     * Runs on the handler thread. It reads the task snapshot from the Bundle, updates the
     * notification for the state in arg1, then tells each listener. PREPARE only tells the
     * listeners. A message without data is dropped.
     */
    private void onProgressAction(Message msg) {

        if (msg == null || msg.getData() == null) return;

        Bundle bundle = msg.getData();
        String url = bundle.getString("url");
        String name = bundle.getString("name");
        long size = bundle.getLong("size");
        long progress = bundle.getLong("progress");
        int percent = bundle.getInt("percent");
        int id = bundle.getInt("id");
        Iterator<OnProgressLinstener> iterator = mProgressLinsteners.iterator();

        if (msg.arg1 == STATUS_TYPE_PREPARE) {
            while (iterator.hasNext()) {
                iterator.next().onProgressPrepare(url, name);
            }
        } else if (msg.arg1 == STATUS_TYPE_START) {
            AppLogger.log(TAG, "\u4efb\u52a1\u5f00\u59cb...");
            Notification notification = getNotification(msg);
            // Android O必须和上面的配合使用
            NotifyCompatYc.setONotifyChannel(mNotificationManager, "com.oms.download", "\u7cfb\u7edf\u4e0b\u8f7d");
            // The notification id is the task's random id, so each task gets its own entry even
            // though all of them share one Notification object.
            mNotificationManager.notify(id, notification);
            // Reset so that the first UPDATE of the new task is measured against 0.
            lastPercent = 0;
            while (iterator.hasNext()) {
                iterator.next().onProgressStart(url, name, size, progress, percent);
            }
        } else if (msg.arg1 == STATUS_TYPE_UPDATE) {
            if (percent - lastPercent >= SHOW_NOTIFY_GAP || percent == 100) {
                lastPercent = percent;
                Notification notification = getNotification(msg);
                // Android O必须和上面的配合使用
                NotifyCompatYc.setONotifyChannel(mNotificationManager, "com.oms.download", "\u7cfb\u7edf\u4e0b\u8f7d");
                mNotificationManager.notify(id, notification);
            }

            while (iterator.hasNext()) {
                iterator.next().onProgressUpdate(url, name, size, progress, percent);
            }
        } else if (msg.arg1 == STATUS_TYPE_FINISH) {
            AppLogger.log(TAG, "\u4efb\u52a1\u5b8c\u6210");
            String path = bundle.getString("path");
            // If the path is missing or the file is gone, the method returns before cancelling
            // notifications, and listeners never hear about the finish.
            if (isStringNull(path)) return;
            File file = new File(path);

            if (!file.exists()) return;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mNotificationManager.deleteNotificationChannel("com.oms.download");
            }
            mNotificationManager.cancelAll();
            // The installer activity starts before listeners get onProgressFinish.
            installApplication(mContext, file);
            while (iterator.hasNext()) {
                iterator.next().onProgressFinish(url, name, file);
            }
        } else if (msg.arg1 == STATUS_TYPE_ERROR) {
            AppLogger.log(TAG, "\u4efb\u52a1\u9519\u8bef");
            Notification notification = getNotification(msg);
            // Android O必须和上面的配合使用
            NotifyCompatYc.setONotifyChannel(mNotificationManager, "com.oms.download", "\u7cfb\u7edf\u4e0b\u8f7d");
            mNotificationManager.notify(id, notification);
            while (iterator.hasNext()) {
                iterator.next().onProgressError(url, name);
            }
        } else if (msg.arg1 == STATUS_TYPE_STOPPING) {
            Notification notification = getNotification(msg);
            // Android O必须和上面的配合使用
            NotifyCompatYc.setONotifyChannel(mNotificationManager, "com.oms.download", "\u7cfb\u7edf\u4e0b\u8f7d");
            mNotificationManager.notify(id, notification);
            while (iterator.hasNext()) {
                iterator.next().onProgressStopping(url, name);
            }
        } else if (msg.arg1 == STATUS_TYPE_STOPPED) {
            // Only this task's notification is removed, by its id; no new notification is built
            // for STOPPED.
            mNotificationManager.cancel(id);
            while (iterator.hasNext()) {
                iterator.next().onProgressStopped(url, name, size, progress);
            }
        }

    }

    /**
     * HandlerThread.start must come before requestDownloading, because getLooper waits until the
     * thread's looper exists.
     */
    private void requestDownload() {
        if (mDownloadThread == null) {
            mDownloadThread = new DownloadThread();
            mDownloadThread.start();
        }
        mDownloadThread.requestDownloading();
    }

    /**
     * May create and start a thread only to clear a pending message. progressData depends on this
     * to have a non-null mDownloadThread before it calls quit.
     */
    private void removeRequestDownload() {

        if (mDownloadThread == null) {
            mDownloadThread = new DownloadThread();
            mDownloadThread.start();
        }
        mDownloadThread.removeRequestDownload();
    }

    /**
     * 下载线程
     *
     */
    private class DownloadThread extends HandlerThread implements Handler.Callback {

        /**
         * Volatile because the download thread writes it while the main thread reads it in
         * isDownloading, removeDownloadTask and getDownloadList. It is null between tasks.
         */
        private volatile DownloadData mDownloadingData = null;
        private Handler mLoaderThreadHandler;

        public DownloadThread() {
            super("DownloadThread");
        }

        /**
         * While a task is running, no message is posted; the next task is picked up by the
         * progressData call at the end of handleMessage.
         */
        public void requestDownloading() {
            if (mLoaderThreadHandler == null) {
                mLoaderThreadHandler = new Handler(getLooper(), this);
            }

            if (mDownloadingData != null) {
                AppLogger.log(TAG, "\u6709\u4efb\u52a1\u5728\u4e0b\u8f7d\u4e2d,\u8bf7\u7a0d\u5019");
                return;
            }

            // what 0 is the only message this handler receives, and removeRequestDownload clears
            // any that are still pending.
            mLoaderThreadHandler.sendEmptyMessage(0);
        }

        public void removeRequestDownload() {
            if (mLoaderThreadHandler == null) {
                mLoaderThreadHandler = new Handler(getLooper(), this);
            }
            mLoaderThreadHandler.removeMessages(0);
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Each message takes one task. The download runs synchronously inside handleMessage
            // and blocks this looper, so tasks run strictly one after another. Clearing the field
            // afterwards lets progressData see the thread as idle and start the next task.
            mDownloadingData = mRequestDownloadQueue.poll();
            if (mDownloadingData != null) {
                mDownloadingData.isStop = false;
                doGetMethodDownload(mDownloadingData);
                mDownloadingData = null;
            }

            progressData();
            return true;
        }

        private void doGetMethodDownload(DownloadData data) {
            String fileName = buildFileName(data.name, data.version);
            // Partial files live in the "cache" subfolder, and finished files sit directly in the
            // cache folder.
            File cacheTempFile = new File(getDownFileCacheDir(mContext), "cache");
            if (!cacheTempFile.exists()) {
                cacheTempFile.mkdirs();
            }

            File cacheFile = new File(getDownFileCacheDir(mContext).getAbsolutePath());

            if (!cacheFile.exists()) {
                cacheFile.mkdirs();
            }
            File finalFile = new File(cacheFile, fileName);

            // A finished file with the same name is reported as FINISH with its path and no
            // network use, even if the url has changed.
            if (finalFile.exists()) {
                AppLogger.log(TAG, "\u6587\u4ef6\u5df2\u7ecf\u5b58\u5728");
                data.status = GuideDownloadManager.STATUS_TYPE_FINISH;
                Message message = getMessage(data);
                message.getData().putString("path", finalFile.getAbsolutePath());
                mMainHandlerThread.sendMessage(message);
                return;
            }

            // The partial file survives failures and stops, and its length is the resume offset
            // for the next attempt.
            File tempFile = new File(cacheTempFile, fileName + ".temp");

            try {
                String requestUrl = data.url;
                if (isStringNull(requestUrl)) {
                    AppLogger.logError("\u8bf7\u6c42\u4e0b\u8f7d\u5730\u5740\u5931\u8d25!");
                    data.status = STATUS_TYPE_ERROR;
                    mMainHandlerThread.sendMessage(getMessage(ERROR_TYPE_REQUEST_URL, data));
                    return;
                }


                AppLogger.log(TAG, "\u5e94\u7528\u540d%s,\u4e0b\u8f7d\u5730\u5740:" + data.name + requestUrl);
                // Newline characters and surrounding whitespace are removed from the url before
                // the request is built.
                requestUrl = requestUrl.replace("\n", "").trim();

                // START is posted before connecting, so the notification appears even if the
                // request then fails.
                data.status = STATUS_TYPE_START;
                mMainHandlerThread.sendMessage(getMessage(data));

                GetRequest request = OkGo.get(requestUrl).tag(TAG);
                // Resume example: a partial file of 524288 bytes sets progress to 524288 and sends
                // "Range: bytes=524288-".
                if (tempFile.exists() && tempFile.length() > 0) {
                    AppLogger.log(TAG, "\u7f13\u51b2\u6587\u4ef6\u5b58\u5728" + tempFile.length());
                    data.progress = tempFile.length();
                    request.headers("Range", "bytes=" + data.progress + "-");
                }
                // A blocking call on this thread. cancelTag(TAG) from the main thread aborts it,
                // and the resulting exception reaches exceptionWork, which sees isStop.
                Response response = request.execute();
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("HTTP " + response.code());
                }
                // The server ignored the Range header, for example by replying 200 with the whole
                // body. Progress is reset and the partial file deleted so the full body is not
                // appended after the old bytes.
                if (data.progress > 0 && response.code() != 206) {
                    data.progress = 0;
                    tempFile.delete();
                }
                saveFile(response, data, tempFile, finalFile);
            } catch (ConnectTimeoutException e) {
                AppLogger.logError(String.format("\u8bf7\u6c42\u4e0b\u8f7d\u6587\u4ef6-->\u8d85\u65f6%s\u53d1\u73b0ConnectTimeoutException, \u9519\u8bef\u6b21\u6570:%d", data.title, data.errorTimes), e);
                data.status = STATUS_TYPE_ERROR;
                mMainHandlerThread.sendMessage(getMessage(ERROR_TYPE_TIMEOUT, data));
            } catch (IOException e) {
                exceptionWork(e, data);
            } catch (Exception e) {
                exceptionWork(e, data);
            }

        }

        /**
         * A stop request takes priority: if isStop is set, any failure is reported as STOPPED.
         * Otherwise the failure is counted and classified by testErrorDownloadTask.
         */
        private void exceptionWork(Exception e, DownloadData data) {
            if (data.isStop) {
                AppLogger.log(TAG, "\u5df2\u7ecf\u505c\u6b62\u4e0b\u8f7d!");
                data.status = STATUS_TYPE_STOPPED;
                mMainHandlerThread.sendMessage(getMessage(data));
                return;
            }
            data.errorTimes++;
            AppLogger.logError(String.format("\u8bf7\u6c42\u4e0b\u8f7d\u6587\u4ef6%s\u53d1\u73b0IOExcetion, \u9519\u8bef\u6b21\u6570:%d", data.title, data.errorTimes), e);
            boolean isNetworkError = testErrorDownloadTask(data);
            if (isNetworkError) {
                data.status = STATUS_TYPE_ERROR;
                mMainHandlerThread.sendMessage(getMessage(ERROR_TYPE_NONETWORK, data));
            } else {
                data.status = STATUS_TYPE_ERROR;
                mMainHandlerThread.sendMessage(getMessage(ERROR_TYPE_NETWORKABORT, data));
            }
        }

        /**
         * Returns false while the device is online. When offline it requeues the same task object,
         * which posts PREPARE, and returns true so the caller reports NONETWORK. While offline
         * progressData only clears pending work, so the task waits until a later progressData call
         * finds a connection.
         */
        private boolean testErrorDownloadTask(final DownloadData data) {
            if (ContextUtils.isNetworkConnected(mContext)) {
                return false;
            }
            addDownloadTask(data);
            return true;
        }

        private void saveFile(Response response, DownloadData data, File tempFile, File finalFile) {
            ResponseBody body = response.body();
            InputStream is = null;
            // The buffer is 102400 bytes. One UPDATE message is posted per read; the handler
            // throttles notification redraws, but listeners get every update.
            byte[] buf = new byte[102400];
            int len = 0;
            FileOutputStream fos = null;
            try {
                // Total size is bytes already saved plus the remaining body length. For example,
                // 524288 + 1572864 = 2097152.
                data.size = data.progress + body.contentLength();//文件大小
                is = body.byteStream();
                // Append mode, so resumed bytes land after the partial bytes already on disk.
                fos = new FileOutputStream(tempFile, true);
                // isStop is checked before each read, so a stop ends the loop within one buffer.
                while (!data.isStop && (len = is.read(buf)) != -1) {
                    try {
                        fos.write(buf, 0, len);
                    } catch (IOException e) {
                        // disk error
                        data.status = STATUS_TYPE_ERROR;
                        mMainHandlerThread.sendMessage(getMessage(ERROR_TYPE_NOSPACE, data));
                        break;
                    }
                    data.progress += len;
                    // The multiplication is done in long before dividing. For example, 1048576 *
                    // 100 / 2097152 = 50.
                    data.percent = (int) (data.progress * 100 / data.size);
                    data.status = STATUS_TYPE_UPDATE;
                    mMainHandlerThread.sendMessage(getMessage(data));
                }

                // 下载完成
                AppLogger.log(TAG, "size=%d, progress=%d" + data.size + data.progress);
                // Completion is judged by byte count. After a write failure progress stays below
                // size, so only the NOSPACE message already posted is sent.
                if (data.progress >= data.size) {
                    tempFile.renameTo(finalFile);
                    PackageManager packageManager = mContext.getPackageManager();
                    PackageInfo packageInfo = null;
                    try {
                        // The archive is parsed as an APK. A null result or an exception means a
                        // broken package, which is deleted and reported as PACKAGE.
                        packageInfo = packageManager.getPackageArchiveInfo(finalFile.getAbsolutePath(), 0);
                    } catch (Exception e) {
                    }

                    if (packageInfo == null) {
                        AppLogger.log(TAG, "\u89e3\u6790\u5305\u51fa\u9519");
                        finalFile.delete();
                        data.status = STATUS_TYPE_ERROR;
                        Message message = getMessage(ERROR_TYPE_PACKAGE, data);
                        mMainHandlerThread.sendMessage(message);
                    } else {
                        data.status = STATUS_TYPE_FINISH;
                        Message message = getMessage(data);
                        message.getData().putString("path", finalFile.getAbsolutePath());
                        mMainHandlerThread.sendMessage(message);
                    }
                    return; // 文件改名，直接返回。
                }

                // Stopped partway: STOPPED is reported and the partial file is kept for a later
                // resume.
                if (data.isStop) {
                    data.status = STATUS_TYPE_STOPPED;
                    mMainHandlerThread.sendMessage(getMessage(data));
                    return;
                }

            } catch (IOException e) {
                exceptionWork(e, data);
            } catch (Exception e) {
                exceptionWork(e, data);
            } finally {
                try {
                    if (fos != null) fos.close();
                } catch (IOException e) {
                }
                try {
                    if (is != null) is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Synchronized because both the handler thread (through addDownloadTask) and the download
     * thread (handleMessage and the requeue) call it. The order is: offline drops the pending
     * start message, an active download needs nothing, a non-empty queue starts work, and an empty
     * queue shuts the thread down.
     */
    private synchronized void progressData() {
        if (!ContextUtils.isNetworkConnected(mContext)) {
            AppLogger.log(TAG, "\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528,\u8bf7\u6c42\u4e0b\u8f7d\u7ed3\u675f.");
            removeRequestDownload();
            return;
        }

        if (isDownloading()) {
            return;
        }

        if (!mRequestDownloadQueue.isEmpty()) {
            AppLogger.log(TAG, "progressData : \u4e0b\u8f7d\u961f\u5217\u4e0d\u4e3a\u7a7a");
            requestDownload();
        } else {
            AppLogger.log(TAG, "progressData : \u4e0b\u8f7d\u961f\u5217\u4e3a\u7a7a");
            removeRequestDownload();
            // removeRequestDownload has just made sure the thread exists. quit stops its looper,
            // and null lets the next requestDownload build a fresh thread.
            mDownloadThread.quit();
            mDownloadThread = null;
        }
    }

    /**
     * Builds a new Message whose Bundle copies the task fields at send time, so later changes made
     * by the download thread do not alter messages already queued. The keys match those read in
     * onProgressAction and getNotification.
     */
    private Message getMessage(int errorType, DownloadData data) {
        Message message = new Message();
        message.what = MESSAGE_ONPROGRESS_MESSAGE;
        message.arg1 = data.status;
        message.arg2 = errorType;
        Bundle bundle = new Bundle();
        bundle.putInt("percent", data.percent);
        bundle.putLong("size", data.size);
        bundle.putLong("progress", data.progress);
        bundle.putString("url", data.url);
        bundle.putString("name", data.name);
        bundle.putString("title", data.title);
        bundle.putString("version", data.version);
        bundle.putInt("id", data.id);
        message.setData(bundle);
        return message;
    }

    /**
     * A task whose isStop is set counts as idle here. requestDownloading still declines to post
     * while mDownloadingData is set.
     */
    private boolean isDownloading() {
        return mDownloadThread != null && mDownloadThread.mDownloadingData != null
                && !mDownloadThread.mDownloadingData.isStop;
    }

    private Message getMessage(DownloadData data) {
        return getMessage(0, data);
    }

    public static String buildFileName(String name, String version) {
        StringBuilder sb = new StringBuilder();
        sb.append(name);
        // With no version the name is used alone, so "demo" becomes "demo.apk".
        if (!isStringNull(version)) {
            sb.append("@");
            sb.append(version);
        }
        sb.append(".").append(APK_SUFFIX);
        return sb.toString();
    }

    /**
     * 是否为 空字符串
     *
     * @param string string
     * @return yes or no
     */
    public static boolean isStringNull(String string) {
        // Only null and "" count as empty; a string of spaces does not.
        return string == null || string.equals("");
    }

    public void installApplication(Context context, File file) {
        context.startActivity(getInstallApplicationIntent(file));
    }

    /**
     * ACTION_VIEW with the APK MIME type opens the system installer. NEW_TASK is set because the
     * context may not be an Activity. The grant flags let the installer open the file Uri from
     * AppUtils.getUriForFile.
     */
    public Intent getInstallApplicationIntent(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = AppUtils.getUriForFile(mContext, file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }


    /**
     * Locks on the class. It removes only the directory's direct children, and does nothing unless
     * f exists and is a directory.
     */
    private static synchronized void delete(File f) {
        if (f != null && f.exists() && f.isDirectory()) {
            for (String aChildren : f.list()) {
                new File(f, aChildren).delete();
            }
            AppLogger.log(TAG, "\u5220\u9664\u5b8c\u6210");
        }
    }

    private long cacheDirSize(File f) {
        long size = 0;
        if (f == null) return 0;
        // File.list returns null when f is not a directory or cannot be read, so the size is then
        // 0.
        String[] children = f.list();
        if (children == null) {
            return 0;
        }

        for (String aChildren : children) {
            size += new File(f, aChildren).length();
        }
        return size;
    }

    private File getDownFileCacheDir(Context context) {
        // A folder under the app-specific external files directory, created on demand every time
        // this is called.
        File newDirectory = new File(context.getExternalFilesDir(null), "ling_cache_app");
        if (!newDirectory.exists()) {
            newDirectory.mkdirs();
        }
        return newDirectory;
    }

    /**
     * 进度监听器
     *
     */
    public interface OnProgressLinstener {

        /**
         * Every callback runs on the manager's handler thread. The title argument receives the
         * task's name field from the Bundle key "name".
         */
        void onProgressStart(String url, String title, long size, long progress, int percent);

        void onProgressUpdate(String url, String title, long size, long progress, int percent);

        void onProgressFinish(String url, String title, File apkFile);

        void onProgressError(String url, String title);

        void onProgressStopping(String url, String title);

        void onProgressStopped(String url, String title, long size, long progress);

        /**
         * Called when a task is queued, including when a task is requeued after the network drops.
         */
        void onProgressPrepare(String url, String title);
    }

    /**
     * Class: DownloadData <br/>
     * Description: 下载对象<br/>
     */
    public static class DownloadData implements Cloneable {
        /**
         * Holds a STATUS_TYPE value. It is written by both threads and copied into arg1 at send
         * time.
         */
        public int status;
        /**
         * Used as the notification id. Random is seeded with the current millisecond, so two tasks
         * created in the same millisecond get the same id.
         */
        public int id = (int) new Random(System.currentTimeMillis()).nextInt() + 1000;
        public long size = 0;
        public long progress = 0;
        public int percent;
        public String url;
        public String name; //应用包名
        public String title; //应用标题
        public String version; //版本
        /**
         * Volatile because the main thread sets it while the download thread's read loop checks
         * it.
         */
        volatile boolean isStop = false;
        /**
         * Counts failures handled by exceptionWork and is used only in log text.
         */
        int errorTimes = 0;

        /**
         * Private, so tasks are created only inside the manager through addDownloadTask.
         */
        private DownloadData(String url, String name, String title, String version) {
            this.url = url;
            this.name = name;
            this.title = title;
            this.version = version;
        }

        @Override
        protected DownloadData clone() {
            DownloadData clone = null;
            try {
                clone = (DownloadData) super.clone();
            } catch (CloneNotSupportedException e) {
            }
            return clone;
        }
    }
}
