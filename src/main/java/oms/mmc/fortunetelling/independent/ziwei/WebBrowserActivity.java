/*
 * Extends the library web browser with a title, sharing and a GM flag. onCreate reads the
 * WebIntentParams parcel that goBrowser stores under com_velviria_web_intent_params and uses its
 * title. It takes isGm from the application when the application implements GmFlagProvider. Every
 * goBrowser overload ends in the params version, which starts this activity or falls back to an
 * outside browser. Share, from the menu item or the top-right button, sends the page URL to
 * ShareHelper and records the outcome as an analytics event.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvavan.elrevan.lib.system.share.ShareHelper;
import com.talvavan.elrevan.lib.system.share.ShareResultListener;
import com.velviria.lamandys.liba_datapick.DataPickManager;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.commpent.GmFlagProvider;
import oms.mmc.permissionshelper.PermissionHelper;
import oms.mmc.util.AppUtils;
import oms.mmc.util.AppLogger;
import oms.mmc.web.WebIntentParams;

@TargetApi(7)
public class WebBrowserActivity extends oms.mmc.app.WebBrowserActivity {

    public static final String KEY_MAIN_TO_MENU_ID = "key_main_to_menu_id";

    public static final String KEY_WEB_TO_MAIN_ACT_ID = "key_web_to_main_act_id";

    public static final String KEY_WEB_TO_MAIN_ACT_DATA = "key_web_to_main_act_data";
    /**
     * 权限判断类
     */
    PermissionHelper mPermissionsUtils;

    private WebIntentParams params;
    private boolean isShareIng = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page the base opened, titled with the params' title.
        params = getIntent().getParcelableExtra("com_velviria_web_intent_params");
        if (params != null && !TextUtils.isEmpty(params.getTitle())) {
            setTitle(params.getTitle());
        }
        mPermissionsUtils = new PermissionHelper();
        Context applicationContext = getApplicationContext();
        if (applicationContext instanceof GmFlagProvider) {
            isGm = ((GmFlagProvider) applicationContext).isGm();
        }
    }

    public boolean isGm = false;


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant results are also forwarded to the same PermissionHelper that share() passes to
        // ShareHelper, so that helper sees them.
        mPermissionsUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 使用浏览器的方式，打开这个界面
     */
    @Deprecated
    public static void goBrowser(Context context, String url) {
        // Passes an empty title rather than null.
        goBrowser(context, url, "");
    }

    @Deprecated
    public static void goBrowser(Context context, String url, Intent intent) {
        goBrowser(context, url, null, null);
    }

    public static void goBrowser(Context context, String url, String title) {
        goBrowser(context, url, title, null);
    }

    public static void goBrowser(Context context, String url, String title, String titleUrl) {
        WebIntentParams param = new WebIntentParams();
        param.setUrl(url);
        param.setTitle(title);
        goBrowser(context, param);
    }

    public static void goBrowser(Context context, WebIntentParams params) {
        // A null or empty URL starts nothing. A context that is not an Activity gets
        // FLAG_ACTIVITY_NEW_TASK, which Android requires to start an activity from outside an
        // activity.
        if (!TextUtils.isEmpty(params.getUrl())) {
            Intent i = new Intent(context, WebBrowserActivity.class);
            if (!(context instanceof Activity)) {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            i.putExtra("com_velviria_web_intent_params", params);
            try {
                context.startActivity(i);
            } catch (Exception e) {
                AppLogger.logError("是否忘记在manifest里声明 <activity name=\"WebBrowserActivity\" />", e);
                //访问异常时，直接启用系统浏览器访问.
                AppUtils.openUrl(context, params.getUrl());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the page, and the share menu item runs the same share flow as the top-right
        // button.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.elrevan_plug_liunian_share) {
            share();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // ================= 分享功能 =================
    private void share() {
        // isShareIng is set when a share begins and cleared in the result callback, whether the
        // share succeeded or not.
        isShareIng = true;
        ShareResultListener listener = new ShareResultListener() {
            // The Share event records the channel, and the status as "1" on success or "0" on
            // failure.
            @Override
            public void shareResult(boolean isSuccess, String shareChannel) {
                // 统计分享
                DataPickManager.getInstance().event("Share").put("content", "网页分享")
                        .put("channel", shareChannel).put("status", String.valueOf(isSuccess ? 1 : 0)).build().send();

                isShareIng = false;
            }
        };
        ShareHelper.share(this, params.getUrl(), mPermissionsUtils, listener);
    }
    // ================= End ================

    @Override
    protected void setupTopRightBottom(Button bottom) {
        // The base class passes in its top-right button; it is made visible and wired to the same
        // share flow as the menu item.
        bottom.setVisibility(View.VISIBLE);
        bottom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                share();
            }
        });
    }
}
