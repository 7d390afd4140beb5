package com.talvavan.elrevan.lib.system.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.velviria.lib.jieyizhuanqu.ui.fragment.OrderListFragment;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.ElrevanBaseActivity;

/**
 * Screen listing Jieyi orders through OrderListFragment.
 */
public class JieyiOrderActivity extends ElrevanBaseActivity {

    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jieyi_order);
        setupViews();

        setTitleText(getString(R.string.elrevan_plug_my_jieyi));
        // Back navigation is turned off for this screen, and the class has no home-item handling
        // of its own.
        setBackEnabled(false);
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.a();
        OrderListFragment orderListFragment = OrderListFragment.newInstance(true);
        transaction.b(R.id.content, orderListFragment);
        transaction.c();
    }

    private void setupViews() {

    }
}
