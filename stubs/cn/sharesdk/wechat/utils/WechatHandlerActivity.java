// Stand-in for ShareSDK's WeChat callback activity (cn.sharesdk.wechat.utils, not served). WeChat
// starts <package>.wxapi.WXEntryActivity with a command type (3: get a message from the app, 4: show
// the app's message) and the message's fields; the WeChat app is not part of this build, so only an
// intent with those extras reaches it. It hands the message to the subclass and closes.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
    public static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
    public static final String EXTRA_TITLE = "_wxobject_title";
    public static final String EXTRA_DESCRIPTION = "_wxobject_description";
    public static final String EXTRA_EXT_INFO = "_wxappextendobject_extInfo";
    public static final int COMMAND_GETMESSAGE_FROM_WX = 3;
    public static final int COMMAND_SHOWMESSAGE_FROM_WX = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
        finish();
    }

    private void handle(Intent intent) {
        if (intent == null) {
            return;
        }
        WXMediaMessage message = new WXMediaMessage();
        message.title = intent.getStringExtra(EXTRA_TITLE);
        message.description = intent.getStringExtra(EXTRA_DESCRIPTION);
        if (intent.hasExtra(EXTRA_EXT_INFO)) {
            WXAppExtendObject object = new WXAppExtendObject();
            object.extInfo = intent.getStringExtra(EXTRA_EXT_INFO);
            message.mediaObject = object;
        }
        switch (intent.getIntExtra(EXTRA_COMMAND_TYPE, 0)) {
            case COMMAND_GETMESSAGE_FROM_WX:
                onGetMessageFromWXReq(message);
                break;
            case COMMAND_SHOWMESSAGE_FROM_WX:
                onShowMessageFromWXReq(message);
                break;
            default:
                break;
        }
    }

    /** WeChat asks the app for a message to send. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat shows a message the app shared. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
