/*
 * Sets the my-jieyi layout and title, calls setBackEnabled(false), and commits a new
 * JieyiOrderListFragment into R.id.content.
 */
package com.talvavan.elrevan.lib.system.ui.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velviria.lib.jieyizhuanqu.JieyiOrderListFragment;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.ElrevanBaseActivity;

/**
 * Screen listing Jieyi orders through JieyiOrderListFragment.
 */
public class JieyiOrderActivity extends ElrevanBaseActivity {

    /**
     * Kept as a field but only read inside onCreate to start the transaction.
     */
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jieyi_order);
        setupViews();

        setTitleText(getString(R.string.elrevan_plug_my_jieyi));
        setBackEnabled(false);
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        JieyiOrderListFragment orderListFragment = new JieyiOrderListFragment();
        // With replace and no saved-state check, each onCreate, including after recreation, puts a
        // fresh list fragment in the container.
        transaction.replace(R.id.content, orderListFragment);
        transaction.commit();
    }

    private void setupViews() {

    }
}
