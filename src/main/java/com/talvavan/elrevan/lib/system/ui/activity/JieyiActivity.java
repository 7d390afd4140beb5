/*
 * Lays out a toolbar, a drawer and a content area, then fills lly_content with
 * JieYiHomeFragment.newInstance(true) and left_drawer with a DrawerMenuFragment. The toolbar's
 * navigation icon and the home menu item both close the screen. The drawer layout is held in a
 * field so that the person menu's add-person item can call e(3) on it.
 */
package com.talvavan.elrevan.lib.system.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.d;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.talvavan.elrevan.lib.system.ui.fragment.DrawerMenuFragment;
import com.velviria.lib.jieyizhuanqu.ui.fragment.JieYiHomeFragment;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;

public class JieyiActivity extends d {

    private DrawerLayout drawerLayout;

    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.elrevan_activity_jieyi);

        // Both helpers look up views in elrevan_activity_jieyi, so they must follow
        // setContentView; initDrawer also assigns drawerLayout, which onOptionsItemSelected
        // dereferences.
        initToolbar();
        initDrawer();

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        JieYiHomeFragment jieYiHomeFragment = JieYiHomeFragment.newInstance(true);
        transaction.replace(R.id.lly_content, jieYiHomeFragment);
        transaction.commit();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar_jieyi);
        toolbar.setTitle(R.string.elrevan_plug_jieyicesuan);
        toolbar.setTitleTextColor(getResources().getColor(R.color.oms_mmc_white));
        toolbar.setNavigationIcon(R.drawable.elrevan_plug_acitonbar_back);
        // A tap on the navigation icon finishes the activity, the same result as the home menu
        // item below.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        a(toolbar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.person_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu items can only be chosen after onCreate, by which time initDrawer has assigned
        // drawerLayout.
        if (item.getItemId() == R.id.elrevan_plug_add_pseron) {
            drawerLayout.e(3);
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        DrawerMenuFragment drawerMenuFragment = DrawerMenuFragment.newInstance();
        // This is a separate fragment chain from the one in onCreate that fills lly_content; the
        // drawer fragment goes into left_drawer.
        getSupportFragmentManager().a().b(R.id.left_drawer, drawerMenuFragment).c();
    }
}
