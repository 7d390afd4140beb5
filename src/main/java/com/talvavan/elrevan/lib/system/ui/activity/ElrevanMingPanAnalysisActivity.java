/*
 * Shows one contact's chart analysis as a paged set of fragments, with an action-bar tab and a
 * pager page for each analysis area, plus sharing, pay dialogs and a rating-guide popup. onCreate
 * reads the intent extras and loads the current contact from AppStateManager. It builds the
 * MingPan and the pay helpers, then wires the pager, the tip arrays and the tabs in that order,
 * and jumps to the requested page. Tabs and pages stay in step both ways: the tab listener moves
 * the pager, and the adapter's onPageSelected selects the tab. Fragments live in a static cache
 * keyed by page position. refreshPages empties that cache and bumps the adapter generation, so the
 * pages rebuild after pay results.
 */
package com.talvavan.elrevan.lib.system.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.preference.PreferenceManager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.talvavan.elrevan.lib.system.app.AppStateManager;
import com.talvavan.elrevan.lib.system.manager.service.HelpCenter;
import com.talvavan.elrevan.lib.system.pay.PaidRecordManager;
import com.talvavan.elrevan.lib.system.pay.PayCallback;
import com.talvavan.elrevan.lib.system.pay.PayHelper;
import com.talvavan.elrevan.lib.system.pay.dialog.PayDialog;
import com.talvavan.elrevan.lib.system.repository.contact.ContactRepository;
import com.talvavan.elrevan.lib.system.share.ShareHelper;
import com.talvavan.elrevan.lib.system.share.ShareResultListener;
import com.talvavan.elrevan.lib.system.ui.dialog.LoginDialogHelper;
import com.velviria.lamandys.liba_datapick.DataPickManager;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import remoteconfig.RemoteConfig;
import oms.mmc.fortunetelling.fate.evvivio014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.ElrevanBaseActivity;
import oms.mmc.fortunetelling.independent.ziwei.bean.ElrevanContact;
import oms.mmc.fortunetelling.independent.ziwei.commpent.GmFlagProvider;
import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPan;
import oms.mmc.fortunetelling.independent.ziwei.guide.GuideDialogHelper;
import oms.mmc.fortunetelling.independent.ziwei.provider.PayData;
import oms.mmc.fortunetelling.independent.ziwei.provider.PayVersionHelper;
import oms.mmc.fortunetelling.independent.ziwei.ui.AnalysisHost;
import oms.mmc.fortunetelling.independent.ziwei.ui.GongAnalysisFragment;
import oms.mmc.fortunetelling.independent.ziwei.ui.MingPanSummaryFragment;
import oms.mmc.fortunetelling.independent.ziwei.util.PingjiaUtil;
import oms.mmc.fortunetelling.independent.ziwei.view.CommentGuideDialog;
import oms.mmc.fortunetelling.independent.ziwei.view.ContactAsyncTask;
import oms.mmc.fortunetelling.independent.ziwei.view.boom.BoomButtonBuilders;
import oms.mmc.fortunetelling.independent.ziwei.view.boom.BoomMenuButton;
import oms.mmc.fortunetelling.independent.ziwei.view.boom.ButtonEnum;
import oms.mmc.fortunetelling.independent.ziwei.view.boom.OnBoomListener;
import oms.mmc.fortunetelling.independent.ziwei.view.boom.boombuttons.BoomButton;
import oms.mmc.fortunetelling.independent.ziwei.view.boom.boombuttons.ButtonPlaceAlignmentEnum;
import oms.mmc.fortunetelling.independent.ziwei.view.boom.boombuttons.ButtonPlaceEnum;
import oms.mmc.fortunetelling.independent.ziwei.view.boom.piece.PiecePlaceEnum;
import oms.mmc.permissionshelper.PermissionHelper;
import oms.mmc.util.JsonUtils;
import oms.mmc.util.AppLogger;
import oms.mmc.util.AppUtils;

/**
 * Acts as a listener for two pay-callback interfaces and as the AnalysisHost that fragments ask
 * about unlocks and tips; the AnalysisHost methods delegate to PaidRecordManager and to the tip
 * lists built in initTips.
 */
public class ElrevanMingPanAnalysisActivity extends ElrevanBaseActivity implements PayCallback, oms.mmc.pay.PayCallback, AnalysisHost {

    // 菜单位置到页面位置的映射
    static final int[] positionOrder = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    /**
     * Static, so every instance of this activity shares it and it outlives a single instance; keys
     * are page positions as strings (position 3 is "3"); onBackPressed, clearFragments and
     * refreshPages empty it.
     */
    private static Map<String, Fragment> fragmentCache = new HashMap<>();
    /**
     * Started in onCreate with "mingpan_hunyin"; onDestroy cancels it only while its status is
     * RUNNING.
     */
    ContactAsyncTask mingPanTask;
    PermissionHelper permissionHelper;
    public String[] resultTitles;
    /**
     * Holds only the most recent submission, since each submitTask overwrites it; onDestroy
     * cancels this one and shutdownNow interrupts the executor for the rest.
     */
    public Future<?> pendingTask;
    public ViewPager viewPager;
    /**
     * One worker thread, so runnables passed to submitTask run one at a time in the order they
     * were submitted.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public List<String[]> tipTitles = new ArrayList<>();
    private int currentPage;
    /**
     * The one page on which the rating guide may appear, and the page onResume must be on before
     * it checks a pending rating result.
     */
    private int defaultPosition = 1;
    private List<String[]> tipContents = new ArrayList<>();
    private ElrevanContact contact;
    private MingPanPagerAdapter pagerAdapter;
    private MingPan mingPan;
    private PayVersionHelper payVersionHelper;
    private PayDialog payDialog;
    private PayHelper payTipsHelper;
    private BoomMenuButton boomMenuButton;
    private SharedPreferences preferences;
    private ContactWrapper contactWrapper;
    /**
     * Filled by BoomButtonBuilders.fillPairs in initViewPager before the menu builders are added.
     */
    private ArrayList<Pair> boomPairs = new ArrayList<>();

    private Bundle arguments;
    private boolean shareInProgress = false;
    /**
     * Result of the guide shown in initAnalysisSetup; while it is true, updateGuide returns before
     * ever building or showing the rating dialog.
     */
    private boolean analysisSetup = false;

    public void submitTask(Runnable runnable) {
        pendingTask = executor.submit(runnable);
    }

    /**
     * 构建一个参数
     */
    public static Bundle buildArguments(int position, boolean isRequestFlg) {
        // Produces the extras onCreate requires: "position" is the page to open, passed through
        // toPagePosition, and "isflg" turns on fullscreen flags before the layout is set.
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putBoolean("isflg", isRequestFlg);
        return bundle;
    }

    /**
     * 构建一个参数
     */
    public static Bundle buildArgumentsWithLoginTips(int position, boolean isRequestFlg, boolean showLoginTips) {
        // Same as buildArguments plus "showLoginTips", which onCreate reads at start and
        // onPayComplete reads again after a non-coupon payment.
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putBoolean("isflg", isRequestFlg);
        bundle.putBoolean("showLoginTips", showLoginTips);
        return bundle;
    }

    /**
     * Pass-through to the superclass; this activity stores no extra state of its own, and the
     * fragment cache is static rather than saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The extras are dereferenced without a null check, so the intent must carry a bundle such
        // as one from buildArguments.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // 获取EXTRA信息
        arguments = getIntent().getExtras();
        // 全屏
        if (arguments.getBoolean("isflg")) {
            // Assigns the flags field outright, so these two flags replace any flags already in
            // the window attributes; done before setContentView.
            getWindow().getAttributes().flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        }

        if (arguments.getBoolean("showLoginTips", false)) {
            LoginDialogHelper.showLoginTips(getActivity());
        }

        // The contact comes from app-wide state and must be set before launch: its name builds the
        // title, and its lunar date and gender build the chart.
        contact = AppStateManager.getInstance().getCurrentContact();
        contactWrapper = ContactRepository.getInstance().getContactWrapper(preferences);
        setTitleText(getString(R.string.elrevan_plug_top_title, contact.getName()));
        // Built eagerly here; getMingPan rebuilds it lazily only if it has become null.
        mingPan = MingGongFactory.getInstance(getActivity()).createMingPan(contact.getLunar(), contact.getGender());

        int position = arguments.getInt("position");
        // Must come before initViewPager, which finds the pager and menu views in this layout.
        setContentView(R.layout.elrevan_plug_activity_liunian_detail);

        permissionHelper = new PermissionHelper();
        // Looked up by key and cast; this activity forwards onCreate, onActivityResult and
        // onDestroy to it, and attaches itself as its pay callback.
        payVersionHelper = (PayVersionHelper) getHelperManager().getHelper(getActivity(), "elrevan_pay_version_helper");
        payVersionHelper.onCreate(savedInstanceState);
        payVersionHelper.attach((oms.mmc.pay.PayCallback) this);
        payTipsHelper = new PayHelper(getActivity(), this, this);

        // Created before initViewPager and initMenu, because the first installs it on the pager
        // and the second adds its pages.
        pagerAdapter = new MingPanPagerAdapter(this, contact, getSupportFragmentManager());

        resultTitles = getResources().getStringArray(R.array.elrevan_plug_result_title);

        // initViewPager has to run before initMenu, since initMenu reads viewPager.getId() to
        // build page tags; initTips only has to finish before any fragment asks for tips.
        initAnalysisSetup();
        initViewPager();
        initTips();
        initMenu();
        // positionOrder is the identity table 0 to 12, so the requested position maps to itself:
        // position 3 opens page 3.
        viewPager.setCurrentItem(toPagePosition(position));
        mingPanTask = new ContactAsyncTask(contact, getActivity());
        mingPanTask.execute("mingpan_hunyin");

        // Runs after both pay helpers exist because the dialog is handed references to them.
        initPayDialog();

        // Neither builder sets "show_pay_dialog", so a caller has to add it to the extras itself
        // to open the pay dialog at launch.
        if (arguments.getBoolean("show_pay_dialog", false)) {
            showPayDialog();
        }
    }

    /**
     * currentPage changes only in onTabSelected, which also runs on swipes through onPageSelected.
     * Prev moves back only from page 1 or higher. Next moves on only from page 11 or lower, so it
     * can reach at most page 12.
     */
    public void clickBtnChange(View v) {
        if (v.getId() == R.id.liunian_tv_prev) {
            if (currentPage >= 1) {
                viewPager.setCurrentItem(currentPage - 1);
            }
        } else if (v.getId() == R.id.liunian_tv_next) {
            if (currentPage <= 11) {
                viewPager.setCurrentItem(currentPage + 1);
            }
        }
    }

    public void showPayDialog() {
        payDialog.show();
    }

    /**
     * Both lists get five entries in the same order, so an index from 0 to 4 picks a matching
     * title and content pair.
     */
    private void initTips() {
        Resources res = getResources();
        tipTitles.add(res.getStringArray(R.array.elrevan_pay_tips_hunyin));
        tipTitles.add(res.getStringArray(R.array.elrevan_pay_tips_shiyue));
        tipTitles.add(res.getStringArray(R.array.elrevan_pay_tips_caiyun));
        tipTitles.add(res.getStringArray(R.array.elrevan_pay_tips_jiankang));
        tipTitles.add(res.getStringArray(R.array.elrevan_pay_tip_dashi));

        tipContents.add(res.getStringArray(R.array.elrevan_pay_content_hunyin));
        tipContents.add(res.getStringArray(R.array.elrevan_pay_content_shiyue));
        tipContents.add(res.getStringArray(R.array.elrevan_pay_content_caiyun));
        tipContents.add(res.getStringArray(R.array.elrevan_pay_content_jiankang));
        tipContents.add(res.getStringArray(R.array.elrevan_pay_content_dashi));
    }


    /**
     * Position 4 is read directly; any other value goes through toPagePosition, which returns it
     * unchanged for 0 to 12. Only 0 to 4 exist in the list, so a position of 5 or more throws
     * IndexOutOfBoundsException.
     */
    public String[] getTipTitles(int position) {
        if (position == 4) {
            return tipTitles.get(4);
        }
        return tipTitles.get(toPagePosition(position));
    }

    public String[] getTipContents(int position) {
        if (position == 4) {
            return tipContents.get(4);
        }
        return tipContents.get(toPagePosition(position));
    }

    /**
     * Any exception while reading the application's paid flag is treated as not purchased.
     */
    public boolean isPurchased() {
        try {
            GmFlagProvider gmdata = getBaseApplication();
            return gmdata.isPaid();

        } catch (Exception e1) {
            return false;
        }
    }

    /**
     * Reloads the titles if they are still null, then splits the entry on "#": an entry "A#B"
     * yields {"A", "B"}. The position must be inside the resource array.
     */
    public String[] getResultTitle(int position) {
        if (resultTitles == null) {
            resultTitles = getResources().getStringArray(R.array.elrevan_plug_result_title);
        }
        String s = resultTitles[position];
        return s.split("#");
    }

    /**
     * Linear search that returns the index holding pos, or pos itself when no entry matches. With
     * the identity table, 7 returns 7 and 20 returns 20.
     */
    static int toPagePosition(int pos) {
        for (int i = 0; i < positionOrder.length; i++) {
            if (positionOrder[i] == pos) {
                return i;
            }
        }
        return pos;
    }

    /**
     * 导航Menu及构造
     */
    private void initMenu() {

        // Assumes the theme provides a support action bar; the tabs are added in this mode and the
        // pager keeps them in sync.
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        Resources res = getResources();
        // positionArray gives the palace value for each menu slot and titles is its parallel label
        // array, so titles must be at least as long as positionArray.
        int[] positionArray = res.getIntArray(R.array.elrevan_plug_mingpan_menu_gong_position);
        String[] titles = res.getStringArray(R.array.elrevan_plug_mingpan_menu_analysis);

        MingPanTabListener tabListener = new MingPanTabListener();
        for (int i = 0; i < positionArray.length; i++) {
            int pos = toPagePosition(i);
            int gongPosition = positionArray[pos];
            ActionBar.Tab tab = mActionBar.newTab();
            tab.setText(titles[pos]);
            tab.setTabListener(tabListener);
            mActionBar.addTab(tab);
            // Value 12 adds the summary page, but only when the cache has no fragment under key
            // "12". Value 13 adds a tab but no pager item. Any other value adds a
            // GongAnalysisFragment for that palace value.
            if (gongPosition == 12 || gongPosition == 13) {
                if (gongPosition == 12) {
                    if (fragmentCache.get(String.valueOf(12)) == null) {
                        Bundle bundle = MingPanSummaryFragment.createArguments(contact.getContact_digest(), "");
                        pagerAdapter.addItem(MingPanSummaryFragment.class, bundle, makeSwitcherTag(viewPager.getId(), i));
                    }
                }
            } else {
                Bundle bundle = GongAnalysisFragment.createArguments(contact.getContact_digest(), gongPosition, "");
                pagerAdapter.addItem(GongAnalysisFragment.class, bundle, makeSwitcherTag(viewPager.getId(), i));
            }
        }
    }

    /**
     * Builds tags of the form FragmentPagerAdapter uses: pager id 100 and id 3 give
     * "android:switcher:100:3"; the tag is stored in the PageItem.
     */
    private static String makeSwitcherTag(int viewPagerId, long id) {
        return "android:switcher:" + viewPagerId + ":" + id;
    }

    /**
     * Reloads the contact if needed and rebuilds the chart only when it is missing. On any
     * exception it logs, calls finish() and returns whatever mingPan holds, which may still be
     * null.
     */
    public MingPan getMingPan() {
        try {
            if (mingPan == null) {
                if (contact == null) {
                    contact = AppStateManager.getInstance().getCurrentContact();
                }
                mingPan = MingGongFactory.getInstance(getActivity()).createMingPan(contact.getLunar(), contact.getGender());
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        return mingPan;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.liunian_daily_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A null item goes straight to the superclass; Home closes the screen and the share item
        // starts share().
        if (item == null) {
            return super.onOptionsItemSelected(item);
        }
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, so the shared cache is emptied on the way out and the next instance
        // builds fresh fragments.
        fragmentCache.clear();
    }

    @Override
    public void onDestroy() {
        // The chart task is cancelled only while running. Then the guide dialog is dismissed and
        // the cache cleared, the pay helper released, the latest executor task cancelled and the
        // executor shut down, all before super.onDestroy().
        if (mingPanTask != null && mingPanTask.getStatus() == AsyncTask.Status.RUNNING) {
            mingPanTask.cancel(true);
        }
        clearFragments();
        payVersionHelper.onDestroy();
        if (pendingTask != null) {
            // Interrupts the task if it is running.
            pendingTask.cancel(true);
        }
        executor.shutdownNow();

        super.onDestroy();
    }

    /**
     * Dismisses and drops the adapter's rating dialog, then empties the static cache so no
     * fragment from this instance is reused.
     */
    public void clearFragments() {
        pagerAdapter.dismissGuide();
        if (!fragmentCache.isEmpty()) {
            fragmentCache.clear();
        }
    }

    /**
     * GM builds share the app through ShareHelper.shareApp. Other builds cache a drawing of the
     * window's decor view and share that view. Either way the listener reports the outcome.
     */
    private void share() {
        shareInProgress = true;
        // 分享结果监听
        ShareResultListener listener = new ShareResultListener() {
            @Override
            public void shareResult(boolean res, String sharePlatform) {
                // Encodes the share outcome for the analytics event: true sends "1" and false
                // sends "0"; shareInProgress is reset once the event is sent.
                String result_status = String.valueOf(res ? 1 : 0);

                DataPickManager.getInstance().event("Share")
                        .put("content", "命盘分析分享")
                        .put("channel", sharePlatform)
                        .put("status", result_status)
                        .build().send();

                shareInProgress = false;
            }
        };
        if (isGmVersion) {
            // 分享方法
            ShareHelper.shareApp(getActivity(), permissionHelper, listener);
        } else {
            View v;
            try {
                v = this.getWindow().getDecorView();
                v.setDrawingCacheEnabled(true);
                v.buildDrawingCache();
            } catch (Exception e) {
                // If capturing the decor view fails, the flag is reset and nothing is shared.
                shareInProgress = false;
                e.printStackTrace();
                return;
            }
            if (v == null) {
                return;
            }
            // 分享方法
            ShareHelper.share(getActivity(), v, permissionHelper, false, listener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to the helper that share() passed to ShareHelper, so its
        // pending permission request can finish.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child result of requestCode 1 with resultCode 1 is passed up as result 1 and closes
        // this screen; both pay helpers still receive the result afterwards.
        if (requestCode == 1 && resultCode == 1) {
            setResult(1);
            finish();
        }
        payVersionHelper.onActivityResult(requestCode, resultCode, data);
        payTipsHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPayCancel() {

    }

    @Override
    public void onCouponResult(String couponCode) {
        // Results that arrive while finishing are ignored. Otherwise the contact is reread from
        // app state so the refreshed pages use the latest record.
        if (isFinishing()) {
            return;
        }
        contact = AppStateManager.getInstance().getCurrentContact();

        // One specific coupon code first commits canUseCoupon = false and, only if that commit
        // succeeds, refreshes, shows login tips and rebuilds the pay dialog. Any other code just
        // refreshes and rebuilds the dialog.
        if ("hunyinganqingqingshiyefazhancaiyunzhuangkuangjiankangzhuyidadaishizengyandiscount".equals(couponCode)) {
            // 将可使用优惠券标志改为false
            if (PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("canUseCoupon", false).commit()) {
                refreshPages();
                LoginDialogHelper.showLoginTips(getActivity());
                initPayDialog();
            }
        } else {
            // 刷新页面数据
            refreshPages();
            initPayDialog();
        }
    }

    /**
     * Order matters. The cache is cleared and the item ids renewed before notifyDataSetChanged so
     * that getItem() builds new fragments, and getItemPosition returning POSITION_NONE makes the
     * pager drop every old page.
     */
    public void refreshPages() {
        fragmentCache.clear();
        pagerAdapter.generation++;
        // setContact itself calls notifyDataSetChanged, so the adapter is notified once here and
        // again two lines later; getMingPan only rebuilds the chart if it is null.
        pagerAdapter.setContact(contact);
        getMingPan();
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isUnlocked(String key) {
        // Unlock state is per contact and per key, read from PaidRecordManager for the contact
        // currently held.
        return PaidRecordManager.getInstance().isPaid(contact, key);
    }

    @Override
    public String[] getTips(int index) {
        return getTipTitles(index);
    }

    @Override
    public String[] getContents(int index) {
        return getTipContents(index);
    }

    @Override
    public void onPayComplete(String couponCode) {
        // Follows onCouponResult, except that the non-coupon path also shows login tips when the
        // activity was launched with showLoginTips.
        if (isFinishing()) {
            return;
        }
        contact = AppStateManager.getInstance().getCurrentContact();

        if ("hunyinganqingqingshiyefazhancaiyunzhuangkuangjiankangzhuyidadaishizengyandiscount".equals(couponCode)) {
            // 将可使用优惠券标志改为false
            if (PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("canUseCoupon", false).commit()) {
                refreshPages();
                LoginDialogHelper.showLoginTips(getActivity());
                initPayDialog();
            }
        } else {
            // 刷新页面数据
            refreshPages();
            if (arguments.getBoolean("showLoginTips", false)) {
                LoginDialogHelper.showLoginTips(getActivity());
            }
            initPayDialog();
        }
    }

    @Override
    public void onPaySuccess() {
    }

    @Override
    public void onPayFail() {
    }

    public void initViewPager() {
        viewPager = findViewById(R.id.viewpager_layout);
        viewPager.setAdapter(pagerAdapter);
        // The adapter also listens to page changes: scrolling drives updateGuide and selecting a
        // page selects the matching tab.
        viewPager.setOnPageChangeListener(pagerAdapter);

        boomMenuButton = findViewById(R.id.bmb);
        assert boomMenuButton != null;
        boomMenuButton.setButtonEnum(ButtonEnum.TextInsideCircle);
        boomMenuButton.setButtonPlaceAlignmentEnum(ButtonPlaceAlignmentEnum.BR);
        boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_9_3);
        boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_9_3);
        BoomButtonBuilders.fillPairs(boomPairs);
        // Adds one builder per piece of the DOT_9_3 layout, taking builder i for piece i.
        for (int i = 0; i < boomMenuButton.getPiecePlaceEnum().pieceNumber(); i++)
            boomMenuButton.addBuilder(BoomButtonBuilders.getBuilder(i));
        boomMenuButton.setOnBoomListener(new OnBoomListener() {
            @Override
            public void onClicked(int index, BoomButton buttonBuilder) {
                // 菜单按钮序号转为对应页面
                int viewPagerItem = 0;
                // Maps menu buttons to pages, for example button 6 to page 12 and button 0 to page
                // 3. Button 4 returns without moving, and button 1 has no case so it falls through
                // to page 0.
                switch (index) {
                    case 0:
                        viewPagerItem = 3;
                        break;
                    case 2:
                        viewPagerItem = 5;
                        break;
                    case 3:
                        viewPagerItem = 2;
                        break;
                    case 4:
                        return;
                    case 5:
                        viewPagerItem = 1;
                        break;
                    case 6:
                        viewPagerItem = 12;
                        break;
                    case 7:
                        viewPagerItem = 9;
                        break;
                    case 8:
                        viewPagerItem = 4;
                        break;
                }

                viewPager.setCurrentItem(viewPagerItem);
            }

            @Override
            public void onBackgroundTouched() {

            }

            @Override
            public void onHideStarted() {

            }

            @Override
            public void onHideFinished() {

            }

            @Override
            public void onShowStarted() {

            }

            @Override
            public void onShowFinished() {

            }
        });

        // The remote value defaults to status "on"; only the exact string "off" hides the menu
        // button, and any other status shows it.
        JSONObject jsonObject = JsonUtils.parseObject(RemoteConfig.getInstance().getString("elrevan_zhitianming_module", "{\"status\":\"on\"}"));
        if (jsonObject.optString("status").equals("off")) {
            boomMenuButton.setVisibility(View.GONE);
        } else {
            boomMenuButton.setVisibility(View.VISIBLE);
        }
    }

    private void initAnalysisSetup() {
        // Returns whether the setup guide was shown, and that result is kept so the rating dialog
        // will not pile on top of it.
        analysisSetup = GuideDialogHelper.showGuide(getActivity(), getSupportFragmentManager(), "mingpan_analysis_setup2.0.6", GuideDialogHelper.ANALYSIS_SETUP, false);
    }

    private void initPayDialog() {
        // Builds a fresh dialog on every call, so after a pay or coupon result showPayDialog uses
        // a dialog made from the current helpers.
        payDialog = new PayDialog(this, contactWrapper);
        payDialog.setVersionHelper(payVersionHelper);
        payDialog.setPayHelper(payTipsHelper);
    }

    /**
     * Tab position equals page index, so a selected tab moves the pager to the same page and
     * records which tab was used for the rating logic.
     */
    class MingPanTabListener implements ActionBar.TabListener {

        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            // When the given tab is selected, switch to the corresponding page in the ViewPager.
            currentPage = tab.getPosition();
            AppLogger.log("pingjia", "onTabSelected pos:" + currentPage);
            viewPager.setCurrentItem(currentPage);

            // Tab clicks are recorded only until the user has been rewarded for rating; tab 0 sets
            // the first-tab flag, and any other tab sets the other-tab flag.
            if (PingjiaUtil.isRewarded(getActivity())) {
                return;
            }
            if (currentPage == 0) {
                PingjiaUtil.setFirstTabClicked(getActivity(), true);
            } else {
                PingjiaUtil.setOtherTabClicked(getActivity(), true);
            }
        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Acts only on the default page, and only when no reward is recorded and a market visit
        // from the guide is pending. It clears the pending flag first, then reads the rating
        // result.
        if (PingjiaUtil.isRewarded(getActivity()) || viewPager.getCurrentItem() != defaultPosition) {
            AppLogger.log("Marlow", "已评价 或 payTipsPos !=1");
            return;
        }
        if (!PingjiaUtil.isWaitingForResult(getActivity())) {
            AppLogger.log("Marlow", "Marketing false");
            return;
        }
        PingjiaUtil.finishWaiting(getActivity());
        boolean result = PingjiaUtil.isRateSuccess(this);
        // On success non-GM builds refresh every page; on failure the rewarded flag is cleared and
        // a failure toast is shown.
        if (result) {
            Toast.makeText(this, R.string.elrevan_plug_pingjia_sucess, Toast.LENGTH_SHORT).show();
            if (!isGmVersion) {
                refreshPages();
            }
        } else {
            PingjiaUtil.setRewarded(getActivity(), false);
            Toast.makeText(this, R.string.elrevan_plug_pingjia_fail, Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Builds pages from PageItem records and the static cache, and drives the one-time rating
     * guide from scroll events.
     */
    class MingPanPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

        ArrayList<PageItem> items = new ArrayList<>();
        private CommentGuideDialog guideDialog;
        private AppCompatActivity hostActivity;
        private ElrevanContact contact;
        /**
         * Cleared after the guide is shown, so one adapter shows the rating dialog at most once.
         */
        boolean guideShown = true;
        /**
         * Bumped by refreshPages; getItemId puts it in the high 32 bits so that ids differ between
         * refreshes.
         */
        int generation = 0;

        public MingPanPagerAdapter(AppCompatActivity activity, ElrevanContact contact,
                                   FragmentManager fm) {
            super(fm);
            this.hostActivity = activity;
            this.contact = contact;
        }

        public void setContact(ElrevanContact contact) {
            this.contact = contact;
            this.notifyDataSetChanged();
        }

        /**
         * Every add notifies the pager, so during initMenu the page count grows one item at a
         * time.
         */
        public void addItem(Class<?> fragmentClz, Bundle args, String tag) {
            PageItem pageItem = new PageItem(fragmentClz, args, tag);
            items.add(pageItem);
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            // The static cache is checked first by position; only a miss instantiates the
            // PageItem's class with its arguments and stores the result under that position.
            Fragment fragment = fragmentCache.get(String.valueOf(position));
            AppLogger.log("pos:" + position);
            if (fragment
                    == null) {
                PageItem pageItem = items.get(position);
                fragment = Fragment.instantiate(hostActivity, pageItem.fragmentClass.getName(),
                        pageItem.arguments);
                fragmentCache.put(String.valueOf(position), fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            // Generation goes in the upper 32 bits and position in the lower: generation 1 with
            // page 3 gives 4294967299, so pages made after a refresh get new ids.
            return ((long) generation << 32) | position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int
                positionOffsetPixels) {
            // Runs on every scroll callback, and updateGuide calls getItem, so scrolling can
            // create and cache the fragment for that position.
            updateGuide(position);
        }

        private void updateGuide(final int pos) {
            final Fragment fragment = getItem(pos);
            if (fragment != null && fragment instanceof GongAnalysisFragment && fragment.isAdded()) {
                ((GongAnalysisFragment) fragment).updatePosition(pos);
            } else if (fragment != null && fragment instanceof MingPanSummaryFragment && fragment.isAdded()) {
                ((MingPanSummaryFragment) fragment).updatePosition(pos);
            }
            // Stops when the fragment is missing or not attached, when guides are disabled, on the
            // channel whose flag string is "true", or while the setup guide was shown.
            if (fragment == null || !fragment.isAdded() || PingjiaUtil.isGuideDisabled(fragment.getActivity()) ||
                    getResources().getString(R.string.is_huawei_channel).equals("true") ||
                    analysisSetup) {
                return;
            }
            // The rating dialog is considered only on the default page, before any reward and
            // before it has been shown once.
            if (pos == defaultPosition
                    && !PingjiaUtil.isRewarded(fragment.getActivity())
                    && guideShown) {

                // 条件1 没有买过
                boolean isNotBuyMarriage = !PaidRecordManager.getInstance().isPaid(ElrevanMingPanAnalysisActivity.this.contact, "marriage");

                boolean isAvailable = PingjiaUtil.isGuideAvailable(fragment.getActivity());

                // 是否评价过
                boolean isNotComment = !PingjiaUtil.isRewarded(fragment.getActivity());

                // 不是示例数据
                if (!ElrevanMingPanAnalysisActivity.this.contact.isExample() && isNotBuyMarriage) {
                    if (isAvailable
                            && isNotComment
                    ) {

                        // Built once and reused across scrolls; dismissGuide nulls it, so the next
                        // show builds it again with the current build's texts.
                        if (guideDialog == null) {
                            guideDialog = new CommentGuideDialog(fragment.getActivity());
                            if (isGmVersion) {
                                guideDialog.setTipText(getString(R.string.guide_comment));
                                guideDialog.setPositiveText(getString(R.string.guide_comment_wuxing));
                                guideDialog.setNegativeText(getString(R.string.guide_comment_fankui));
                                guideDialog.setButtonColor(R.color.elrevan_tool_bar_color);
                                guideDialog.setCloseShown(false);
                                guideDialog.setNegativeListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        HelpCenter.getInstance().open(getActivity());

                                        MobclickAgent.onEvent(fragment.getActivity(), "haoping_yijianfankui", "每日运势意见反馈");

                                        guideDialog.dismiss();
                                    }
                                });
                            } else {
                                guideDialog.setPositiveText(fragment.getString(R.string.comment_want_wuxing));
                                guideDialog.setNegativeShown(false);
                                guideDialog.setCancelable(true);
                                guideDialog.setCloseShown(false);
                                guideDialog.setPositiveShown(true);
                                guideDialog.setTipText(fragment.getString(R.string.coment_tips));
                            }
                            guideDialog.setPositiveListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Marks a pending rating before opening the market; onResume
                                    // later consumes this flag and checks the result.
                                    PingjiaUtil.setWaitingForResult(fragment.getActivity(), true);
                                    if (isGmVersion) {
                                        AppUtils.openMarket(fragment.getActivity().getApplicationContext());


                                    } else {
                                        AppUtils.openMarket(fragment.getActivity().getApplicationContext());
                                    }
                                    MobclickAgent.onEvent(ElrevanMingPanAnalysisActivity.this, "haoping_hunyin", "好评统计_婚姻");
                                    guideDialog.dismiss();
                                }
                            });
                        }
                        guideDialog.show();
                        guideShown = false;
                    }

                }
            } else if (pos != defaultPosition && guideDialog != null && guideDialog.isShowing()) {
                // Leaving the default page closes a dialog that is still showing.
                guideDialog.dismiss();
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Selecting the tab fires onTabSelected, which updates currentPage and calls
            // setCurrentItem on the page that is already current.
            ActionBar ab = hostActivity.getSupportActionBar();
            ActionBar.Tab tab = ab.getTabAt(position);
            ab.selectTab(tab);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        /**
         * Holds what getItem needs to build a page: the fragment class and its arguments, plus the
         * switcher-style tag built in initMenu.
         */
        final class PageItem {
            private final Class<?> fragmentClass;
            private final Bundle arguments;
            private final String tag;

            public PageItem(Class<?> fragmentClz, Bundle args, String tag) {
                this.fragmentClass = fragmentClz;
                this.arguments = args;
                this.tag = tag;
            }
        }

        public void dismissGuide() {
            // Nulling the field after dismissing makes updateGuide build a new dialog the next
            // time one is due.
            if (guideDialog != null) {
                guideDialog.dismiss();
                guideDialog = null;
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // 每次刷新都重建页面
            return POSITION_NONE;
        }

    }

}
