/*
 * Shows the user's order records in a pager with one tab, whose fragment comes from
 * OrderTabFactory. onCreate sets the layout and the title, gets an HTTP request client and builds
 * the tabs. The top-left button closes the activity.
 */
package com.velviria.lib.jieyizhuanqu;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import android.view.View;
import android.widget.Button;

import com.velviria.base.http.HttpClientFactory;
import com.velviria.lib.jieyizhuanqu.Util.TabLayoutUtils;
import com.velviria.lib.jieyizhuanqu.adapter.OrderPagerAdapter;
import com.velviria.lib.jieyizhuanqu.bean.OrderRecordData;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.app.BaseMMCActionBarActivity;

public class OrderRecordActivity extends BaseMMCActionBarActivity {

    public CustomViewPager viewPager;
    private TabLayout tabLayout;
    private boolean isLoading = false;
    private List<OrderRecordData> orders = new ArrayList<>();
    private int pageNumber = 1;
    private int pageSize = 10;
    private int currentType = -1;

    private OrderPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jieyi_activity_order_record);
        setTitle(getString(R.string.bazi_jieyi_order_record_title));
        // Obtained with the application context, so the factory is not handed this activity.
        requestClient = HttpClientFactory.getInstance(getApplicationContext());
        initData();
        setupTabs();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void initData() {

    }

    private void setupTabs() {
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
        // The title array and the fragment list line up by index: one title for the one fragment
        // added on the next line.
        pagerAdapter.setTitles(new String[]{"解疑专区订单"});
        pagerAdapter.addFragment(OrderTabFactory.create());
        viewPager = (CustomViewPager) findViewById(R.id.baZiPersonAnalyzeViewPager);
        tabLayout = (TabLayout) findViewById(R.id.baZiPersonAnalyzeTabLayout);
        viewPager.setAdapter(pagerAdapter);
        // The limit of 2 is more than the single page, so no page is ever destroyed while the user
        // is on this screen.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tab labels come from the adapter titles set above. TabLayoutUtils then applies margins
        // of 18 on each side.
        tabLayout.setupWithViewPager(viewPager);
        TabLayoutUtils.setTabMargin(tabLayout, 18, 18);
    }

    /**
     * Left empty, so this activity configures nothing on the top-right button.
     */
    @Override
    protected void setupTopRightBottom(Button b) {

    }

    @Override
    protected void setupTopLeftBottom(Button b) {
        super.setupTopLeftBottom(b);
        // The base setup runs first, and its click handler is then replaced by one that simply
        // closes this activity.
        b.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Public, so other code holding this activity can send requests through the same client.
     */
    public com.velviria.base.http.RequestManager requestClient;

}
