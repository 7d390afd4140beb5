/*
 * Fetches the holiday list for the current app language and keeps it in a per-language text file
 * in the app cache directory. fetchHolidays first reads a request timestamp from preferences. If
 * that request was less than a day ago and the file exists, it hands the file to the callback, if
 * one is given, and stops. Otherwise it sends a GET through OkGo whose body is parsed into
 * HolidayReqBean. HolidayRequestCallback then updates the stored timestamps and passes the list to
 * HolidayCacheWriter on a background thread.
 */
package com.wz.platform.tools.calendar.util;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.lzy.okgo.cache.CacheMode;
import com.velviria.base.http.HttpRequest;
import com.wz.platform.base.util.LanguageUtils;

import com.lzy.okgo.OkGo;

import com.wz.platform.base.util.PreferenceUtils;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class HolidayApiManager {

    /**
     * Parsed response body. "list" holds the entries written to the cache file, one per line, and
     * "last_time" is the server's update stamp, which is compared with the stored one to decide
     * whether the file is rewritten.
     */
    static class HolidayReqBean implements Serializable {
        private static final long serialVersionUID = -4568864021287647272L;
        @Expose
        @SerializedName("list")
        private List<String> holidays;
        @Expose
        @SerializedName("last_time")
        private long lastTime;

        public HolidayReqBean(long lastTime, List<String> holidays) {
            this.lastTime = lastTime;
            this.holidays = holidays;
        }

        public List<String> getHolidays() {
            return this.holidays;
        }

        public long getLastTime() {
            return this.lastTime;
        }

        public void setHolidays(List<String> holidays) {
            this.holidays = holidays;
        }

        public void setLastTime(long lastTime) {
            this.lastTime = lastTime;
        }
    }

    public interface HolidayFileCallback {
        void onFileReady(File file);
    }

    /**
     * Maps the app language index to the API's lang value: 0 zh_cn, 1 zh_hk, 2 zh_tw, 3 ms_my, 4
     * zh_sg, 5 in_id, 6 other. Any other index, including a negative one, falls back to zh_cn.
     */
    private static String getLanguageCode(int language) {
        return language != 0 ? language != 1 ? language != 2 ? language != 3 ? language != 4 ? language != 5 ? language != 6 ? "zh_cn" : "other" : "in_id" : "zh_sg" : "ms_my" : "zh_tw" : "zh_hk" : "zh_cn";
    }

    /**
     * A refresh with no caller waiting for the file; when the cached file is fresh it returns
     * without doing anything.
     */
    public static void loadHolidays(Context context, Object lifecycleSource) {
        fetchHolidays(context, lifecycleSource, null);
    }

    public static void fetchHolidays(Context context, Object lifecycleSource, HolidayFileCallback callback) {
        // Set by HolidayRequestCallback when a non-empty list arrives; the default 0 makes the age
        // check fail, which forces a request.
        long save = PreferenceUtils.getLong("last_holiday_request_key", 0L);
        // The file name uses the raw language index while the URL uses the mapped code, so each
        // index gets its own file.
        File file = new File(context.getCacheDir(), "holiday_" + LanguageUtils.currentLanguage + ".txt");
        // The cached file is reused if it was requested within the last day
        if (Math.abs(System.currentTimeMillis() - save) <= 86400000 && file.exists()) {
            if (callback != null) {
                callback.onFileReady(file);
                return;
            }
            return;
        }
        String url = "https://calendar-api.example/api/v3/festivals/holiday.json?lang=" + getLanguageCode(LanguageUtils.currentLanguage);
        new HttpRequest.Builder("https://calendar-api.example/api/v3/festivals/holiday.json?lang=" + getLanguageCode(LanguageUtils.currentLanguage)).setRetryPolicy(6000, 0, 1.0f);
        // With this mode OkGo tries the network first and serves its own cached response only when
        // the request fails; that response arrives through onCacheSuccess.
        CacheMode cacheMode = CacheMode.REQUEST_FAILED_READ_CACHE;
        // The callback gets the same per-language file that was checked above, so any rewrite
        // replaces that file.
        OkGo.<HolidayReqBean>get(url).cacheTime(2L).cacheMode(cacheMode).execute(new HolidayRequestCallback(callback, context, file));
    }

}
