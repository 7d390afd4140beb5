/*
 * Shows the MingPan of the contact held by AppStateManager. onCreate builds the MingPan from that
 * contact's lunar date and gender, styles a MingPanDrawer with resource drawables and colours, and
 * attaches the drawer to MingPanView. Tapping a gong sets analysisPosition, which the analysis
 * menu item forwards to ElrevanMingPanAnalysisActivity; other menu items open the year, month and
 * day screens. Twenty seconds after creation a share button appears, and a ShareUnlockDialog is
 * shown unless the contact is fully paid, pay dialogs are disabled or a share is in progress. The
 * sharing flag and the drawer's share mode stay on from each share() call until its result
 * listener clears them.
 */
package com.talvavan.elrevan.lib.system.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.transition.Transition;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.talvavan.elrevan.lib.system.app.AppStateManager;
import com.talvavan.elrevan.lib.system.pay.PaidRecordManager;
import com.talvavan.elrevan.lib.system.share.ShareHelper;
import com.talvavan.elrevan.lib.system.share.ShareResultListener;
import com.talvavan.elrevan.lib.system.ui.dialog.ShareUnlockDialog;
import com.velviria.lamandys.liba_datapick.DataPickManager;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.ElrevanBaseActivity;
import oms.mmc.fortunetelling.independent.ziwei.adapter.MingPanCallback;
import oms.mmc.fortunetelling.independent.ziwei.adapter.MingPanDrawer;
import oms.mmc.fortunetelling.independent.ziwei.bean.ElrevanContact;
import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPan;
import oms.mmc.fortunetelling.independent.ziwei.guide.GuideDialogHelper;
import oms.mmc.fortunetelling.independent.ziwei.util.TransitionHelper;
import oms.mmc.fortunetelling.independent.ziwei.util.ElrevanEventIds;
import oms.mmc.fortunetelling.independent.ziwei.view.MingPanView;
import oms.mmc.permissionshelper.PermissionHelper;
import config.api.YearProvider;
import oms.mmc.util.AppLogger;

/**
 * 明盘显示默认为当前用户信息
 */
public class ElrevanMingPanActivity extends ElrevanBaseActivity {

    private MingPanView mingPanView = null;
    private MingPan mingPan;
    /**
     * Stays -1 until a gong with a position other than -1 is tapped; the analysis menu item passes
     * it as the starting position.
     */
    private int analysisPosition = -1;
    private ElrevanContact contact;
    private MingPanDrawer mingPanAdapter;

    private TransitionHelper transitionHelper;
    private Handler shareButtonHandler;
    private ShareUnlockDialog shareUnlockDialog;

    /** Whether the share sheet was opened and has not reported back. */
    private boolean sharing;
    private int[] gongPositions;// 每个宫位对应的分析页位置

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopBar();
        gongPositions = getResources().getIntArray(R.array.elrevan_plug_mingpan_pos);
        setContentView(R.layout.elrevan_plug_mingpan_app);
        // Must exist before share() can run, because share() hands it to ShareHelper and
        // permission results are forwarded to it.
        permissionsHelper = new PermissionHelper();
        showGuide();
        // contact is needed before the MingPan is built and before initMingPan, which passes both
        // to the drawer; onResume and the share timer read it later.
        contact = AppStateManager.getInstance().getCurrentContact();
        mingPan = MingGongFactory.getInstance(this).createMingPan(contact.getLunar(), contact.getGender());
        initMingPan();

        // When launched with action_sorce equal to 1 (see getArguments), the analysis screen opens
        // by itself after 1000 ms; without the extra, the default of 2 skips this.
        if(getIntent().getIntExtra("action_sorce",2)==1){
            analysisHandler.sendEmptyMessageDelayed(0, 1000);
        }
        // Creates transitionHelper, which onResume resets, so this call has to stay in onCreate.
        initTransition();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Payment is checked again on each resume. Once isAllPaid is true for the contact, an
        // unlock dialog that is still showing is closed. The dialog is only created 20 seconds
        // after creation, so before then the null check skips it.
        transitionHelper.reset();
        if(PaidRecordManager.getInstance().isAllPaid(contact)) {
            if (shareUnlockDialog != null && shareUnlockDialog.isShowing()) {
                shareUnlockDialog.dismiss();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy(){
        // Clearing pending messages and callbacks stops the delayed analysis launch and the
        // 20-second share-button task from running after destroy.
        analysisHandler.removeCallbacksAndMessages(null);
        shareButtonHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Fed only by onCreate. On any message it opens the analysis screen at position 0 with request
     * code 1, unless the activity is already finishing.
     */
    @SuppressLint("HandlerLeak")
    Handler analysisHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                return;
            }
            Intent intent = new Intent(ElrevanMingPanActivity.this, ElrevanMingPanAnalysisActivity.class);
            intent.putExtras(ElrevanMingPanAnalysisActivity.buildArguments(0, true));
            startActivityForResult(intent, 1);
        }
    };

    private void initTopBar() {
        setBackEnabled(false);
        setTitleRes(R.string.elrevan_plug_tianpan_title);
    }

    /**
     * Builds the extras that onCreate reads. A value of 1 opens the analysis page after one
     * second; any other value does not.
     */
    public static Bundle getArguments(int sourceaction)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("action_sorce",sourceaction);
        return bundle;
    }

    @TargetApi(21)
    private void initTransition() {
        transitionHelper = new TransitionHelper(this);
        // The listeners use the framework Transition API, so they are set only on API 21 and
        // above; below that, transitionHelper is created but has no listeners.
        if (Build.VERSION.SDK_INT >= 21) {
            transitionHelper.setEnterTransitionListener(new Transition.TransitionListener() {
                public void onTransitionStart(Transition transition) {
                }

                public void onTransitionEnd(Transition transition) {
                    // Removing itself first means the reveal of mingPanView runs for this single
                    // transition end only.
                    transition.removeListener(this);
                    transitionHelper.showView(mingPanView)
                            .addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                }
                            });
                }

                public void onTransitionCancel(Transition transition) {
                }

                public void onTransitionPause(Transition transition) {
                }

                public void onTransitionResume(Transition transition) {
                }
            });

            transitionHelper.setReturnTransitionListener(new Transition.TransitionListener() {
                public void onTransitionStart(Transition transition) {
                    // Hides mingPanView as soon as the return transition starts. Removing the
                    // listener keeps this to one run.
                    transition.removeListener(this);
                    transitionHelper.hideView(mingPanView);
                }

                public void onTransitionEnd(Transition transition) {
                }

                public void onTransitionCancel(Transition transition) {
                }

                public void onTransitionPause(Transition transition) {
                }

                public void onTransitionResume(Transition transition) {
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mingpan_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The menu entry and the floating button both end in share(); only the analytics event
        // differs.
        if (id == R.id.elrevan_plug_top_mingpan_share) {
            MobclickAgent.onEvent(getActivity(), ElrevanEventIds.MINGPAN_SHARE_MENU_EVENT, ElrevanEventIds.MINGPAN_SHARE_MENU_LABEL);
            share();

            return true;
        } else if (id == R.id.elrevan_plug_top_mingpan_fenxi) {
            Intent intent = new Intent(this, ElrevanMingPanAnalysisActivity.class);
            // Sends the position mapped from the last tapped gong, or -1 if none was tapped yet.
            // Request code 1 lets onActivityResult close this screen when the analysis screen
            // returns 1.
            intent.putExtras(ElrevanMingPanAnalysisActivity.buildArguments(analysisPosition , true));
            startActivityForResult(intent, 1);
            MobclickAgent.onEvent(getActivity(), ElrevanEventIds.MINGPAN_ANALYSIS_EVENT, ElrevanEventIds.MINGPAN_ANALYSIS_LABEL);
            return true;
        } else if (id == R.id.elrevan_plug_top_liunian) {
            MobclickAgent.onEvent(getActivity(), ElrevanEventIds.LIUNIAN_EVENT, ElrevanEventIds.LIUNIAN_LABEL);
            Intent intent = new Intent(getActivity(), ElrevanPanYearActivity.class);
            intent.putExtras(ElrevanPanYearActivity.createArgs(YearProvider.INSTANCE.getCurrentYear(), false));
            startActivity(intent);
        } else if (id == R.id.elrevan_plug_top_liuyue) {
            Intent intent = new Intent(this, ElrevanPanMonthPanActivity.class);
            intent.putExtras(ElrevanPanMonthPanActivity.createDateBundle(Calendar.getInstance()));
            startActivity(intent);
            MobclickAgent.onEvent(getActivity(), ElrevanEventIds.LIUYUE_EVENT, ElrevanEventIds.LIUYUE_LABEL);
        } else if (id == R.id.elrevan_plug_top_liunri) {
            Intent intent = new Intent(this, ElrevanPanDailyActivity.class);
            intent.putExtras(ElrevanPanDailyActivity.createArguments(Calendar.getInstance()));
            startActivity(intent);
            MobclickAgent.onEvent(getActivity(), ElrevanEventIds.LIURI_EVENT, ElrevanEventIds.LIURI_LABEL);
        }  else if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 初始化命盘界面
     */
    @SuppressLint("ResourceAsColor")
    public void initMingPan() {
        mingPanView = findViewById(R.id.mingpan_view);
        mingPanView.setGestureOptions(true, false);

        Resources res = getResources();
        // The drawer takes mingPan and contact, so both must be set before this method runs. All
        // drawables and colours are applied before setMingAdapter attaches the drawer to the view.
        mingPanAdapter = new MingPanDrawer(this, mingPanView, mingPan, contact);
        mingPanAdapter.setOnGongClickListener(onGongClickListener);
        mingPanAdapter.setCenterBackground(res.getDrawable(R.drawable.elrevan_plug_mingpan_center_bg));
        mingPanAdapter.setShareLogo(res.getDrawable(R.drawable.elrevan_plug_lingji_share_logo));
        mingPanAdapter.setShareLogoLight(res.getDrawable(R.drawable.elrevan_plug_share_logo_qianse));
        mingPanAdapter.setShareLogoSmall(res.getDrawable(R.drawable.elrevan_plug_lingji_share_logo_small));
        mingPanAdapter.setWatermark(res.getDrawable(R.drawable.elrevan_plug_watermark_logo));
        mingPanAdapter.setGongNameBgColor(res.getColor(R.color.elrevan_plug_gong_name_bg_color));
        mingPanAdapter.setGongLineColor(res.getColor(R.color.elrevan_plug_gong_line_color));
        mingPanAdapter.setSanFangSiZhengLineColor(res.getColor(R.color.elrevan_plug_gong_sanfangsizheng_line_color));
        mingPanAdapter.setGongFocusBgColor(res.getColor(R.color.elrevan_plug_gong_bgfocus_color));
        mingPanAdapter.setSiHuaBgColor(res.getColor(R.color.elrevan_plug_gong_sihua_bg_color));
        mingPanView.setMingAdapter(mingPanAdapter);
        initShareButton();
    }

    private void initShareButton() {
        final ImageView shareButton = (ImageView) findViewById(R.id.iv_share);
        shareButtonHandler = new Handler();
        // After 20*1000 = 20000 ms the button is shown and wired, and the unlock dialog is
        // created. From then on the dialog exists even when it is never shown, and share() can be
        // reached from it.
        shareButtonHandler.postDelayed(new Runnable(){

            @Override
            public void run() {
                shareButton.setVisibility(View.VISIBLE);
                shareButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(getActivity(), ElrevanEventIds.MINGPAN_SHARE_BUTTON_EVENT, ElrevanEventIds.MINGPAN_SHARE_BUTTON_LABEL);
                        share();
                    }
                });

                shareUnlockDialog = new ShareUnlockDialog(getActivity());
                shareUnlockDialog.setOnShareClickListener(new ShareUnlockDialog.OnShareClickListener() {

                    @Override
                    public void onShareClick() {
                        share();
                    }
                });

                // The dialog is shown only when all three checks pass: the contact is not fully
                // paid, the application allows pay dialogs, and no share is in progress.
                if(PaidRecordManager.getInstance().isAllPaid(contact)) {
                    return;//直接return
                }

                if(!getBaseApplication().isPayDialogEnabled()) {
                    return;
                }

                if(!sharing) {
                    shareUnlockDialog.show();
                }
            }
        }, 20*1000);
    }

    private MingPanCallback onGongClickListener = new MingPanCallback() {
        @Override
        public void onGongClick(int position) {
            AppLogger.log("position:" + position);
            // A position of -1 is ignored and keeps the previous analysisPosition. Otherwise the
            // gong's index picks an entry from gongPositions; for example, a gong with index 3
            // gives analysisPosition = gongPositions[3].
            if (position != -1) {
                int current = mingPan.getGongData(position).getGongIndex();
                analysisPosition = gongPositions[current];
                AppLogger.log("current:" + current + "mPos:" + analysisPosition);
            }
        }
    };

    PermissionHelper permissionsHelper;
    private void share() {
        // Share mode is turned on before the view is handed to ShareHelper and stays on until the
        // result listener turns it off.
        mingPanAdapter.setShareMode(true);
        ShareResultListener result = new ShareResultListener(){
            @Override
            public void shareResult(boolean success, String platform) {
                // Logs one Share event with the platform and a status of "1" on success or "0" on
                // failure. It then restores normal mode and clears the flag.
                DataPickManager.getInstance()
                        .event("Share")
                        .put("content","命盘排盘分享")
                        .put("channel", platform)
                        .put("status", String.valueOf(success ? 1 : 0))
                        .build()
                        .send();
                mingPanAdapter.setShareMode(false);
                sharing = false;
            }

        };
        // Set before the share starts, so the 20-second task does not open the unlock dialog over
        // the share; only the result listener clears it.
        sharing = true;
        ShareHelper.share(getActivity(),mingPanView,permissionsHelper,true,result);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the same PermissionHelper that was given to ShareHelper receives the
        // permission result.
        permissionsHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showGuide(){
        GuideDialogHelper.showGuide(this, getSupportFragmentManager(), "mingpan_list_setup4.8.8", GuideDialogHelper.MINGPAN_GUIDE,false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is used by both analysis launches. A result code of 1 from that screen
        // also finishes this one.
        if (requestCode == 1) {
            if (resultCode == 1) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The activity goes back only when resetZoom returns true; otherwise this back press has
        // no further effect here.
        if (mingPanView.resetZoom()) {
            super.onBackPressed();
        }
    }
}
