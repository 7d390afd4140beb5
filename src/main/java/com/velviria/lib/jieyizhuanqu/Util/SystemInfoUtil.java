package com.velviria.lib.jieyizhuanqu.Util;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

import channel.ChannelProvider;
import oms.mmc.util.AppInfo;
import oms.mmc.util.DeviceInfo;

/** The app and device facts the 解疑 server takes with each request. */
public final class SystemInfoUtil {
    private SystemInfoUtil() {
    }

    /** The version of the 解疑 pages' request format. */
    public static String getCodeTag() {
        return "1";
    }

    /** The app's version. */
    public static String getOperateTag(Context context) {
        return AppInfo.getVersionName(context);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getChannel(Context context) {
        return ChannelProvider.getChannel(context);
    }

    public static String getAppId() {
        return DeviceInfo.getInstance().getProductId(appcontext.AppContextProvider.getInstance().getContext());
    }

    public static String getLanguage() {
        return Locale.getDefault().toString();
    }

    public static String getPlatform() {
        return "android";
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** 1 when the app shows traditional Chinese. */
    public static int getTraditionalFlag(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        String country = locale.getCountry();
        return "zh".equals(locale.getLanguage()) && !"Hans".equals(locale.getScript()) && !"CN".equals(country)
                && !"SG".equals(country) && !"MY".equals(country) && !"".equals(country) ? 1 : 0;
    }

    /** When a person is entered for the request: now, in seconds. */
    public static long getCreateTime() {
        return System.currentTimeMillis() / 1000;
    }
}
