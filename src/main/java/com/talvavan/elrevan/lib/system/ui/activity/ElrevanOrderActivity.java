/*
 * Shows the user's orders in a tabbed pager. A second page is added only when DadeCacheManager
 * reports it open; otherwise the tab strip is hidden. onCreate sets up the top bar and then the
 * pager. It then shows a login tip at most once per clock hour, and makes a tips view open the
 * order description screen. Choosing another page causes the options menu to be rebuilt.
 */
package com.talvavan.elrevan.lib.system.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.talvavan.elrevan.lib.system.manager.DadeCacheManager;
import com.talvavan.elrevan.lib.system.ui.dialog.LoginDialogHelper;
import com.talvavan.elrevan.lib.system.ui.fragment.ElreVanOrderListFragment;
import com.velviria.lib.jieyizhuanqu.Util.TabLayoutUtils;
import oms.mmc.fortunetelling.fate.evvivio014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.ElrevanBaseActivity;

public class ElrevanOrderActivity extends ElrevanBaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private OrderPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.elrevan_activity_order_self);
        initToolbar();
        setupViewPager();

        //显示每日提示
        showDailyTipsOnce();

        findViewById(R.id.fly_oder_tips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ElrevanOrderDescriptionActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * The stored stamp holds year, month, day and hour, so the tip appears whenever the current
     * hour differs from the stored one. Opening at 10:59 and again at 11:01 shows it twice, while
     * two opens in the same hour show it once. The new stamp is written right after the dialog is
     * asked to show.
     */
    private void showDailyTipsOnce() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String hourInfo = sharedPreferences.getString("everyDayLoginTips", "");

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH");
        String time = sdf.format(Calendar.getInstance().getTimeInMillis());

        if (!hourInfo.equals(time)) {
            LoginDialogHelper.showLoginTips(getActivity());
            sharedPreferences.edit().putString("everyDayLoginTips", time).apply();
        }
    }

    /**
     * tabLayout must be assigned before the adapter is built, because the adapter's constructor
     * hides it when there is only one page.
     */
    private void setupViewPager() {
        tabLayout = findViewById(R.id.stl_tab);
        viewPager = findViewById(R.id.vp_main);
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        TabLayoutUtils.setTabMargin(tabLayout, 18, 18);
        // 设置预加载
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Asks for the options menu to be rebuilt each time another page is selected.
                invalidateOptionsMenu();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Holds the page fragments in a list filled once in the constructor. getItem, getCount and
     * getPageTitle all index by the same position, so they stay in step with that list.
     */
    private class OrderPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(new ElreVanOrderListFragment());

            if (DadeCacheManager.isOpen(getActivity())) {
                // The amulet orders' page (DadeFragment) is not in the tree: it is named, so that it shows once it comes in.
                fragments.add(Fragment.instantiate(ElrevanOrderActivity.this, "com.talvavan.elrevan.lib.system.ui.fragment.DadeFragment"));
            } else {
                tabLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are read from a string array by page position, so the array needs an entry
            // for every page. With one page only the first entry is used, and the tab strip is
            // hidden anyway.
            return getResources().getStringArray(R.array.elrevan_order_top_tab)[position];
        }
    }

    private void initToolbar() {
        setTopBarButtonVisible(false);
        setTopBarTitle(getString(R.string.elrevan_plug_myorder));
    }
}
