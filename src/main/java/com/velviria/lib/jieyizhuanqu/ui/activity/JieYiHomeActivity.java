/*
 * Home screen: sets the home layout, passes false to both ad setup calls, then puts a
 * JieYiHomeFragment into jieyi_home_container, an id that must exist in the layout set just
 * before.
 */
package com.velviria.lib.jieyizhuanqu.ui.activity;

import android.os.Bundle;

import com.velviria.lib.jieyizhuanqu.R;
import com.velviria.lib.jieyizhuanqu.ui.base.BaseActivity;
import com.velviria.lib.jieyizhuanqu.ui.fragment.JieYiHomeFragment;

/**
 * 首页
 */
public class JieYiHomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jieyi_activity_home);
        requestAds(false);
        requestAdsSize(false);

        replaceFragmentNo(R.id.jieyi_home_container, JieYiHomeFragment.newInstance(true));
    }
}
