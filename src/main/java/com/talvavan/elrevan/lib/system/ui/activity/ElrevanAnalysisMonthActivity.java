/*
 * Shows a paid monthly fortune breakdown for the current contact, for the lunar month of a chosen
 * or current date. onCreate reads the date, checks whether that month is already paid for, and
 * builds the month component from the contact's chart. bindHeader then restarts loader 0, which
 * computes LiuYueScores in the background. onLoadFinished builds four palace items and starts
 * ProgressThreads, which post counts to this Handler.Callback so the bars and percentage labels
 * are updated on the main thread. Pay results and activity results call refreshPayState again,
 * which repeats the whole pass.
 */
package com.talvavan.elrevan.lib.system.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvavan.elrevan.lib.system.app.AppStateManager;
import com.talvavan.elrevan.lib.system.pay.PaidRecordManager;
import com.talvavan.elrevan.lib.system.pay.PayCallback;
import com.talvavan.elrevan.lib.system.pay.PayHelper;
import com.talvavan.elrevan.lib.system.pay.dialog.PayDialog;
import com.talvavan.elrevan.lib.system.pay.dialog.VipPayDialog;
import com.talvavan.elrevan.lib.system.repository.contact.ContactRepository;
import com.talvavan.elrevan.lib.system.share.ShareHelper;
import com.talvavan.elrevan.lib.system.share.ShareResultListener;
import com.talvavan.elrevan.lib.system.ui.dialog.LoginDialogHelper;
import com.velviria.lamandys.liba_datapick.DataPickManager;
import com.wz.platform.base.util.LoadingDialogHelper;
import config.api.YearProvider;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.ElrevanBaseActivity;
import oms.mmc.fortunetelling.independent.ziwei.adapter.LiuYueMingPanAdapter;
import oms.mmc.fortunetelling.independent.ziwei.bean.ElrevanContact;
import oms.mmc.fortunetelling.independent.ziwei.commpent.GmFlagProvider;
import oms.mmc.fortunetelling.independent.ziwei.data.GongData;
import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanLiuNianComponent;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanLiuYueComponent;
import oms.mmc.fortunetelling.independent.ziwei.data.Star;
import oms.mmc.fortunetelling.independent.ziwei.helper.ZiweiHelper;
import oms.mmc.fortunetelling.independent.ziwei.provider.PayVersionHelper;
import oms.mmc.fortunetelling.independent.ziwei.util.LiuYueScores;
import oms.mmc.fortunetelling.independent.ziwei.util.ElrevanEventIds;
import oms.mmc.fortunetelling.independent.ziwei.view.ContactAsyncTask;
import oms.mmc.fortunetelling.independent.ziwei.view.MingPanView;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarConverter;
import oms.mmc.pay.OnPayListener;
import oms.mmc.permissionshelper.PermissionHelper;
import oms.mmc.util.AppLogger;
import android.text.TextUtils;

/**
 * Acts as its own Handler callback for progress animation, loader callbacks for the score data,
 * and pay listener, so the objects it creates receive this activity as their target.
 */
public class ElrevanAnalysisMonthActivity extends ElrevanBaseActivity implements Handler.Callback, LoaderManager.LoaderCallbacks<LiuYueScores>, PayCallback, OnPayListener {

    private View dayAllLayout;
    private LiuYueScores liuYueData;
    private Handler handler;
    private LinearLayout liuYueContainer;
    private LoadingDialogHelper analysisView;
    private Calendar calendar;//公历的
    private Lunar lunar;
    private MingPanLiuNianComponent liuNianComponent;
    private MingPanLiuYueComponent liuYueComponent;
    private PayVersionHelper payVersionHelper;
    private PayHelper payHelper;
    private boolean isPaid;
    private PayDialog payDialog;
    private VipPayDialog vipPayDialog;
    private SharedPreferences preferences;
    private ContactWrapper contactWrapper;
    private ElrevanContact contact;
    private LinearLayout guideText;
    /**
     * Sized for ten items, but populateItems fills only indexes 0 to 3, and applyProgress reads
     * only those.
     */
    private ProgressHolder[] progressHolders = new ProgressHolder[10];
    /**
     * Per item score parsed from the first star's comment. It stays 0 when no comment number
     * exists, and in that case applyProgress uses the loader score alone.
     */
    int[] gongScores = new int[4];

    PermissionHelper permissionHelper;
    ContactAsyncTask dataTask;
    /**
     * Opaque ARGB colour used for every highlighted span in the item text.
     */
    final int highlightColor = 0xFF7C57BE;


    /**
     * Intent extras that make onCreate open the pay dialog at once when the flag is true.
     */
    public static Bundle buildGoDetailArgs(boolean isGo) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGoDetail", isGo);
        return bundle;
    }
    /**
     * Stores the date as year, zero-based Calendar.MONTH and day of month, which are the keys
     * initViews reads back.
     */
    public static Bundle buildDateArgs(Calendar calendar) {
        Bundle bundle = new Bundle();
        bundle.putInt("year", calendar.get(Calendar.YEAR));
        bundle.putInt("monthOfYear", calendar.get(Calendar.MONTH));
        bundle.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order below matters: initViews must create analysisView and lunar before
        // refreshPayState uses them, and guideText must be found before refreshPayState toggles
        // it.
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        contactWrapper = ContactRepository.getInstance().getContactWrapper(preferences);

        getWindow().getAttributes().flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        getSupportActionBar().setElevation(0.0F);
        setContentView(R.layout.elrevan_plug_liuyue_yuncheng_fragment);
        setTitleRes(R.string.elrevan_plug_pay_liuyue_dialog_shop_name);
        guideText = findViewById(R.id.yue_detail_guide_text);

        // The pay version helper is fetched by name from the helper manager and receives this
        // activity's create and destroy calls.
        payVersionHelper = (PayVersionHelper) getHelperManager().getHelper(getActivity(), "elrevan_pay_version_helper");
        payHelper = new PayHelper(getActivity(), this, this);
        payVersionHelper.onCreate(savedInstanceState);
        payVersionHelper.attach(this);

        initViews();
        refreshPayState();
        permissionHelper = new PermissionHelper();
        guideText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the year chart for the later of this month's solar year and
                // ElrevanMainActivity.currentYear.
                int year = lunar.getSolarYear() >= YearProvider.INSTANCE.getCurrentYear() ? lunar.getSolarYear() : YearProvider.INSTANCE.getCurrentYear();
                Intent intent =  new Intent(getActivity(),ElrevanPanYearActivity.class);
                intent.putExtras(ElrevanPanYearActivity.createArgs(year,true));
                startActivity(intent);
            }
        });
        payDialog = new PayDialog(this, contactWrapper);
        payDialog.setVersionHelper(payVersionHelper);
        payDialog.setPayHelper(payHelper);
        vipPayDialog = new VipPayDialog(this);
        vipPayDialog.setVersionHelper(payVersionHelper);
        // contact was set by refreshPayState just above, so the task gets the current contact.
        dataTask = new ContactAsyncTask(contact, getActivity());
        dataTask.execute(new String[]{"17_liuyue"});
        // The dialogs are built before this point, so showPayDialog can use them here.
        if (getIntent().getBooleanExtra("isGoDetail", false)){
            showPayDialog();
        }



    }


    @Override
    protected void onDestroy() {	//重写onDestroy方法中做了关于销毁异步任务的操作
        // Only a running task is cancelled; one that is pending or finished is left alone.
        if (dataTask != null && dataTask.getStatus() == AsyncTask.Status.RUNNING) {
            dataTask.cancel(true);
        }
        super.onDestroy();
        analysisView.dismiss();
        payVersionHelper.onDestroy();
        // Drops loader 0, which startLoader restarts each time the header is bound.
        getSupportLoaderManager().destroyLoader(0);
    }

    private void initViews() {
        // The handler is created on the UI thread with this activity as its callback, so
        // ProgressThread messages reach handleMessage on the main thread.
        handler = new Handler(this);
        analysisView = new LoadingDialogHelper(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        int year = bundle.getInt("year", -1);
        int month = bundle.getInt("monthOfYear", -1);
        int day = bundle.getInt("day", -1);

        calendar = Calendar.getInstance();//当前日期
        // All three extras must be present; if any is missing (default -1), the current date is
        // used. The hour is fixed at 1:00:00 for the given date.
        if (year != -1 && month != -1 && day != -1) {
            calendar.set(year, month, day, 1, 0, 0);
        }
        lunar = LunarConverter.solarToLunar(calendar);//初始化，获得阴历

        dayAllLayout = findViewById(R.id.day_all_layout);
        liuYueContainer = findViewById(R.id.liuyue_contain);
    }

    /**
     * 刷新支付状态
     * 已购买该流月时隐藏支付布局并显示引导入口，否则显示支付布局
     */
    private void refreshPayState() {
        // The loading dialog stays up until startProgress dismisses it after the loader delivers
        // data.
        analysisView.show();
        // Clearing old scores stops applyProgress from animating stale data before the new load
        // finishes.
        liuYueData = null;
        contact = AppStateManager.getInstance().getCurrentContact();

        // The paid key is the lunar year followed by a two-digit month. Month values above 12 are
        // reduced by 12, so year 2023 with month 17 becomes "202305".
        int lunarYear = lunar.getLunarYear();
        int lunarMonth = lunar.getLunarMonth() <= 12?lunar.getLunarMonth():lunar.getLunarMonth() - 12;
        String key = String.format(lunarYear + "%02d", lunarMonth);
        if (PaidRecordManager.getInstance().isPaid(contact, key)) {
            findViewById(R.id.pay_layout).setVisibility(View.GONE);
            isPaid = true;
            guideText.setVisibility(View.VISIBLE);
        } else {
            isPaid = false;
            findViewById(R.id.pay_layout).setVisibility(View.VISIBLE);
            guideText.setVisibility(View.GONE);

        }
        // loadComponents leaves the activity when there is no contact, and the return below then
        // skips the header and the loader.
        loadComponents();
        if (contact == null) {
            return;
        }
        bindHeader();
    }

    private void startLoader() {
        // restartLoader discards any earlier load, so each refresh recomputes scores for the
        // current liuYueComponent.
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    private void bindHeader() {
        TextView tv_current_lunar2solar = findViewById(R.id.current_lunar2solor);
        TextView tv_user_info = findViewById(R.id.user_info);
        TextView user_birthday = findViewById(R.id.user_birthday);
        TextView sampleText = findViewById(R.id.sample_text);
        sampleText.setVisibility(View.GONE);

        findViewById(R.id.pay_btn_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayDialog();
                MobclickAgent.onEvent(getActivity(), ElrevanEventIds.EVENT_LIUYUE, ElrevanEventIds.LABEL_LIUYUE_PAY);
            }
        });

        String name = contact.getName();
        // Gender 1 selects the male string; every other value selects the female one.
        String genderString = getString(contact.getGender() == 1 ? R.string.elrevan_plug_male : R.string.elrevan_plug_famale);
        String dateLunar = ZiweiHelper.formatLunarDate(lunar, 1);
        tv_current_lunar2solar.setText(getString(R.string.elrevan_plug_yue_info, dateLunar, Lunar.getLunarMonthString(lunar.getLunarMonth())));
        tv_user_info.setText(name);
        user_birthday.setText(genderString + "　" + contact.getBirthdayString(getActivity()));
        // Started last, so the loader's onCreateLoader sees the component that loadComponents just
        // built.
        startLoader();
    }

    /**
     * Re-reads the current contact in case it changed since the last refresh.
     */
    private void showPayDialog() {
        contact = AppStateManager.getInstance().getCurrentContact();

        Context applicationContext = getActivity().getApplicationContext();
        // A VIP dialog is used only when the application implements GmFlagProvider and reports
        // isGm. Every other case falls back to the normal pay dialog.
        if (applicationContext instanceof GmFlagProvider) {
            boolean isVip = ((GmFlagProvider) applicationContext).isGm();
            if (isVip) {
                vipPayDialog.setCalendar(calendar);//根据gmFlag选择对话框，并传递日历时间
                vipPayDialog.show();
            } else {
                payDialog.setCalendar(calendar);
                payDialog.show();
            }
        } else {
            payDialog.setCalendar(calendar);
            payDialog.show();
        }
    }

    public void loadComponents() {
        if (contact == null) {
            getActivity().onBackPressed();
            return;
        }
        MingGongFactory mingGongFactory = MingGongFactory.getInstance(getActivity());
        // Builds the contact's base chart, then the year component for this lunar year, then the
        // month component from that. liuYueComponent depends on liuNianComponent, so the order is
        // fixed.
        liuNianComponent = mingGongFactory.getLiuNianComponent(mingGongFactory.createMingPan(contact.getLunar(), contact.getGender()), lunar.getLunarYear());
        liuYueComponent = mingGongFactory.getLiuYueComponent(liuNianComponent, lunar);
    }

    private void populateItems(LinearLayout contain) {
        contain.removeAllViews();

        Resources res = getResources();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        String[] yunChengNames = res.getStringArray(R.array.elrevan_plug_liuyue_detail_title);
        String[] gongNames = res.getStringArray(R.array.elrevan_plug_liuyue_gong_name);
        // 显示4个宫位，未购买时只显示第一个

        int number = 4;
        for (int i = 0; i < number; i++) {//在一个循环里对四个item进行控制
            View view = buildItemView(inflater, res, yunChengNames, gongNames, i);
            // Hidden items are still built, so gongScores and progressHolders are filled for all
            // four indexes that applyProgress reads.
            if (i>=1&&!isPaid) {
                view.setVisibility(View.GONE);
            }
            contain.addView(view);
        }
    }

    @Override
    public void onPaySuccess(String orderId) {
        // Skips the refresh when the activity is already closing.
        if (isFinishing()) {
            return;
        }
        refreshPayState();//支付成功刷新状态
        LoginDialogHelper.showLoginTips(getActivity());
    }

    private View buildItemView(LayoutInflater inflater, Resources res, String[] yunChengNames, String[] gongNames, int i) {
        // The item's palace position in the month chart comes from the item index, through
        // mapGongIndex and the month component's life-palace index.
        int gongPosition = getLiuYueGongIndex(liuYueComponent, i);
        gongScores[i] = 0;
        View view = inflater.inflate(R.layout.elrevan_plug_liuyue_detail_item_layout, null);
        ItemViewHolder holder = bindViewHolder(view, i);

        LiuYueMingPanAdapter adapter = (LiuYueMingPanAdapter) holder.mingPanView.getMingAdapter();
        adapter.setComponent(liuYueComponent);
        adapter.setGongNameBgColor(res.getColor(R.color.elrevan_plug_gong_name_bg_color));
        adapter.setGongLineColor(res.getColor(R.color.elrevan_plug_gong_line_color));
        adapter.setSanFangSiZhengLineColor(res.getColor(R.color.elrevan_plug_gong_sanfangsizheng_line_color));
        adapter.setGongFocusBgColor(res.getColor(R.color.elrevan_plug_gong_bgfocus_color));
        adapter.setSiHuaBgColor(res.getColor(R.color.elrevan_plug_gong_sihua_bg_color));
        adapter.setFocusGong(gongPosition);
        holder.itemText.setText(yunChengNames[i] + "：");
        ProgressHolder progressHolder = new ProgressHolder();
        // The bar stays invisible until startProgress shows it and animates it.
        holder.progressBar.setVisibility(View.INVISIBLE);
        progressHolder.progressBar = holder.progressBar;
        progressHolder.label = holder.progressNum;
        progressHolders[i] = progressHolder;
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // 自宫
        GongData gong = liuYueComponent.getGong(gongPosition);
        // Looks up the palace's earthly-branch name by its getDiZhi index in the oms_mmc_dizhi
        // array.
        String zizhi = getResources().getStringArray(R.array.oms_mmc_dizhi)[gong.getDiZhi()];
        ssb.append(getString(R.string.elrevan_plug_liuyue_detail, gongNames[mapGongIndex(i)]));
        ssb.append(buildColoredText(getString(R.string.elrevan_plug_liuyue_detail2, zizhi), highlightColor));
        ssb.append("\n");

        // 主星
        List<Star> stars = gong.getStars();
        String xing = joinStarNames(stars);
        String zhuxing = getString(R.string.elrevan_plug_liuyue_detail_zhuxing, gongNames[mapGongIndex(i)]);

        String kong = null;
        // No star of type 0 or 1 here, so the stars of the opposite palace (position plus 6, taken
        // through mod 12) are used, and the empty-palace note is added before them.
        if (xing == null) { // 空宫
            stars = liuYueComponent.getGong(MingGongFactory.mod(gongPosition + 6, 12)).getStars(); // 借对宫的星
            kong = getString(R.string.elrevan_plug_liuyue_detail_kong_gong);
            xing = joinStarNames(stars);
        }
        // Sorting is done before the comment lookups below, which use stars.get(0), so the first
        // star after sorting decides the comment.
        Collections.sort(stars);
        if (xing != null) {
            // A "、" means more than one star was joined, which selects the plural ending string
            // instead of the singular one.
            if (xing.contains("、")) {
                xing += getString(R.string.elrevan_plug_liuyue_detail_zhuxing_after2);
            } else {
                xing += getString(R.string.elrevan_plug_liuyue_detail_zhuxing_after1);
            }
            ssb.append(zhuxing);
            if (kong != null) {
                ssb.append(buildColoredText(kong, highlightColor));
            }
            ssb.append(buildColoredText(xing, highlightColor));
            ssb.append("\n");
        }

        // 四化
        String tong = getTongGongText(gongPosition);
        if (tong != null) {
            ssb.append(getString(R.string.elrevan_plug_liuyue_detail_sihua));
            ssb.append(buildColoredText(tong, highlightColor));
        }

        holder.rightText.setText(ssb);

        // 运势影响
        if (xing != null) {
            // The same star and branch lookup is made twice: false returns the fortune text, and
            // true returns a numeric string for the blended score.
            String label = ZiweiHelper.getStarComment(getActivity(), stars.get(0).getName(), zizhi, i, false);
            if (label != null) {
                holder.detailLayout1.setVisibility(View.VISIBLE);
                holder.yunShiText.setText(label);
            }
        }
        if (xing != null) {
            String number = ZiweiHelper.getStarComment(getActivity(), stars.get(0).getName(), zizhi, i, true);
            if (number != null) {
                // The returned string must be an integer, because parseInt throws on any other
                // text.
                gongScores[i] = Integer.parseInt(number);
            }
        }

        // 影响的宫位
        int[] gongs = ZiweiHelper.getRelatedGongs(gongPosition);
        String yingxiang = null;
        // Collects the influence text for each star with a four-transformation star in the related
        // palaces, one per line. A null influence ends the scan of that palace's remaining stars,
        // but the next palace is still checked.
        for (int position : gongs) {
            GongData data = liuYueComponent.getGong(position);
            List<Star> list = data.getStars();
            for (Star star : list) {
                Star sihua = getSihuaStar(star);
                if (sihua == null) {
                    continue;
                }
                String gongName = ZiweiHelper.getSihuaInfluence(this, sihua, i);
                if (gongName == null) {
                    break;
                }
                if (yingxiang == null) {
                    yingxiang = gongName;
                    continue;
                }
                yingxiang += "\n";
                yingxiang += gongName;
            }
        }
        // The influence section is shown only when at least one line was found.
        if (yingxiang != null) {
            holder.detailLayout2.setVisibility(View.VISIBLE);
            holder.yingXiangText.setText(yingxiang);
        }

        return view;
    }

    public String getTongGongText(int gongPosition) {
        return buildStarText(gongPosition, 0);
    }

    /**
     * Uses textKey as an index into the three format strings, so it must be 0, 1 or 2. Each
     * matching star gives a transformation name plus its related star's suffix, and entries are
     * joined with "、". Returns null when no star in the palace has a transformation.
     */
    public String buildStarText(int gongPosition, int textKey) {
        int[] st = new int[] { R.string.elrevan_plug_liuyue_tonggong,
                R.string.elrevan_plug_liuyue_duizhao,
                R.string.elrevan_plug_liuyue_jiahui };
        String text = null;
        GongData gong = liuYueComponent.getGong(gongPosition);
        List<Star> la = gong.getStars();
        String zhi;
        for (Star star : la) {
            Star sihua = getSihuaStar(star);
            if (sihua != null) {
                zhi = sihua.getName() + getStarSuffix(sihua.getRelatedStar());
                if (text != null) {
                    text += "、" + getString(st[textKey], zhi);
                } else {
                    text = getString(st[textKey], zhi);
                }
            }
        }
        return text;
    }

    /**
     * 获得某一个星曜的四化
     *
     * @param star
     *            星耀
     */
    private Star getSihuaStar(Star star) {
        // Transformation stars are looked up in the month component under "sihua" plus the star's
        // key. This returns null when the component has none.
        String sihua = "sihua" + (star.getKey());
        star = liuYueComponent.findStar(sihua);
        if (star != null) {
            return star;
        }
        return null;
    }

    /**
     * Returns the last two characters of the star's name, or null for a null star or an empty
     * name.
     */
    protected String getStarSuffix(Star star) {
        if (star != null) {
            String name = star.getName();
            if (!TextUtils.isEmpty(name)) {
                return name.substring(name.length() - 2, name.length());
            }
        }
        return null;
    }

    /**
     * Only stars of type 0 or 1 are listed, each followed by "星" and separated by "、". Returns
     * null when none qualify, which buildItemView treats as an empty palace.
     */
    private String joinStarNames(List<Star> list) {
        String xing = null;
        for (int i = 0; i < list.size(); i++) {
            Star star = list.get(i);
            switch (star.getType()) {
                case 0:
                case 1:
                    if (xing != null) {
                        xing += "、" + star.getName() + "星";
                        continue;
                    }
                    xing = star.getName() + "星";
                    break;
            }
        }
        return xing;
    }

    private ItemViewHolder bindViewHolder(View view, int position) {
        ItemViewHolder holder = new ItemViewHolder();
        holder.mingPanView = (MingPanView) view.findViewById(R.id.liunian_minggong);
        holder.rightText = (TextView) view.findViewById(R.id.liunian_right_text);
        holder.yunShiText = (TextView) view.findViewById(R.id.liuyue_content_yunshi);
        holder.yingXiangText = (TextView) view.findViewById(R.id.liuyue_content_yingxiang);
        holder.progressNum = (TextView) view.findViewById(R.id.progress_num);
        holder.itemText = (TextView) view.findViewById(R.id.yue_item_text);
        holder.detailLayout1 = (LinearLayout) view.findViewById(R.id.liuyue_detail_content1);
        holder.detailLayout2 = (LinearLayout) view.findViewById(R.id.liuyue_detail_content2);
        holder.progressBar = (ProgressBar) view.findViewById(R.id.yue_item_progressBar);

        holder.progressBar.setProgress(0);

        Resources res = getResources();

        // Each item gets its own adapter over the year chart. buildItemView then points it at the
        // month component and sets the focused palace.
        LiuYueMingPanAdapter adapter = new LiuYueMingPanAdapter(getActivity(), holder.mingPanView, liuNianComponent.getMingPan(), contact);
        adapter.setGongNameBgColor(res.getColor(R.color.elrevan_plug_gong_name_bg_color));
        adapter.setSiHuaBgColor(res.getColor(R.color.elrevan_plug_gong_sihua_bg_color));
        adapter.setTitleBgColor(res.getColor(R.color.elrevan_plug_gong_name_bg_color));
        holder.mingPanView.setMingAdapter(adapter);
        return holder;
    }

    class ItemViewHolder {//自定义的一个内部类，相当于通过findViewById()获得的控件
        MingPanView mingPanView;
        TextView rightText;
        TextView yunShiText;
        TextView yingXiangText;
        TextView progressNum;
        LinearLayout detailLayout1;
        LinearLayout detailLayout2;
        TextView itemText;
        ProgressBar progressBar;
    }

    /**
     * Maps the item index to a palace offset, then counts that many places back from the month's
     * life palace, with MingGongFactory.mod bringing the result to 12 positions.
     */
    public int getLiuYueGongIndex(MingPanLiuYueComponent component, int position) {
        int gongIndex = mapGongIndex(position);
        return MingGongFactory.mod(component.getMingGongIndex() - gongIndex, 12);
    }

    private class ProgressHolder {
        ProgressBar progressBar;
        TextView label;
    }

    /**
     * Counts from 1 up to value, posting each count to the handler every 30 ms. It stops early
     * when the activity is finishing or the thread is interrupted. A value of 0 or less still
     * posts 1 once.
     */
    private class ProgressThread extends Thread {
        private ProgressHolder holder;
        private int value;

        public ProgressThread(ProgressHolder holder, int value) {
            this.holder = holder;
            this.value = value;
        }

        @Override
        public void run() {
            int process = 0;

            while (!isFinishing()) {
                process++;
                handler.obtainMessage(process, holder).sendToTarget();
                if (process >= value) {
                    break;
                }
                try {
                    sleep(30);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }

    private void applyProgress() {
        if (liuYueData == null) {
            return;
        }

        int[] scores = liuYueData.getScores();
        // When a star comment score exists, the displayed score weights it 30% and the loader
        // score 70%, with each term rounded down. For example, 80 and 60 give 24 + 42 = 66.
        for (int i = 0; i < 4; i++) {
            int score = scores[i];
            if (gongScores[i] != 0) {
                score = gongScores[i] * 3 / 10 + scores[i] * 7 / 10;
            }
            startProgress(progressHolders[i], score);
        }
    }

    private void startProgress(ProgressHolder holder, int value) {
        holder.progressBar.setVisibility(View.VISIBLE);
        new ProgressThread(holder, value).start();
        // Dismissed on the first item's start; the later calls repeat it for the remaining items.
        analysisView.dismiss();
    }

    private static class LiuYueLoader extends AsyncTaskLoader<LiuYueScores> {
        private LiuYueScores data;
        private MingPanLiuYueComponent component;

        public LiuYueLoader(Context context, MingPanLiuYueComponent component) {
            super(context);
            this.component = component;
        }

        /**
         * Keeps the most recent result in the field and returns it, with all work done by the
         * LiuYueScores constructor from the given component.
         */
        public LiuYueScores buildData() {
            data = new LiuYueScores(getContext(), component);
            return data;
        }

        @Override
        public LiuYueScores loadInBackground() {
            return buildData();
        }

        @Override
        protected void onStartLoading() {
            // Loads on every start, with no cached result returned, so each restart recomputes the
            // scores.
            forceLoad();
        }
    }

    @Override
    public Loader<LiuYueScores> onCreateLoader(int id, Bundle args) {
        return new LiuYueLoader(getActivity(), liuYueComponent);
    }

    @Override
    public void onLoadFinished(Loader<LiuYueScores> loader, LiuYueScores data) {
        AppLogger.log("-->onLoadFinished");
        // Items must be built before applyProgress, because that step reads the progressHolders
        // and gongScores that populateItems fills.
        liuYueData = data;
        populateItems(liuYueContainer);
        applyProgress();
    }

    @Override
    public void onLoaderReset(Loader<LiuYueScores> loader) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.what carries the current count from ProgressThread, and msg.obj carries the holder
        // of the item whose bar it updates.
        ProgressHolder holder = (ProgressHolder) msg.obj;
        holder.progressBar.setProgress(msg.what);
        holder.label.setText(msg.what + "%");
        return true;
    }

    public static SpannableString buildColoredText(String text, int color) {
        SpannableString ss = new SpannableString(text);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        // The span covers the whole text and does not grow when text is inserted at either edge.
        ss.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu1) {
        getMenuInflater().inflate(R.menu.liunian_daily_menu, menu1);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.elrevan_plug_liunian_share) {
            // Sharing is ignored until a chart has been loaded, but the menu event is still
            // consumed.
            if (liuNianComponent != null) {
                share();
            }
            return true;
        } else if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void share() {
        ShareResultListener shareListener = new ShareResultListener() {
            @Override
            public void shareResult(boolean success, String channel) {
                // Reports the share channel and a status of 1 for success or 0 for failure to the
                // analytics event "Share".
                DataPickManager.getInstance().event("Share").put("content", "流月运程详批分享").put("channel", channel).put("status", String.valueOf(success ? 1 : 0)).build().send();
            }
        };
        // isGmVersion comes from the base activity. When it is set, the app itself is shared;
        // otherwise the dayAllLayout view is passed to the share helper.
        if (isGmVersion) {
            ShareHelper.shareApp(getActivity(), permissionHelper, shareListener);
        } else {
            ShareHelper.share(getActivity(), dayAllLayout, permissionHelper, false, shareListener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results so the PermissionHelper used by share can complete its request.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        payVersionHelper.onActivityResult(requestCode, resultCode, data);
        payHelper.onActivityResult(requestCode, resultCode, data);
        // Any returned result, not only a pay result, triggers a full refresh of the pay state and
        // the items.
        refreshPayState();
        // Request code 1 with result code 1 closes this screen after the refresh.
        if (requestCode == 1 && resultCode == 1) {
            finish();
        }
    }

    /**
     * @param gongIndex 参数值由0到9，
     * @return 数据库中的宫位数，0到11；其他参数返回-1
     */
    public int mapGongIndex(int gongIndex) {
        // Only indexes 0 to 3 come from this activity's four items. For example, item 2 maps to 8,
        // and then getLiuYueGongIndex counts 8 places back from the life palace.
        switch (gongIndex) {
            case 0:
                return 0;
            case 1:
                return 2;
            case 2:
                return 8;
            case 3:
                return 4;
            case 4:
                return 6;
            case 5:
                return 9;
            case 6:
                return 5;
            case 7:
                return 7;
            case 8:
                return 11;
            case 9:
                return 3;
        }
        return -1;
    }

    /**
     * Pay start, cancel, result and dismiss events are not used here; a successful payment is
     * handled in onPaySuccess.
     */
    @Override
    public void onPayStarted() {

    }

    @Override
    public void onPayCanceled() {

    }

    @Override
    public void onPayResult(String paySN) {

    }

    @Override
    public void onPayDismissed() {

    }
}
