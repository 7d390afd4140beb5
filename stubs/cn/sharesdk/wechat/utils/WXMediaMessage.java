// Stand-in for ShareSDK's WeChat message (cn.sharesdk.wechat.utils, not served): the message WeChat
// hands to the app when it opens it from a shared card.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    /** The payload of a message. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public IMediaObject mediaObject;
}
