/*
 * Checks a server for a newer build of the app and passes the result to the UpdateManager download
 * and dialog code. A silent check waits a random 1 to 5 seconds unless today's date is already
 * stored. A manual check shows a progress dialog first. Both paths go through requestUpdateInfo,
 * whose loader callback leads to handleUpdateInfo and then applyUpdateInfo; that method copies the
 * server's fields into this singleton and may start a DownloadTask thread. The thread reads the
 * fields back, configures UpdateManager, and posts DownloadCompleteTask to the UI thread, which
 * chooses between a forced check, a direct download and a dialog.
 */
package oms.mmc.version.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import analytics.EventLogger;
import channel.ChannelProvider;
import kotlin.Unit;

import oms.mmc.pay.PayCallbacks;
import oms.mmc.util.AppInfo;
import oms.mmc.util.AppUtils;

public class UpdateManager2 {

    /**
     * Limit for the stored SP_CLOSE_TIME count. During an automatic check, a download still starts
     * while the count is below this value, even for a version already seen. Example: a count of 2
     * gives 3 > 2, so it proceeds; a count of 3 does not.
     */
    private int maxCloseDays = 3;
    /**
     * Guide mode from the server. With 1, DownloadCompleteTask calls downloadApk when the APK is
     * not yet on disk. applyUpdateInfo resets it to 0 for debug or manual checks, and
     * startDownload resets it to 0 when the device is not on Wi-Fi.
     */
    private int guideType = 0;
    /**
     * Server flag. With 0, applyUpdateInfo skips the update when the package named by appBundle is
     * already installed. It is also handed to UpdateManager as its show type.
     */
    private int myself = 1;

    /**
     * These fields are copied from the last UpdateInfoModel that reported an update. DownloadTask
     * reads them back through the static accessors, so they must be set before startDownload runs.
     */
    private String appUrl = "";
    private String appContent = "";
    private String appTitle = "";
    private String appVersion = "";
    private String appBundle = "";

    /**
     * Dialog type, background URL and dialog size from the server. The 305 and 411 values hold
     * only until an update is applied.
     */
    private int updateType = 0;
    private String backgroundUrl = "";
    private int defaultWidth = 305;
    private int defaultHeight = 411;

    private UpdateManager2() {
    }

    public static UpdateManager2 instance;

    /**
     * Creates the single instance lazily on the first call. The public instance field can also be
     * read or replaced directly.
     */
    public static UpdateManager2 getInstance() {
        if (instance == null) {
            instance = new UpdateManager2();
        }

        return instance;
    }

    /**
     * 检测软件更新
     *
     * @param isDebug 是否打开Debug。
     */
    private void requestUpdateInfo(Activity activity, String customPkgName, String channel, boolean forceDialog, boolean isDebug, boolean isAuto, boolean isOpensource, PayCallbacks.ResultCallback<Boolean> updateCallback) {
        if (TextUtils.isEmpty(channel)) {
            getChannel(activity);
        }
        // Client tag and debug mode are written to static UpdateConfig fields, so they stay set
        // after this call returns.
        UpdateConfig.clientTag = customPkgName;
        UpdateConfig.debugMode = isDebug;
        // Only manual checks create the dialog. The field keeps it so that handleUpdateInfo and
        // DownloadCompleteTask can dismiss it later, which is why both of them test isAuto before
        // touching it.
        if (!isAuto) {
            progressDialog = ProgressDialog.show(activity, activity.getString(R.string.update_banbengengxin), activity.getString(R.string.update_zhengzaiqingqiu));
            progressDialog.setCancelable(true);
        }

        // The loader calls back with the fetched model, which may be null; handleUpdateInfo checks
        // for that.
        UpdateInfoLoader.INSTANCE.fetchUpdateInfo(activity, (updateInfo) ->
                handleUpdateInfo(activity, isDebug, isAuto, forceDialog, isOpensource, updateCallback, updateInfo));
    }

    /**
     * Looks up the UMENG_CHANNEL meta-data through EventLogger, and falls back to ChannelProvider
     * when that value is null or empty.
     */
    private String getChannel(Context mContext) {
        String channel = EventLogger.getMetaData(mContext, "UMENG_CHANNEL");
        if (TextUtils.isEmpty(channel)) {
            channel = ChannelProvider.getChannel(mContext);
        }
        return channel;
    }

    /**
     * True only when an active network exists and its type is Wi-Fi. With no active network, the
     * result is false.
     */
    private boolean isWifiConnected(Context mContext) {
        boolean isWifi = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            isWifi = true;
        }
        return isWifi;
    }

    /**
     * Stays null until the first manual check assigns it.
     */
    private ProgressDialog progressDialog;

    /**
     * Sets UpdateConfig's sandbox flag. The same flag makes checkUpdateDelayed query the server
     * even when today's date is already stored.
     */
    public UpdateManager2 setDebug(boolean debug) {
        UpdateConfig.useSandbox = debug;
        return this;
    }

    /**
     * 静默检测是否需要升级
     *
     * @param context context
     * @param customPkgName 自定义包名
     * @param channel 自定义渠道
     * @param isDebug 是否是Debug模型
     * @param isOpensource 是否是开源版本。
     */
    public void checkUpdateSilently(Activity context, String customPkgName, String channel, boolean isDebug, boolean isOpensource) {
        // Delegates with no callback, so the outcome is only recorded in the preferences that
        // applyUpdateInfo writes.
        checkUpdateDelayed(context, customPkgName, isDebug, isOpensource, null);
    }

    /**
     * 静默检测是否需要升级，然后在回调中告诉你，所在页面，是否需要红色提示。
     *
     * @param context 上下文
     * @param isDebug 是否是Debug模型
     * @param isOpensource 是否是开源版本。
     * @param updateCallback 是否需要升级回调
     */
    public void checkUpdateDelayed(Activity context, String customPkgName, boolean isDebug, boolean isOpensource, PayCallbacks.ResultCallback<Boolean> updateCallback) {
        // Today's date in yyyy-MM-dd form is compared with SP_DATE. When they match and the
        // sandbox is off, no request is made.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Object savedDate = UpdatePrefs.getValue(context, "SP_DATE", "");
        if (!savedDate.equals(today) || UpdateConfig.useSandbox) {
            // Math.random() lies in [0,1), so this expression lies in [1,6) and the int cast gives
            // 1 to 5 seconds. Example: 0.73 becomes 4.65, then 4, then 4000 ms.
            int delay = (int) (Math.random() * 5 + 1);
            // The no-argument Handler binds to the calling thread's Looper, so the caller needs
            // one. The context check drops the request if the activity was destroyed during the
            // wait.
            new Handler().postDelayed(() -> {
                if (!AppUtils.isContextDestroyed(context)) {
                    requestUpdateInfo(context, customPkgName, null, false, isDebug, true, isOpensource, updateCallback);
                }
            }, delay * 1000);
        } else {
            // When the check is skipped, the callback gets the flag saved by the last completed
            // check instead.
            if (updateCallback != null) {
                updateCallback.onResult(isUpdateAvailable(context));
            }
        }
    }

    public int getCloseImage() {
        return closeImage;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getBgRes() {
        return bgRes;
    }

    /**
     * 注意：不能在子线程中调用。
     * 手动检测更新，先显示进度对话框，再请求更新信息。
     *
     * @param context context
     * @param customPkgName 自定义包名
     * @param channel 自定义渠道
     * @param isDebug isDebug
     * @param isOpensource 是否是开源版本。
     */
    public void checkUpdateManually(Activity context, String customPkgName, String channel, boolean isDebug, boolean isOpensource) {
        // 是否正在下载。
        if (UpdateManager.getInstance().isDownloading()) {
            // While a download is in progress, a manual check only shows a toast and makes no
            // request.
            Toast.makeText(context, context.getString(R.string.update_zhengzaixiazai), Toast.LENGTH_LONG).show();
        } else {
            // isAuto is false here, so the progress dialog is shown, and applyUpdateInfo skips the
            // per-version and close-count limits.
            requestUpdateInfo(context, customPkgName, channel, false, isDebug, false, isOpensource, null);
        }
    }
    /**
     * 是否有更新。
     * @param context 上下文
     * @return true：有更新
     */
    public boolean isUpdateAvailable(Context context) {
        // Reads the flag that applyUpdateInfo stores; it defaults to false before any check has
        // run. The key must match the writes exactly, including its spelling.
        boolean hasUpdate = (Boolean) UpdatePrefs.getValue(context, "SP_HAVE_UPDARE", Boolean.FALSE);
        if (hasUpdate) {
            return true;
        }
        return false;
    }

    private void startDownload(Context mContext, boolean isAuto, boolean forceDialog, boolean isOpensource) {
        // Guide mode 1 is kept only on Wi-Fi. Any other connection lowers it to 0 before
        // DownloadTask reads it.
        if (guideType == 1) {
            guideType = isWifiConnected(mContext) ? 1 : 0;
        }

        String customDownloadDir = UpdateManager.getInstance().getDownloadDir(mContext);
        // The file name is title, then version, then .apk. For example, title "App" and version
        // "2.1" give "App2.1.apk". DownloadTask and DownloadCompleteTask test for this same name
        // in the directory.
        String customAppName = appTitle + appVersion + ".apk";

        // Configuration runs on a new thread, and DownloadTask returns to the UI thread on its
        // own.
        Thread downloadThread = new Thread(new DownloadTask(customAppName, customDownloadDir, mContext, isAuto, forceDialog, isOpensource));
        downloadThread.start();
    }

    private int closeImage;
    private int titleColor;
    private int bgRes;

    /**
     * Runs when the loader returns. Nothing is applied if the activity is gone or the model is
     * null, but a manual check's dialog is still dismissed. It returns null as the Kotlin Unit
     * result.
     */
    private Unit handleUpdateInfo(Activity activity, boolean isDebug, boolean isAuto, boolean forceDialog, boolean isOpensource, PayCallbacks.ResultCallback<Boolean> updateCallback, UpdateInfoModel updateModel) {
        if (!AppUtils.isContextDestroyed(activity) && updateModel != null) {
            applyUpdateInfo(activity, isDebug, isAuto, forceDialog, isOpensource, updateModel);
            if (updateCallback != null) {
                updateCallback.onResult(isUpdateAvailable(activity));
            }
        }
        if (!isAuto) progressDialog.dismiss();
        return null;
    }

    private void applyUpdateInfo(Activity activity, boolean isDebug, boolean isAuto, boolean forceDialog, boolean isOpensource, UpdateInfoModel updateModel) {
        if (updateModel == null) {
            return;
        }

        // Any exception from the model or the preferences is caught and printed here. Values
        // already stored stay as they are, and the caller continues normally.
        try {
            // 已经是最新版本
            if (!updateModel.isHasUpdate()) {
                // No update: both flags are cleared. isUpdateAvailable then returns false, and the
                // next update found compares against an empty saved version.
                UpdatePrefs.putValue(activity, "SP_HAVE_UPDARE", Boolean.FALSE);
                UpdatePrefs.putValue(activity, "SP_VERSION", "");
                if (!isAuto) {
                    Toast.makeText(activity, activity.getString(R.string.update_zuixinbanben), Toast.LENGTH_LONG).show();
                }
            } else {
                // This is set before the version checks below, so it stays true even when one of
                // their early returns is taken.
                UpdatePrefs.putValue(activity, "SP_HAVE_UPDARE", Boolean.TRUE);

                myself = updateModel.isMyself();
                guideType = updateModel.getGuideType();

                appVersion = updateModel.getAppVerion();
                appTitle = updateModel.getAppTitle();
                appContent = updateModel.getAppContent();
                appUrl = updateModel.getAppUrl();
                appBundle = updateModel.getAppBundle();
                updateType = updateModel.getType();
                backgroundUrl = updateModel.getBackground_url();
                defaultWidth = updateModel.getWidthWidthDefault();
                defaultHeight = updateModel.getHeightWidthDefault();

                // The non-short-circuit | evaluates both sides. Guide mode 1 survives only for
                // automatic checks that are not in debug mode.
                if ((isDebug | !isAuto) && guideType == 1) {
                    guideType = 0;
                }

                // The server version equals the installed version name, so there is nothing to
                // download.
                if (appVersion.equals(AppInfo.getVersionName(activity))) {
                    if (!isAuto) {
                        Toast.makeText(activity, activity.getString(R.string.update_zuixinbanben), Toast.LENGTH_LONG).show();
                    }
                    return;
                }
                else {
                    // 指定的应用已安装时不再下载
                    if (myself == 0 && isPackageInstalled(activity, appBundle)) {
                        if (!isAuto) {
                            Toast.makeText(activity, activity.getString(R.string.update_zuixinbanben), Toast.LENGTH_LONG).show();
                        }
                        return;
                    } else {
                        // The previous version is read before it is overwritten. That order lets
                        // the test below tell a newly seen version from a repeat.
                        Object savedVersion = UpdatePrefs.getValue(activity, "SP_VERSION", "");
                        UpdatePrefs.putValue(activity, "SP_VERSION", appVersion);
                        // Stored close count, defaulting to 0, which is compared with
                        // maxCloseDays.
                        int currentCloseDays = (Integer) UpdatePrefs.getValue(activity, "SP_CLOSE_TIME", 0);
                        // Automatic checks download when the version is new or the close count is
                        // under the limit. Example: saved "2.0" with server "2.1" downloads
                        // whatever the count; saved "2.1" with count 3 and limit 3 skips.
                        if (isAuto) {
                            boolean isNotify = maxCloseDays > currentCloseDays;
                            if (!appVersion.equals(savedVersion) | isNotify) {
                                startDownload(activity, isAuto, forceDialog, isOpensource);
                            }
                        } else {
                            // Manual checks always go on to the download step.
                            startDownload(activity, isAuto, forceDialog, isOpensource);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getPackageInfo throws when the package is absent. Any exception is caught, so any failure
     * reads as not installed.
     */
    private boolean isPackageInstalled(Context context, String bundle) {
        PackageManager manager = context.getPackageManager();
        boolean installed = false;
        try {
            manager.getPackageInfo(bundle, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return installed;
    }

    /**
     * Carries one check's flags and file location onto a worker thread. mContext must be an
     * Activity, because run() casts it in order to post back to the UI thread.
     */
    class DownloadTask implements Runnable {
        final String customAppName;
        final String customDownloadDir;
        final Context mContext;
        final boolean isAuto;
        final boolean forceDialog;
        final boolean isOpensource;

        DownloadTask(String customAppName, String customDownloadDir, Context mContext, boolean isAuto, boolean forceDialog, boolean isOpensource) {
            this.customAppName = customAppName;
            this.customDownloadDir = customDownloadDir;
            this.mContext = mContext;
            this.isAuto = isAuto;
            this.forceDialog = forceDialog;
            this.isOpensource = isOpensource;
        }

        @Override
        public void run() {
            // Copies the outer fields into the UpdateManager singleton through the static
            // accessors. The force flag is set from whether the APK file already exists in the
            // download directory.
            UpdateManager updateManager = UpdateManager.getInstance()
                    .setUpdateType(getGuideType(UpdateManager2.this))
                    .setShowType(getMyself(UpdateManager2.this))
                    .setApkUrl(getAppUrl(UpdateManager2.this))
                    .setUpdateTitle(getAppTitle(UpdateManager2.this))
                    .setUpdateMessage(getAppContent(UpdateManager2.this))
                    .setVersionName(getAppVersion(UpdateManager2.this))
                    .setApkFileName(customAppName)
                    .setForceUpdate(FileUtils.exists(customDownloadDir + File.separator + customAppName))
                    .setDialogType(getUpdateType(UpdateManager2.this))
                    .setExtraInfo(getBackgroundUrl(UpdateManager2.this))
                    .setWidth(getDefaultWidth(UpdateManager2.this))
                    .setHeight(getDefaultHeight(UpdateManager2.this));

            updateManager.setDismissCallback(getUpdateCallback(UpdateManager2.this));

            ((Activity) mContext).runOnUiThread(new DownloadCompleteTask(this));
        }

        /**
         * Decides on the UI thread what happens next, in priority order. forceDialog triggers
         * checkAndUpdate. Otherwise, guide mode 1 with the APK absent triggers downloadApk.
         * Otherwise, open-source builds get showUpdateDialog. If none of these applies, nothing
         * further is shown.
         */
        class DownloadCompleteTask implements Runnable {
            final DownloadTask task;

            DownloadCompleteTask(DownloadTask task) {
                this.task = task;
            }

            @Override
            public void run() {
                // Only manual checks created the dialog, so automatic ones must leave the field
                // alone; it may still be null.
                if (!task.isAuto) {
                    UpdateManager2.getProgressDialog(UpdateManager2.this).dismiss();
                }
                if (task.forceDialog) {
                    UpdateManager.getInstance().checkAndUpdate(task.mContext, task.isAuto);
                } else if (getGuideType(UpdateManager2.this) == 1 && !FileUtils.exists(task.customDownloadDir + File.separator + task.customAppName)) {
                    UpdateManager.getInstance().downloadApk(task.mContext, task.isAuto);
                } else if (task.isOpensource) {
                    UpdateManager.getInstance().showUpdateDialog(task.mContext, task.isAuto);
                }
            }
        }
    }

    /**
     * Static accessors the inner tasks use to read this instance's fields at the moment they run,
     * so they see the values from the most recent applied update.
     */
    private static int getUpdateType(UpdateManager2 updateManager) {
        return updateManager.updateType;
    }

    private static String getBackgroundUrl(UpdateManager2 updateManager) {
        return updateManager.backgroundUrl;
    }
    private static int getDefaultWidth(UpdateManager2 updateManager) {
        return updateManager.defaultWidth;
    }

    private static int getDefaultHeight(UpdateManager2 updateManager) {
        return updateManager.defaultHeight;
    }


    private static String getAppContent(UpdateManager2 updateManager) {
        return updateManager.appContent;
    }

    private static int getGuideType(UpdateManager2 updateManager) {
        return updateManager.guideType;
    }

    private static String getAppUrl(UpdateManager2 updateManager) {
        return updateManager.appUrl;
    }

    private static String getAppTitle(UpdateManager2 updateManager) {
        return updateManager.appTitle;
    }

    private static String getAppVersion(UpdateManager2 updateManager) {
        return updateManager.appVersion;
    }

    private static int getMyself(UpdateManager2 updateManager) {
        return updateManager.myself;
    }

    private static ProgressDialog getProgressDialog(UpdateManager2 updateManager) {
        return updateManager.progressDialog;
    }

    private static UpdateDialog.DialogCallback getUpdateCallback(UpdateManager2 updateManager) {
        return null;
    }
}
