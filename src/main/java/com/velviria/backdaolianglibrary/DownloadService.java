/*
 * Downloads a single APK from a URL taken from the starting or binding intent, shows its progress
 * in a custom notification, and opens the package installer when the stream ends. A bound client
 * calls DownloadBinder.start, which builds the notification and starts a thread; that thread runs
 * startDownload, which starts a second thread running mdownApkRunnable. The runnable writes the
 * response to a fixed file under external storage and posts messages to mHandler: what 1 carries a
 * percentage and what 0 marks the end of the stream. The handler updates or removes the
 * notification, calls installApk, and calls stopSelf once 100 percent is reported. The volatile
 * canceled flag, read by the copy loop, lets a client stop the transfer.
 */
package com.velviria.backdaolianglibrary;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import androidx.core.app.NotificationCompat;
import android.widget.RemoteViews;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载APK的服务类
 */

public class DownloadService extends Service {

    // 通知栏相关
    private final int NOTIFY_ID = 0;
    private Notification mNotification;
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;

    /**
     * Volatile because the binder sets it on the caller's thread while the download thread reads
     * it. The runnable also sets it to true at a normal end of stream, so isCanceled reports true
     * after a finished download as well as after a cancel.
     */
    private volatile boolean canceled;

    private DownloadBinder binder;

    /**
     * start() checks this reference with isAlive so that a second download does not run at the
     * same time. downloadApk later replaces it with the thread that actually reads the stream.
     */
    private volatile Thread downLoadThread; // 下载线程

    /**
     * Filled by onStartCommand or onBind. If it is null or empty, the runnable returns before it
     * opens any connection.
     */
    private String apkUrl = null;
    private String apkName = null;
    // 保存在本地的相关地址
    private final File extStore = Environment.getExternalStorageDirectory();
    /**
     * The directory and file name are fixed. Each download overwrites the same file, and
     * installApk opens that same path.
     */
    private final String savePath = extStore.getAbsolutePath() + "/"
            + "RecommendDoc" + "/";
    private final String saveFileName = savePath + "RecommendApk.apk";

    /**
     * Whole percent, 0 to 100, worked out from the bytes read against Content-Length. Clients read
     * it through DownloadBinder.getProgress.
     */
    private int progress;

    /**
     * Set to true only when a progress message reaches 100, just before stopSelf. Clients read it
     * through DownloadBinder.serviceIsDestroy.
     */
    private boolean serviceIsDestroy = false;

    // 上下文句柄
    private Context mContext = this;

    private CallBackInterfaceMethod.ICallbackResult callback;

    // 接收消息并且去更新UI线程上的控件内容
    private Handler mHandler = new Handler() {
        // Runs on the looper of the thread that built the service, so all notification changes
        // happen there and never on the download thread.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // End of stream: the progress notification is removed before the installer is
                // launched.
                case 0:
                    mNotificationManager.cancel(NOTIFY_ID);
                    installApk();
                    break;
                case 1:
                    // contentView is assigned in setUpNotification, so a what 1 message is handled
                    // correctly only after DownloadBinder.start has run.
                    RemoteViews contentview = mNotification.contentView;
                    int rate = msg.arg1;
                    printLog("下载apk" + "rate：" + rate);
                    // Below 100, the text and the bar are updated. At 100, the service records
                    // that it is finished and stops itself.
                    if (rate < 100) {
                        contentview.setTextViewText(
                                R.id.tv_custom_progress_status,
                                getString(R.string.mmc_back_daoliang_notification_have_download)
                                        + rate + "%");
                        contentview.setProgressBar(R.id.custom_progressbar, 100,
                                rate, false);
                    } else {
                        printLog("下载apk" + "下载完毕");
                        serviceIsDestroy = true;
                        stopSelf();
                    }
                    // mBuilder holds the same RemoteViews instance that was just changed, so
                    // rebuilding and re-posting the notification shows the new rate.
                    mBuilder.setContentText(
                            getString(R.string.mmc_back_daoliang_notification_download_done))
                            .setProgress(0, 0, false);
                    mNotificationManager
                            .notify(NOTIFY_ID, mBuilder.build());
                    break;
                case 2:
                    // Sent by DownloadBinder.cancelNotification, which lets a client remove the
                    // notification from any thread.
                    mNotificationManager.cancel(NOTIFY_ID);
                    break;
            }
        }
    };

    /**
     * Last percent that was reported. It limits updates to one per rise of a whole percent.
     * Example: with a 200000-byte file and 1024-byte reads, each read adds about 0.5 percent, so
     * roughly every second read sends a message.
     */
    private int lastRate = 0;
    // 下载apk的Runnable
    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                printLog("下载apk" + "downloadRunnable");
                URL url = null;
                // An empty or null URL leaves url null. The finally block then has nothing to
                // close.
                if (apkUrl != null && !apkUrl.equals("")) {
                    url = new URL(apkUrl);
                }
                // 没有下载地址时不下载
                if (url == null) {
                    return;
                }
                conn = (HttpURLConnection) url
                        .openConnection();
                conn.connect();
                // Content-Length is used as the denominator of the progress figure.
                int length = conn.getContentLength();
                is = conn.getInputStream();
                File file = new File(savePath);
                if (!file.exists()) {
                    // Creates the whole directory chain under external storage when it does not
                    // exist yet.
                    file.mkdirs();
                }
                String apkFile = saveFileName;
                File ApkFile = new File(apkFile);
                fos = new FileOutputStream(ApkFile);
                int count = 0;
                byte[] buf = new byte[1024];
                do {
                    int numread = is.read(buf);
                    count += numread;
                    // 更新进度条
                    progress = (int) (((float) count / length) * 100);

                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = progress;
                    // Sends to the handler and to the optional callback only when the percent has
                    // risen by at least one since the last report.
                    if (progress >= lastRate + 1) {
                        mHandler.sendMessage(msg);
                        lastRate = progress;
                        if (callback != null) {
                            callback.OnBackResult(progress);
                        }
                    }
                    // 下载完成
                    if (numread <= 0) {
                        mHandler.sendEmptyMessage(0);
                        canceled = true;
                        break;
                    }
                    // 写入文件
                    fos.write(buf, 0, numread);
                } while (!canceled);// 点击取消就停止下载
                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing again here covers the exception paths. closeQuietly ignores null and
                // logs any failure instead of throwing.
                closeQuietly(fos);
                closeQuietly(is);
                if (conn != null) {
                    conn.disconnect();
                }
            }

        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            apkUrl = intent.getStringExtra("apkUrl");
            apkName = intent.getStringExtra("apkName");
            printLog("下载apk" + "onStartCommand" + apkName);
            printLog("下载apk" + "onStartCommand" + apkUrl);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null) {
            apkUrl = intent.getStringExtra("apkUrl");
            apkName = intent.getStringExtra("apkName");
            printLog("下载apk" + "是否执行了 onBind" + apkName);
            printLog("下载apk" + "是否执行了 onBind" + apkUrl);
        }
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        printLog("下载apk" + "downloadservice ondestroy");

    }

    @Override
    public boolean onUnbind(Intent intent) {
        printLog("下载apk" + "downloadservice onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        printLog("下载apk" + "downloadservice onRebind");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        printLog("下载apk" + "onCreate()");
        binder = new DownloadBinder();
        mNotificationManager = (NotificationManager) this
                .getSystemService("notification");
        // Notifications are posted on the channel id "com.oms.download".
        mBuilder = new NotificationCompat.Builder(this, "com.oms.download");
        mBuilder.setWhen(System.currentTimeMillis())
                .setContentIntent(getDefalutIntent(0))
                .setPriority(0).setAutoCancel(false).setSmallIcon(android.R.drawable.stat_sys_download);
    }

    /**
     * Wraps an empty Intent with request code 1. The given flags are passed straight to
     * PendingIntent.getActivity.
     */
    public PendingIntent getDefalutIntent(int flags) {
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1,
                new Intent(), flags);
        return pendingIntent;
    }

    private void startDownload() {
        // Clears the flag first, so a cancel or finish left from an earlier run does not end the
        // new loop at once.
        canceled = false;
        downloadApk();
    }

    /**
     * 设置notification的各种信息
     */
    private void setUpNotification() {
        // 创建一个RemoteView
        RemoteViews contentView = new RemoteViews(getPackageName(),
                R.layout.notification_download_layout);
        contentView.setImageViewResource(R.id.custom_progress_icon,
                android.R.drawable.stat_sys_download);
        contentView.setTextViewText(R.id.tv_custom_progress_title, apkName);
        // 显示下载进度
        contentView.setTextViewText(R.id.tv_custom_progress_status,
                getString(R.string.mmc_back_daoliang_notification_downloading));
        mBuilder.setContent(contentView).setContentIntent(getDefalutIntent(0))
                .setTicker(apkName + getString(R.string.mmc_back_daoliang_notification_download));
        // The content view is also stored on the built Notification, because handler case 1 reads
        // it from mNotification.
        mNotification = mBuilder.build();
        mNotification.contentView = contentView;

        // 生成通知消息
        mNotificationManager.notify(NOTIFY_ID, mNotification);

    }

    /**
     * download the apk into local phone
     */
    private void downloadApk() {

        // Runs on the thread created in start. It starts another thread for the runnable and
        // records it so that isAlive checks see the real transfer.
        Thread thread = new Thread(mdownApkRunnable);
        thread.start();
        downLoadThread = thread;
    }

    // installApk
    private void installApk() {
        File apkfile = new File(saveFileName);
        if (apkfile.exists()) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                    "application/vnd.android.package-archive");
            mContext.startActivity(i);
            if (callback != null) {
                // Tells the client that the installer was opened. This uses the String form of
                // OnBackResult, while progress uses the int form.
                callback.OnBackResult("finish");
            }
        }
    }

    /**
     * 自定义一个ServiceBinder
     */
    public class DownloadBinder extends Binder {

        public void start() {
            // Starts a new download only when none is alive. It resets progress and posts a fresh
            // notification before the thread starts.
            if (downLoadThread == null || !downLoadThread.isAlive()) {
                progress = 0;
                setUpNotification();
                downLoadThread = new Thread() {
                    @Override
                    public void run() {
                        // 开始下载应用
                        startDownload();

                    }
                };
                downLoadThread.start();
            }
        }

        public void cancel() {
            // Only sets the flag. The loop stops after the read that is currently in progress.
            canceled = true;

        }

        public int getProgress() {
            return progress;
        }

        public boolean isCanceled() {
            return canceled;
        }

        public boolean serviceIsDestroy() {
            return serviceIsDestroy;
        }

        public void cancelNotification() {
            mHandler.sendEmptyMessage(2);
        }

        public void addCallback(CallBackInterfaceMethod.ICallbackResult callBack) {
            // Holds a single callback, so a later call replaces the earlier one.
            DownloadService.this.callback = callBack;
        }

    }

    private void printLog(String s) {
        LogUtil.printLog(s);
    }

    private void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
