/*
 * Main screen where a bottom navigation bar switches among three tab fragments held in one list,
 * with indexes 0 to 2 matching the home, ce-suan and mine menu items. onCreate runs a fixed setup
 * sequence: styling and a home-key receiver, tracking ids, a login check with a guide dialog,
 * navigation, fragments, a draggable floating banner, a login broadcast receiver, background sync,
 * then either a module jump from the launch intent or the index dialog. Tracking ids are set
 * through saveUserInfo at startup and again whenever a login broadcast for this package arrives.
 * The fragment list is shared by tab switching, key handling and result forwarding, so
 * initFragments must run before any of these.
 */
package com.talvavan.elrevan.lib.system.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.talvavan.pay.PayActivity;
import com.talvavan.elrevan.lib.system.bean.CeSuanAdBean;
import com.talvavan.elrevan.lib.system.bro.HomeKeyEventBroadCastReceiver;

import i.a.a.d_2;

import java.util.ArrayList;
import java.util.List;

import lib.core.banner.config.BannerConfig;
import lib.core.module.base.common.fragment.KeyDownHandler;
import lib.core.module.base.common.util.PageStyleUtils;
import lib.core.module.base.common.util.PrefUtils;
import lib.core.timer.TimeoutManager;
import lib.core.util.DeviceIdManager;

import oms.mmc.bcview.drag.BCDragView;
import oms.mmc.fortunetelling.fate.evvivio014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.controller.DialogCheckManager;
import oms.mmc.fortunetelling.independent.elrevan.controller.FunctionJumpController;
import oms.mmc.fortunetelling.independent.elrevan.fragment.HomeMineFragment;
import oms.mmc.fortunetelling.independent.elrevan.servcie.ServiceManager;
import oms.mmc.repository.dto.model.BCData;

import sdk.common.app.main.ui.page.dialog.GuideDialog;
import sdk.common.app.main.ui.page.fragment.CeSuanFragment;
import sdk.common.app.main.ui.page.fragment.HomeFragment;
import sdk.platform.analytics.core.AnalyticsManager;
import sdk.platform.analytics.core.tracker.UserTracker;
import sdk.platform.channel.core.util.ChannelUtils;
import sdk.platform.login.core.manager.LoginManager;
import sdk.platform.login.core.util.BirthdayUtils;
import sdk.platform.login.support.sync.core.init.SyncInitializer;

public class ElrevanNewMainActivity extends d_2 implements lib.core.pay.PayActivityProvider, sdk.platform.analytics.core.provider.UserInfoProvider {

    /**
     * Time in milliseconds of the last back press that showed the exit tip. It starts at 0, so the
     * difference on the first press is far above 2000 and the tip always shows first.
     */
    public long lastBackPressTime = 0L;
    /**
     * Tab fragments in menu order: index 0 home, 1 ce-suan, 2 mine.
     */
    public List<Fragment> fragments;

    public static int year = 2021;
    public BottomNavigationView bottomNav;


    public static void setUserInfo(ElrevanNewMainActivity elrevanPlugMainActivity, String id, String name) {
        elrevanPlugMainActivity.saveUserInfo(id, name);
    }

    /**
     * Maps each of the three menu ids to its list index. Returning true for every item, unknown
     * ids included, marks the tapped item as selected.
     */
    private boolean onBottomNavItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.navigation_home) {
            showFragment(0);
        } else if (itemId == R.id.navigation_cesuan) {
            showFragment(1);
        } else if (itemId == R.id.navigation_mine) {
            showFragment(2);
        }
        return true;
    }

    /**
     * Setting the selected id goes through the same listener, so the ce-suan fragment switches in
     * just as it would on a tap.
     */
    public void selectCeSuanTab() {
        bottomNav.setSelectedItemId(R.id.navigation_cesuan);
    }

    public final void showFragment(int index) {
        // An index past the end of the list is ignored; with three fragments, index 3 returns at
        // once.
        if (index > fragments.size() - 1) {
            return;
        }
        // Every tab is first run through its own committed transaction in hideAllFragments, before
        // the chosen one is handled in a second transaction.
        hideAllFragments();
        FragmentTransaction transaction = getSupportFragmentManager().i();
        Fragment fragment = fragments.get(index);
        // An added fragment goes through a single call. A new one is given the fl_fragment
        // container and its simple class name as tag, the same tag initFragments uses to find it
        // after re-creation.
        if (fragment.isAdded()) {
            transaction.y(fragment);
        } else {
            transaction.c(R.id.fl_fragment, fragment, fragment.getClass().getSimpleName());
        }
        transaction.j();
    }

    public final void initSdk() {
        // SyncInitializer runs on AsyncTask's shared serial background executor so onCreate is not
        // held up. Nothing waits for it to finish.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                SyncInitializer.init(getApplication());
            }
        });
    }

    /**
     * Reacts only when talvavan_login_pkg equals this package. Types 1 and 3 set the login user id
     * as both ids. Type 2 sets an empty user id with the device id. Other types are ignored.
     */
    public BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent, or a missing or empty package extra, ends here before any id is
            // touched.
            if (intent == null) {
                return;
            }
            String pkg = intent.getStringExtra("talvavan_login_pkg");
            if (TextUtils.isEmpty(pkg)) {
                return;
            }
            if (pkg.equals(context.getPackageName())) {
                int type = intent.getIntExtra("talvavan_login_type", 0);
                LoginManager instance1 = LoginManager.getInstance();
                if (type == 1 || type == 3) {
                    setUserInfo(ElrevanNewMainActivity.this, instance1.getUserId(), instance1.getUserId());
                } else if (type == 2) {
                    // The device id comes back in a callback, so the tracking ids are set some
                    // time after onReceive has returned.
                    DeviceIdManager.getInstance().requestDeviceId(context, new DeviceIdManager.IdCallback() {
                        @Override
                        public void onResult(String userID) {
                            setUserInfo(ElrevanNewMainActivity.this, "", userID);
                        }
                    });
                }
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.elrevan_plug_new_main_layout);
        // These steps depend on their order: initBottomNav and initFragments must come before any
        // tab switch, and the receiver registered in registerLoginReceiverStatus is unregistered
        // in onDestroy.
        initComponents();
        initializer.ActivityInitializer.initialize(this);
        initLoginState();
        initAccount();
        initBottomNav();
        initFragments();
        initFloatView();
        registerLoginReceiverStatus();
        initSdk();
        checkDialogsAndService();
    }

    public final void initComponents() {
        PageStyleUtils.apply(this);
        // The receiver's own annotated handlers register it on ON_CREATE and unregister it on
        // ON_DESTROY of this activity's lifecycle.
        getLifecycle().a(new HomeKeyEventBroadCastReceiver(this));

        sdk.common.launch.LaunchManager.getInstance().setEnabled(false);
        // 1,800,000 ms is 30 minutes.
        TimeoutManager.getInstance().setTimeout(1800000L);
        sdk.common.launch.LaunchManager.getInstance().start(this, () -> {
        });
    }


    public final void initAccount() {
        LoginManager account = LoginManager.getInstance();
        // Only a not-logged-in result acts. It registers with the login manager using the
        // application context and shows the guide dialog, whose runnable opens the profile if a
        // login has happened by then, or the login page if not.
        account.checkLogin(this, new LoginManager.LoginCheckCallback() {
            @Override
            public void onResult(boolean isLogin) {
                if (!isLogin) {
                    LoginManager account = LoginManager.getInstance();
                    account.register(getApplicationContext());
                    GuideDialog.show(ElrevanNewMainActivity.this, new Runnable() {
                        @Override
                        public void run() {
                            if (LoginManager.getInstance().isLogin()) {
                                LoginManager.getInstance().getMsgHandler().openProfile(ElrevanNewMainActivity.this, false);
                            } else {
                                LoginManager.getInstance().getMsgHandler().goLogin(ElrevanNewMainActivity.this);
                            }
                        }
                    });
                }
            }
        });
    }

    public final void checkDialogsAndService() {
        //处理跳转逻辑
        if (!handleIntentModule()) {
            DialogCheckManager.getInstance().showIndexDialog(this);
        }
        lib.core.module.base.common.service.HepanService mHepanService = ServiceManager.getInstance().getHepanService();
        // The hepan service may be absent, so it is initialised only when the service manager
        // returns one.
        if (null != mHepanService) {
            mHepanService.init(this);
        }
    }

    public final void initFloatView() {
        BCDragView bCDragView = findViewById(R.id.Main_dragView);
        BannerConfig config = new BannerConfig();
        config.setPlaceId("elrevan_homeFloatView");
        config.setAccessToken(LoginManager.getInstance().getAccessToken());
        // A click wraps the item's content type, content and title in a CeSuanAdBean and passes it
        // to FunctionJumpController. Show and close events are ignored.
        config.setCallback(new lib.core.banner.callback.BannerCallback() {
            @Override
            public void onClick(BCData bcData) {
                CeSuanAdBean adBean = new CeSuanAdBean(bcData.getContentType(), bcData.getContent());
                adBean.setTitle(bcData.getTitle());
                FunctionJumpController.getInstance().handleAdClick(ElrevanNewMainActivity.this, adBean);
            }

            @Override
            public void onShow(BCData bcData) {

            }

            @Override
            public void onClose(BCData bcData) {

            }
        });

        bCDragView.show(this, config);
    }

    public void initFragments() {
        //初始化fragment
        // A re-created activity gets the tab fragments it had added back from the fragment manager,
        // by their tags; those are kept in the list, and home is added only when it is not back.
        fragments = new ArrayList<>(3);
        Fragment mHomeFragment = getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
        if (mHomeFragment == null) {
            mHomeFragment = new HomeFragment();
        }
        fragments.add(mHomeFragment);
        Fragment cesuanFragment = getSupportFragmentManager().findFragmentByTag(CeSuanFragment.class.getSimpleName());
        fragments.add(cesuanFragment != null ? cesuanFragment : new CeSuanFragment());
        Fragment mineFragment = getSupportFragmentManager().findFragmentByTag(HomeMineFragment.class.getSimpleName());
        fragments.add(mineFragment != null ? mineFragment : new HomeMineFragment());
        // Only home is placed in fl_fragment here, so it appears at start. The other tabs wait
        // until showFragment first selects them.
        if (!mHomeFragment.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().i();
            transaction.c(R.id.fl_fragment, mHomeFragment, HomeFragment.class.getSimpleName());
            transaction.j();
        }
    }

    /**
     * Requests the LTV id and stores it on the tracker, then sets the tracking ids. A logged-in
     * user gets their user id as both ids. Anyone else gets an empty user id and the device id,
     * which is fetched in a second nested callback.
     */
    public final void initLoginState() {
        final String tag = "LTV:";
        DeviceIdManager.getInstance().requestLtvId(this, new DeviceIdManager.IdCallback() {
            @Override
            public void onResult(String ltv) {
                String taggedLtv = tag + ltv;
                UserTracker.getInstance().setLtvId(ltv);
                if (LoginManager.getInstance().isLogin()) {
                    String userId = LoginManager.getInstance().getUserId();
                    setUserInfo(ElrevanNewMainActivity.this, userId, userId);
                } else {
                    DeviceIdManager.getInstance().requestDeviceId(ElrevanNewMainActivity.this, new DeviceIdManager.IdCallback() {
                        @Override
                        public void onResult(String userID) {
                            setUserInfo(ElrevanNewMainActivity.this, "", userID);
                        }
                    });
                }
            }
        });
    }

    public final void initBottomNav() {
        bottomNav = findViewById(R.id.navigation);
        bottomNav.setOnNavigationItemSelectedListener(item -> onBottomNavItemSelected(item));
    }

    /**
     * Only fragments already added to the manager are passed to the transaction. Tabs that were
     * never selected are skipped.
     */
    public final void hideAllFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().i();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                if (fragment.isAdded()) {
                    transaction.q(fragment);
                }
            }
        }
        transaction.j();
    }

    /**
     * For guests userId is empty and uniqueId carries the device id, while for logged-in users
     * both hold the login user id.
     */
    public final void saveUserInfo(String userId, String uniqueId) {
        UserTracker.getInstance().setUserId(userId);
        UserTracker.getInstance().setUniqueId(uniqueId);
    }

    @Override
    public Class<?> getPayActClass() {
        return PayActivity.class;
    }

    @Override
    public void n() {
        if (System.currentTimeMillis() - lastBackPressTime < 2000) {
            super.n();
        } else {
            Toast.makeText(this, R.string.elrevan_tips_onbackpressed, Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach every tab fragment, visible or hidden, after the activity's own handling,
        // so each fragment must ignore request codes it did not start.
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onDestroy() {
        PrefUtils.putBoolean(this, "isDownloadShowed", false);
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
        }
        super.onDestroy();
    }

    /**
     * Returns the first visible fragment in list order, or null when none is visible.
     */
    public final Fragment getVisibleFragment() {
        for (Fragment fragment : fragments) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first goes to the visible tab if it implements KeyDownHandler. The default key
        // handling runs only when that tab returns false, does not implement the interface, or no
        // tab is visible.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment fragment = getVisibleFragment();
            if (fragment instanceof KeyDownHandler) {
                if (((KeyDownHandler) fragment).handleKeyDown(keyCode, event)) {
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With a non-empty moduleName, isWeb true opens that name as a URL in a browser, and otherwise
     * it opens the name as a module with moduleData. For example, moduleName "a" with isWeb false
     * calls openModule(this, "a", moduleData) and returns true. An empty or missing name returns
     * false and opens nothing.
     */
    public final boolean handleIntentModule() {
        String moduleName = getIntent().getStringExtra("moduleName");
        boolean isWeb = getIntent().getBooleanExtra("isWeb", false);
        String moduleData = getIntent().getStringExtra("moduleData");
        if (!TextUtils.isEmpty(moduleName)) {
            if (isWeb) {
                FunctionJumpController.getInstance().openUrlInBrowser(this, moduleName);
            } else {
                FunctionJumpController.getInstance().openModule(this, moduleName, moduleData);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public final void registerLoginReceiverStatus() {
        // Only broadcasts with this action reach loginReceiver, and it stays registered until
        // onDestroy.
        registerReceiver(loginReceiver, new IntentFilter("mmc.talvavan.login.action"));
    }

    @Override
    public void updateUserInfo() {
        boolean isLogin = LoginManager.getInstance().isLogin();
        if (isLogin) {
            //初始化帐户信息
            String userId = LoginManager.getInstance().getUserId();

            AnalyticsManager
                    .getInstance()
                    .login()
                    .userId(userId + "")
                    .build()
                    .send();

            String birthday = BirthdayUtils
                    .format(
                            LoginManager.getInstance().getUserInfo().getBirthday(),
                            LoginManager.getInstance().getUserInfo().getTimezone(),
                            "");
            AnalyticsManager
                    .getInstance()
                    .profile()
                    .userId(userId + "")
                    .account(LoginManager.getInstance().getAccount())
                    .nickName(LoginManager.getInstance().getUserInfo().getNickName())
                    .birthday(birthday)
                    .gender(LoginManager.getInstance().getUserInfo().getGender() + "")
                    .channel(ChannelUtils.getChannel(this))
                    .build()
                    .send();
        } else {
            AnalyticsManager
                    .getInstance()
                    .profile()
                    .userId(lib.core.util.DeviceUtils.getUniqueId(this))
                    .channel(ChannelUtils.getChannel(this))
                    .build()
                    .send();
        }
    }

}
