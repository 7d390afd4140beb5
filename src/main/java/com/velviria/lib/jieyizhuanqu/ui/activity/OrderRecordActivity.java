/*
 * Order record screen with a tab strip over a swipeable pager of three fragments: two
 * OrderListFragment pages and one OrderRecordFragment. onCreate turns off ads and the bottom view,
 * sets the layout and title, and then builds the pager, whose views must come from that layout.
 */
package com.velviria.lib.jieyizhuanqu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.velviria.lib.jieyizhuanqu.R;
import com.velviria.lib.jieyizhuanqu.adapter.OrderRecordPagerAdapter;
import com.velviria.lib.jieyizhuanqu.bean.OrderRecordData;
import com.velviria.lib.jieyizhuanqu.ui.fragment.OrderListFragment;
import com.velviria.lib.jieyizhuanqu.ui.fragment.OrderRecordFragment;
import com.velviria.lib.jieyizhuanqu.utils.TabLayoutUtils;
import com.velviria.lib.jieyizhuanqu.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.app.BaseTopBarActivity;

/**
 * 解疑专区订单记录
 */
public class OrderRecordActivity extends BaseTopBarActivity {
    private List<OrderRecordData> orderRecords = new ArrayList<>();
    private OrderRecordPagerAdapter pagerAdapter;
    public CustomViewPager viewPager;
    private TabLayout tabLayout;

    private int page = 1;
    private int pageSize = 10;
    private int selectedIndex = -1;
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAdsEnabled(false);
        setBottomViewEnabled(false);
        // Must come before setupViewPager, which looks up the pager and tab views in this layout;
        // without it both lookups return null.
        setContentView(R.layout.jieyi_activity_order_record);
        setTitle(getString(R.string.bazi_jieyi_order_record_title));
        initData();
        setupViewPager();
    }

    /**
     * Does not call setIntent, so getIntent keeps returning the intent that first created the
     * activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Empty override: nothing is set on the right button here.
     */
    @Override
    protected void setupRightButton(Button l_btn) {
    }

    private void setupViewPager() {
        pagerAdapter = new OrderRecordPagerAdapter(getSupportFragmentManager());
        // One title for each fragment added below, in the same order; all three entries are the
        // same text.
        String[] title = {
                "解疑专区订单",
                "解疑专区订单",
                "解疑专区订单"
        };
        pagerAdapter.setTitles(title);
        pagerAdapter.addFragment(OrderListFragment.newInstance(false));
        pagerAdapter.addFragment(OrderListFragment.newInstance(false));
        pagerAdapter.addFragment(OrderRecordFragment.newInstance(false));
        // The cast requires the view with this id to be a CustomViewPager; a plain ViewPager there
        // throws ClassCastException.
        viewPager = (CustomViewPager) findViewById(R.id.baZiPersonAnalyzeViewPager);
        tabLayout = (TabLayout) findViewById(R.id.baZiPersonAnalyzeTabLayout);
        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 3 keeps every page created while the user swipes, so each
        // fragment keeps its state.
        viewPager.setOffscreenPageLimit(3);
        // All three callbacks are empty, so page changes trigger nothing in this activity.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        //将TabLayout与ViewPager绑定
        tabLayout.setupWithViewPager(viewPager);
        // Runs after setupWithViewPager, which creates the tabs from the adapter, so the indicator
        // is adjusted on tabs that already exist.
        TabLayoutUtils.adjustIndicator(tabLayout, 18, 18);
    }

    @Override
    protected void setupLeftButton(Button l_btn) {
        super.setupLeftButton(l_btn);
        // Replaces any listener the base class set, so the left button only finishes this
        // activity.
        l_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initData() {

    }
}
