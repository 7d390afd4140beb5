/*
 * Shows a single web page inside this activity. The static start methods pack the URL, title, head
 * flag and app spell into a JieYiWebIntentParams extra. onCreate reads that extra back, checks it,
 * and places a WebBrowserSupportFragment in the frame container. Activity results and back presses
 * are passed to that fragment once it exists.
 */
package com.velviria.lib.jieyizhuanqu.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.velviria.lib.jieyizhuanqu.R;
import com.velviria.lib.jieyizhuanqu.Util.UserCenterLauncher;
import com.velviria.lib.jieyizhuanqu.bean.JieYiWebIntentParams;

import oms.mmc.app.BaseMMCActionBarActivity;
import oms.mmc.app.fragment.WebBrowserSupportFragment;
import oms.mmc.web.WebIntentParams;
import oms.mmc.util.AppUtils;
import oms.mmc.util.AppLogger;

/**
 * 详情页，在内容区域中显示Web页面。
 */
public class JieYiDetailActivity extends BaseMMCActionBarActivity {
    /**
     * Tag for the log lines written by the checks in onCreate.
     */
    public static final String LOG_TAG = JieYiDetailActivity.class.getSimpleName();
    /**
     * 内容区域的Fragment
     */
    protected WebBrowserSupportFragment contentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each failed check logs and finishes before setContentView, so the activity closes
        // without ever showing a layout.
        Intent intent = getIntent();
        if (intent == null) {
            AppLogger.log(LOG_TAG, "intent 必须不能为空");
            finish();
            return;
        }

        // The key must match the one used in startDetailWithParams; with a different key this
        // returns null and the activity closes.
        JieYiWebIntentParams params = intent.getParcelableExtra("jieyi_web_intent_params");
        if (params == null) {
            AppLogger.log(LOG_TAG, "WebIntentParams 必须不能为空");
            finish();
            return;
        }

        if (TextUtils.isEmpty(params.getUrl())) {
            AppLogger.log(LOG_TAG, "Url不能为空");
            finish();
            return;
        }

        // The layout must be set before showWebFragment, because it provides
        // com_velviria_frame_container.
        setContentView(R.layout.com_velviria_frame_layout);

        showWebFragment(params);
    }

    /**
     * Sets contentFragment before committing, so hasWebFragment is true at once even though commit
     * applies the replace later; replace removes any fragment already in the container.
     */
    protected void showWebFragment(JieYiWebIntentParams params) {
        // The web page of the app, on the question's address and title.
        WebIntentParams webParams = new WebIntentParams();
        webParams.setUrl(params.getUrl());
        webParams.setTitle(params.getTitle());
        contentFragment = WebBrowserSupportFragment.newInstance(webParams);
        getSupportFragmentManager().beginTransaction().replace(R.id.com_velviria_frame_container, contentFragment).commit();
    }

    protected boolean hasWebFragment() {
        return contentFragment != null;
    }

    /**
     * Forwards every result to the web fragment so pages it opened receive their results; before
     * the fragment exists, results are dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (hasWebFragment()) {
            contentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // When the fragment reports the press as handled, the activity stays open; otherwise the
        // normal back behavior runs.
        if (hasWebFragment() && contentFragment.onBackPressedSupport()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void setupTopLeftBottom(Button l_btn) {
        l_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void setupTopRightBottom(Button r_btn) {
        // Shows the user-manager label and opens UserCenterLauncher on click.
        r_btn.setText(R.string.jieyi_userinfo_manager);
        r_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCenterLauncher.launch();
                AppLogger.log("点击用户管理");
            }
        });

    }

    /**
     * Passes an empty title; the orientation flag is stored as needHead and is not applied to
     * screen orientation here.
     */
    public static void startDetail(Context context, String url, String appSpell, boolean orientation) {
        startDetailWithTitle(context, url, appSpell, "", orientation);
    }

    public static void startDetailWithTitle(Context context, String url, String appSpell, String title, boolean orientation) {
        JieYiWebIntentParams params = new JieYiWebIntentParams();
        params.setUrl(url);
        params.setTitle(title);
        params.setNeedHead(orientation);
        params.setAppSpell(appSpell);
        startDetailWithParams(context, params);
    }

    public static void startDetailWithParams(Context context, JieYiWebIntentParams params) {
        // A null or empty URL starts nothing and logs nothing.
        if (!TextUtils.isEmpty(params.getUrl())) {
            Intent intent = new Intent(context, JieYiDetailActivity.class);
            // Starting an activity from a non-Activity context, such as an application context,
            // needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("jieyi_web_intent_params", params);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                AppLogger.logError("是否忘记在manifest里声明 <activity name=\"com.velviria.lib.jieyizhuanqu.ui.activity.JieYiDetailActivity\" />", e);
                AppUtils.openUrl(context, params.getUrl());
            }
        }
    }
}
