/*
 * Places a DadeFragment in R.id.content under the my-dade title. The options menu adds a recover
 * action: it logs an analytics event, hands DadeCacheManager.recover a Runnable that creates,
 * prepares and runs a DadeTask, and shows a start-recover toast. The home item closes the screen.
 */
package com.talvavan.elrevan.lib.system.ui.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.talvavan.elrevan.lib.system.manager.DadeCacheManager;
import com.talvavan.elrevan.lib.system.ui.fragment.DadeFragment;
import com.umeng.analytics.MobclickAgent;

import dadetask.DadeTask;
import dadetask.DadeTaskRunner;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.ElrevanBaseActivity;
import oms.mmc.fortunetelling.independent.ziwei.util.ElrevanEventIds;

public class DadeOrderActivity extends ElrevanBaseActivity {

    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dade_order);

        setTitleText(getString(R.string.elrevan_plug_my_dade));

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        DadeFragment dadeFragment = DadeFragment.newInstance();
        // Using replace with no savedInstanceState check means a recreated activity swaps any
        // restored fragment in R.id.content for a fresh DadeFragment.
        transaction.replace(R.id.content, dadeFragment);
        transaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.order_menu, menu);
        // Returning true is what makes the inflated order menu appear.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the top-right item and home are consumed here; any other item falls through to the
        // base class.
        if (item.getItemId() == R.id.elrevan_plug_top_right) {
            startRecover();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void startRecover() {
        MobclickAgent.onEvent(getActivity(), ElrevanEventIds.EVENT_DADE_RECOVER, ElrevanEventIds.LABEL_DADE_RECOVER);
        DadeCacheManager.recover(getActivity(), new Runnable() {
            @Override
            public void run() {
                // Inside the Runnable, the new task is prepared before it is handed to the shared
                // DadeTaskRunner instance.
                DadeTask taskInfo = DadeTask.create(getActivity());
                taskInfo.prepare();
                DadeTaskRunner.getInstance().run(getActivity(), taskInfo);
            }
        });
        // The toast is built on the application context rather than on this activity.
        Toast.makeText(getApplicationContext(), R.string.elrevan_dadefuyun_tips_start_recover, Toast.LENGTH_SHORT).show();
    }

}
