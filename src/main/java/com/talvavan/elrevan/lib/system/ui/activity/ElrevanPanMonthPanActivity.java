/*
 * Shows the monthly chart for the current contact and lets the user step between months, jump to
 * paid months, share the chart or open the month's analysis screen. onCreate builds the chart from
 * the contact's lunar data, then initViews wires the adapter and calls updateDate, the one routine
 * that refreshes the title button, both navigation buttons and the chart component from
 * currentDate. Navigation handlers only change currentDate and fromPaidRecord and then call
 * updateDate, so button text, visibility and click listeners are recomputed on every move. Month
 * checks use six-digit lunar keys such as "202405", matched against the contact's paid months.
 */
package com.talvavan.elrevan.lib.system.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.talvavan.elrevan.lib.system.app.AppStateManager;
import com.talvavan.elrevan.lib.system.pay.PaidRecordManager;
import com.talvavan.elrevan.lib.system.share.ShareHelper;
import com.talvavan.elrevan.lib.system.share.ShareResultListener;
import com.velviria.lamandys.liba_datapick.DataPickManager;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.List;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.adapter.LiuYueMingPanAdapter;
import oms.mmc.fortunetelling.independent.ziwei.adapter.MingPanCallback;
import oms.mmc.fortunetelling.independent.ziwei.bean.ElrevanContact;
import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPan;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanComponent;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanLiuNianComponent;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanLiuRiComponent;
import oms.mmc.fortunetelling.independent.ziwei.ElrevanBaseActivity;
import oms.mmc.fortunetelling.independent.ziwei.util.ElrevanEventIds;
import oms.mmc.fortunetelling.independent.ziwei.util.TransitionHelper;
import oms.mmc.fortunetelling.independent.ziwei.view.MingPanView;
import oms.mmc.fortunetelling.independent.ziwei.view.PaidRecordDialog;
import oms.mmc.util.AppLogger;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarConverter;
import oms.mmc.permissionshelper.PermissionHelper;

/**
 * Handles the clicks of the three bottom buttons itself; the previous and next buttons may have
 * their listener swapped for another one and set back to this activity later.
 */
public class ElrevanPanMonthPanActivity extends ElrevanBaseActivity implements View.OnClickListener {

    /**
     * The "isGoDetail" key written here is the one initViews reads, so passing true makes the
     * activity open the analysis screen as soon as its views are set up.
     */
    public static Bundle createDetailBundle(boolean isGoDetail) {
        Bundle args = new Bundle();
        args.putBoolean("isGoDetail", isGoDetail);
        return args;
    }

    private ElrevanContact contact;
    private Button preDayButton;
    private Button nextDayButton;
    private Button yunchengDayButton;
    private FrameLayout prevMonthLayout;
    /**
     * Chart built once in onCreate from the contact's lunar data and gender; only the month
     * component shown on it changes afterwards.
     */
    private MingPan mingPan;
    /**
     * Solar date of the month being shown; every navigation path replaces it and then calls
     * updateDate.
     */
    private Calendar currentDate;
    private MingPanView mingPanView;
    private LiuYueMingPanAdapter mingPanAdapter;
    private View bottomLayout;
    private View shareContainer;
    private TransitionHelper transitionHelper;

    /**
     * The month is stored as Calendar.MONTH, so it is zero-based: a date in May gives 4.
     */
    public static Bundle createDateBundle(Calendar date) {
        Bundle args = new Bundle();
        args.putInt("year", date.get(Calendar.YEAR));
        args.putInt("monthOfYear", date.get(Calendar.MONTH));
        args.putInt("day", date.get(Calendar.DAY_OF_MONTH));
        return args;
    }
    /**
     * True after a month was picked from the paid-record dialog; it changes how updatePrevButton
     * sets up the previous button, and the back action on the next button clears it.
     */
    private boolean fromPaidRecord = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.elrevan_plug_yueli_liuyue_vellavex);
        setBackEnabled(false);
        setContentView(R.layout.elrevan_plug_liuyue_fragment);
        // The contact must already be set in AppStateManager, since its lunar data and gender are
        // read here without a null check.
        contact = AppStateManager.getInstance().getCurrentContact();
        mingPan = MingGongFactory.getInstance(getActivity()).createMingPan(
                contact.getLunar(), contact.getGender());
        // Offset 0 with no base date is the same call the next button's back action uses to return
        // to the starting month.
        currentDate = oms.mmc.fortunetelling.independent.ziwei.util.LiuYueDateUtil.getMonthCalendar(0, null);
        // Created before initViews so share and the permission callback always find a helper.
        permissionHelper = new PermissionHelper();
        initViews();
        // Runs after initViews, so transitionHelper does not exist yet while initViews runs;
        // nothing on that path uses it.
        setupTransitions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the views the transition helper may have hidden; this needs setupTransitions to
        // have run in onCreate.
        transitionHelper.reset();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupTransitions() {
        transitionHelper = new TransitionHelper(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // When the enter transition ends, the chart and the bottom bar are animated in; the
            // listener removes itself first, so this happens only once.
            transitionHelper.setEnterTransitionListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {

                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    transition.removeListener(this);
                    // The listener added here only calls the superclass, so nothing waits for this
                    // animation to finish.
                    transitionHelper.showView(mingPanView).addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    });
                    transitionHelper.showView(bottomLayout);
                }

                @Override
                public void onTransitionCancel(Transition transition) {

                }

                @Override
                public void onTransitionPause(Transition transition) {

                }

                @Override
                public void onTransitionResume(Transition transition) {

                }
            });
            // At the start of the return transition the action bar, chart and bottom bar are
            // hidden so they do not stay on screen while the activity leaves; the listener also
            // removes itself.
            transitionHelper.setReturnTransitionListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                    transition.removeListener(this);
                    getSupportActionBar().hide();
                    transitionHelper.hideView(mingPanView);
                    transitionHelper.hideView(bottomLayout);
                }

                @Override
                public void onTransitionEnd(Transition transition) {

                }

                @Override
                public void onTransitionCancel(Transition transition) {

                }

                @Override
                public void onTransitionPause(Transition transition) {

                }

                @Override
                public void onTransitionResume(Transition transition) {

                }
            });
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.liunian_daily_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes the activity, since the default back arrow is turned off in
        // onCreate.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.elrevan_plug_liunian_share) {
            share();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * True only while a share is running: set before the share helper is called and cleared in its
     * result callback.
     */
    boolean sharing = false;
    private void share() {
        sharing = true;
        // Puts the adapter into share mode for the capture of shareContainer; the result callback
        // switches it back whether or not the share worked.
        mingPanAdapter.setShareMode(true);
        ShareResultListener listener = new ShareResultListener() {
            @Override
            public void shareResult(boolean isSuccess, String type) {
                // Sends a share event with the channel and a status of 1 for success or 0 for
                // failure.
                DataPickManager.getInstance().event("Share").put("content", "流月运程排盘分享").put("channel", type).put("status", String.valueOf(isSuccess ? 1 : 0)).build().send();
                mingPanAdapter.setShareMode(false);
                sharing = false;
            }
        };
        ShareHelper.share(getActivity(), shareContainer, permissionHelper, false, listener);
    }

    PermissionHelper permissionHelper;
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on to the helper that was handed to ShareHelper, so a permission
        // request started by a share can go on.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one openAnalysis uses, so a result code of 1 from the analysis
        // screen closes this activity too.
        if (requestCode == 1 && resultCode == 1) {
            finish();
        }
    }

    public void initViews() {
        bottomLayout = findViewById(R.id.liuyue_bottom_layout);
        yunchengDayButton = findViewById(R.id.yuncheng_day_btn);
        prevMonthLayout = findViewById(R.id.pre_month_fly);
        preDayButton = findViewById(R.id.pre_day_btn);
        nextDayButton = findViewById(R.id.next_day_btn);
        yunchengDayButton.setOnClickListener(this);
        preDayButton.setOnClickListener(this);
        nextDayButton.setOnClickListener(this);
        shareContainer = findViewById(R.id.liuri_container_layout);
        mingPanView = findViewById(R.id.liuri_view);
        // Turns on both gesture options of the chart view; the chart also reports palace taps to
        // barVisibilityListener.
        mingPanView.setGestureOptions(true, true);
        mingPanAdapter = new LiuYueMingPanAdapter(getActivity(), mingPanView, mingPan, contact);
        mingPanAdapter.setOnGongClickListener(barVisibilityListener);

        Resources res = getResources();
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
        mingPanAdapter.setTitleBgColor(getResources().getColor(R.color.elrevan_plug_gong_name_bg_color));
        // The adapter is attached only after all colors and drawables are set, and before
        // updateDate gives it its first month component.
        mingPanView.setMingAdapter(mingPanAdapter);
        updateDate();
        boolean isGoDetail = getIntent().getBooleanExtra("isGoDetail", false);
        // If the caller asked for details, the analysis screen opens at once for the month
        // computed in updateDate just above.
        if (isGoDetail) {
            openAnalysis();
        }
    }

    private MingPanCallback barVisibilityListener = new MingPanCallback() {
        @Override
        public void onGongClick(int visibility) {
            // Only a value of -1 toggles the action bar and the bottom bar; any other value is
            // ignored.
            if (visibility == -1) {
                toggleActionBar();
            }
        }
    };

    /**
     * Opens the paid-record dialog listing the contact's paid months in key form; cancelling it
     * resets the transition helper so hidden views come back.
     */
    private class PaidRecordClickListener implements View.OnClickListener {
        private List<String> months;

        public PaidRecordClickListener(List<String> months) {
            this.months = months;
        }

        @Override
        public void onClick(View v) {
            final PaidRecordDialog dialog = new PaidRecordDialog(getActivity());
            dialog.setMonths(months);
            // The item listener gets the same list given to the dialog, so a tapped position
            // points at the matching key.
            final MonthItemClickListener mLiuyueItemClickListener = new MonthItemClickListener(dialog, months);
            dialog.setOnItemClickListener(mLiuyueItemClickListener);
            dialog.show();
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    transitionHelper.reset();
                }
            });
        }
    }

    /**
     * Jumps to the picked paid month. A key such as "202405" splits into year 2023 or 2024 by its
     * first four characters and month "05" by the next two, which parseInt turns into 5.
     */
    private class MonthItemClickListener implements AdapterView.OnItemClickListener {
        private List<String> months;
        PaidRecordDialog dialog;

        public MonthItemClickListener(PaidRecordDialog dialog, List<String> months) {
            this.dialog = dialog;
            this.months = months;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            fromPaidRecord = true;
            String yearAndMonth = months.get(position);
            String year = yearAndMonth.substring(0, 4);
            String month = yearAndMonth.substring(4, 6);
            // Day 19 of the picked lunar month is turned into a solar date and passed with offset
            // 2 to build the new currentDate.
            currentDate = oms.mmc.fortunetelling.independent.ziwei.util.LiuYueDateUtil.getMonthCalendar(2,
                    LunarConverter.lunarToSolar(Integer.parseInt(year), Integer.parseInt(month), 19));
            dialog.dismiss();
            updateDate();
            // The dialog is dismissed before the redraw, and the reset afterwards brings back any
            // views the helper had hidden.
            transitionHelper.reset();
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.yuncheng_day_btn) {
            MobclickAgent.onEvent(getActivity(), ElrevanEventIds.EVENT_LIUYUE, ElrevanEventIds.LABEL_LIUYUE_YUNCHENG);
            openAnalysis();
            DataPickManager.getInstance().clickEvent().page("流月运程排盘").content(yunchengDayButton.getText().toString()).build().send();
        } else if (id == R.id.pre_day_btn) {
            // Offset -1 moves back one month from currentDate and offset 1 moves forward one;
            // updateDate then redraws everything for the new month.
            currentDate = oms.mmc.fortunetelling.independent.ziwei.util.LiuYueDateUtil.getMonthCalendar(-1, currentDate);
            updateDate();
            DataPickManager.getInstance().clickEvent().page("流月运程排盘").content(preDayButton.getText().toString()).build().send();
        } else if (id == R.id.next_day_btn) {
            DataPickManager.getInstance().clickEvent().page("流月运程排盘").content(nextDayButton.getText().toString()).build().send();
            currentDate = oms.mmc.fortunetelling.independent.ziwei.util.LiuYueDateUtil.getMonthCalendar(1, currentDate);
            updateDate();
        }
    }

    /**
     * The detail flag is read from this activity's intent before it is cleared at the end, so only
     * the first call can pass true; later taps on the title button pass false.
     */
    private void openAnalysis() {
        Bundle args = ElrevanAnalysisMonthActivity.buildGoDetailArgs(getIntent().getBooleanExtra("isGoDetail", false));
        Intent intent = new Intent(this, ElrevanAnalysisMonthActivity.class);
        intent.putExtras(args);
        args = ElrevanAnalysisMonthActivity.buildDateArgs(currentDate);
        intent.putExtras(args);
        // Request code 1 is matched in onActivityResult.
        startActivityForResult(intent, 1);
        getIntent().putExtra("isGoDetail", false);
    }

    @SuppressLint("SetTextI18n")
    private void updateDate() {
        Lunar lunarCalendar = LunarConverter.solarToLunar(currentDate);

        int lunaryear = lunarCalendar.getLunarYear();
        int month = lunarCalendar.getLunarMonth();
        // A lunar month above 12 is brought back into 1 to 12 by taking 12 off, so 17 becomes 5;
        // the same step is used for every key built below.
        if (month > 12) {
            month = month - 12;
        }
        yunchengDayButton.setText(getString(R.string.elrevan_plug_liuyue_yuncheng_, String.valueOf(lunaryear), String.valueOf(month)));

        // The previous and next buttons are set up before the component loads; loadMonthComponent
        // may leave the screen if the year has no data.
        updatePrevButton();
        updateNextButton();
        loadMonthComponent(lunarCalendar);
    }

    /**
     * For a month that is not in the future, the previous button depends on paid records: with
     * none it is hidden, and with some it opens the paid-record dialog, unless the user came from
     * that dialog and the month before is also paid, in which case it steps back normally. A
     * future month always gets a plain previous button.
     */
    private void updatePrevButton() {
        // Compares exact times, so only a currentDate later than the present moment counts as a
        // future month.
        if (currentDate.getTimeInMillis() <= Calendar.getInstance().getTimeInMillis()) {
            List<String> paidRecords = PaidRecordManager.getInstance().getPaidMonths(contact);
            if (paidRecords.isEmpty()) {
                preDayButton.setVisibility(View.INVISIBLE);
                prevMonthLayout.setVisibility(View.INVISIBLE);
            } else {
                if (fromPaidRecord) {
                    if (isPrevMonthNotRecorded(paidRecords)) {
                        prevMonthLayout.setVisibility(View.VISIBLE);
                        preDayButton.setVisibility(View.VISIBLE);
                        preDayButton.setText(R.string.elrevan_plug_liuri_paid_record_month);
                        // A new listener replaces this activity as the button's handler; the plain
                        // branches put this activity back so onClick handles the press again.
                        preDayButton.setOnClickListener(new PaidRecordClickListener(paidRecords));
                    } else {
                        preDayButton.setText(R.string.elrevan_plug_liuri_prev_month);
                        prevMonthLayout.setVisibility(View.VISIBLE);
                        preDayButton.setVisibility(View.VISIBLE);
                        preDayButton.setOnClickListener(this);
                    }
                } else {
                    prevMonthLayout.setVisibility(View.VISIBLE);
                    preDayButton.setVisibility(View.VISIBLE);
                    preDayButton.setText(R.string.elrevan_plug_liuri_paid_record_month);
                    preDayButton.setOnClickListener(new PaidRecordClickListener(paidRecords));
                }
            }
        } else {
            preDayButton.setText(R.string.elrevan_plug_liuri_prev_month);
            preDayButton.setVisibility(View.VISIBLE);
            prevMonthLayout.setVisibility(View.VISIBLE);
            preDayButton.setOnClickListener(this);
        }
    }

    /**
     * Builds the key of the month before currentDate and reports whether it is missing from the
     * given paid list.
     */
    private boolean isPrevMonthNotRecorded(List<String> months) {
        Calendar monthDate = oms.mmc.fortunetelling.independent.ziwei.util.LiuYueDateUtil.getMonthCalendar(-1, currentDate);
        Lunar lunarCalendar = LunarConverter.solarToLunar(monthDate);
        int lunaryear = lunarCalendar.getLunarYear();
        int month = lunarCalendar.getLunarMonth();
        if (month > 12) {
            month = month - 12;
        }
        // The year is joined before formatting and the month is padded to two digits: year 2024
        // with month 5 gives "202405", which matches the stored keys.
        String yearAndMonth = String.format(lunaryear + "%02d", month);
        return !months.contains(yearAndMonth);
    }

    /**
     * Lunar years above 2048 hide the next button and clear the adapter's component; year 2048
     * shows its month but hides the next button, so the user cannot move beyond it.
     */
    private void updateNextButton() {
        Lunar lunarCalendar = LunarConverter.solarToLunar(currentDate);
        int lunaryear = lunarCalendar.getLunarYear();
        int month = lunarCalendar.getLunarMonth();
        if (lunaryear > 2048) {
            prevMonthLayout.setVisibility(View.VISIBLE);
            preDayButton.setVisibility(View.VISIBLE);
            nextDayButton.setVisibility(View.INVISIBLE);
            mingPanAdapter.setComponent((MingPanComponent) null);
        } else {
            if (lunaryear == 2048) {
                prevMonthLayout.setVisibility(View.VISIBLE);
                preDayButton.setVisibility(View.VISIBLE);
                nextDayButton.setVisibility(View.INVISIBLE);
            } else {
                nextDayButton.setVisibility(View.VISIBLE);
            }
            // If the next month is unpaid and currentDate lies before today's lunar month, the
            // next button becomes a back button that returns to the starting month and clears
            // fromPaidRecord; otherwise it steps forward as usual.
            if (isNextMonthNotRecorded() && isBeforeCurrentMonth()) {
                nextDayButton.setText(R.string.elrevan_plug_back_button);
                nextDayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fromPaidRecord = false;
                        currentDate = oms.mmc.fortunetelling.independent.ziwei.util.LiuYueDateUtil.getMonthCalendar(0, null);
                        updateDate();
                    }
                });
            } else {
                nextDayButton.setText(R.string.elrevan_plug_liuri_next_month);
                nextDayButton.setOnClickListener(this);
            }
        }
    }

    /**
     * Fetches the paid list again and reports whether the key of the month after currentDate is
     * missing from it.
     */
    private boolean isNextMonthNotRecorded() {
        Calendar monthDate = oms.mmc.fortunetelling.independent.ziwei.util.LiuYueDateUtil.getMonthCalendar(1, currentDate);
        Lunar lunarCalendar = LunarConverter.solarToLunar(monthDate);
        int lunaryear = lunarCalendar.getLunarYear();
        int month = lunarCalendar.getLunarMonth();
        if (month > 12) {
            month = month - 12;
        }
        String yearAndMonth = String.format(lunaryear + "%02d", month);
        List<String> paidRecords = PaidRecordManager.getInstance().getPaidMonths(contact);
        return !paidRecords.contains(yearAndMonth);
    }

    /**
     * Compares today's lunar month with currentDate's as six-digit numbers: today "202406" against
     * a shown "202405" gives true, while the same month gives false.
     */
    public boolean isBeforeCurrentMonth() {
        Lunar lunarCalendar = LunarConverter.solarToLunar(Calendar.getInstance());
        int lunaryear = lunarCalendar.getLunarYear();
        int month = lunarCalendar.getLunarMonth();
        if (month > 12) {
            month = month - 12;
        }
        String yearAndMonth = String.format(lunaryear + "%02d", month);

        lunarCalendar = LunarConverter.solarToLunar(currentDate);
        lunaryear = lunarCalendar.getLunarYear();
        month = lunarCalendar.getLunarMonth();
        if (month > 12) {
            month = month - 12;
        }
        String yearAndMonth2 = String.format(lunaryear + "%02d", month);
        return Integer.valueOf(yearAndMonth) > Integer.valueOf(yearAndMonth2);
    }

    private void loadMonthComponent(Lunar lunarCalendar) {
        MingGongFactory factory = MingGongFactory.getInstance(getActivity());
        MingPanLiuNianComponent liuNianComponent = factory.getLiuNianComponent(mingPan, lunarCalendar.getLunarYear());
        // With no yearly component for this lunar year, the activity goes back instead of drawing
        // an empty chart.
        if (liuNianComponent == null) {
            getActivity().onBackPressed();
            return;
        }
        // The month component is built from the year component and then turned into the component
        // the adapter draws.
        MingPanLiuRiComponent component = factory.getLiuRiComponent(factory.getLiuYueComponent(liuNianComponent, lunarCalendar), lunarCalendar);
        mingPanAdapter.setComponent(component);
        // The date parts are joined with no separator and the month is zero-based, so 9 May 2024
        // is written as 202449.
        AppLogger.log("Alex liuyueMingPanDate[mMingPanDate:" + currentDate + "(" +
                +currentDate.get(Calendar.YEAR) + currentDate.get(Calendar.MONTH) + currentDate.get(Calendar.DAY_OF_MONTH) + ")]");
    }

    /**
     * The action bar and the bottom bar are always shown or hidden together, based on whether the
     * action bar is showing now.
     */
    private void toggleActionBar() {
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar.isShowing()) {
            actionBar.hide();
            transitionHelper.hideView(bottomLayout);
        } else {
            actionBar.show();
            transitionHelper.showView(bottomLayout);
        }
    }


}
