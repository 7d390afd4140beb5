/*
 * Shows the installed app's version name and a fixed block of three update-note strings, with the
 * home button closing the screen.
 */
package com.talvavan.elrevan.lib.system.ui.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.ElrevanBaseActivity;

public class ElrevanVersionActivity extends ElrevanBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.elrevan_activity_setting_version);

        setTitleText(getString(R.string.elrevan_setting_version_introduction_1));

        TextView tvVersionName = findViewById(R.id.tv_version_name);
        TextView tvUpdateContent = findViewById(R.id.tv_update_content);

        // The version is looked up for this app's own package. If the lookup fails, the stack
        // trace is printed and the version view keeps its layout text.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
            String versionName = info.versionName;
            tvVersionName.setText(getString(R.string.elrevan_setting_version_introduction_2,versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Each note string is followed by a blank line, and the block ends with one as well.
        tvUpdateContent.setText(getString(R.string.elrevan_setting_version_introduction_3) + "\n"
                + "\n" + getString(R.string.elrevan_setting_version_introduction_4) + "\n"
                + "\n" + getString(R.string.elrevan_setting_version_introduction_5) + "\n" + "\n");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen; every other item goes to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
