/*
 * Handles the messages the WeChat SDK passes to the app. A request to get content from WeChat only
 * opens the app's own launch screen. A request to show content displays the extra text of an
 * app-extend media object as a short toast. Both handlers log under one shared tag.
 */
package oms.mmc.fortunetelling.fate.elrevan.wxapi;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

    private static final String logTag = WXEntryActivity.class.getName() + "share";

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        //跳转产品启动页
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(intent);
        Log.d(logTag, "微信 onGetMessageFromWXReq");
    }

    @Override
    public void onShowMessageFromWXReq(final WXMediaMessage wxMediaMessage) {
        // Only app-extend objects carry extInfo. A null message, a null media object or any other
        // media type produces only the log line.
        if (wxMediaMessage != null && wxMediaMessage.mediaObject != null) {
            // 显示微信端传递过来的附加信息
            if (wxMediaMessage.mediaObject instanceof WXAppExtendObject) {
                WXAppExtendObject obj = (WXAppExtendObject) wxMediaMessage.mediaObject;
                Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
            }
        }
        Log.d(logTag, "微信 onShowMessageFromWXReq");
    }
}
