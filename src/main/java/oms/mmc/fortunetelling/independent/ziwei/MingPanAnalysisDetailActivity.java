/*
 * Presents one person's analysis as ViewPager pages mirrored by action bar tabs, and offers
 * unlocks through a pay dialog. onCreate reads the extras, loads the PersonInfo and builds the
 * MingPan. It then attaches the PayVersionHelper and fills the tip and content lists. Finally it
 * adds one tab per menu entry and the matching GongAnalysisFragment or MingPanSummaryFragment page
 * to AnalysisPagerAdapter. A successful payment or rating refreshes the current page by dropping
 * its key from the static fragmentCache and notifying the adapter, and onDestroy cancels the
 * background work and clears that cache.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import com.umeng.analytics.MobclickAgent;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPan;
import oms.mmc.fortunetelling.independent.ziwei.provider.PayCancelListener;
import oms.mmc.fortunetelling.independent.ziwei.provider.PayData;
import oms.mmc.fortunetelling.independent.ziwei.provider.PayDialogListener;
import oms.mmc.fortunetelling.independent.ziwei.provider.PayVersionHelper;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonInfo;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonInfoProvider;
import oms.mmc.fortunetelling.independent.ziwei.ui.AnalysisHost;
import oms.mmc.fortunetelling.independent.ziwei.ui.GongAnalysisFragment;
import oms.mmc.fortunetelling.independent.ziwei.ui.MingPanSummaryFragment;
import oms.mmc.fortunetelling.independent.ziwei.ui.StatsHelper;
import oms.mmc.fortunetelling.independent.ziwei.util.PayUtil;
import oms.mmc.fortunetelling.independent.ziwei.util.PingjiaUtil;
import oms.mmc.pay.PayCallback;
import oms.mmc.widget.PayDialog;
import oms.mmc.widget.PayItem;

/**
 * <p>
 * 解盘
 */
public class MingPanAnalysisDetailActivity extends ElrevanBaseActivity implements PayCallback, AnalysisHost {

    /**
     * Activity的菜单顺序从0-12
     */
    static final int[] MENU_ORDER = new int[]{0, 1, 2, 3, 7, 5, 8, 4, 6, 10, 9, 11, 12};
    /**
     * Static, so one map is shared by every instance of this activity; this class removes the
     * current page number as a string key, checks the key "12" in onCreate and empties the map in
     * onDestroy.
     */
    static Map<String, Fragment> fragmentCache = new HashMap<String, Fragment>();

    private PersonInfo personInfo;
    private PayVersionHelper payHelper;

    /**
     * 返回index在MENU_ORDER中的位置，找不到时原样返回
     */
    private static int toMenuIndex(final int index) {
        // Each value from 0 to 12 appears once, and the table only swaps 4/7, 6/8 and 9/10, so the
        // result equals MENU_ORDER[index]: toMenuIndex(4) finds 4 at slot 7 and returns 7,
        // toMenuIndex(7) returns 4, and 13 comes back unchanged.
        for (int i = 0; i < MENU_ORDER.length; i++) {
            if (MENU_ORDER[i] == index) {
                return i;
            }
        }
        return index;
    }
    /**
     * Builds the extras onCreate reads: the person id, the starting menu index (mapped to a page
     * through toMenuIndex) and whether the window goes full-screen.
     */
    public static Bundle createArguments(int menuIndex, String personId, boolean isPanFlag) {
        Bundle b = new Bundle();
        b.putString("personid", personId);
        b.putInt("position", menuIndex);
        b.putBoolean("isflg", isPanFlag);
        return b;
    }
    /**
     * For pager id 100 and counter 3 this gives "android:switcher:100:3"; onCreate tags each page
     * with the loop counter, not the mapped index.
     */
    private static String makeFragmentTag(final int viewId, final long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
    /**
     * 分析线程池
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * 付费提示文案
     */
    public List<String[]> tips = new ArrayList<String[]>();
    public ViewPager viewPager;
    public MingPan mingPan;
    /**
     * Holds only the most recently submitted task; onDestroy cancels that one with interruption,
     * and shutdownNow stops the rest.
     */
    public Future<?> analysisTask;
    public String[] resultTitles;
    /**
     * 当前tab的index
     */
    int currentTab;
    String personId;

    /**
     * Filled in onCreate in the same five-entry order as tips, so getContents and getTips resolve
     * to matching entries.
     */
    private List<String[]> contents = new ArrayList<String[]>();
    private AnalysisPagerAdapter pagerAdapter;

    /**
     * Set when sharing starts so that repeated share taps are ignored; nothing in this class sets
     * it back to false.
     */
    boolean shareInProgress = false;

    /**
     * Runs the task on the single background thread, so submitted analyses execute one after
     * another, and keeps its Future for cancellation.
     */
    public final void submitTask(final Runnable task) {
        this.analysisTask = this.executor.submit(task);
    }

    /**
     * tips has five entries, so only indexes 0 to 4 resolve: 0 to 3 map to themselves through
     * toMenuIndex, and 4 is read directly because toMenuIndex(4) would give 7.
     */
    public final String[] getTips(int index) {
        return (index == 4 ? tips.get(4) : tips.get(MingPanAnalysisDetailActivity.toMenuIndex(index)));
    }

    /**
     * Same index rule as getTips, applied to the contents list.
     */
    public final String[] getContents(int index) {
        return (index == 4 ? contents.get(4) : contents.get(MingPanAnalysisDetailActivity.toMenuIndex(index)));
    }

    /**
     * Removes the current page's key from fragmentCache (for example "2" on page 2) before
     * notifying the adapter's observable, then calls refreshState; pay success and a successful
     * rating both go through here.
     */
    private void refreshCurrentTab() {
        fragmentCache.remove(String.valueOf(viewPager.getCurrentItem()));
        pagerAdapter.observable.notifyChanged();
        this.refreshState();
    }

    /**
     * Moves one page from currentTab: back only when it is above 0, forward only while it is at
     * most 11, so on page 12 the next button does nothing.
     */
    public void clickBtnChange(View view) {
        if (view.getId() == R.id.liunian_tv_prev) {
            if (currentTab > 0) {
                viewPager.setCurrentItem(currentTab - 1);
            }
        } else if (view.getId() == R.id.liunian_tv_next) {
            if (currentTab <= 12 - 1) {
                viewPager.setCurrentItem(currentTab + 1);
            }
        }
    }

    @Override
    public final void onPaySuccess() {
        refreshCurrentTab();
    }

    public final void showPayDialog() {
        // Looks the person up again by personId instead of reusing the field, and gives that
        // instance to the helper and to the dialog listener.
        PersonInfo personInfo = PersonInfoProvider.getPerson(this, personId);
        payHelper.personInfo = personInfo;
        MobclickAgent.onEvent(this, "show_pay_dialog", "MingpanFenXing"); // 友盟事件统计

        payHelper.payDialog = new PayDialog(this, R.style.dialog);
        payHelper.payDialog.setTitle(R.string.elrevan_plug_pay_dialog_title);
        String target = this.getString(R.string.elrevan_plug_pay_dialog_message, personInfo.name);
        SpannableString spannableString = new SpannableString(target);
        // The colour span starts at character 16 of the formatted message and covers the name's
        // length, so a 3-character name colours characters 16 to 18; the message must place the
        // name at that offset and be long enough for the span.
        spannableString.setSpan(new ForegroundColorSpan(((Activity) payHelper.host).getResources().getColor(
                R.color.elrevan_pay_multi_dialog_color)), 16, 16 + personInfo.name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(spannableString);

        // The hide-ad tip is shown only while ads are not already hidden.
        if (!PayUtil.isAdHidden(this)) {
            payHelper.payDialog.tipView.setText(R.string.elrevan_plug_pay_dialog_hidead);
            payHelper.payDialog.tipView.setVisibility(View.VISIBLE);
        }
        payHelper.payDialog.messageView.setText(ssb);

        final Resources res = this.getResources();
        String[] items = res.getStringArray(R.array.elrevan_plug_pay_item_title);

        payHelper.payItems = new ArrayList<PayItem>();
        float[] itemdatas;
        // originalPriceMode chooses the price table for the items and for the dialog total, but
        // each item's originalPrice is always taken from originalPrices.
        if (payHelper.originalPriceMode) {
            itemdatas = PayVersionHelper.originalPrices;
        } else {
            itemdatas = PayVersionHelper.discountPrices;
        }
        // Titles are taken by loop position i, while key, price and code come from
        // payItemIndexes[i], so the title array must follow payItemIndexes order; each item starts
        // unchecked, with its lock state taken from the person's record.
        for (int i = 0; i < PayVersionHelper.payItemIndexes.length; i++) {
            int index = PayVersionHelper.payItemIndexes[i];
            String itemKey = PayData.PAY_KEY_ITEMS[index];
            float price = itemdatas[index];
            long code = PayData.PAY_KEY_CODE[index];
            boolean unlock = personInfo.isUnlocked(itemKey);
            PayItem pay = new PayItem(items[i], price, unlock, code);
            pay.checked = false;
            pay.originalPrice = PayVersionHelper.originalPrices[index];
            payHelper.payItems.add(pay);
        }

        payHelper.payDialog.setOnCancelListener(new PayCancelListener(payHelper));

        payHelper.payDialog.setLockIcons(res.getDrawable(R.drawable.elrevan_plug_pay_lock), res.getDrawable(R.drawable.elrevan_plug_pay_unlock));
        payHelper.payDialog.setPayItems(payHelper.payItems);
        payHelper.payDialog.totalPrice = payHelper.originalPriceMode ? PayVersionHelper.originalTotal : PayVersionHelper.discountTotal;
        payHelper.payDialog.setButtonText(res.getString(R.string.elrevan_plug_pay_button_multi_text));
        payHelper.payDialog.setMoneyText(res.getString(R.string.elrevan_plug_pay_money_item));

        payHelper.payDialog.payListener = new PayDialogListener(payHelper, personInfo, this);

        payHelper.payDialog.show();
    }

    /**
     * Any exception from releasing the pay controller is swallowed, and the method returns false
     * in every case.
     */
    public final boolean releasePayResources() {
        try {
            // 释放支付资源
            payController.release();
        } catch (Exception e) {
        }
        return false;
    }

    public final PersonInfo getPersonInfo() {
        // Lazily loads and caches the person; onCreate normally sets the field already, so the
        // lookup here only runs if it is still null.
        if (personInfo == null) {
            personInfo = PersonInfoProvider.getPerson(this, personId);
        }
        return personInfo;
    }

    @Override
    public MingPan getMingPan() {
        return mingPan;
    }

    @Override
    public boolean isUnlocked(String key) {
        return getPersonInfo().isUnlocked(key);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to the pay helper; super.onActivityResult is not called here.
        payHelper.onActivityResult(resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras is used without a null check, so this activity must be started with extras
        // such as those from createArguments.
        Bundle bundle = getIntent().getExtras();
        if (bundle.getBoolean("isflg")) {
            getWindow().getAttributes().flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        }

        personId = bundle.getString("personid");
        personInfo = PersonInfoProvider.getPerson(this, personId);
        setTitleText(getString(R.string.elrevan_plug_top_title, personInfo.name));

        mingPan = MingGongFactory.getInstance(this).createMingPan(personInfo.lunar, personInfo.gender);
        final int position = bundle.getInt("position");
        setContentView(R.layout.elrevan_plug_activity_liunian_detail);
        // The helper comes from the helper manager under a fixed name, receives
        // savedInstanceState, and is then attached to this activity.
        payHelper = (PayVersionHelper) getHelperManager().getHelper(this, "elrevan_pay_version_helper");
        payHelper.onCreate(savedInstanceState);
        payHelper.attach(this);

        // The adapter also serves as the page-change listener, and it is built before the tab loop
        // adds fragments to it.
        pagerAdapter = new AnalysisPagerAdapter(this, this, this.getPersonInfo(), fragmentManager);
        resultTitles = this.getResources().getStringArray(R.array.elrevan_plug_result_title);

        viewPager = (ViewPager) findViewById(R.id.viewpager_layout);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pagerAdapter);

        Resources res = this.getResources();
        // Order matters: hunyin, shiyue, caiyun, jiankang and dashi land at 0 to 4, and getTips
        // and getContents reach dashi by the literal index 4.
        this.tips.add(res.getStringArray(R.array.elrevan_pay_tips_hunyin));
        this.tips.add(res.getStringArray(R.array.elrevan_pay_tips_shiyue));
        this.tips.add(res.getStringArray(R.array.elrevan_pay_tips_caiyun));
        this.tips.add(res.getStringArray(R.array.elrevan_pay_tips_jiankang));
        this.tips.add(res.getStringArray(R.array.elrevan_pay_tip_dashi));

        this.contents.add(res.getStringArray(R.array.elrevan_pay_content_hunyin));
        this.contents.add(res.getStringArray(R.array.elrevan_pay_content_shiyue));
        this.contents.add(res.getStringArray(R.array.elrevan_pay_content_caiyun));
        this.contents.add(res.getStringArray(R.array.elrevan_pay_content_jiankang));
        this.contents.add(res.getStringArray(R.array.elrevan_pay_content_dashi));

        ActionBar actionBar = getDelegate().getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        Resources resources = this.getResources();
        int[] gongPositions = resources.getIntArray(R.array.elrevan_plug_mingpan_menu_gong_position);
        String[] menuNames = resources.getStringArray(R.array.elrevan_plug_mingpan_menu_analysis);
        int gong;
        // ActionBar创建解盘tab
        targetBuilder:
        {
            AnalysisMenuListener menuListener = new AnalysisMenuListener(this);
            // Tab i shows the entry at toMenuIndex(i), so for i = 4 it uses menuNames[7] and
            // gongPositions[7], while the page tag keeps i. Gong 12 adds a summary page only when
            // fragmentCache has no "12", gong 13 gets a tab but no page, and every other gong gets
            // a GongAnalysisFragment page.
            for (int i = 0; i < gongPositions.length; i++) {
                final int index = MingPanAnalysisDetailActivity.toMenuIndex(i);
                gong = gongPositions[index];
                ActionBar.Tab tab = actionBar.newTab().setText(menuNames[index]).setTabListener(menuListener);
                actionBar.addTab(tab);
                if (gong != 12 && gong != 13) {
                    final Bundle args = GongAnalysisFragment.createArguments(personId, gong, "");
                    pagerAdapter.addFragment(GongAnalysisFragment.class, args, makeFragmentTag(viewPager.getId(), i));
                } else if ((gong == 12) && (fragmentCache.get("12") == null)) {
                    final Bundle args = MingPanSummaryFragment.createArguments(personId, "");
                    pagerAdapter.addFragment(MingPanSummaryFragment.class, args, makeFragmentTag(viewPager.getId(), i));
                }
            }
        }
        StatsHelper.record(this, fragmentManager, "mingpan_analysis_setup2.0.6", StatsHelper.mingPanAnalysisEvent);
        // The requested menu index is mapped to a page, so position 4 opens page 7 and position 0
        // opens page 0.
        viewPager.setCurrentItem(toMenuIndex(position));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.liunian_daily_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        payHelper.onDestroy();
        // Cancels the last submitted task with interruption, stops the executor, and then empties
        // the static cache that other instances share.
        if (analysisTask != null) {
            analysisTask.cancel(true);
        }
        executor.shutdownNow();
        fragmentCache.clear();

        // first_enter_hunyin is cleared only when the person is not marked isExample.
        if (!personInfo.isExample) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            Editor edit = preferences.edit();
            edit.putBoolean("first_enter_hunyin", false).apply();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // A null item goes straight to super, and home finishes the activity; share returns true
        // even when it is ignored because a share is already running.
        if (item == null) {
            result = super.onOptionsItemSelected(item);
        } else {
            if (item.getItemId() == android.R.id.home) {
                finish();
                result = true;
            } else {
                int itemId = item.getItemId();
                if (itemId == R.id.elrevan_plug_liunian_share) {
                    if (!shareInProgress) {
                        shareInProgress = true;
                        MediaPlayer mp = MediaPlayer.create(this, R.raw.elrevan_plug_share);
                        mp.setOnCompletionListener(new AnalysisCompletionListener(this));
                        mp.start();
                        Toast.makeText(this, R.string.elrevan_plug_app_share_tips, Toast.LENGTH_SHORT).show();

                        // 线程开始分享
                        new Thread(new AnalysisShareTask(this)).start();
                    }
                    result = true;
                } else {
                    result = super.onOptionsItemSelected(item);
                }
            }
        }
        return result;
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        // Keeps the personId read from the extras in onCreate when the saved state lacks the key.
        personId = state.getString("mPersonId", personId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The rating check runs only while hunyin_ganqing is locked, no reward has been recorded
        // and page 2 is showing; a pending result is consumed once, refreshing the page on success
        // and clearing the waiting flag on failure.
        if (!getPersonInfo().isUnlocked("hunyin_ganqing")
                && !PingjiaUtil.isRewarded(this)
                && viewPager.getCurrentItem() == 2) {
            if (PingjiaUtil.isWaitingForResult(this)) {
                PingjiaUtil.finishWaiting(this);
                if (PingjiaUtil.isRateSuccess(this)) {
                    Toast.makeText(this, R.string.elrevan_plug_pingjia_sucess, Toast.LENGTH_SHORT).show();
                    refreshCurrentTab();
                } else {
                    PingjiaUtil.setWaitingForResult(this, false);
                    Toast.makeText(this, R.string.elrevan_plug_pingjia_fail, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // personId is saved under the key that onRestoreInstanceState reads back.
        outState.putString("mPersonId", personId);
        super.onSaveInstanceState(outState, outPersistentState);
    }
}
