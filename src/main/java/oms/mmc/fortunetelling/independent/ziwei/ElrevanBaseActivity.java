package oms.mmc.fortunetelling.independent.ziwei;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

import oms.mmc.fortunetelling.independent.ziwei.commpent.ZiWeiBaseApplication;
import oms.mmc.fortunetelling.independent.ziwei.provider.PayVersionHelper;
import oms.mmc.pay.MMCPayController;

/**
 * Base of the Zi Wei chart screens: an action-bar activity with its title helpers, its fragment
 * manager and the helpers its screens look up by name.
 */
public class ElrevanBaseActivity extends AppCompatActivity {

    protected FragmentManager fragmentManager;
    protected MMCPayController payController;
    private final HelperManager helperManager = new HelperManager();
    private boolean topBarButtonVisible = true;
    /** Whether the app is the Google Play edition (see {@link ZiWeiBaseApplication}). */
    protected boolean isGmVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        payController = new MMCPayController(this);
        isGmVersion = getBaseApplication().isGm();
    }

    /** The app with its edition flags and settings. */
    public ZiWeiBaseApplication getBaseApplication() {
        return ZiWeiBaseApplication.getInstance();
    }

    /** Shows or hides the action bar's up arrow, which closes the screen. */
    public void setBackEnabled(boolean enabled) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    public MMCPayController getPayController() {
        return payController;
    }

    public Activity getActivity() {
        return this;
    }

    public HelperManager getHelperManager() {
        return helperManager;
    }

    public void setTitleRes(int resId) {
        setTitle(resId);
    }

    public void setTitleText(CharSequence title) {
        setTitle(title);
    }

    public void setTopBarTitle(CharSequence title) {
        setTitle(title);
    }

    public void setTopBarTitleRes(int resId) {
        setTitle(resId);
    }

    /** Shows or hides the top bar's buttons (the options menu items). */
    public void setTopBarButtonVisible(boolean visible) {
        topBarButtonVisible = visible;
        invalidateOptionsMenu();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible(topBarButtonVisible);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /** Shows the action bar with an up arrow that closes the screen. */
    public void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    /** Rebuilds the options menu after a state change such as a payment. */
    public void refreshState() {
        invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The helpers of one screen, made once each on first lookup by their name. */
    public static class HelperManager {
        private final Map<String, Object> helpers = new HashMap<String, Object>();

        public Object getHelper(Activity activity, String name) {
            Object helper = helpers.get(name);
            if (helper == null && "elrevan_pay_version_helper".equals(name)) {
                helper = new PayVersionHelper(activity);
                helpers.put(name, helper);
            }
            return helper;
        }
    }
}
