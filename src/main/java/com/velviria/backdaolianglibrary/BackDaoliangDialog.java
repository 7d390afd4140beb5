/*
 * Shows a dialog that recommends one app from a JSON list and offers to download it or open a
 * market page for it. The constructor parses the list, restores a sort position from shared
 * preferences, looks for an enabled entry that is not installed, builds the views and sizes the
 * window. show() repeats that search, applies the chosen entry's text and colors, and shows the
 * dialog once. After that, the public isShowed flag blocks further shows until setShowAgain()
 * clears it. The submit button either passes the entry to GmOpenMarketCallBack or starts a
 * GuideDownloadManager download, and UmengCallBack is told of show, cancel, submit and back
 * events.
 */
package com.velviria.backdaolianglibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velviria.backdaolianglibrary.download.GuideDownloadManager;

import java.util.ArrayList;
import java.util.List;

public class BackDaoliangDialog extends Dialog {

    private Context mContext;
    private BackDaoliangController mBackDaoliangController;

    /**
     * Preferences key holding the sort value of the entry most recently chosen by setupCurrentApk.
     */
    private String spKeyCurrentApkSort = "currentApkSort";//当前显示的apk的sort
    private List<ApkListBean.ApkBean> mApkBeanList;
    /**
     * After a hit this field has already moved one step past the saved sort, so the next search
     * starts at the following entry.
     */
    private int currentApkSort;//当前显示的apk的sort

    /**
     * Installed entries met during the current search; setupCurrentApk stops searching once this
     * reaches the list size.
     */
    private int installedApk; //已安装的apk数量

    /**
     * When true, show() does nothing; it is set by the constructor, by a successful show, by
     * banShow, or when every checked entry is installed.
     */
    public boolean isShowed = false;

    private TextView titleTV;
    private TextView msgTV;
    private TextView cancelBtn;
    private TextView submitBtn;

    private ApkListBean.ApkBean currentApk;
    private boolean isClickDownload = false;//是否进行了下载操作

    public boolean isRefusePermissions = false;//当前是否没有存储的权限。

    //GM跳转应用商店
    public GmOpenMarketCallBack mGmOpenMarketCallBack = null;
    //友盟调用
    public UmengCallBack mUmengCallBack = null;

    /**
     * The controller must exist before isLocalOpen() is read. initApk runs before initView so the
     * message view can take the found entry's introduction.
     */
    public BackDaoliangDialog(Context context, String dataKey, boolean isLocalRoom) {
        super(context, R.style.TongsonBaseDialogStyle);
        this.mContext = context;
        mBackDaoliangController = new BackDaoliangController(mContext, isLocalRoom);
        mBackDaoliangController.setupUmengParamDatas(dataKey);
        // A dialog built with isLocalRoom false starts suppressed and needs setShowAgain() before
        // it can appear.
        if (!isLocalRoom) {
            isShowed = true;
        }
        if (!mBackDaoliangController.isLocalOpen()) {
            isShowed = true;
        }
        initApk();
        initView();
        setWidth();
    }

    private void setWidth() {
        Window dialogWindow = this.getWindow();
        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Takes five sevenths of the display width, for example 1080 * 5 / 7 = 771 px; the context
        // must be an Activity or the cast throws ClassCastException.
        lp.width = (((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth()) * 5 / 7;
        dialogWindow.setAttributes(lp);
    }

    private void initView() {
        setContentView(R.layout.mmc_back_daoliang_dialog);

        titleTV = (TextView) findViewById(R.id.tv_title);
        titleTV.setText(R.string.mmc_back_daoliang_dialog_title);
        titleTV.setTextColor(mContext.getResources().getColor(R.color.colorBackDaoliangTitle));

        msgTV = (TextView) findViewById(R.id.tv_message);
        msgTV.setTextColor(mContext.getResources().getColor(R.color.colorBackDaoliangMessage));
        // currentApk stays null if the constructor's search found no uninstalled entry.
        if (currentApk != null) {
            msgTV.setText(currentApk.getIntroduction());
        }

        cancelBtn = (TextView) findViewById(R.id.btn_cancel);
        cancelBtn.setTextColor(mContext.getResources().getColor(R.color.colorBackDaoliangCancel));
        cancelBtn.setText(R.string.mmc_back_daoliang_dialog_cancel);

        submitBtn = (TextView) findViewById(R.id.btn_submit);
        submitBtn.setTextColor(mContext.getResources().getColor(R.color.colorBackDaoliangSubmit));
        submitBtn.setText(R.string.mmc_back_daoliang_dialog_submit);
    }

    /**
     * 初始化apk，获取当前要显示的apk
     */
    private void initApk() {
        mApkBeanList = new Gson().fromJson(Contants.BACK_DAOLIANG_LOCAL_DATAS, ApkListBean.class).getList();
        // With no saved value the search starts at the last index, for example 2 for a three-entry
        // list.
        currentApkSort = SharedPreferencesUtil.getInt(mContext, spKeyCurrentApkSort, mApkBeanList.size() - 1);
        setupCurrentApk();
    }

    /**
     * 设置当前要显示的apk
     */
    private void setupCurrentApk() {
        // installedApk counts installed hits in the current search and is reset by show(). Once it
        // reaches the list size the dialog is suppressed.
        if (installedApk >= mApkBeanList.size()) {
            isShowed = true;
            return;
        }

        // Worked case with sorts 0, 1, 2 and a start of 2: if entry 2 is installed, installedApk
        // becomes 1, the sort wraps to 0, and an uninstalled entry 0 is saved as 0 while the field
        // becomes 1.
        ApkListBean.ApkBean apkBean = getCurrentApk(currentApkSort);
        if (apkBean != null) {
            currentApk = apkBean;
            SharedPreferencesUtil.setInt(mContext, spKeyCurrentApkSort, currentApkSort);
            currentApkSortLoop();
        } else {
            //如果没有找到，就切换到下一个sort继续查找
            currentApkSortLoop();
            // Recursion goes on until an entry matches or installedApk reaches the list size.
            setupCurrentApk();
        }
    }

    /**
     * 增加sort循环
     */
    private void currentApkSortLoop() {
        // Wraps from the last index back to 0, which treats sort values as 0..size-1.
        if (currentApkSort != mApkBeanList.size() - 1) {
            currentApkSort++;
        } else {
            currentApkSort = 0;
        }
    }

    /**
     * 获取当前要显示的apk
     */
    private ApkListBean.ApkBean getCurrentApk(int sort) {
        for (ApkListBean.ApkBean apkBean : mApkBeanList) {
            printLog("currentApkSort:" + sort + "apkBean.getSort():" + apkBean.getSort());

            // Short-circuiting means isAppInstalled, and its counter increment, runs only for
            // entries whose sort matches and that are enabled.
            if (sort == apkBean.getSort() && apkBean.isUse() && !isAppInstalled(mContext, apkBean.getPackageName())) {
                printLog("getApkName:" + apkBean.getApkName());
                return apkBean;
            }
        }
        return null;
    }

    @Override
    public void show() {
        // The Umeng show event fires before the search, so it is reported even when the search
        // then suppresses the dialog.
        if (mBackDaoliangController.isLocalOpen() && !isShowed) {
            if (mUmengCallBack != null) {
                mUmengCallBack.show();
            }

            // Both buttons go back to their default listeners on every show, so a custom listener
            // set before show() is replaced and must be set afterwards.
            setCancelBtnListener(null);
            setSubmitBtnListener(null);
            installedApk = 0;
            setupCurrentApk();
            // The search sets isShowed when every checked entry is installed, and nothing is
            // displayed in that case.
            if (isShowed) {
                return;
            }
            setupShowMsg();
            setupShowColor();
            super.show();
            // Set after display so the next show() needs setShowAgain() first.
            isShowed = true;
        }
    }

    /**
     * 允许再次展示弹窗，
     * 调用该方法后还需调用 show()方法
     */
    public void setShowAgain() {
        isShowed = false;
    }

    /**
     * 禁止弹窗显示
     */
    public void banShow() {
        isShowed = true;
    }

    private void setupShowColor() {
        setTextColor(titleTV, currentApk.getColorBackDaoliangTitle());
        setTextColor(msgTV, currentApk.getColorBackDaoliangMessage());
        setTextColor(cancelBtn, currentApk.getColorBackDaoliangCancel());
        setTextColor(submitBtn, currentApk.getColorBackDaoliangSubmit());
    }

    private void setTextColor(TextView textView, String currentColor) {
        // A null or empty color keeps the resource color set in initView; a malformed string makes
        // Color.parseColor throw IllegalArgumentException.
        if (currentColor == null || "".equals(currentColor)) {
            return;
        }

        textView.setTextColor(Color.parseColor(currentColor));
    }

    private void setupShowMsg() {
        msgTV.setText(currentApk.getIntroduction());
    }

    /**
     * 自定义点击下载的点击事件
     */
    public void setSubmitBtnListener(View.OnClickListener submitListener) {
        // A custom listener fully replaces the default, so it neither reports submit to Umeng nor
        // dismisses the dialog.
        if (submitListener != null) {
            submitBtn.setOnClickListener(submitListener);
        } else {
            // The market callback, when set, takes priority over the built-in download.
            if (mGmOpenMarketCallBack != null) {
                submitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mUmengCallBack != null) {
                            mUmengCallBack.submit();
                        }
                        if (currentApk != null) {
                            mGmOpenMarketCallBack.goMarket(currentApk);
                        }
                        dismiss();
                    }
                });

            } else {
                submitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mUmengCallBack != null) {
                            mUmengCallBack.submit();
                        }
                        GuideDownloadManager guideDownloadManager = new GuideDownloadManager(getContext());
                        guideDownloadManager.addDownloadTask(currentApk.getDownloadLink(), currentApk.getApkName(), currentApk.getApkName(), "");
                        dismiss();
                    }
                });
            }
        }
    }

    /**
     * 自定义点击取消按钮
     */
    public void setCancelBtnListener(View.OnClickListener cancelListener) {
        // Like the submit button, a non-null listener here skips the Umeng cancel report and the
        // dismiss.
        if (cancelListener != null) {
            cancelBtn.setOnClickListener(cancelListener);
        } else
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mUmengCallBack != null) {
                        mUmengCallBack.cancel();
                    }
                    dismiss();
                }
            });
    }

    @Override
    public void onBackPressed() {
        // The back event is reported before the default handling closes the dialog.
        if (mUmengCallBack != null) {
            mUmengCallBack.backPressed();
        }
        super.onBackPressed();
    }

    /**
     * 循环查找该应用是否安装
     */
    private boolean isAppInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        // Every call fetches the whole installed-package list again.
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                pName.add(packName);
            }
        }
        // Side effect: every installed hit increments installedApk; show() resets it before each
        // search.
        if (pName.contains(packageName)) {
            installedApk++;
        }
        return pName.contains(packageName);
    }

    private void printLog(String log) {
        LogUtil.printLog(log);
    }

    public void setUmengCallBack(UmengCallBack umengCallBack) {
        this.mUmengCallBack = umengCallBack;
    }

    /**
     * Receives the dialog's user events so the caller can record them.
     */
    public interface UmengCallBack {
        void show();

        void cancel();

        void submit();

        void backPressed();
    }

    public void setGmOpenMarketCallBack(GmOpenMarketCallBack gmOpenMarketCallBack) {
        this.mGmOpenMarketCallBack = gmOpenMarketCallBack;
    }

    /**
     * Lets the caller open a market page for the chosen entry in place of the built-in download.
     */
    public interface GmOpenMarketCallBack {
        void goMarket(ApkListBean.ApkBean apkBean);
    }

}
