package com.velviria.core.action.messagehandle;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.velviria.core.action.R;
import com.velviria.core.action.downloader.bizs.DownloadManager;

import java.io.File;
import java.util.Arrays;

import oms.mmc.util.AppLogger;

import rb.BaseDownloadListener;

import ub.AppInfo;

import vb.FileUtils;

public class DownLoadAppService extends Service {
    public static final String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Immortal";
    protected File downloadDir;
    private Bitmap appIcon;
    private boolean showNotification = false;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    /**
     * Clears the download folder in the background once it grows past the limit.
     */
    private void cleanOldFiles() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long dirSize = FileUtils.getFileSize(downloadDir);
                if (dirSize > 60) {
                    FileUtils.deleteFile(downloadDir);
                }
            }
        }).start();
    }
    @Override
    public void onCreate() {
        super.onCreate();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            String downPath = rootDir + File.separator + "mmcumpush";

            File file = new File(downPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            downloadDir = file;
        } else {
            File file = this.getDir("mmcumpush", MODE_PRIVATE);
            if (!file.exists()) {
                file.mkdirs();
            }
            downloadDir = file;
        }
        AppLogger.log("actionTestLog", "文件夹位置" + downloadDir);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {

            cleanOldFiles();
            String appUrl = intent.getStringExtra("PUSH_APP_URL_DATA");

            if (!TextUtils.isEmpty(appUrl)) {
                showNotification = intent.getBooleanExtra("push_app_url_is_show_notification", true);
                handleAppInfo(appUrl);
            }
        } else {
            stopSelf();
        }

        return START_NOT_STICKY;
    }

    public void handleAppInfo(String appUrl) {
        AppInfo appInfo = AppInfo.parse(appUrl);
        if (appInfo != null) {
            AppLogger.log("actionTestLog", "APP INFO：" + appUrl);
            if (FileUtils.needDownload(this, appInfo)) {
                AppLogger.log("actionTestLog", "开始去下载");
                AppLogger.log("actionTestLog", "开始下载应用的信息" + appInfo);
                startDownload(appInfo);
            } else {
                AppLogger.log("actionTestLog", "已经安装不需要下载安装了");
            }
        }
    }

    private void startDownload(AppInfo appInfo) {
        File file = new File(downloadDir, getApkFileName(appInfo));

        if (file.exists() && file.isFile() && file.getName().endsWith(".apk")) {
            if (installIfDownloaded(appInfo, file)) {
                return;
            }
        }
        DownloadManager.getInstance(getBaseContext()).cancel(getFileKey(appInfo));

        if (!TextUtils.isEmpty(appInfo.iconUrl)) {
            AppLogger.log("actionTestLog", "图片存在，使用带图片的通知栏下载");
            DownloadManager.getInstance(this).download(
                    appInfo.iconUrl,
                    downloadDir.getAbsolutePath(),
                    FileUtils.getImageFileName(appInfo.iconUrl),
                    appInfo.iconUrl,
                    true,
                    null,
                    new IconDownloadListener(appInfo));

        } else {
            AppLogger.log("actionTestLog", "图片不存在，应用的图标作为通知栏下载");
            Drawable applicationIcon = getPackageManager().getApplicationIcon(getApplicationInfo());
            appIcon = FileUtils.drawableToBitmap(applicationIcon);
            downloadApk(appInfo);
        }
    }

    private void downloadApk(AppInfo appInfo) {
        DownloadManager.getInstance(this).download(
                appInfo.downloadUrl,
                downloadDir.getAbsolutePath(),
                getApkFileName(appInfo),
                getFileKey(appInfo),
                true,
                null,
                new ApkDownloadListener(appInfo));

    }

    /**
     * Completed downloads are recorded as "packageName-versionCode" entries separated by "##".
     */
    private boolean installIfDownloaded(AppInfo appInfo, File file) {
        try {
            SharedPreferences sp = getSharedPreferences("push_app_download_complete", MODE_PRIVATE);
            String records = sp.getString("push_app_download_complete_key", null);
            if (records != null) {
                String[] recordArray = records.split("##");
                AppLogger.log("actionTestLog", "已经下载的有" + Arrays.toString(recordArray));
                for (String record : recordArray) {
                    String[] info = record.split("-");
                    AppLogger.log("actionTestLog", "已经下载的apk记录" + record);
                    if (appInfo.packageName.equals(info[0]) && appInfo.versionCode == Integer.valueOf(info[1])) {

                        FileUtils.installApk(this, file);
                        AppLogger.log("actionTestLog", "已经存在安装包直接安装!");
                        return true;
                    }
                }
                AppLogger.log("actionTestLog", "已经下载的不存在，删除再次去下载");
                deleteIncompleteFiles(appInfo);
            } else {
                AppLogger.log("actionTestLog", "没有本地记录，可能是用户卸载了软件再次安装，存在的残留");
                deleteIncompleteFiles(appInfo);
            }
        } catch (Exception ex) {
            AppLogger.log("actionTestLog", "出现异常再次去下载，删除原文件");
            deleteIncompleteFiles(appInfo);
        }
        return false;
    }

    private void deleteIncompleteFiles(AppInfo appInfo) {
        AppLogger.log("actionTestLog", "删除旧文件，下载不完全" + appInfo);
        File file = new File(downloadDir, getApkFileName(appInfo));
        if (file.exists()) {
            AppLogger.log("actionTestLog", "删除了不完全apk");
            file.delete();
        }

        String imageFileName = FileUtils.getImageFileName(appInfo.iconUrl);
        File imageFile = new File(downloadDir, imageFileName);
        if (imageFile.exists()) {
            AppLogger.log("actionTestLog", "删除了不完全图片");
            imageFile.delete();
        }
    }

    private String getApkFileName(AppInfo appInfo) {
        return getFileKey(appInfo) + ".apk";
    }

    public String getFileKey(AppInfo appInfo) {
        return getPackageName() + "_" + appInfo.packageName + "_" + appInfo.versionCode;
    }

    private class IconDownloadListener extends BaseDownloadListener {

        AppInfo appInfo;

        private IconDownloadListener(AppInfo appInfo) {
            this.appInfo = appInfo;
        }

        @Override
        public void onSuccess(File file) {
            appIcon = BitmapFactory.decodeFile(file.getAbsolutePath());
            AppLogger.log("actionTestLog", "图片下载完成");
            downloadApk(appInfo);
        }

        @Override
        public void onError(int builtinError, String errorMessage) {
            Drawable applicationIcon = getPackageManager().getApplicationIcon(getApplicationInfo());
            appIcon = FileUtils.drawableToBitmap(applicationIcon);
            AppLogger.log("actionTestLog", "图片下载失败");
            downloadApk(appInfo);
        }
    }

    private class ApkDownloadListener extends BaseDownloadListener {

        private int notificationId = 5685;
        private int totalLength;
        private AppInfo appInfo;
        private final NotificationCompat.Builder notificationBuilder;
        private final NotificationManager notificationManager;

        private ApkDownloadListener(AppInfo appInfo) {
            this.appInfo = appInfo;
            AppLogger.log("actionTestLog", "下载应用的信息" + appInfo);
            AppLogger.log("actionTestLog", "apk下载监听是否显示通知栏：" + showNotification);
            if (showNotification) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationBuilder = new NotificationCompat.Builder(DownLoadAppService.this);
                notificationBuilder.setLargeIcon(appIcon);
                notificationBuilder.setSmallIcon(R.drawable.push_down_small_icon);
                notificationBuilder.setAutoCancel(false);
                notificationBuilder.setOngoing(true);
                notificationBuilder.setShowWhen(false);
                notificationBuilder.setContentTitle(this.appInfo.title);
                notificationBuilder.setContentText(this.appInfo.content);
                notificationBuilder.setOngoing(true);
                notificationBuilder.setShowWhen(false);
            } else {
                notificationBuilder = null;
                notificationManager = null;
            }
        }

        @Override
        public void onStart(String taskId, String fileName, int totalLength) {
            this.totalLength = totalLength;
            AppLogger.log("actionTestLog", "开始下载，文件长度=：" + this.totalLength);
        }

        @Override
        public void onStop(int progress) {
            AppLogger.log("actionTestLog", "文件下载停止,progress");
            super.onStop(progress);
            deleteIncompleteFiles(appInfo);
            if (notificationManager != null) {
                notificationManager.cancel(notificationId);
            }
        }

        @Override
        public void onProgress(int progress) {
            if (showNotification) {
                if (notificationBuilder != null && notificationManager != null) {
                    notificationBuilder.setProgress(totalLength, progress, false);
                    notificationManager.notify(notificationId, notificationBuilder.build());
                }
            }
        }

        @Override
        public void onSuccess(File file) {
            if (notificationManager != null) {
                notificationManager.cancel(notificationId);
            }
            AppLogger.log("actionTestLog", "apk下载完成");
            if (file != null && file.exists()) {
                DownloadManager.getInstance(getBaseContext()).cancel(getFileKey(appInfo));
                if (file.length() != totalLength) {
                    deleteIncompleteFiles(appInfo);
                    return;
                }

                SharedPreferences sp = getSharedPreferences("push_app_download_complete", MODE_PRIVATE);
                String records = sp.getString("push_app_download_complete_key", null);
                String newRecord;
                if (records == null) {
                    newRecord = appInfo.packageName + "-" + appInfo.versionCode + "##";

                } else {
                    newRecord = records + appInfo.packageName + "-" + appInfo.versionCode + "##";
                }
                sp.edit().putString("push_app_download_complete_key", newRecord).apply();
                AppLogger.log("actionTestLog", "保存应用的记录" + newRecord);
                FileUtils.installApk(DownLoadAppService.this, file);
            }

        }

        @Override
        public void onError(int builtinError, String errorMessage) {
            super.onError(builtinError, errorMessage);
            AppLogger.log("actionTestLog", "文件下载出错,status" + builtinError + ",error" + errorMessage);
            deleteIncompleteFiles(appInfo);
            if (notificationManager != null) {
                notificationManager.cancel(notificationId);
            }
        }
    }
}
