/*
 * Holds the display, sharing and payment options for one web page, and lets them travel between
 * components as a Parcelable. Callers fill an instance through setters or the public flag fields;
 * a receiver rebuilds it through CREATOR and the Parcel constructor. writeToParcel and that
 * constructor must handle the same fields in the same order with the same types, because a Parcel
 * carries no field names. Every field except referrer is written.
 */
package oms.mmc.web;

import android.os.Parcel;
import android.os.Parcelable;

import oms.mmc.pay.MMCPayController;

public class WebIntentParams implements Parcelable {
    private String title;
    /**
     * Field initializers apply only to instances made with the no-argument constructor. A rebuilt
     * copy takes every written value from the Parcel, including null, so code is "200" only if the
     * writer's code was.
     */
    private String code = "200";
    private String source = "MMCSDK";
    private String shareTitle;
    private String shareUrl;
    private boolean showShare = true;
    private String shareContent;
    private String shareImage;
    private long timestamp = 0;
    private String extra;
    private int type = 0;
    private String tag;
    private String[] urls;
    private boolean showBackButton = false;
    private boolean showTopBar = false;
    /**
     * These public flags can be set directly and, unlike referrer, are written to the Parcel.
     */
    public boolean enableLoading = true;
    public boolean enableRefresh = true;// 是否允许刷新, 默认允许
    public boolean enableShare = true;// 是否显示分享, 默认显示
    public boolean enableHeader = false;
    private String pageSource;// 该页面的来源
    private String pageTitle;// 页面的真实title
    private String payInfo; // 支付信息
    private String originUrl; // 原始的url
    private String extraInfo;  // 额外信息
    private int sortIndex;
    public MMCPayController.ServiceContent serviceContent;
    private int loadingMode = 3; // loading模式
    private boolean fullScreen = false; // 是否全屏
    private boolean closeOnBack = false;
    /**
     * Stored and returned unchanged, and carried through the Parcel like the other strings.
     */
    private String permissionMask ="0101001"; //权限mask
    /**
     * After unparcelling, this reads as the empty string, because the Parcel constructor leaves
     * the initializer value in place.
     */
    private String referrer = ""; //来源，不写入Parcel
    private boolean autoClose = true;

    /**
     * Only this setter returns this, so it is the only one that can be chained.
     */
    public WebIntentParams setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
        return this;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }
    public String getReferrer() {
        return referrer;
    }
    /**
     * getOriginUrl, setUrl and getUrl all use originUrl; there is no separate url field.
     */
    public String getOriginUrl() {
        return originUrl;
    }

    /** The page's address (kept as its original url). */
    public void setUrl(String url) {
        this.originUrl = url;
    }

    public String getUrl() {
        return originUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShowShare(boolean showShare) {
        this.showShare = showShare;
    }

    public void setShowBackButton(boolean showBackButton) {
        this.showBackButton = showBackButton;
    }

    public void setShowTopBar(boolean shoTopBar) {
        this.showTopBar = shoTopBar;
    }

    public void setFullScreen(boolean isFullScreen) {
        this.fullScreen = isFullScreen;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setPageTitle(String pageTitle) { this.pageTitle = pageTitle; }

    public void setPageSource(String pageSource) { this.pageSource = pageSource; }

    public void setPayInfo(String payInfo) { this.payInfo = payInfo; }

    public void setLoadingMode(int mode) { this.loadingMode = mode; }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    public String getSource() {
        return source;
    }

    /** The code a page's answers carry (see JsCallUtil): this page's {@link #getCode()}. */
    public String getJsCallMode() {
        return getCode();
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public boolean isShowShare() {
        return showShare;
    }

    public String getShareContent() {
        return shareContent;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    public boolean isShowBackButton() {
        return showBackButton;
    }

    public boolean isShowTopBar() {
        return showTopBar;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public String getPageTitle() { return pageTitle; }

    public String getPageSource() { return pageSource; }

    public String getPayInfo() { return payInfo; }

    public int getLoadingMode() { return loadingMode; }

    public boolean isEnableRefresh() {
        return enableRefresh;
    }

    public boolean isEnableShare() {
        return enableShare;
    }

    public String getShareImage() {
        return shareImage;
    }

    public boolean isEnableLoading() {
        return enableLoading;
    }

    public String getPermissionMask() {
        return permissionMask;
    }

    public boolean isAutoClose() {
        return autoClose;
    }

    public boolean isCloseOnBack() {
        return closeOnBack;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.fullScreen ? (byte) 1 : (byte) 0);
        dest.writeByte(this.closeOnBack ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeString(this.code);
        dest.writeString(this.source);
        dest.writeString(this.shareTitle);
        dest.writeString(this.shareUrl);
        dest.writeByte(this.showShare ? (byte) 1 : (byte) 0);
        dest.writeString(this.shareContent);
        dest.writeString(this.shareImage);
        dest.writeLong(this.timestamp);
        dest.writeString(this.extra);
        dest.writeInt(this.type);
        dest.writeString(this.tag);
        // writeStringArray accepts null, and createStringArray then returns null for that entry on
        // the reading side.
        dest.writeStringArray(this.urls);
        dest.writeString(this.payInfo);
        dest.writeString(this.extraInfo);
        dest.writeInt(this.sortIndex);
        dest.writeByte(this.showBackButton ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showTopBar ? (byte) 1 : (byte) 0);
        // serviceContent must itself be Parcelable. It may be null, in which case readParcelable
        // returns null.
        dest.writeParcelable(this.serviceContent, flags);
        dest.writeByte(this.enableLoading ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enableRefresh ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enableShare ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enableHeader ? (byte) 1 : (byte) 0);
        dest.writeString(this.pageSource);
        dest.writeString(this.pageTitle);
        dest.writeInt(this.loadingMode);
        dest.writeString(this.originUrl);
        dest.writeString(this.permissionMask);
        // Last written field. A new field must be added at the same position here and in the
        // Parcel constructor.
        dest.writeByte(this.autoClose ? (byte) 1 : (byte) 0);
    }
    public WebIntentParams() {
    }

    /**
     * Reads in exactly the write order. Moving one line shifts every later value into the wrong
     * field or breaks the read.
     */
    protected WebIntentParams(Parcel in) {
        this.fullScreen = in.readByte() != 0;
        this.closeOnBack = in.readByte() != 0;
        this.title = in.readString();
        this.code = in.readString();
        this.source = in.readString();
        this.shareTitle = in.readString();
        this.shareUrl = in.readString();
        this.showShare = in.readByte() != 0;
        this.shareContent = in.readString();
        this.shareImage = in.readString();
        this.timestamp = in.readLong();
        this.extra = in.readString();
        this.type = in.readInt();
        this.tag = in.readString();
        this.urls = in.createStringArray();
        this.payInfo = in.readString();
        this.extraInfo = in.readString();
        this.sortIndex = in.readInt();
        this.showBackButton = in.readByte() != 0;
        this.showTopBar = in.readByte() != 0;
        // The class loader of ServiceContent is passed so that the class can be resolved when the
        // object is rebuilt.
        this.serviceContent = (MMCPayController.ServiceContent) in.readParcelable(MMCPayController.ServiceContent.class.getClassLoader());
        this.enableLoading = in.readByte() != 0;
        this.enableRefresh = in.readByte() != 0;
        this.enableShare = in.readByte() != 0;
        this.enableHeader = in.readByte() != 0;
        this.pageSource = in.readString();
        this.pageTitle = in.readString();
        this.loadingMode = in.readInt();
        this.originUrl = in.readString();
        this.permissionMask = in.readString();
        this.autoClose = in.readByte() != 0;
    }

    /**
     * CREATOR is the public static field Android looks up to rebuild the object. newArray returns
     * an array of the given size whose entries are all null.
     */
    public static final Parcelable.Creator<WebIntentParams> CREATOR = new Parcelable.Creator<WebIntentParams>() {
        @Override
        public WebIntentParams createFromParcel(Parcel source) {
            return new WebIntentParams(source);
        }

        @Override
        public WebIntentParams[] newArray(int size) {
            return new WebIntentParams[size];
        }
    };
}
