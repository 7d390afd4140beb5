/*
 * Shows a fixed description screen with its own title and the top-bar button hidden; the order
 * screen opens it from its tips view.
 */
package com.talvavan.elrevan.lib.system.ui.activity;

import android.os.Bundle;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.ElrevanBaseActivity;

public class ElrevanOrderDescriptionActivity extends ElrevanBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elrevan_order_description);
        initToolbar();
    }

    private void initToolbar() {
        setTopBarButtonVisible(false);
        setTopBarTitle(getString(R.string.elrevan_description));
    }
}
