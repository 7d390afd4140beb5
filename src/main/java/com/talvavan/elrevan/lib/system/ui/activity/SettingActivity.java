/*
 * Builds the "more" screen: a profile header, rows that open web pages, activities, the app
 * market, the help center or the login and profile flow, and optional WeChat and dade rows. Two
 * broadcast receivers refresh the header after a login for this package and rebuild the dade row
 * when told to. NewTipHelper decides whether the order, online and dade rows keep their new icon;
 * a click marks the row seen and swaps the icon for a transparent drawable. The GM flag picks
 * zh-tw pages, a fixed market package and a GM web URL.
 */
package com.talvavan.elrevan.lib.system.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavan.pay.PayCallback;
import com.talvavan.pay.request.PayRequest;
import com.talvavan.elrevan.lib.system.bean.ElrevanOnlineBean;
import com.talvavan.elrevan.lib.system.manager.DadeCacheManager;
import com.talvavan.elrevan.lib.system.manager.service.HelpCenter;
import com.velviria.lamandys.liba_datapick.DataPickManager;
import com.velviria.lib.jieyizhuanqu.callback.JieyiInfoCallback;
import com.velviria.lib.jieyizhuanqu.manager.JieyiDataManager;
import user.UserManager;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import androidx.core.content.ContextCompat;
import app.image.ImageLoader;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.ActionBarBrower;
import oms.mmc.fortunetelling.independent.ziwei.WebBrowserActivity;
import oms.mmc.fortunetelling.independent.elrevan.XueTangActivity;
import oms.mmc.fortunetelling.independent.elrevan.YunChengSettingActivity;
import oms.mmc.fortunetelling.independent.ziwei.ElrevanBaseActivity;
import oms.mmc.fortunetelling.independent.ziwei.commpent.GmFlagProvider;
import oms.mmc.fortunetelling.independent.ziwei.commpent.ZiWeiBaseApplication;
import oms.mmc.fortunetelling.independent.ziwei.util.NewTipHelper;
import oms.mmc.fortunetelling.independent.ziwei.util.WebParamsFactory;
import oms.mmc.fortunetelling.independent.ziwei.util.ElrevanEventIds;
import oms.mmc.util.AppUtils;
import oms.mmc.util.AppLogger;
import remoteconfig.RemoteConfig;
import oms.mmc.web.WebIntentParams;
import oms.mmc.widget.NewController;
import oms.mmc.widget.NewTextView;

/**
 * The "more" settings screen. Every row's click goes through onClick by view id, and most rows
 * also report an event to DataPickManager.
 */
public class SettingActivity extends ElrevanBaseActivity implements View.OnClickListener {

    /**
     * Handles to the new icons of the order, online and dade rows; the first two are set in
     * initControllers, dadeController only when initDadeEntry finds the dade entry open.
     */
    private NewController orderController;
    private NewController zaixianController;
    /**
     * The base application viewed as GmFlagProvider; onClick asks it isGm to choose between zh-tw
     * and default pages.
     */
    private GmFlagProvider zwApplication;
    private NewController dadeController;
    /**
     * The URL box and its Go button sit in a layout shown only in debug builds; the button opens
     * whatever was typed.
     */
    private LinearLayout urlLayout;
    private EditText urlInput;
    /**
     * Profile header views, written by refreshProfile on start and after each login broadcast for
     * this package.
     */
    private ImageView avatarView;
    private TextView nicknameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both receivers are field initializers, so they exist before this call.
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out. With no handler given they
        // run on the main thread, so none can reach refreshProfile or initDadeEntry before
        // onCreate has found the views they touch.
        ContextCompat.registerReceiver(ZiWeiBaseApplication.getInstance(), loginReceiver, new IntentFilter("mmc.talvavan.login.action"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(ZiWeiBaseApplication.getInstance(), dadeReceiver, new IntentFilter("talvavan_elrevan_dade"), ContextCompat.RECEIVER_NOT_EXPORTED);

        setContentView(R.layout.elrevan_plug_activity_setting);
        setTitleRes(R.string.elrevan_plug_top_right_more);

        // These lookups must come before refreshProfile below, which writes both views.
        avatarView = findViewById(R.id.iv_avatar);
        nicknameView = findViewById(R.id.tv_nickname);

        findViewById(R.id.elrevan_login).setOnClickListener(this);

        findViewById(R.id.elrevan_plug_setting_order).setOnClickListener(this);
        findViewById(R.id.elrevan_plug_setting_online_order).setOnClickListener(this);
        findViewById(R.id.elrevan_plug_setting_about_us).setOnClickListener(this);
        findViewById(R.id.elrevan_plug_setting_main_zhe).setOnClickListener(this);
        findViewById(R.id.elrevan_plug_setting_notify).setOnClickListener(this);
        findViewById(R.id.elrevan_plug_setting_pinfen).setOnClickListener(this);
        findViewById(R.id.elrevan_plug_setting_zaixian).setOnClickListener(this);
        findViewById(R.id.elrevan_plug_setting_xuetang).setOnClickListener(this);
        findViewById(R.id.elrevan_plug_setting_main_shouhou).setOnClickListener(this);
        findViewById(R.id.elrevan_plug_setting_description).setOnClickListener(this);

        findViewById(R.id.elrevan_plug_setting_order_jieyi).setOnClickListener(this);

        urlLayout = findViewById(R.id.elrevan_inputurl_layout);
        // Only debug builds show the manual URL row; elsewhere it is GONE and its button cannot be
        // tapped.
        if (AppLogger.isDebug()) {
            urlLayout.setVisibility(View.VISIBLE);
        } else {
            urlLayout.setVisibility(View.GONE);
        }
        urlInput = findViewById(R.id.elrevan_input_url);
        findViewById(R.id.elrevan_goto_web).setOnClickListener(this);

        // Assigned before any click can arrive, since onClick reads it for the GM branches.
        zwApplication = (GmFlagProvider) getBaseApplication();

        // Must run before any row tap, because clicks on the order and online rows call setNewIcon
        // on the controllers set here.
        initControllers();

        // refresh user info
        refreshProfile();

        // The dade and WeChat rows are built last, each only if its own condition holds; otherwise
        // the dade row is hidden and the WeChat row keeps the visibility its layout gives it.
        initDadeEntry();
        initWechatEntry();
    }

    @Override
    protected void onDestroy() {
        // Unregistering goes through the same application context used to register, which outlives
        // this activity; without it the receivers would keep this activity reachable and keep
        // firing into it.
        if (loginReceiver != null) {
            ZiWeiBaseApplication.getInstance().unregisterReceiver(loginReceiver);
        }
        if (dadeReceiver != null) {
            ZiWeiBaseApplication.getInstance().unregisterReceiver(dadeReceiver);
        }
        super.onDestroy();
    }

    private void initWechatEntry() {

        // GM builds and others read different remote config keys, each holding JSON for an
        // ElrevanOnlineBean.
        String cacheKey = isGmVersion ? "517_GM_Setting_Follow_Wechat" : "488_CN_Setting_Follow_Wechat";
        String wechatOfficialJson = RemoteConfig.getInstance().getString(cacheKey, "");

        // A missing key falls back to the default, and the row is shown only when the parse gives
        // a bean whose isOpenUrl is true; otherwise it is left as the layout declares it.
        final ElrevanOnlineBean onlineBean = new Gson().fromJson(wechatOfficialJson, ElrevanOnlineBean.class);
        if (onlineBean != null && onlineBean.isOpenUrl()) {
            LinearLayout wechatLayout = findViewById(R.id.elrevan_plug_setting_about_weixin);
            TextView wechatText = findViewById(R.id.tv_wechat);
            wechatLayout.setVisibility(View.VISIBLE);
            if (onlineBean.getTitles() != null) {
                // Only the first title is used, and a null title list leaves the layout's text in
                // place.
                wechatText.setText(onlineBean.getTitles().get(0));
            }
            wechatLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // The first open URL is offered through a chooser; any exception, such as
                        // no app able to handle the link, is caught so the tap simply does
                        // nothing.
                        intent.setData(Uri.parse(onlineBean.getOpenUrls().get(0)));
                        startActivity(Intent.createChooser(intent, getString(R.string.elrevan_tips_chose_browser)));
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    private void initDadeEntry() {
        LinearLayout dadeLayout = findViewById(R.id.elrevan_plug_setting_dade);
        // The dade row is hidden unless DadeCacheManager reports it open; since dadeReceiver calls
        // this method again, a later broadcast can reveal the row and attach the listener.
        if (!DadeCacheManager.isOpen(getActivity())) {
            dadeLayout.setVisibility(View.GONE);
        } else {
            dadeLayout.setVisibility(View.VISIBLE);
            dadeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(getActivity(), ElrevanEventIds.EVENT_SETTING_DADE, ElrevanEventIds.LABEL_SETTING_DADE);
                    // already clicked
                    NewTipHelper.markClicked(SettingActivity.this.getApplicationContext(), "setting_dade_time", "setting_dade_click");
                    // dadeController is assigned a few lines below, before the row can be tapped,
                    // so it is set when this runs.
                    dadeController.setNewIcon(R.drawable.oms_mmc_transparent);

                    DadeCacheManager.openDade(getActivity());
                }
            });
            TextView dadeText = findViewById(R.id.elrevan_plug_setting_dade_tv);
            dadeController = ((NewTextView) dadeText).getNewController();
            // When NewTipHelper says the dade row is no longer new, its icon is blanked at once; a
            // tap marks the same time and click keys.
            if (!NewTipHelper.shouldShowNew(this, "setting_dade_time", "setting_dade_click")) {
                dadeController.setNewIcon(R.drawable.oms_mmc_transparent);
            }
        }
    }

    private void initControllers() {
        TextView orderText = findViewById(R.id.elrevan_plug_setting_order_tv);
        orderController = ((NewTextView) orderText).getNewController();
        // Each row has a pair of keys, a time key and a click key; when shouldShowNew returns
        // false for the pair, the row's new icon is replaced by a transparent drawable. The
        // onClick branches mark the same keys clicked.
        if (!NewTipHelper.shouldShowNew(this, "setting_order_time", "setting_order_click")) {
            orderController.setNewIcon(R.drawable.oms_mmc_transparent);
        }
        TextView zaixianText = findViewById(R.id.elrevan_plug_settin_zaixian_tv);
        zaixianController = ((NewTextView) zaixianText).getNewController();
        if (!NewTipHelper.shouldShowNew(this, "setting_zaixian_time", "setting_zaixian_click")) {
            zaixianController.setNewIcon(R.drawable.oms_mmc_transparent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent = new Intent();
        if (id == R.id.elrevan_plug_setting_about_us) {
            DataPickManager.getInstance().clickEvent().page("更多").label("关于我们").build().send();
            intent.putExtra("title", getString(R.string.elrevan_plug_setting_about_us));
            // GM builds load the zh-tw edition of the same page; the title comes from the same
            // string in both branches.
            if (zwApplication.isGm()) {
                openWeb("https://m.fortune.example/Index/aboutus?lang=zh-tw", getString(R.string.elrevan_plug_setting_about_us));
            } else {
                openWeb("https://m.fortune.example/Index/aboutus", getString(R.string.elrevan_plug_setting_about_us));
            }

        } else if (id == R.id.elrevan_plug_setting_dashi) {
            DataPickManager.getInstance().clickEvent().page("更多").label("大师亲算").build().send();
            intent.putExtra("title", getString(R.string.elrevan_plug_setting_qingsuan));
            // ActionBarBrower receives the Intent carrying the title extra, along with a fixed
            // http page.
            ActionBarBrower.start(this, "http://m.fortune.example/Qinsuan/index2", intent);

            MobclickAgent.onEvent(getActivity(), ElrevanEventIds.EVENT_SETTING_DASHI, ElrevanEventIds.LABEL_SETTING_DASHI);
        } else if (id == R.id.elrevan_plug_setting_xuetang) {
            DataPickManager.getInstance().clickEvent().page("更多").label("知识学堂").build().send();
            startActivity(new Intent(this, XueTangActivity.class));

            MobclickAgent.onEvent(getActivity(), ElrevanEventIds.EVENT_SETTING_XUETANG, ElrevanEventIds.LABEL_SETTING_XUETANG);
        } else if (id == R.id.elrevan_plug_setting_main_zhe) {
            DataPickManager.getInstance().clickEvent().page("更多").label("免责声明").build().send();
            intent.putExtra("title", getString(R.string.elrevan_plug_setting_main_zhe));
            if (zwApplication.isGm()) {
                openWeb("https://m.fortune.example/Index/pronouncement?lang=zh-tw", getString(R.string.elrevan_plug_setting_main_zhe));
            } else {
                openWeb("https://m.fortune.example/Index/pronouncement", getString(R.string.elrevan_plug_setting_main_zhe));
            }

        } else if (id == R.id.elrevan_plug_setting_notify) {
            DataPickManager.getInstance().clickEvent().page("更多").label("配置每日运程提醒").build().send();
            startActivity(new Intent(this, YunChengSettingActivity.class));

            MobclickAgent.onEvent(getActivity(), ElrevanEventIds.EVENT_SETTING_NOTIFY, ElrevanEventIds.LABEL_SETTING_NOTIFY);
        } else if (id == R.id.elrevan_plug_setting_pinfen) {
            DataPickManager.getInstance().clickEvent().page("更多").label("评价应用").build().send();
            //跳到应用商店
            GmFlagProvider application = getBaseApplication();
            // GM builds open the market page of one fixed package; others call AppUtils.openMarket
            // with no package.
            if (application.isGm()) {
                AppUtils.openMarketFor(getActivity(), "oms.mmc.fortunetelling.gmpay.lingdongziwei2");
            } else {
                AppUtils.openMarket(getActivity());
            }
        } else if (id == R.id.elrevan_plug_setting_zaixian) {
            DataPickManager.getInstance().clickEvent().page("更多").label("专业测算").build().send();
            // GM builds get a fixed zh-tw web page, others a URL read from remote config; both
            // helpers log the same analytics event.
            if (getBaseApplication().isGm()) {
                openZaixianGmWeb();
            } else {
                openZaixianWeb();
            }
            // The row is marked clicked after the page opens, and its icon is blanked now rather
            // than on the next visit.
            NewTipHelper.markClicked(this, "setting_zaixian_time", "setting_zaixian_click");
            zaixianController.setNewIcon(R.drawable.oms_mmc_transparent);
        } else if (id == R.id.elrevan_plug_setting_order_jieyi) {
            startActivity(new Intent(this, JieyiOrderActivity.class));
        } else if (id == R.id.elrevan_plug_setting_order) {
            DataPickManager.getInstance().clickEvent().page("更多").label("我的订单").build().send();
            startActivity(new Intent(this, ElrevanOrderActivity.class));
            NewTipHelper.markClicked(this, "setting_order_time", "setting_order_click");
            orderController.setNewIcon(R.drawable.oms_mmc_transparent);

            MobclickAgent.onEvent(getActivity(), ElrevanEventIds.EVENT_SETTING_ORDER, ElrevanEventIds.LABEL_SETTING_ORDER);
        } else if (id == R.id.elrevan_plug_setting_main_shouhou) {
            DataPickManager.getInstance().clickEvent().page("更多").label("帮助中心").build().send();
            // 售后
            if (HelpCenter.getInstance() != null) {
                HelpCenter.getInstance().open(getActivity());
            }
        } else if (id == R.id.elrevan_plug_setting_description) {
            DataPickManager.getInstance().clickEvent().page("更多").label("版本说明").build().send();
            startActivity(new Intent(this, ElrevanVersionActivity.class));
        } else if (id == R.id.elrevan_plug_setting_online_order) {
            DataPickManager.getInstance().clickEvent().page("更多").label("在线测算订单").build().send();
            // The online orders screen (OnlineOrderActivity) is not in the tree's build: it is named, so that it opens once it comes in.
            try {
                // The target is named by a string, so this class holds no compile-time reference
                // to it; if nothing resolves, the ActivityNotFoundException is caught and the tap
                // ends after the analytics event.
                startActivity(new Intent().setClassName(this, "com.talvavan.elrevan.lib.system.ui.activity.OnlineOrderActivity"));
            } catch (ActivityNotFoundException e) {
            }
        } else if (id == R.id.elrevan_login) {
            DataPickManager.getInstance().clickEvent().page("更多").label("用户登录").build().send();
            MobclickAgent.onEvent(getActivity(), ElrevanEventIds.EVENT_SETTING_LOGIN, ElrevanEventIds.LABEL_SETTING_LOGIN);
            toggleLogin();
        } else if (id == R.id.elrevan_goto_web) {
            // Opens the typed text as the URL, with an empty title.
            openWeb(urlInput.getText().toString(), "");
        }
    }

    private void openZaixianWeb() {
        String onlineUrl = RemoteConfig.getInstance().getString("V486_online_url", "");
        // TextUtils.isEmpty covers both a null and an empty config value, so either falls back to
        // the built-in collect URL.
        if (TextUtils.isEmpty(onlineUrl)) {
            onlineUrl = "https://touch.fortune.example/collect?channel=appzxcs_az_111116_cbl";
        }

        // Non-GM pages are built with WebParamsFactory.create(false); the GM variant below uses
        // create(true).
        WebIntentParams params = WebParamsFactory.create(false);
        params.setUrl(onlineUrl);
        params.setTitle(getString(R.string.elrevan_plug_setting_zaixian));

        WebBrowserActivity.goBrowser(getActivity(), params);

        MobclickAgent.onEvent(getActivity(), ElrevanEventIds.EVENT_SETTING_ZAIXIAN, ElrevanEventIds.LABEL_SETTING_ZAIXIAN);
    }

    /**
     * Shared by the about, disclaimer and debug URL rows; unlike the zaixian helpers it logs no
     * analytics event.
     */
    private void openWeb(String url, String title) {
        WebIntentParams params = WebParamsFactory.create(false);
        params.setUrl(url);
        params.setTitle(title);

        WebBrowserActivity.goBrowser(getActivity(), params);
    }

    private void openZaixianGmWeb() {
        WebIntentParams params = WebParamsFactory.create(true);
        // The GM online page is fixed, with no remote config lookup.
        params.setUrl("https://zxcs.fortune.example/indexpage/index.html?kjyx_app_gm_20600000570833_sycs&lang=zh-tw&lap=1");
        params.setTitle(getString(R.string.elrevan_plug_setting_zaixian));

        WebBrowserActivity.goBrowser(getActivity(), params);

        MobclickAgent.onEvent(getActivity(), ElrevanEventIds.EVENT_SETTING_ZAIXIAN, ElrevanEventIds.LABEL_SETTING_ZAIXIAN);
    }

    private void toggleLogin() {
        // Logged-in users go to their profile, others to login; the header itself is refreshed
        // later by loginReceiver, not here.
        if (UserManager.getInstance().isLogin()) {
            UserManager.getInstance().getLoginService().openProfile(getActivity(), false);
        } else {
            UserManager.getInstance().getLoginService().openLogin(getActivity());
        }
    }

    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getStringExtra("talvavan_login_pkg");
            // Only broadcasts whose talvavan_login_pkg extra equals this app's package name
            // refresh the header; a missing or different package is ignored.
            if (!TextUtils.isEmpty(action) && action.equals(context.getPackageName())) {
                refreshProfile();
            }
        }
    };

    private BroadcastReceiver dadeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // The boolean extra must be true for the dade row to be rebuilt; a missing extra
            // defaults to false and does nothing.
            if (intent.getBooleanExtra("talvavan_elrevan_dade", false)) {
                initDadeEntry();
            }
        }
    };

    private void refreshProfile() {
        // Logged out: the loader gets an empty URL with the male placeholder, the name shows the
        // login prompt, and every sync below is skipped.
        if (!UserManager.getInstance().isLogin()) {
            ImageLoader.getInstance().loadImage(this, "", avatarView, R.drawable.elrevan_plug_male);
            nicknameView.setText(R.string.elrevan_plug_setting_login_tips);
            return;
        }
        final String oauthToken = UserManager.getInstance().getToken();
        // Paid orders are synced only when a token exists, and the result is ignored.
        if (!TextUtils.isEmpty(oauthToken)) {
            PayRequest.syncOrders(getActivity(), "TagsV3SyncOrder", oauthToken, new PayCallback<Boolean>() {
                @Override
                public void onCallBack(Boolean result) {
                }
            });
        }

        // Jieyi order and user info are synced with callbacks that do nothing, so these calls
        // change no view here.
        JieyiDataManager.getInstance().syncOrderInfo(new JieyiInfoCallback() {
            @Override
            public void onMainOrderInfo() {
            }

            @Override
            public void onAvatarInfo() {
            }
        });

        JieyiDataManager.getInstance().syncUserInfo(new JieyiInfoCallback() {
            @Override
            public void onMainOrderInfo() {
            }

            @Override
            public void onAvatarInfo() {
            }
        });

        // The avatar is reloaded only for a non-empty URL, otherwise the previous image stays; the
        // nickname is set as given. With no user info, both views keep what they showed.
        TalvavanUserInFo userInFo = UserManager.getInstance().getUserInfo();
        if (userInFo != null) {
            String imgUrl = userInFo.getAvatar();
            if (!TextUtils.isEmpty(imgUrl)) {
                ImageLoader.getInstance().loadImage(this, imgUrl, avatarView, R.drawable.elrevan_plug_male);
            }
            String nickname = userInFo.getNickName();
            nicknameView.setText(nickname);
        }
    }

}
