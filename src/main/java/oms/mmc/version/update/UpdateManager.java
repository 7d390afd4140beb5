/*
 * A process-wide singleton that shows an update prompt, downloads the APK with OkGo and launches
 * the install, branching on updateType (general, upgrade, force). Callers chain the setters and
 * then call showUpdateDialog. Its update button leads to checkAndUpdate, which either installs the
 * file already present or shows progress and starts downloadApk. The download callback then
 * installs the file or shows the prompt again. The downloading and canceled flags are shared
 * between the progress dialog's cancel button and the download callbacks. Each download is tagged
 * with this instance so that cancel can abort it.
 */
package oms.mmc.version.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import oms.mmc.util.AppUtils;

public class UpdateManager {
    /**
     * Type codes with the same values as UpdateConstants; UpdateDialog reads UPDATE_VALUE_GENERAL
     * from here.
     */
    static final int UPDATE_VALUE_GENERAL = 0;  //通用弹窗
    static final int UPDATE_VALUE_FORCE = 2;
    static final int UPDATE_VALUE_UPGRADE = 1;

    /**
     * Created on the first getInstance call; its settings last for the whole process, so values
     * from an earlier prompt stay until overwritten.
     */
    private static UpdateManager instance;
    /**
     * The UPDATE_VALUE_* code that chooses the install, progress, cancel and close behavior below.
     */
    private int updateType = 0;
    /**
     * Zero switches the button label to the install text in showUpdateDialog.
     */
    private int showType = UpdateConstants.API_METHOD_ASYN_EXE;
    private String apkUrl = "";
    private String updateMessage = "";
    private String updateTitle = "";
    /**
     * APK name inside getDownloadDir, used both to save the download and to locate the file to
     * install.
     */
    private String apkFileName = "";
    /**
     * Compared with the stored SP_VERSION to decide whether a close adds to the count or restarts
     * it.
     */
    private String versionName = "";
    /**
     * When true, checkAndUpdate installs the existing file instead of downloading.
     */
    private boolean forceUpdate = false;
    /**
     * True from downloadApk until success, error or cancel; exposed through isDownloading.
     */
    private boolean downloading = false;
    /**
     * Set by the progress cancel button; it makes the download callbacks skip install and error
     * handling.
     */
    private boolean canceled = false;
    private int dialogType = UPDATE_VALUE_GENERAL;
    /**
     * Passed to the dialog as its version name.
     */
    private String extraInfo = "";
    private int width = UpdateConstants.DEFAULT_WIDTH;
    private int height = UpdateConstants.DEFAULT_HEIGHT;

    /**
     * The latest prompt; onError dismisses it if it is still showing.
     */
    private UpdateDialog updateDialog;
    /**
     * Null until a progress dialog is first shown; silent general downloads and toast-only
     * downloads do not create one.
     */
    private ProgressDialog progressDialog;

    private UpdateManager() {
    }

    public static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    private void installApk(Activity context, File file) {
        UpdateUtils.INSTANCE.installApk(context, file);
    }

    /**
     * Resets canceled for the new download and shows a horizontal 0 to 100 progress dialog that
     * only its cancel button can close.
     */
    private void showProgressDialog(Context context) {
        canceled = false;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(context.getString(R.string.update_zhengzaixiazai));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.update_quxiao), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // canceled is set before cancelTag so that callbacks arriving after the abort see
                // it and stop; under a forced update, cancelling ends the process.
                canceled = true;
                downloading = false;
                OkGo.getInstance().cancelTag(UpdateManager.this);
                progressDialog.dismiss();
                if (updateType == UPDATE_VALUE_FORCE) {
                    System.exit(0);
                }
            }
        });
        progressDialog.show();
    }

    /**
     * Delegates to installApk, which hands the file to UpdateUtils.
     */
    private void launchInstall(Activity context, File file) {
        installApk(context, file);
    }

    public UpdateManager setUpdateTitle(String title) {
        this.updateTitle = title;
        return this;
    }

    public UpdateManager setUpdateType(int updateType) {
        this.updateType = updateType;
        return this;
    }

    public UpdateManager setUpdateMessage(String message) {
        this.updateMessage = message;
        return this;
    }

    public UpdateManager setApkUrl(String url) {
        this.apkUrl = url;
        return this;
    }

    /**
     * Builds and shows the prompt from the stored settings, returning early if the context is
     * destroyed; silent is passed on to checkAndUpdate when the update button is tapped.
     */
    public void showUpdateDialog(Context context, boolean silent) {
        if (AppUtils.isContextDestroyed(context)) {
            return;
        }
        MobclickAgent.onEvent(context, "mmc_update_version", "弹出更新对话框");
        // Non-forced prompts record today's date under SP_DATE in yyyy-MM-dd form; forced prompts
        // leave the stored date as it was.
        if (updateType != UPDATE_VALUE_FORCE) {
            Date dt = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String today = dateFormat.format(dt);
            UpdatePrefs.putValue(context, UpdateConstants.SP_DATE, today);
        }

        String btnText = context.getString(R.string.update_lijigengxin);
        // Any of upgrade type, the forced flag or showType 0 selects the install label; all three
        // operands are plain comparisons, so the single | gives the same result as ||.
        if (updateType == UPDATE_VALUE_UPGRADE | forceUpdate | showType == 0) {
            btnText = context.getString(R.string.update_lijianzhuang);
        }
        // Only forced updates hide the close control, which also makes back exit the process.
        boolean closeVisible = updateType != UpdateConstants.UPDATE_VALUE_FORCE;
        // Close image, button background and title color come from UpdateManager2.getInstance();
        // zero values keep the layout defaults.
        updateDialog = new UpdateDialog.UpdateDialogBuilder(context)
                .setTitle(updateTitle)
                .setButtonText(btnText)
                .setCloseImage(UpdateManager2.getInstance().getCloseImage())
                .setBgRes(UpdateManager2.getInstance().getBgRes())
                .setTitleColor(UpdateManager2.getInstance().getTitleColor())
                .setMessage(updateMessage)
                .setCloseVisible(closeVisible)
                .setDialogType(dialogType)
                .setVersionName(extraInfo)
                .setWidth(width)
                .setHeight(height)
                .setDismissCallback(null)
                .setUpdateListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The prompt is dismissed first so the progress dialog or toast from
                        // checkAndUpdate replaces it.
                        updateDialog.dismiss();
                        MobclickAgent.onEvent(context, "mmc_update_version", "点击更新");
                        checkAndUpdate(context, silent);
                    }
                })
                .setCloseListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateDialog.dismiss();
                        // Counts closes for the same versionName: a stored version that matches
                        // with a count of 2 becomes 3, while a different version resets the count
                        // to 1 and stores the new version.
                        int closeTime = (Integer) UpdatePrefs.getValue(context, UpdateConstants.SP_CLOSE_TIME, 0);
                        String previousVersion = (String) UpdatePrefs.getValue(context, UpdateConstants.SP_VERSION, "");
                        if (previousVersion.equals(versionName)) {
                            UpdatePrefs.putValue(context, UpdateConstants.SP_CLOSE_TIME, closeTime + 1);
                        } else {
                            UpdatePrefs.putValue(context, UpdateConstants.SP_CLOSE_TIME, 1);
                            UpdatePrefs.putValue(context, UpdateConstants.SP_VERSION, versionName);
                        }
                    }
                })
                .build();
        updateDialog.show();
    }

    /**
     * Sets downloading and starts an asynchronous GET of apkUrl, saved as apkFileName in
     * getDownloadDir; tag(this) lets the cancel button abort it.
     */
    public void downloadApk(Context context, boolean silent) {
        downloading = true;

        String dir = getDownloadDir(context);
        OkGo.<File>get(apkUrl)
                .tag(this)
                .execute(new FileCallback(dir, apkFileName) {
                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        // fraction runs from 0 to 1, so 0.456 gives 45. Only general non-silent
                        // and forced downloads update the bar, which are the cases where
                        // checkAndUpdate showed a progress dialog.
                        int percent = (int) (progress.fraction * 100);
                        if (updateType == UPDATE_VALUE_GENERAL) {
                            if (!silent) {
                                if (progressDialog != null) {
                                    progressDialog.setProgress(percent);
                                }
                            }
                        } else if (updateType == UPDATE_VALUE_FORCE) {
                            if (progressDialog != null) {
                                progressDialog.setProgress(percent);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        // With a destroyed context nothing is installed; downloading is cleared on
                        // every exit path.
                        if (AppUtils.isContextDestroyed(context)) {
                            downloading = false;
                            return;
                        }
                        MobclickAgent.onEvent(context, "mmc_update_version", "下载apk成功");
                        // A download that completes after cancel is not installed.
                        if (canceled) {
                            downloading = false;
                            return;
                        }
                        if (updateType == UPDATE_VALUE_GENERAL) {
                            if (!silent) {
                                progressDialog.setMessage(context.getString(R.string.update_xiazaiwancheng));
                            }
                            // The cast requires an Activity context.
                            launchInstall((Activity) context, new File(dir, apkFileName));
                        } else if (updateType == UPDATE_VALUE_FORCE) {
                            progressDialog.setMessage(context.getString(R.string.update_xiazaiwancheng));
                            launchInstall((Activity) context, new File(dir, apkFileName));
                        } else if (updateType == UPDATE_VALUE_UPGRADE) {
                            showUpdateDialog(context, silent);
                        }
                        downloading = false;
                    }

                    @Override
                    public void onError(Response<File> response) {
                        // Cleared first so that isDownloading is false even when the error is
                        // ignored.
                        downloading = false;
                        if (AppUtils.isContextDestroyed(context) || canceled) {
                            return;
                        }
                        MobclickAgent.onEvent(context, "mmc_update_version", "下载apk失败");
                        // Closes any prompt or progress dialog still open before reporting the
                        // failure in a toast.
                        if (updateDialog != null && updateDialog.isShowing()) {
                            updateDialog.dismiss();
                        }
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(context, context.getText(R.string.update_download_failed), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Returns the lapkl folder under the app's external files directory, creating it when absent.
     */
    public String getDownloadDir(Context context) {
        File file = new File(context.getExternalFilesDir(null), "lapkl");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Upgrade type or forceUpdate installs the file already in the download folder with no
     * download. Otherwise it shows progress or a toast, then starts downloadApk.
     */
    public void checkAndUpdate(Context context, boolean silent) {
        String dir = this.getDownloadDir(context);
        if (updateType == UPDATE_VALUE_UPGRADE | forceUpdate) {
            launchInstall(((Activity) context), new File(dir, apkFileName));
            return;
        }
        // && binds tighter than ||, so this reads FORCE || (GENERAL && !silent); a silent general
        // update or any other type gets only a toast.
        if (updateType == UPDATE_VALUE_FORCE || updateType == UPDATE_VALUE_GENERAL && !silent) {
            showProgressDialog(context);
        } else {
            Toast.makeText(context, context.getString(R.string.update_zhengzaixiazai),
                    Toast.LENGTH_LONG).show();
        }
        downloadApk(context, silent);
    }

    public boolean isDownloading() {
        return downloading;
    }

    public UpdateManager setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public UpdateManager setHeight(int height) {
        this.height = height;
        return this;
    }

    public UpdateManager setDismissCallback(UpdateDialog.DialogCallback dismissCallback) {
        return this;
    }

    /**
     * Any value other than UPDATE_VALUE_GENERAL makes the dialog use the l_update_type2 layout.
     */
    public UpdateManager setDialogType(int dialogType) {
        this.dialogType = dialogType;
        return this;
    }

    public UpdateManager setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public UpdateManager setWidth(int width) {
        this.width = width;
        return this;
    }

    public UpdateManager setApkFileName(String apkFileName) {
        this.apkFileName = apkFileName;
        return this;
    }

    public UpdateManager setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
        return this;
    }

    public UpdateManager setShowType(int showType) {
        this.showType = showType;
        return this;
    }
}
