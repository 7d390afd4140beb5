/*
 * Shows the current contact's chart with the overlay for one chosen year, and lets the user step
 * between years, open the paid analysis for a year, or share the chart. `onCreate` reads the year
 * from the intent extras and builds the chart once from the contact's lunar data and gender.
 * `initViews` then attaches a `MingPanDrawer` and calls `showYear`, which refreshes the year
 * buttons and the detail button and swaps in that year's component. The one-shot `goDetailPending`
 * flag makes the next `updateYearText` call open the analysis, hide the button bar or show the
 * purchase dialog. Payment outcomes arrive in `onDetailResult`.
 */
package com.talvavan.elrevan.lib.system.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.appcompat.app.ActionBar;
import android.transition.Transition;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.talvavan.elrevan.lib.system.app.AppStateManager;
import com.talvavan.elrevan.lib.system.pay.PayHelper;
import com.talvavan.elrevan.lib.system.pay.PaidRecordManager;
import com.talvavan.elrevan.lib.system.pay.PayVersionListener;
import com.talvavan.elrevan.lib.system.pay.dialog.YearDialog;
import com.talvavan.elrevan.lib.system.share.ShareHelper;
import com.talvavan.elrevan.lib.system.share.ShareResultListener;
import com.talvavan.elrevan.lib.system.repository.contact.ContactRepository;
import com.talvavan.elrevan.lib.system.ui.dialog.LoginDialogHelper;
import config.api.YearProvider;
import com.velviria.lamandys.liba_datapick.DataPickManager;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

import oms.mmc.callback.ResultCallback;
import oms.mmc.fortunetelling.fate.evvivio014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.ElrevanBaseActivity;
import oms.mmc.fortunetelling.independent.ziwei.adapter.MingPanCallback;
import oms.mmc.fortunetelling.independent.ziwei.adapter.MingPanDrawer;
import oms.mmc.fortunetelling.independent.ziwei.bean.ElrevanContact;
import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPan;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanLiuNianComponent;
import oms.mmc.fortunetelling.independent.ziwei.provider.PayVersionHelper;
import oms.mmc.fortunetelling.independent.ziwei.util.ElrevanEventIds;
import oms.mmc.fortunetelling.independent.ziwei.util.TransitionHelper;
import oms.mmc.fortunetelling.independent.ziwei.view.MingPanView;
import highlight.HighLightListener;
import oms.mmc.lib_highlight.HighLightView;
import oms.mmc.permissionshelper.PermissionHelper;
import oms.mmc.util.DensityUtil;

/**
 * Acts as its own click listener for the three year buttons. It is passed twice to `PayHelper`,
 * and `onDetailResult` is its `ResultCallback` hook; its pay-version callbacks are left empty.
 */
public class ElrevanPanYearActivity extends ElrevanBaseActivity implements View.OnClickListener, PayVersionListener, ResultCallback {

    private ElrevanContact contact;
    private PayVersionHelper payVersionHelper;
    private MingPanDrawer panAdapter;

    private View buttonLayout;
    private View containerLayout;
    private MingPanView panView;
    private View preYearFly;
    private View preYearBtn;
    private View nextYearBtn;
    private Button yunchengYearBtn;
    /**
     * The selected year, changed by the previous and next buttons and by the menu items. Nothing
     * caps how high it can go.
     */
    private int year;
    private SharedPreferences preferences;
    private MingPan mingPan;
    private PayHelper dataHelper;
    /**
     * One-shot request to act on the detail for `year`. It is set before `showYear` or
     * `updateYearText` and cleared by whichever branch handles it.
     */
    boolean goDetailPending = false;
    /**
     * Rebuilt by `initYearDialog` after each detail result, so the next purchase starts from a new
     * dialog.
     */
    YearDialog yearDialog;
    private TransitionHelper transitionHelper;
    private ContactWrapper contactWrapper;
    /**
     * Receives permission results forwarded from `onRequestPermissionsResult`, which the share
     * flow needs.
     */
    private PermissionHelper permissionHelper = new PermissionHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. `contactWrapper` must exist before `initData`, because
        // `initYearDialog` uses it. `initData` must run before `initViews`, because the adapter
        // needs `mingPan` and `contact`. `initTransitions` must run before the detail flag is acted
        // on, because a past year hides the button bar through `transitionHelper`.
        super.onCreate(savedInstanceState);
        initActionBar();
        setContentView(R.layout.elrevan_plug_liunian_layout);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        contactWrapper = ContactRepository.getInstance().getContactWrapper(preferences);
        initData(savedInstanceState);
        initViews();
        initTransitions();
        // `initViews` has already called `showYear` once. This second call runs with the flag set,
        // so `updateYearText` opens the analysis or the dialog straight away.
        if(getIntent().getBooleanExtra("isGoDetail",false)){
            goDetailPending = true;
            showYear(year);
        }
        if(getIntent().getExtras().getBoolean("showLoginTips", false)){
            LoginDialogHelper.showLoginTips(getActivity());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        transitionHelper.reset();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Ends the helper's lifecycle, which was started in `initData` and is also fed
        // `onActivityResult`.
        payVersionHelper.onDestroy();
        super.onDestroy();
    }

    /**
     * Builds the extras this screen reads. The key strings must match those in `initData` and
     * `onCreate` exactly.
     */
    public static Bundle createArgs(int year,boolean isGoDetail){
        Bundle bundle = new Bundle();
        bundle.putInt("key_to_liunina_year",year);
        bundle.putBoolean("isGoDetail",isGoDetail);
        return bundle;
    }
    /**
     * Same as `createArgs`, plus the flag that makes `onCreate` show the login tips.
     */
    public static Bundle createArgsWithTips(int year, boolean isGoDetail, boolean showLoginDialog){
        Bundle args = new Bundle();
        args.putInt("key_to_liunina_year", year);
        args.putBoolean("isGoDetail", isGoDetail);
        args.putBoolean("showLoginTips", showLoginDialog);
        return  args;
    }

    private void initActionBar() {
        setBackEnabled(false);
        setTitleRes(R.string.elrevan_plug_liunian_title);
    }

    private void initData(Bundle savedInstanceState) {
        // `getInt` yields 0 when the key is missing, and that value flows unchecked into
        // `showYear`.
        year = getIntent().getExtras().getInt("key_to_liunina_year");

        contact = AppStateManager.getInstance().getCurrentContact();

        // The helper is looked up by name and cast. This screen forwards its create, result and
        // destroy events to it.
        payVersionHelper = (PayVersionHelper) getHelperManager().getHelper(getActivity(), "elrevan_pay_version_helper");
        payVersionHelper.onCreate(savedInstanceState);
        payVersionHelper.attach(this);

        dataHelper = new PayHelper(getActivity(), this, this);
        // The chart is built once per activity. Later year changes only replace the year
        // component, and `onDetailResult` refreshes `contact` but not this chart.
        mingPan = MingGongFactory.getInstance(getActivity()).createMingPan(contact.getLunar(), contact.getGender());

        initYearDialog();
    }

    private void initYearDialog() {
        // Wires the purchase dialog to the same version helper and pay helper that this activity
        // forwards results to.
        yearDialog = new YearDialog(this, contactWrapper);
        yearDialog.setVersionHelper(payVersionHelper);
        yearDialog.setPayHelper(dataHelper);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initTransitions() {
        transitionHelper = new TransitionHelper(this);
        // Transition listeners use API 21 classes, so older devices skip the fade-in and fade-out
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            transitionHelper.setEnterTransitionListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {

                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    // Detaches itself first so the fade-in runs only once, even if the transition
                    // fires again.
                    transition.removeListener(this);
                    transitionHelper.showView(panView)
                            .addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                }
                            });
                    transitionHelper.showView(buttonLayout);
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


            transitionHelper.setReturnTransitionListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                    // On leaving, hides the action bar, chart and buttons before the shared
                    // transition animates back.
                    transition.removeListener(this);
                    getSupportActionBar().hide();
                    transitionHelper.hideView(panView);
                    transitionHelper.hideView(buttonLayout);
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

    public void initViews() {
        buttonLayout = findViewById(R.id.liunian_button_layout);

        containerLayout = findViewById(R.id.liunian_container_layout);

        panView = findViewById(R.id.liunian_view);
        panView.setGestureOptions(true, true);
        panAdapter = new MingPanDrawer(getActivity(), panView, mingPan, contact);
        // Gong clicks go to `yearSelectListener`, which toggles the action bar and button bar.
        panAdapter.setOnGongClickListener(yearSelectListener);
        panAdapter.setShareLogoLight(getResources().getDrawable(R.drawable.elrevan_plug_share_logo_qianse));
        panAdapter.setShareLogo(getResources().getDrawable(R.drawable.elrevan_plug_lingji_share_logo));
        panAdapter.setWatermark(getResources().getDrawable(R.drawable.elrevan_plug_watermark_logo));
        panAdapter.setCenterBackground(getResources().getDrawable(R.drawable.elrevan_plug_mingpan_center_bg));
        panAdapter.setGongNameBgColor(getResources().getColor(R.color.elrevan_plug_gong_name_bg_color));
        panAdapter.setGongLineColor(getResources().getColor(R.color.elrevan_plug_gong_line_color));
        panAdapter.setSanFangSiZhengLineColor(getResources().getColor(R.color.elrevan_plug_gong_sanfangsizheng_line_color));
        panAdapter.setGongFocusBgColor(getResources().getColor(R.color.elrevan_plug_gong_bgfocus_color));
        panAdapter.setSiHuaBgColor(getResources().getColor(R.color.elrevan_plug_gong_sihua_bg_color));
        panAdapter.setTitleBgColor(getResources().getColor(R.color.elrevan_plug_gong_name_bg_color));
        panView.setMingAdapter(panAdapter);

        preYearFly = findViewById(R.id.pre_year_fly);

        preYearBtn = findViewById(R.id.pre_year_btn);
        assert preYearBtn != null;
        preYearBtn.setOnClickListener(this);

        nextYearBtn = findViewById(R.id.next_year_btn);
        assert nextYearBtn != null;
        nextYearBtn.setOnClickListener(this);

        yunchengYearBtn = findViewById(R.id.yuncheng_year_btn);
        assert yunchengYearBtn != null;

        yunchengYearBtn.setOnClickListener(this);
        // First render, with `goDetailPending` still false, so the button text is set without
        // opening anything.
        showYear(year);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.liunianpan_menu, menu);
        MenuItem thisYearItem = menu.findItem(R.id.elrevan_plug_liunian_this_year);
        MenuItem nextYearItem = menu.findItem(R.id.elrevan_plug_liunian_next_year);
        // Both items use the same format string; the next-year item just adds one to
        // `ElrevanMainActivity.currentYear`.
        thisYearItem.setTitle(getString(R.string.elrevan_plug_liunian_2014_item, (YearProvider.INSTANCE.getCurrentYear())));
        nextYearItem.setTitle(getString(R.string.elrevan_plug_liunian_2014_item, (YearProvider.INSTANCE.getCurrentYear() + 1)));
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu selection first undoes any hide or show state left in `transitionHelper`.
        transitionHelper.reset();
        int itemId = item.getItemId();
        if (itemId == R.id.elrevan_plug_liunian_share) {
            share();
            return true;
        } else if (itemId == R.id.elrevan_plug_liunian_this_year) {
            // Setting the flag before `showYear` makes `updateYearText` open the analysis if this
            // year is paid, or the dialog if not.
            goDetailPending = true;
            year = YearProvider.INSTANCE.getCurrentYear();
            DataPickManager.getInstance().clickEvent().page("流年运程排盘").label(year + "运程详批").build().send();
            showYear(year);
            return true;
        } else if(itemId == R.id.elrevan_plug_liunian_next_year) {
            goDetailPending = true;
            year = YearProvider.INSTANCE.getCurrentYear() + 1;
            DataPickManager.getInstance().clickEvent().page("流年运程排盘").label(year + "运程详批").build().send();
            showYear(year);
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            transitionHelper.reset();
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain, but `showGuide` returns early once the guide has been
        // dismissed once.
        if (hasFocus) {
            showGuide();
        }
    }

    private void showGuide() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The flag is written only when the guide is dismissed, so the guide reappears until the
        // user closes it.
        if (prefs.getBoolean("Key_elrevan_liunian_guide", false)) {
            return;
        }

        int screenWidth = getResources().getDisplayMetrics().widthPixels;


        ImageView img = new ImageView(this);
        img.setImageResource(R.drawable.elrevan_plug_guide_lilunian_detail);
        // Measuring with UNSPECIFIED specs gives the image's natural width before it is attached
        // to any layout.
        img.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int imgWidth = img.getMeasuredWidth();

        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        yunchengYearBtn.measure(w, h);
        int lw = yunchengYearBtn.getMeasuredWidth();
        int[] location = new int[2];
        yunchengYearBtn.getLocationOnScreen(location);

        // Offset that centres the guide image horizontally on the screen
        int right = (screenWidth - imgWidth) / 2;
        // The offset is taken from the button's left edge. With a 1080px screen and a 600px image,
        // `right` is 240; with the button at x=100, the offset is 140px, which `px2dp` converts.
        int offsetX = DensityUtil.px2dp(getActivity(), -location[0] + right);
        HighLightView hlv = new HighLightView(this);
        hlv.setAnchorView(yunchengYearBtn).setTipsView(img).setLocationType(HighLightView.LOCATIONTYPE.TOP_LEFT)
                .setOffsetX(offsetX).setOffsetY(0)
                .setHighLightListener(new HighLightListener() {
                    @Override
                    public void onDismiss(HighLightView hlv) {
                        // Persists asynchronously with `apply`, so the guide will not return on
                        // the next focus change.
                        prefs.edit().putBoolean("Key_elrevan_liunian_guide", true).apply();
                    }

                    @Override
                    public void onShow(HighLightView v) {

                    }
                });
        hlv.show();
    }

    /**
     * 分享
     */
    private void share() {
        // Share mode stays on until the share result callback turns it off.
        panAdapter.setShareMode(true);
        ShareResultListener listener = new ShareResultListener() {
            @Override
            public void shareResult(boolean isSuccess, String channel) {
                // The outcome is recorded as "1" or "0", together with the channel the share went
                // through.
                DataPickManager.getInstance().event("Share").put("content", "流年运程排盘分享").put("channel", channel).put("status", String.valueOf(isSuccess ? 1 : 0)).build().send();
                panAdapter.setShareMode(false);
            }
        };
        // `containerLayout` is what gets shared, which is why share mode is set on the drawer
        // before this call.
        ShareHelper.share(getActivity(),containerLayout, permissionHelper, false, listener);
    }

    /**
     * The parameter shadows the field, but `updateYearButtons` and `updateYearText` read the
     * field. Callers must assign `this.year` first, as every caller here does.
     */
    private void showYear(int year) {
        updateYearButtons();
        updateYearText();
        MingPanLiuNianComponent liuNianComponent = MingGongFactory.getInstance(getActivity()).getLiuNianComponent(mingPan, year);
        panAdapter.setComponent(liuNianComponent);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both helpers receive every result. Request 1 with result 1 finishes the screen, yet
        // `dataHelper` still sees that result afterwards.
        payVersionHelper.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == 1) {
            finish();
        }

        dataHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pre_year_btn) {
            // There is no lower bound here. `showYear` hides this button once the contact's age
            // for the new year is 1 or less.
            year--;
            showYear(year);
            DataPickManager.getInstance().clickEvent().page("流年运程排盘").label("上一年").build().send();
        } else if (id == R.id.next_year_btn) {
            DataPickManager.getInstance().clickEvent().page("流年运程排盘").label("下一年").build().send();
            year++;
            showYear(year);
        } else if (id == R.id.yuncheng_year_btn) {
            // Only refreshes the text path, with the flag set, so the chart's year component stays
            // as it is.
            goDetailPending = true;
            updateYearText();
            DataPickManager.getInstance().clickEvent().page("流年运程排盘").label(year + "运程详批").build().send();
            MobclickAgent.onEvent(getActivity(), ElrevanEventIds.LIUNIAN_EVENT_ID, ElrevanEventIds.LIUNIAN_DETAIL_LABEL + ":" + year + "年");
        }
    }

    private void updateYearButtons() {
        // For example, if `getAge` returns 1 for `year`, the previous-year controls are hidden, so
        // the user cannot step to an earlier year.
        if (MingGongFactory.getAge(contact.getLunar(), year) <= 1) {
            preYearFly.setVisibility(View.INVISIBLE);
            preYearBtn.setVisibility(View.INVISIBLE);
        } else {
            preYearFly.setVisibility(View.VISIBLE);
            preYearBtn.setVisibility(View.VISIBLE);
        }
        nextYearBtn.setVisibility(View.VISIBLE);
    }

    private void openAnalysis(int year, boolean isLock) {
        // The year's analysis screen (ElrevanAnalysisYearActivity) is not in the tree: it is named, so
        // that it opens once it comes in, with the year and whether it was unlocked here.
        Intent intent = new Intent().setClassName(getActivity(), "com.talvavan.elrevan.lib.system.ui.activity.ElrevanAnalysisYearActivity");
        // `onDetailResult` passes `true` for `isLock` and `updateYearText` passes `false`.
        intent.putExtra("year", year);
        intent.putExtra("isLock", isLock);
        startActivity(intent);
    }

    private MingPanCallback yearSelectListener = new MingPanCallback(){
        @Override
        public void onGongClick(int viewId) {
            ActionBar bar = getSupportActionBar();
            // Only `viewId` -1 is handled. It hides the button bar and action bar when the bar is
            // showing, and resets then restores them when it is not.
            if (viewId == -1) {
                if (bar.isShowing()) {
                    transitionHelper.hideView(buttonLayout);
                    bar.hide();
                } else {
                    transitionHelper.reset();
                    transitionHelper.showView(buttonLayout);
                    bar.show();
                }
            }
        }
    };

    @Override
    public void onPayVersionStart() {

    }

    @Override
    public void onPayVersionCancel() {

    }

    @Override
    public void onPayVersionError() {

    }

    @Override
    public void onPayVersionChanged(String v) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, a permission prompt raised during sharing would never finish.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDetailResult(String rightId) {
        // Results that arrive while the activity is closing are dropped, so no analysis screen is
        // started.
        if(isFinishing()){
            return;
        }
        // The contact is re-read because the payment may have changed the current contact's paid
        // records.
        contact = AppStateManager.getInstance().getCurrentContact();
        int lockedYear = year;

        // If `year` is unpaid, the code falls back to 2019, then 2020, matched by `rightId` or by
        // an existing record. For example, with year 2023 unpaid, rightId `liunian_detail_2020`
        // and 2019 unpaid, the result is 2020. The analysis opens only if that year is recorded as
        // paid.
        if (!PaidRecordManager.getInstance().isPaid(contact, String.valueOf(lockedYear))) {
            if ("liunian_detail_2019".equals(rightId) || PaidRecordManager.getInstance().isPaid(contact, String.valueOf(2019))) {
                lockedYear = 2019;
            } else if ("liunian_detail_2020".equals(rightId) || PaidRecordManager.getInstance().isPaid(contact, String.valueOf(2020))) {
                lockedYear = 2020;
            }
        }

        if(PaidRecordManager.getInstance().isPaid(contact, String.valueOf(lockedYear))) {
            openAnalysis(lockedYear, true);
        }
        // The dialog is rebuilt and the flag cleared whether or not anything was opened.
        initYearDialog();
        goDetailPending = false;
    }

    /**
     * Reads the fields `year`, `contact` and `goDetailPending`. A paid year opens the analysis
     * once, if requested, and gets the fortune label. An unpaid requested year either hides the
     * bar or shows the dialog.
     */
    public void updateYearText(){
        if (PaidRecordManager.getInstance().isPaid(contact, String.valueOf(year))) {
            if(goDetailPending) {
                openAnalysis(year, false);
                goDetailPending = false;
            }
            yunchengYearBtn.setText(getString(R.string.elrevan_plug_liunian_year_yuncheng, year));
            return;
        }
        if(goDetailPending) {
            // Compares against the device calendar, not `ElrevanMainActivity.currentYear`.
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            // A past unpaid year cannot be bought here. The bar is hidden and the plain year label
            // is shown instead of the dialog.
            if(year < currentYear){
                transitionHelper.hideView(buttonLayout);
                yunchengYearBtn.setText(getString(R.string.elrevan_plug_liunian_years, year));
            }else {
                showYearDialog();
            }
            goDetailPending = false;
        }else{
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);

            // For example, with the device at 2024, 2023 gets the plain year label while 2024 and
            // later get the fortune label.
            if(year < currentYear){
                yunchengYearBtn.setText(getString(R.string.elrevan_plug_liunian_years, year));
            }else{
                yunchengYearBtn.setText(getString(R.string.elrevan_plug_liunian_year_yuncheng, year));
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void showYearDialog() {
        // The year is set just before showing, and the dismiss listener is replaced on each call,
        // so each dismissal resets the transition state.
        yearDialog.setYear(year);
        yearDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                transitionHelper.reset();
            }
        });
        yearDialog.show();
    }
}
