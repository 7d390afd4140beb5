/*
 * Handles the holiday response. It records when a usable list last arrived and compares the
 * server's last_time with the stored one. Only when the data is newer, or the file is missing,
 * does it hand the list to HolidayCacheWriter on AsyncTask's thread pool. Responses that OkGo
 * serves from its cache after a failed request take the same path via onCacheSuccess.
 */
package com.wz.platform.tools.calendar.util;

import android.content.Context;
import android.os.AsyncTask;

import callback.JsonCallback;

import com.wz.platform.base.util.PreferenceUtils;

import com.lzy.okgo.model.Response;

import java.io.File;

class HolidayRequestCallback extends JsonCallback<HolidayApiManager.HolidayReqBean> {

    /**
     * Target cache file; HolidayCacheWriter reads it through this callback.
     */
    final File file;

    final Context context;

    HolidayRequestCallback(HolidayApiManager.HolidayFileCallback callback, Context context, File file) {
        this.context = context;
        this.file = file;
    }

    @Override
    public void onCacheSuccess(Response<HolidayApiManager.HolidayReqBean> httpResponse) {
        super.onCacheSuccess(httpResponse);
        onSuccess(httpResponse);
    }

    @Override
    public void onError(Response<HolidayApiManager.HolidayReqBean> httpResponse) {
        super.onError(httpResponse);
    }

    @Override
    public void onSuccess(Response<HolidayApiManager.HolidayReqBean> response) {
        // A null body or an empty list returns before any preference is written, so the next
        // fetchHolidays call requests again.
        if (response == null || response.body() == null) {
            return;
        }
        HolidayApiManager.HolidayReqBean bean = response.body();
        if (bean.getHolidays() == null || bean.getHolidays().size() <= 0) {
            return;
        }
        long save = PreferenceUtils.getLong("last_holiday_update_key", 0L);
        // Stored before the freshness check, so even an unchanged list suppresses requests for a
        // day.
        PreferenceUtils.putLong("last_holiday_request_key", System.currentTimeMillis());
        // Skip rewriting the file when the server data is not newer than the cached copy
        if (bean.getLastTime() <= save && this.file.exists()) {
            return;
        }
        // Saved before the write completes. If the write fails, the file is deleted, and the
        // file.exists() test above lets a later response with the same last_time rewrite it.
        PreferenceUtils.putLong("last_holiday_update_key", bean.getLastTime());
        try {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new HolidayCacheWriter(this, bean));
        } catch (Exception unused) {
        }
    }
}
