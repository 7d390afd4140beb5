/*
 * Draws a chart for one day from the current contact's lunar birth data. The user can step a day
 * back or forward, open that day's analysis screen, or share the chart as an image. onCreate reads
 * the day from the intent extras and builds the MingPan once; initViews hands it to a
 * LiuRiMingPanAdapter. Every date change goes through updateDate, which enforces the date range
 * and gives the adapter the day's component. A gong callback of -1 toggles the action bar and
 * bottom bar.
 */
package com.talvavan.elrevan.lib.system.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talvavan.elrevan.lib.system.app.AppStateManager;
import com.talvavan.elrevan.lib.system.share.ShareHelper;
import com.talvavan.elrevan.lib.system.share.ShareResultListener;
import com.velviria.lamandys.liba_datapick.DataPickManager;

import java.util.Calendar;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.ElrevanBaseActivity;
import oms.mmc.fortunetelling.independent.ziwei.adapter.LiuRiMingPanAdapter;
import oms.mmc.fortunetelling.independent.ziwei.adapter.MingPanCallback;
import oms.mmc.fortunetelling.independent.ziwei.bean.ElrevanContact;
import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPan;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanComponent;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanLiuNianComponent;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanLiuRiComponent;
import oms.mmc.fortunetelling.independent.ziwei.util.TransitionHelper;
import oms.mmc.fortunetelling.independent.ziwei.view.MingPanView;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarConverter;
import oms.mmc.permissionshelper.PermissionHelper;

/**
 * 流日排盘详情
 */
public class ElrevanPanDailyActivity extends ElrevanBaseActivity implements View.OnClickListener {
    private ElrevanContact contact;
    private Calendar calendar;
    private MingPan mingPan;
    private Button preDayBtn;
    private Button nextDayBtn;
    private Button yunchengDayBtn;
    private View liuriContainerLayout;

    private MingPanView mingPanView;

    private View liuriBottomLayout;

    /**
     * Only the value -1 is acted on; any other gong number is ignored here.
     */
    private MingPanCallback toggleListener = new MingPanCallback() {
        @Override
        public void onGongClick(int gong) {
            if (gong == -1) {
                toggleActionBar();
            }
        }
    };
    private LiuRiMingPanAdapter mingPanAdapter;

    private LinearLayout bottomLayout;

    PermissionHelper permissionHelper;

    private TransitionHelper displayHelper;

    /**
     * The month is stored one-based: a Calendar on March 5 has MONTH 2 and is written as
     * monthOfYear 3, which onCreate turns back by subtracting one.
     */
    public static Bundle createArguments(Calendar c) {
        Bundle b = new Bundle();
        b.putInt("year", c.get(Calendar.YEAR));
        b.putInt("monthOfYear", c.get(Calendar.MONTH) + 1);
        b.putInt("day", c.get(Calendar.DAY_OF_MONTH));
        return b;
    }

    /**
     * Expects monthOfYear to be one-based already, matching the keys and month convention of the
     * Calendar overload.
     */
    public static Bundle createArguments(int year, int monthOfYear, int dayOfMonth) {
        Bundle b = new Bundle();
        b.putInt("year", year);
        b.putInt("monthOfYear", monthOfYear);
        b.putInt("day", dayOfMonth);
        return b;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopBarTitleRes(R.string.elrevan_plug_yueli_liuri_vellavex);
        setTopBarButtonVisible(false);
        setContentView(R.layout.elrevan_plug_liuri_fragment);
        Bundle b = getIntent().getExtras();
        contact = AppStateManager.getInstance().getCurrentContact();
        mingPan = MingGongFactory.getInstance(getActivity()).createMingPan(contact.getLunar(),
                contact.getGender());
        // Each missing key falls back to today's field, so extras holding only a year show that
        // year with today's month and day.
        Calendar c = Calendar.getInstance();
        // The time is set to 01:00, but seconds and milliseconds keep their values from the moment
        // of creation; getDayOffset's millisecond arithmetic sees them.
        c.set(b.getInt("year", c.get(Calendar.YEAR)),
                b.getInt("monthOfYear", c.get(Calendar.MONTH) + 1) - 1,
                b.getInt("day", c.get(Calendar.DAY_OF_MONTH)), 1, 0);
        this.calendar = c;
        permissionHelper = new PermissionHelper();
        // initViews must run after calendar, contact and mingPan are set, because it ends by
        // calling updateDate.
        initViews();
        initDisplayHelper();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initDisplayHelper() {
        displayHelper = new TransitionHelper(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        displayHelper.reset();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.liunian_daily_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen and the share item shares the chart; anything else goes to the
        // base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.elrevan_plug_liunian_share) {
            share();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void initViews() {
        liuriBottomLayout = findViewById(R.id.liuri_bottom_layout);
        yunchengDayBtn = findViewById(R.id.yuncheng_day_btn);
        preDayBtn = findViewById(R.id.pre_day_btn);
        nextDayBtn = findViewById(R.id.next_day_btn);
        bottomLayout = findViewById(R.id.elrevan_plug_liuripan_bottom);
        yunchengDayBtn.setOnClickListener(this);
        preDayBtn.setOnClickListener(this);
        nextDayBtn.setOnClickListener(this);

        liuriContainerLayout = findViewById(R.id.liuri_container_layout);
        mingPanView = findViewById(R.id.liuri_view);
        mingPanView.setGestureOptions(true, true);
        mingPanAdapter = new LiuRiMingPanAdapter(getActivity(), mingPanView, mingPan, contact);
        mingPanAdapter.setOnGongClickListener(toggleListener);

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
        // The adapter is attached only after all drawables and colors are set, and updateDate then
        // supplies the first day's component.
        mingPanView.setMingAdapter(mingPanAdapter);
        updateDate();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pre_day_btn) {
            // Calendar.add rolls over month and year boundaries, so stepping back from the first
            // of a month lands on the last day of the previous month.
            calendar.add(Calendar.DATE, -1);
            updateDate();
        } else if (id == R.id.next_day_btn) {
            calendar.add(Calendar.DATE, 1);
            updateDate();
        } else if (id == R.id.yuncheng_day_btn) {
            openYunchengAnalysis();
        }
    }

    private void openYunchengAnalysis() {
        // The day's analysis screen (ElrevanAnalysisDailyActivity) is not in the tree: it is named, so
        // that it opens once it comes in, with the day as this screen takes it.
        Intent intent = new Intent().setClassName(this, "com.talvavan.elrevan.lib.system.ui.activity.ElrevanAnalysisDailyActivity");
        intent.putExtras(createArguments(calendar));
        this.startActivity(intent);
    }

    /**
     * Runs on every date change. It sets the button label, then applies an upper bound by calendar
     * year and a lower bound by getDayOffset. When either bound is passed it clears the chart with
     * a null component. Otherwise it derives the year, month and day components from the lunar
     * date, in that order.
     */
    private void updateDate() {
        Lunar lunar = LunarConverter.solarToLunar(calendar);
        // The label uses the solar fields of the Lunar result and adds one to the month before
        // formatting, so that month is treated as zero-based.
        yunchengDayBtn.setText(lunar.getSolarYear() + "年"
                + getString(R.string.elrevan_plug_liuri_yuncheng,
                lunar.getSolarMonth() + 1, lunar.getSolarDay()));

        int year = calendar.get(Calendar.YEAR);
        // After 2048 no chart is drawn and only the back button shows. In 2048 itself the chart is
        // drawn but the forward button is hidden, so stepping forward from 2047 stops at the first
        // day of 2048.
        if (year > 2048) {
            preDayBtn.setVisibility(View.VISIBLE);
            nextDayBtn.setVisibility(View.GONE);
            mingPanAdapter.setComponent((MingPanComponent) null);
            return;
        } else if (year == 2048) {
            preDayBtn.setVisibility(View.VISIBLE);
            nextDayBtn.setVisibility(View.GONE);
        } else {
            nextDayBtn.setVisibility(View.VISIBLE);
        }

        // check limit

        int dayOffset = getDayOffset();
        // A negative offset means the day comes before the contact's date, so the chart is cleared
        // and back is hidden. On the contact's own day back is hidden but the chart is still
        // drawn.
        if (dayOffset < 0) {
            mingPanAdapter.setComponent((MingPanComponent) null);
            preDayBtn.setVisibility(View.GONE);
            return;
        } else if (dayOffset == 0) {
            preDayBtn.setVisibility(View.GONE);
        } else {
            preDayBtn.setVisibility(View.VISIBLE);
        }

        MingGongFactory factory = MingGongFactory.getInstance(getActivity());
        MingPanLiuNianComponent liuNian = factory.getLiuNianComponent(mingPan, lunar.getLunarYear());
        // A null year component makes the screen go back instead of drawing.
        if (liuNian == null) {
            getActivity().onBackPressed();
            return;
        }
        MingPanLiuRiComponent liuRi = factory.getLiuRiComponent(factory.getLiuYueComponent(liuNian, lunar), lunar);
        mingPanAdapter.setComponent(liuRi);
    }

    // 当前日期与命主日期相差的天数
    private int getDayOffset() {
        Calendar match = contact.getCalendar();
        long matchMillis = match.getTimeInMillis();
        long calendarMillis = calendar.getTimeInMillis();
        long matchDays = matchMillis / 86400000;
        long calendarDays = calendarMillis / 86400000;
        int termDays = (int) (calendarDays - matchDays);
        if (Math.abs(termDays) <= 1) { // 相差不超过1天
            int calDay = contact.getCalendar().get(Calendar.DATE);
            int matchDay = calendar.get(Calendar.DATE);
            if (calDay == matchDay) {
                return 0;
            } else if (calendarMillis - matchMillis > 0) {
                return 1;
            }
        } else {
            return termDays;
        }
        return -1;
    }

    private void share() {
        // Share mode is switched on before the container is captured. It is switched off only in
        // the result callback, after a Share event is logged with the channel and a status of 1
        // for success or 0 for failure.
        mingPanAdapter.setShareMode(true);
        ShareResultListener resultListener = new ShareResultListener() {

            @Override
            public void shareResult(boolean result, String shareType) {
                DataPickManager.getInstance().event("Share")
                        .put("content", "流日运程排盘分享")
                        .put("channel", shareType)
                        .put("status", String.valueOf(result ? 1 : 0))
                        .build().send();
                mingPanAdapter.setShareMode(false);
            }

        };

        ShareHelper.share(getActivity(), liuriContainerLayout, permissionHelper, false,
                resultListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to the same helper that share passes to ShareHelper.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair requestCode 1 and resultCode 1 closes this screen; any other result is
        // ignored.
        if (requestCode == 1 && resultCode == 1) {
            finish();
        }
    }

    /**
     * Hiding drops the action bar and then the bottom layout, and showing does the reverse, so the
     * two always switch together.
     */
    private void toggleActionBar() {
        ActionBar bar = getSupportActionBar();
        if (bar.isShowing()) {
            bar.hide();
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            bar.show();
        }
    }


}
