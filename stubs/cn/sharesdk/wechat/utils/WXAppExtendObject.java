// Stand-in for ShareSDK's WeChat app-extend payload (cn.sharesdk.wechat.utils, not served): the
// extra information an app put in a card it shared to WeChat.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
    public String filePath;
}
