/*
 * Writes the holiday entries of a parsed response into the callback's cache file;
 * HolidayRequestCallback.onSuccess submits it to a background executor.
 */
package com.wz.platform.tools.calendar.util;

import android.text.TextUtils;

import com.wz.platform.tools.util.IoUtils;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Writes the holiday list to the cache file, one entry per line, skipping blank entries.
 */
class HolidayCacheWriter implements Runnable {
    final HolidayApiManager.HolidayReqBean bean;
    /**
     * Source of the target file; the writer keeps no file of its own.
     */
    final HolidayRequestCallback requestCallback;

    HolidayCacheWriter(HolidayRequestCallback holidayRequestCallback, HolidayApiManager.HolidayReqBean holidayReqBean) {
        this.requestCallback = holidayRequestCallback;
        this.bean = holidayReqBean;
    }

    @Override // java.lang.Runnable
    public void run() {
        BufferedWriter bufferedWriter = null;
        FileOutputStream fileOutputStream = null;
        try {
            // FileOutputStream truncates an existing file, so the old list is replaced rather than
            // appended to.
            fileOutputStream = new FileOutputStream(this.requestCallback.file);
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(fileOutputStream));
            for (int i = 0; i < this.bean.getHolidays().size(); i++) {
                String holiday = this.bean.getHolidays().get(i);
                // The blank test uses the trimmed text, but the untrimmed entry is what gets
                // written.
                if (!TextUtils.isEmpty(holiday.trim())) {
                    bufferedWriter.write(holiday);
                    // The newline is skipped only at the final index, so ["a","b"] gives "a\nb".
                    // If the final entry is blank, "a" keeps its trailing newline.
                    if (i != this.bean.getHolidays().size() - 1) {
                        bufferedWriter.newLine();
                    }
                    bufferedWriter.flush();
                }
            }
        } catch (IOException e) {
            // A failed run removes the partly written file so no truncated list is kept.
            e.printStackTrace();
            // Closing first means the writer no longer holds the file open when delete runs.
            IoUtils.closeWriter(bufferedWriter);
            IoUtils.closeStream(fileOutputStream);
            this.requestCallback.file.delete();
        } finally {
            IoUtils.closeWriter(bufferedWriter);
            IoUtils.closeStream(fileOutputStream);
        }
    }
}
