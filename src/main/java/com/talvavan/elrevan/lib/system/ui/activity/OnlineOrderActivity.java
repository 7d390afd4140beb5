/*
 * Places a new OnlineOrderFragment in fly_content, then starts an OrderSyncHelper sync of
 * ONLINE_ORDER records. A successful sync calls refreshData on that same fragment; a failed one is
 * only logged. The home item closes the screen.
 */
package com.talvavan.elrevan.lib.system.ui.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.MenuItem;

import com.talvavan.elrevan.lib.system.constants.OrderConstants;
import com.talvavan.elrevan.lib.system.ui.fragment.OnlineOrderFragment;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.ElrevanBaseActivity;
import oms.mmc.util.AppLogger;
import oms.mmc.web.model.OrderSyncHelper;

/**
 *
 * 在线测算
 */

public class OnlineOrderActivity extends ElrevanBaseActivity {

    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.elrevan_activity_order_online);
        setTitleText(getString(R.string.elrevan_online_order));
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Declared final so the sync callback below can reach this exact instance and refresh it.
        final OnlineOrderFragment onlineOrderFragment = new OnlineOrderFragment();
        transaction.replace(R.id.fly_content, onlineOrderFragment);
        transaction.commit();

        // The sync is started on every onCreate, so each visit to the screen, or recreation of it,
        // pulls orders again.
        OrderSyncHelper.sync(getActivity(), OrderConstants.ONLINE_ORDER, new OrderSyncHelper.Callback() {

            @Override
            public void onResult(boolean result) {
                // On false the fragment keeps whatever it already shows, and nothing here starts
                // another sync.
                if (result)
                {
                    AppLogger.log("rowan success");
                    onlineOrderFragment.refreshData();
                }
                else
                {
                    AppLogger.log("rowan false");
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
