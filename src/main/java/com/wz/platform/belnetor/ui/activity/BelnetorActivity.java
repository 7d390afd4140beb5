/*
 * Shows a daily almanac screen for one date and lets the user step through days. loadAlmanac
 * computes an AlmanacData for the chosen Calendar and turns it into plain strings and arrays held
 * in fields. refreshPage then pushes those fields into fixed views and rebuilds several
 * LinearLayouts from TextViews created in code. The date comes from the "ext_data" intent extra on
 * the first load and from the today, previous and next controls after that. A sensor manager feeds
 * compass readings into the compass view, and an optional RecyclerView shows a block list parsed
 * from embedded JSON.
 */
package com.wz.platform.belnetor.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.talvavan.pay.model.PayOrderModel;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarConverter;
import com.wz.platform.base.util.AppCheckConfig;
import com.wz.platform.base.util.MiniProgramLauncher;
import com.wz.platform.common.bean.AlmanacData;
import com.wz.platform.common.util.BaseCompassSensorManager;
import com.wz.platform.common.util.CompassSensorManager;
import com.wz.platform.common.view.BelneTorCompassView;
import com.wz.platform.belnetor.R;
import com.wz.platform.service.modules.HomeService;

import almanac.AlmanacCalculator;
import almanac.LunarHelper;
import almanac.WeekNames;

import analytics.EventTracker;

import oms.mmc.util.ViewClickListener;

import app.image2.ImageLoader;
import app.image2.ImageLoaderHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import config.api.JumpRoutes;

import oms.mmc.bcpage.util.BCPageCommonHelper;
import navigation.HuangLiNavigator;

import payment.ActivityResultHandler;
import payment.PayResultListener;

import locator.ServiceLocator;

import analytics.EventLogger;

import app.status.PaidStatusManager;

import oms.mmc.actresult.launcher.RequestPermissionLauncher;
import oms.mmc.bcpage.config.BCPageConfig;
import oms.mmc.bcpage.util.AdClickTracker;
import oms.mmc.fast.multitype.RAdapter;
import oms.mmc.fastlist.view.TopBarView;
import oms.mmc.repository.dto.model.AdBlockModel;

import initializer.ActivityInitializer;

@Route(path = "/belnetor/main")
public class BelnetorActivity extends FragmentActivity implements View.OnClickListener, PayResultListener {
    /**
     * Set by loadAlmanac from the lunar day of the shown date and read by getAdBlockList, so
     * getAdBlockList gives the right block only after loadAlmanac has run for that date.
     */
    private boolean isFullOrNewMoon = false;

    /**
     * Appended as the last line of each hour cell in shichenList: badSymbol where the almanac
     * marks the hour -1, goodSymbol otherwise.
     */
    private String badSymbol = "凶";
    private String goodSymbol = "吉";

    private TextView backToTodayView;
    private ImageView prevDateButton;
    private ImageView nextDateButton;
    private TextView topDateView;
    private TextView topDayView;
    private TextView topLunarView;
    private BelneTorCompassView compassView;
    private TextView yiTextView;
    private TextView jiTextView;
    private TextView zeriText;
    private AlmanacData almanacData;
    private Calendar currentCalendar;
    private TopBarView topBarView;
    private LinearLayout shichenLayout;
    private LinearLayout wuxingLayout;
    private LinearLayout baziLayout;
    private LinearLayout huangdaoLayout;
    private LinearLayout jishenLayout;
    private LinearLayout xsLayout;
    private LinearLayout tsLayout;
    private TextView shengmenView;
    private TextView guishenView;
    private TextView obreraView;
    private TextView xishenView;
    private TextView animalTopView;
    private TextView animalBottomView;
    private TextView luckyZodiacView;
    private ImageView sxOneImage;
    private ImageView sxTwoImage;
    private RecyclerView bottomRecyclerView;
    private Button vipBuyButton;
    private Button buyBottomButton;
    private ImageView qifuBannerImage;
    /**
     * The fields from here down are written only by loadAlmanac and read by refreshPage and
     * onClick, so they always describe the date in currentCalendar after the latest load.
     */
    private String xishenText;

    private String obreraText;
    private String guishenText;
    private String animalZcText;
    private String animalCsnsText;
    private int animalIndex;
    private String luckyZodiacText;
    private String[] detailRows;
    private String[] almanacRows;
    private String lunarDateText;
    private String yiSummary;
    private String jiSummary;
    private String[] huangdaoItems;
    private String[] jishenItems;
    private String shengmenText;
    private String[] xiongshenItems;
    private String[] taishenItems;
    private LunarHelper lunarHelper;
    private int tianGanIndex;
    /**
     * Index into shichenList, which is offset by one because entry 0 is the heading. It stays 0
     * when no hour matches lunarHourIndex, and then the heading is the red cell.
     */
    private int shichenSelectedIndex;
    private int diZhiIndex;
    /**
     * Hour index in the range 0 to 11. Lunar.getLunarTime can return 12, which loadAlmanac folds
     * back to 0.
     */
    private int lunarHourIndex;
    private int animalIconRes;
    private int animalZcIconRes;
    private String dayOfMonthText;
    private String weekdayName;
    private String dateText;
    private List<String> shichenList;
    private Calendar initialCalendar = Calendar.getInstance();

    /**
     * Picks the red or green drawable prefix in getAnimalIconRes. Nothing in this class changes it
     * from 1.
     */
    private int animalStyle = 1;
    /**
     * Stays null when ads are hidden at initView time, so refreshPage checks it before swapping
     * data.
     */
    private RAdapter adapter;
    /**
     * Replaced on every refreshPage call. onActivityResult forwards results to whichever instance
     * is current.
     */
    private ActivityResultHandler activityResultHandler;
    private RequestPermissionLauncher permissionLauncher = new RequestPermissionLauncher(this);

    @NonNull
    private List<AdBlockModel> getAdBlockList() {
        String jsonString;
        if (PaidStatusManager.Companion.getInstance().shouldShowAds()) {
            return new ArrayList<>();
        }
        if (AppCheckConfig.isAppCheckEnabled()) {
            return new ArrayList<>();
        }
        // The full or new moon date (lunar day 1 or 15) gets a single-item block. Any other date
        // gets a three-item block with a different layout_type and margin.
        if (isFullOrNewMoon) {
            jsonString = "{\"id\":27,\"app_id\":1003,\"version\":\"4.2.0\",\"page_id\":9,\"title\":\"今日推荐\",\"flag\":\"dao_hang_lan\",\"sort\":1,\"img\":null,\"content_type\":null,\"content\":null,\"track_point\":null,\"width\":\"345\",\"height\":\"45\",\"layout_type\":0,\"show_rule\":0,\"version_tag\":402000,\"show_title\":1,\"padding\":10,\"border\":null,\"margin\":\"10,0,0,0,15,0\",\"item_padding\":0,\"extend\":null,\"status\":1,\"created_at\":\"2021-03-0517:47:08\",\"updated_at\":\"2022-02-2319:01:22\",\"deleted_at\":null,\"channel\":\"[]\",\"cesuanList\":[{\"id\":136,\"app_id\":1003,\"version\":\"4.2.0\",\"section_id\":27,\"img\":\"https://img.cdn.example/image/4430938d8fe7bc-690x232.png\",\"width\":\"345\",\"height\":\"116\",\"title\":\"五路财神灯\",\"content_type\":\"model\",\"content\":\"{\\\"modulename\\\":\\\"none_qfmd\\\"}\",\"sort\":1,\"version_tag\":402000,\"track_point\":\"五路财神灯\",\"vip_hidden\":0,\"audit_hidden\":0,\"extend\":null,\"show_title\":0,\"start_time\":\"2021-01-2815:11:30\",\"end_time\":\"2023-12-3123:59:59\",\"module_name\":null,\"products\":\"[]\",\"flag\":\"[]\",\"customer_type\":3,\"channel\":\"[]\",\"status\":1,\"created_at\":\"2021-03-0114:31:48\",\"updated_at\":\"2023-01-0611:47:37\",\"deleted_at\":null,\"goods_id\":0,\"pay_hidden\":0,\"login_hidden\":0,\"user_label\":\"[]\",\"is_pray\":0}]}";
        } else {
            jsonString = "{\"id\":27,\"app_id\":1003,\"version\":\"4.2.0\",\"page_id\":9,\"title\":\"今日推荐\",\"flag\":\"dao_hang_lan\",\"sort\":1,\"img\":null,\"content_type\":null,\"content\":null,\"track_point\":null,\"width\":\"345\",\"height\":\"45\",\"layout_type\":4,\"show_rule\":0,\"version_tag\":402000,\"show_title\":1,\"padding\":10,\"border\":null,\"margin\":\"10,0,0,0,10,0\",\"item_padding\":0,\"extend\":null,\"status\":1,\"created_at\":\"2021-03-0517:47:08\",\"updated_at\":\"2022-02-2319:01:22\",\"deleted_at\":null,\"channel\":\"[]\",\"cesuanList\":[{\"id\":136,\"app_id\":1003,\"version\":\"4.2.0\",\"section_id\":27,\"img\":\"https://img.cdn.example/image/b5581ab5e4dc64-210x200.png\",\"width\":\"105\",\"height\":\"100\",\"title\":\"周公解梦\",\"content_type\":\"internal-url\",\"content\":\"https://apps.example/appmengjingfenxi/index?channel=app_az_1003\",\"sort\":1,\"version_tag\":402000,\"track_point\":\"周公解梦\",\"vip_hidden\":0,\"audit_hidden\":0,\"extend\":null,\"show_title\":0,\"start_time\":\"2021-01-2815:11:30\",\"end_time\":\"2023-12-3123:59:59\",\"module_name\":null,\"products\":\"[]\",\"flag\":\"[]\",\"customer_type\":3,\"channel\":\"[]\",\"status\":1,\"created_at\":\"2021-03-0114:31:48\",\"updated_at\":\"2023-01-0611:47:37\",\"deleted_at\":null,\"goods_id\":0,\"pay_hidden\":0,\"login_hidden\":0,\"user_label\":\"[]\",\"is_pray\":0},{\"id\":138,\"app_id\":1003,\"version\":\"4.2.0\",\"section_id\":27,\"img\":\"https://img.cdn.example/image/1acf995f976d7f-210x200.png\",\"width\":\"105\",\"height\":\"100\",\"title\":\"每日一签\",\"content_type\":\"internal-url\",\"content\":\"https://events.example/appone/daoliang/huangdaxian?channel=app_az_1003\",\"sort\":2,\"version_tag\":402000,\"track_point\":\"每日一签\",\"vip_hidden\":0,\"audit_hidden\":0,\"extend\":null,\"show_title\":0,\"start_time\":\"2021-01-2909:41:07\",\"end_time\":\"2023-12-3123:59:59\",\"module_name\":null,\"products\":null,\"flag\":\"\",\"customer_type\":3,\"channel\":\"[]\",\"status\":1,\"created_at\":\"2021-03-0114:31:48\",\"updated_at\":\"2023-01-0611:47:37\",\"deleted_at\":null,\"goods_id\":0,\"pay_hidden\":0,\"login_hidden\":0,\"user_label\":\"[]\",\"is_pray\":0},{\"id\":139,\"app_id\":1003,\"version\":\"4.2.0\",\"section_id\":27,\"img\":\"https://img.cdn.example/image/222718133132b6-210x200.png\",\"width\":\"105\",\"height\":\"100\",\"title\":\"每日一卦\",\"content_type\":\"internal-url\",\"content\":\"https://apps.example/appzhouyiyaogua/indexlybg?channel=app_az_1003\",\"sort\":3,\"version_tag\":402000,\"track_point\":\"每日一卦\",\"vip_hidden\":0,\"audit_hidden\":0,\"extend\":null,\"show_title\":0,\"start_time\":\"2021-01-2909:47:38\",\"end_time\":\"2023-12-3123:59:59\",\"module_name\":null,\"products\":null,\"flag\":\"\",\"customer_type\":3,\"channel\":\"[]\",\"status\":1,\"created_at\":\"2021-03-0114:31:48\",\"updated_at\":\"2023-01-0611:47:37\",\"deleted_at\":null,\"goods_id\":0,\"pay_hidden\":0,\"login_hidden\":0,\"user_label\":\"[]\",\"is_pray\":0}]}";
        }
        // Gson maps the JSON fields onto AdBlockModel, and the result is wrapped in a list with
        // capacity 1 because the adapter takes a list.
        AdBlockModel adBlockModel = new Gson().fromJson(jsonString, AdBlockModel.class);
        List<AdBlockModel> adList = new ArrayList<>(1);
        adList.add(adBlockModel);
        return adList;
    }

    /**
     * Must run after initView, because every view referenced here is null until findViewById has
     * filled it.
     */
    private void bindClickListeners() {
        this.backToTodayView.setOnClickListener(this);
        this.prevDateButton.setOnClickListener(this);
        this.nextDateButton.setOnClickListener(this);
        this.zeriText.setOnClickListener(this);
        this.yiTextView.setOnClickListener(this);
        this.jiTextView.setOnClickListener(this);
    }

    /**
     * Recomputes the almanac for calendar and redraws the whole page. With force false the
     * "ext_data" extra, if present, overrides calendar.
     */
    private void refreshPage(Calendar calendar, boolean force) {
        this.activityResultHandler = new ActivityResultHandler(this);
        // loadAlmanac must come first: it sets almanacData, isFullOrNewMoon and every text field
        // that the lines below read.
        loadAlmanac(calendar, force);
        if (this.adapter != null) {
            this.adapter.swapData(getAdBlockList());
        }
        this.compassView.setAlmanacData(this.almanacData);
        this.topDateView.setText(this.dateText);
        this.topDayView.setText(this.dayOfMonthText);
        this.topLunarView.setText(this.lunarDateText);
        this.yiTextView.setText(this.yiSummary);
        this.jiTextView.setText(this.jiSummary);
        this.luckyZodiacView.setText(this.luckyZodiacText);
        this.animalBottomView.setText(this.animalCsnsText);
        this.animalTopView.setText(this.animalZcText);
        this.sxOneImage.setImageResource(this.animalIconRes);
        this.sxTwoImage.setImageResource(this.animalZcIconRes);
        this.xishenView.setText(this.xishenText);
        this.obreraView.setText(this.obreraText);
        this.guishenView.setText(this.guishenText);
        this.shengmenView.setText(this.shengmenText);
        // Rebuilds the detail block. Row 0 is the red heading; the other rows have their value
        // part tinted.
        clearChildViews(this.wuxingLayout);
        for (int i = 0; i < this.detailRows.length; i++) {
            TextView textView;
            if (i != 0) {
                // Each detail row is built as label + " " + value, so the last ASCII space marks
                // where the value starts. The full-width space in the nayin value is a different
                // character and does not count as this separator.
                int index = this.detailRows[i].lastIndexOf(" ");
                SpannableStringBuilder spannableString = new SpannableStringBuilder(this.detailRows[i]);
                // Tints from the separator through the end of the string. For example, "Label ABC"
                // has the space at index 5, so characters 5 to 9 are tinted.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#AE845B")), index, this.detailRows[i].length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                textView = new TextView(this);
                textView.setText(spannableString);
            } else {
                // Margins here are raw pixels, while setTextSize uses sp.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = 17;
                textView = new TextView(this);
                textView.setTextColor(Color.RED);
                textView.setTextSize(15);
                textView.setText(this.detailRows[i]);
                textView.setLayoutParams(params);
            }
            this.wuxingLayout.addView(textView);
        }
        clearChildViews(this.baziLayout);
        // Builds the three-row pillars block: a heading, then the stem row and the branch row that
        // loadAlmanac prepared.
        for (int i = 0; i < this.almanacRows.length; i++) {
            TextView textView;
            if (i == 0) {
                // The heading spans the row and sits on the left.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = 17;
                params.leftMargin = 0;
                params.gravity = Gravity.LEFT;
                textView = new TextView(this);
                textView.setTextColor(Color.RED);
                textView.setTextSize(15);
                textView.setText(this.almanacRows[i]);
                textView.setLayoutParams(params);
            } else {
                textView = new TextView(this);
                textView.setText(this.almanacRows[i]);
            }
            this.baziLayout.addView(textView);
        }
        clearChildViews(this.shichenLayout);
        // 13 cells: the heading plus the twelve hour entries. shichenList must therefore hold at
        // least 13 items, which loadAlmanac guarantees.
        for (int i = 0; i < 13; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            params.width = 0;
            TextView textView = new TextView(this);
            textView.setText(this.shichenList.get(i));
            // The heading cell gets extra side margins and larger red text. All cells share equal
            // weight with width 0, so they split the row evenly.
            if (i == 0) {
                params.rightMargin = 18;
                params.leftMargin = 19;
                textView.setTextColor(Color.RED);
                textView.setTextSize(15);
            } else {
                textView.setTextSize(13);
            }
            // Marks the current hour in red. If shichenSelectedIndex is 0, this lands on the
            // heading, which is already red.
            if (i == this.shichenSelectedIndex) {
                textView.setTextColor(Color.RED);
            }
            textView.setLayoutParams(params);
            this.shichenLayout.addView(textView);
        }
        // Each of these four blocks is cleared first, because fillLayoutTexts only appends and
        // repeated refreshes would otherwise stack copies.
        clearChildViews(this.huangdaoLayout);
        fillLayoutTexts(this.huangdaoLayout, this.huangdaoItems);
        clearChildViews(this.jishenLayout);
        fillLayoutTexts(this.jishenLayout, this.jishenItems);
        clearChildViews(this.xsLayout);
        fillLayoutTexts(this.xsLayout, this.xiongshenItems);
        clearChildViews(this.tsLayout);
        fillLayoutTexts(this.tsLayout, this.taishenItems);
    }

    /**
     * Resolves the date, fetches AlmanacData for it, and derives every display string. The only
     * views it changes are zeriText and qifuBannerImage.
     */
    private void loadAlmanac(Calendar calendar, boolean force) {
        // -1 means the extra is absent. With force true (day navigation or back to today) the
        // extra is ignored, so it only applies to the first load.
        long timeInMillis = getIntent().getLongExtra("ext_data", -1);
        if (calendar != null) {
            this.currentCalendar = calendar;
        } else {
            this.currentCalendar = Calendar.getInstance();
        }
        // Loading a date from the extra hides the date-picking entry. Nothing here shows it again.
        if (timeInMillis != -1 && !force) {
            this.currentCalendar.setTimeInMillis(timeInMillis);
            this.zeriText.setVisibility(View.GONE);
        }
        // Calendar.MONTH is zero-based, hence +1, and single digits are zero-padded. For example,
        // March 2024 gives month 3, and dateText becomes "2024/03 星期" followed by the weekday
        // name.
        int month = this.currentCalendar.get(Calendar.MONTH) + 1;
        this.weekdayName = WeekNames.getWeekName(String.valueOf(this.currentCalendar.get(Calendar.DAY_OF_WEEK)));
        String yearText = this.currentCalendar.get(Calendar.YEAR) + "/";
        String monthStr = (month >= 10) ? (month + "") : ("0" + month);
        this.dateText = yearText + monthStr + " 星期" + weekdayName;
        this.dayOfMonthText = String.valueOf(this.currentCalendar.get(Calendar.DAY_OF_MONTH));
        //时辰
        this.lunarHourIndex = Lunar.getLunarTime(this.currentCalendar.get(Calendar.HOUR_OF_DAY));
        // Maps 12 to 0 so the value lines up with loop indices 0 to 11 below.
        if (12 == this.lunarHourIndex) {
            this.lunarHourIndex = 0;
        }
        EventLogger.init(this);
        // Called with currentCalendar before that calendar is reset below, so the almanac sees the
        // real time of day.
        this.almanacData = AlmanacCalculator.INSTANCE.getAlmanacData(getApplicationContext(), this.currentCalendar, false);
        //农历日期
        this.currentCalendar.clear();
        this.currentCalendar.setTimeInMillis(this.almanacData.solar.getTimeInMillis());
        this.currentCalendar.set(Calendar.HOUR_OF_DAY, 0);
        Lunar lunarNew = LunarConverter.solarToLunar(this.currentCalendar);
        // Lunar day 1 or 15 selects the single-item block in getAdBlockList.
        if (lunarNew.getLunarDay() == 1 || lunarNew.getLunarDay() == 15) {
            this.isFullOrNewMoon = true;
        } else {
            this.isFullOrNewMoon = false;
        }
        this.lunarDateText = Lunar.getLunarDateString(lunarNew);
        this.lunarHelper = new LunarHelper(getApplicationContext());
        this.tianGanIndex = Lunar.getTianGanIndex(lunarNew.getCyclicalTime());
        this.diZhiIndex = Lunar.getDiZhiIndex(lunarNew.getCyclicalTime());
        //时辰宜
        this.shichenList = new ArrayList<>();
        this.shichenList.add("时辰明细");
        String timeTianganName = "", timeDizhiName = "";
        // Stem and branch indexes advance together from the day's cyclical time indices, one step
        // per hour.
        for (int i = 0; i < 12; i++) {
            String tiangan = Lunar.getTianGanString(this.tianGanIndex + i, this.lunarHelper);
            String dizhi = Lunar.getDiZhiString(this.diZhiIndex + i, this.lunarHelper);
            String xiongji = -1 == this.almanacData.shichenxiongji[i] ? badSymbol : goodSymbol;
            this.shichenList.add(tiangan + "\n" + dizhi + "\n\n" + xiongji);
            // Remembers the current hour's stem and branch for the fourth column of the pillars
            // rows.
            if (i == this.lunarHourIndex) {
                this.shichenSelectedIndex = i + 1;
                timeTianganName = tiangan;
                timeDizhiName = dizhi;
            }
        }
        //宜忌
        String[] yiData = this.almanacData.yidata.toString().split("#");
        String[] jiData = this.almanacData.jidata.toString().split("#");
        StringBuffer yiBuff = new StringBuffer();
        StringBuffer jiBuff = new StringBuffer();
        for (int i = 0; i < yiData.length && i <= 3; i++) {
            yiBuff.append(yiData[i] + " ");
        }
        this.yiSummary = yiBuff.toString();
        for (int i = 0; i < jiData.length && i <= 3; i++) {
            jiBuff.append(jiData[i] + "  ");
        }
        this.jiSummary = jiBuff.toString();

        //处理顶部祈福盒子
        String yiString = almanacData.yidata.toString();
        if (!PaidStatusManager.Companion.getInstance().shouldShowAds() && !AppCheckConfig.isAppCheckEnabled()) {
            if (yiString.contains("祈福")) {
                this.qifuBannerImage.setVisibility(View.VISIBLE);
            } else {
                this.qifuBannerImage.setVisibility(View.GONE);
            }
        } else {
            this.qifuBannerImage.setVisibility(View.GONE);
        }
        //幸运属相
        String[] zodiacNames = getResources().getStringArray(R.array.belnetor_shengxiao);
        // luckyzodiac needs at least three entries, each a valid index into belnetor_shengxiao.
        this.luckyZodiacText = zodiacNames[almanacData.luckyzodiac[0]] + " " + zodiacNames[almanacData.luckyzodiac[1]] + " " + zodiacNames[almanacData.luckyzodiac[2]];
        //冲属
        String animalZc = this.almanacData.animalzcStr.replaceAll("\n", "　");
        //属相
        this.animalIconRes = getAnimalIconRes(almanacData.animal);
        this.animalZcIconRes = getAnimalIconRes(almanacData.animalzc);
        this.animalCsnsText = this.almanacData.animalcsnsStr;
        this.animalIndex = this.almanacData.animal;
        this.animalZcText = animalZc;
        //今日格局
        this.almanacRows = new String[3];
        this.almanacRows[0] = "今日格局";
        //天干详细，第一行
        this.almanacRows[1] = this.almanacData.cyclicalYearStr.replace("#", "").substring(0, 1) + " " +
                this.almanacData.cyclicalMonthStr.replace("#", "").substring(0, 1) + " " +
                this.almanacData.cyclicalDayStr.replace("#", "").substring(0, 1) + " " + timeTianganName;
        //地支详细，第二行
        this.almanacRows[2] = this.almanacData.cyclicalYearStr.replace("#", "").substring(1, 2) + " " +
                this.almanacData.cyclicalMonthStr.replace("#", "").substring(1, 2) + " " +
                this.almanacData.cyclicalDayStr.replace("#", "").substring(1, 2) + " " + timeDizhiName;
        //今日详细
        String textTiangan = getString(R.string.almanac_belnetor_tiangan);
        String textDizhi = getString(R.string.almanac_belnetor_dizhi);
        String textNayin = getString(R.string.almanac_belnetor_nayin);
        String textXingxiu = getString(R.string.almanac_belnetor_xingxiu);
        String textJianchu = getString(R.string.almanac_belnetor_jianchu);

        // charAt(1) requires both five-element strings to have at least two characters. The second
        // character is appended to the day's stem and branch below.
        String belnetorTianGanWuXingStr = String.valueOf(almanacData.tianGanWuXingStr);
        String belnetorDiZhiWuXingStr = String.valueOf(almanacData.diZhiWuXingStr);
        String almanacBelneTorTianGanWuXing = "" + belnetorTianGanWuXingStr.charAt(1);
        String almanacBelnetorDiZhiWuXing = "" + belnetorDiZhiWuXingStr.charAt(1);

        String cyclicalDayStr = almanacData.cyclicalDayStr;
        // cyclicalDayStr must contain "#". The part before it plus the stem element gives the stem
        // row, and the part after it plus the branch element gives the branch row.
        cyclicalDayStr = cyclicalDayStr.substring(0, cyclicalDayStr.indexOf("#")) + almanacBelneTorTianGanWuXing;
        String cyclicalDayStrTemp = almanacData.cyclicalDayStr;
        cyclicalDayStrTemp = cyclicalDayStrTemp.substring(cyclicalDayStrTemp.indexOf("#") + 1, cyclicalDayStrTemp.length()) + almanacBelnetorDiZhiWuXing;

        // Only the text before the first "#" is used when one is present.
        String nayinwuxingStr = almanacData.nayinwuxingStr;
        if (nayinwuxingStr.contains("#")) {
            nayinwuxingStr = nayinwuxingStr.substring(0, nayinwuxingStr.indexOf("#"));
        }

        String nayinwuxingStrTemp = "　" + (nayinwuxingStr.length() >= 2 ? nayinwuxingStr.substring(2, nayinwuxingStr.length()) : nayinwuxingStr);
        // Row 0 is the heading; rows 1 to 5 follow the label + " " + value shape that
        // refreshPage's tinting relies on.
        this.detailRows = new String[6];
        this.detailRows[0] = "今日详情";
        this.detailRows[1] = textTiangan + " " + cyclicalDayStr;
        this.detailRows[2] = textDizhi + " " + cyclicalDayStrTemp;
        this.detailRows[3] = textNayin + " " + nayinwuxingStrTemp;
        this.detailRows[4] = textXingxiu + " " + this.almanacData.xingXiuStr;
        this.detailRows[5] = textJianchu + " " + this.almanacData.jianChuStr;
        //黄道黑道
        this.huangdaoItems = new String[2];
        this.huangdaoItems[0] = this.almanacData.huangdaoStr;
        this.huangdaoItems[1] = this.almanacData.xingshenStr;
        //吉神
        this.jishenItems = new String[3];
        String[] tempstr = this.almanacData.jishen.split("#");
        this.jishenItems[0] = "吉神";
        int k = 1;
        for (int i = 0; i < tempstr.length && i <= 3; i++) {
            if ((i + 1) % 2 == 0) {
                this.jishenItems[k] = this.jishenItems[k] + tempstr[i];
                k++;
            } else {
                this.jishenItems[k] = tempstr[i] + " ";
            }
        }
        //凶煞
        tempstr = this.almanacData.xiongshen.split("#");
        this.xiongshenItems = new String[3];
        this.xiongshenItems[0] = "凶煞";
        k = 1;
        for (int i = 0; i < tempstr.length && i <= 3; i++) {
            if ((i + 1) % 2 == 0) {
                this.xiongshenItems[k] = this.xiongshenItems[k] + tempstr[i];
                k++;
            } else {
                this.xiongshenItems[k] = tempstr[i] + " ";
            }
        }
        //胎神
        String taishenstr = this.almanacData.taishen;
        this.taishenItems = new String[2];
        this.taishenItems[0] = "今日胎神";
        this.taishenItems[1] = taishenstr;
        //财喜生贵门神
        this.xishenText = this.almanacData.xishenfwStr;
        this.obreraText = this.almanacData.caishenfwStr;
        this.guishenText = this.almanacData.guishenfwStr;
        this.shengmenText = this.almanacData.shengmenfwStr;
    }

    /**
     * Forwards each sensor reading to the compass view. It runs through the tilt listener
     * registered in initView.
     */
    private void onCompassUpdate(float azimuth, double[] values) {
        this.compassView.setOrientation(azimuth, values);
    }

    /**
     * Removes all children so the block can be rebuilt from scratch on each refresh. The child
     * count check skips the call on an empty layout.
     */
    private void clearChildViews(ViewGroup viewGroup) {
        if (viewGroup.getChildCount() != 0) {
            viewGroup.removeAllViews();
        }
    }

    /**
     * Binds views and sets up the top-bar image, the compass sensor and the optional block list.
     * It must run before the first refreshPage, which uses the views and adapter found here.
     */
    private void initView() {
        this.topBarView = findViewById(R.id.belneTorTopBar);
        this.wuxingLayout = findViewById(R.id.belnetor_lunar_wuxing);
        this.baziLayout = findViewById(R.id.belnetor_lunar_bazi);
        this.shichenLayout = findViewById(R.id.belnetor_lunar_shichen);
        this.huangdaoLayout = findViewById(R.id.belnetor_lunar_huangdao);
        this.jishenLayout = findViewById(R.id.belnetor_lunar_jishen);
        this.xsLayout = findViewById(R.id.belnetor_lunar_xs);
        this.tsLayout = findViewById(R.id.belnetor_lunar_ts);
        this.topDateView = findViewById(R.id.belnetor_top_date);
        this.backToTodayView = findViewById(R.id.belnetor_back_to_today);
        this.prevDateButton = findViewById(R.id.belnetor_date_previous);
        this.topDayView = findViewById(R.id.belnetor_top_day);
        this.nextDateButton = findViewById(R.id.belnetor_date_next);
        this.topLunarView = findViewById(R.id.belnetor_top_lunar);
        this.yiTextView = findViewById(R.id.belnetor_yi_tv);
        this.jiTextView = findViewById(R.id.belnetor_ji_tv);
        this.compassView = findViewById(R.id.belnetor_dorrorel_img);
        this.bottomRecyclerView = findViewById(R.id.bottom_rv);
        this.luckyZodiacView = findViewById(R.id.belnetor_luck_shengxiao);
        this.animalTopView = findViewById(R.id.belnetor_animal_top);
        this.animalBottomView = findViewById(R.id.belnetor_animal_bottom);
        this.sxOneImage = findViewById(R.id.huanglli_lunar_sx_one);
        this.xishenView = findViewById(R.id.belnetor_xi_tv);
        this.obreraView = findViewById(R.id.belnetor_cai_tv);
        this.guishenView = findViewById(R.id.belnetor_gui_tv);
        this.shengmenView = findViewById(R.id.belnetor_sheng_tv);
        this.zeriText = findViewById(R.id.belnetor_zeri);
        this.sxTwoImage = findViewById(R.id.huanglli_lunar_sx_two);
        this.buyBottomButton = findViewById(R.id.fslp_belnetor_buy_bottom_box);
        this.buyBottomButton.setOnClickListener(this);
        this.vipBuyButton = findViewById(R.id.vip_buy_btn);
        this.vipBuyButton.setOnClickListener(this);
        this.qifuBannerImage = findViewById(R.id.belnetor_top_guide_qifu_banner);
        this.qifuBannerImage.setOnClickListener(this);
        // The top-bar image is added only when an image loader has been registered. Otherwise the
        // right container is left untouched.
        ImageLoader loader = ImageLoaderHolder.getInstance().getLoader();
        if (loader != null) {
            ImageView vipImg = new ImageView(this);
            // The size is converted from dp to pixels so the image keeps its aspect on every
            // screen density.
            int width = me.jessyan.autosize.utils.AutoSizeUtils.dp2px(this, 76);
            int height = me.jessyan.autosize.utils.AutoSizeUtils.dp2px(this, 27);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            vipImg.setLayoutParams(params);
            loader.loadImageCached(this, "https://img.cdn.example/image/2e2e51dc7099a4-152x54.gif", vipImg, 0);
            vipImg.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    MiniProgramLauncher.INSTANCE.openBelneTorTeacher(BelnetorActivity.this);
                }
            });
            topBarView.getRightContainer().addView(vipImg);
        }
        //罗盘雷达
        this.compassView.setShowJiShen(4);
        // Added as a lifecycle observer so the sensor manager follows this activity's lifecycle,
        // while the tilt listener drives onCompassUpdate.
        BaseCompassSensorManager sensorManager = new CompassSensorManager(this);
        sensorManager.addTiltListener((azimuth, values) -> BelnetorActivity.this.onCompassUpdate(azimuth, values));
        this.getLifecycle().addObserver(sensorManager);

        // The adapter is created only when shouldShowAds() is false at creation time. Later
        // refreshes swap data into it but never create it.
        if (!PaidStatusManager.Companion.getInstance().shouldShowAds()) {
            BCPageConfig config = new BCPageConfig();
            config.setAdListener(AdClickTracker.createDefaultClickListener(this));
            this.adapter = new RAdapter();
            BCPageCommonHelper.registerBCPageCommonViewBinder(this, adapter, config);
            this.bottomRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Appends one TextView per array entry, centred horizontally. Entry 0 uses the 15sp red
     * heading style and the rest use 13sp. It does not clear the layout, so callers clear it
     * first.
     */
    public void fillLayoutTexts(LinearLayout layout, String[] data) {
        for (int i = 0; i < data.length; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            TextView textView = new TextView(this);
            textView.setText(data[i]);
            if (i == 0) {
                textView.setTextSize(15);
                textView.setTextColor(Color.RED);
            } else {
                textView.setTextSize(13);
            }
            textView.setLayoutParams(params);
            layout.addView(textView);
        }
    }

    /**
     * Builds a drawable name from the style prefix and index and looks it up by name. For example,
     * index 3 with style 1 gives "almanac_animal_red_3".
     */
    public int getAnimalIconRes(int index) {
        try {
            String resName = (this.animalStyle == 1) ? "almanac_animal_red_" : "almanac_animal_green_";
            resName = resName + index;
            // getIdentifier returns 0 when no drawable has that name. The catch fallback applies
            // only when the lookup throws.
            return getResources().getIdentifier(resName, "drawable", getPackageName());
        } catch (Exception e) {
            return com.wz.platform.common.R.drawable.almanac_animal_green_0;
        }
    }

    @Override
    public void onPayOrderResult(@NonNull PayOrderModel payOrderModel) {
    }

    @Override
    public void onRefreshRequested() {

    }

    /**
     * Calls super first, then hands the result to the handler created by the latest refreshPage.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activityResultHandler != null) {
            activityResultHandler.handleResult(requestCode, resultCode, data);
        }
    }

    /**
     * Routes clicks from the views registered in initView and bindClickListeners. Identity
     * comparison is enough because each view is a single field instance.
     */
    @Override
    public void onClick(View view) {
        if (view == this.zeriText) {
            HuangLiNavigator.INSTANCE.openZeri(this);
        } else if (view == this.yiTextView) {
            // Both the yi and ji texts open the day page for the time in currentCalendar.
            HuangLiNavigator.INSTANCE.openDay(this, this.currentCalendar.getTimeInMillis());
        } else if (view == this.jiTextView) {
            HuangLiNavigator.INSTANCE.openDay(this, this.currentCalendar.getTimeInMillis());
        } else if (view == vipBuyButton) {
            return;
        } else if (view == buyBottomButton) {
            return;
        } else if (view == this.backToTodayView) {
            // A fresh Calendar with force true ignores the intent extra and keeps the current hour
            // for the hour column.
            refreshPage(Calendar.getInstance(), true);
        } else if (view == this.prevDateButton) {
            // Shifts currentCalendar in place, so the date keeps moving across repeated taps.
            // Calendar.add handles month and year rollover.
            if (this.currentCalendar != null) {
                Calendar calendar = this.currentCalendar;
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                refreshPage(this.currentCalendar, true);
            }
        } else if (view == this.nextDateButton) {
            if (this.currentCalendar != null) {
                Calendar calendar = this.currentCalendar;
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                refreshPage(this.currentCalendar, true);
            }
        } else if (view == qifuBannerImage) {
            //祈福点击
            HomeService homeService = ServiceLocator.getInstance().getHomeService();
            if (homeService != null) {
                EventTracker.onEvent("V100_qft_hl_enter|黄历页顶部祈福台入口点击");
                homeService.openWebPage(this, JumpRoutes.routeTable.getBelnetorRoute(), "");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityInitializer.setupWindow(this);
        ActivityInitializer.setupStatusBar(this);
        setContentView(R.layout.activity_haungli);
        initView();
        bindClickListeners();
        refreshPage(null, false);
        // With no HomeService registered, the two openScheme calls are skipped.
        HomeService service = ServiceLocator.getInstance().getHomeService();
        if (service != null) {
            service.openScheme("everyday_belnetor");
            service.openScheme("first_belnetor");
        }
    }
}
