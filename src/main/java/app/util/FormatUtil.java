/*
 * Formats dates and durations into display strings, appending day, hour, minute and second unit
 * characters after each number. The shared DecimalFormat fields pad counts to two digits.
 * appendHourMinuteSecond writes into a StyledStringBuilder supplied by the caller and colors each
 * number. The other methods return plain strings.
 */
package app.util;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatUtil {

    public static DecimalFormat twoDigitFormat = new DecimalFormat("00");
    public static DecimalFormat decimalFormat = new DecimalFormat("0.##");
    public static DecimalFormat oneDecimalFormat = new DecimalFormat("0.#");

    public static String formatDate(String format, long dateMillis) {
        // Pattern letters follow SimpleDateFormat, and month or day names use the device's default
        // locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        return dateFormat.format(new Date(dateMillis));
    }

    /**
     * Parts equal to zero are left out, so 50 gives "2天2小时", 24 gives "1天" and 0 gives an empty
     * string.
     */
    public static String formatDurationDays(int totalHour) {
        int days = totalHour / 24;
        int hours = totalHour % 24;
        StringBuilder builder = new StringBuilder();
        if (days > 0) {
            builder.append(days).append("天");
        }
        if (hours > 0) {
            builder.append(hours).append("小时");
        }
        return builder.toString();
    }

    public static StyledStringBuilder appendHourMinuteSecond(StyledStringBuilder builder, long totalSecond) {
        // Example: 3725 seconds splits into 1 hour, 2 minutes and 5 seconds, rendered as
        // "01时02分05秒" with each number colored #ef7932.
        int hours = (int) (totalSecond / 3600);
        int minutes = (int) ((totalSecond - hours * 3600) / 60);
        int seconds = (int) (totalSecond - hours * 3600 - minutes * 60);

        builder.appendSpan(twoDigitFormat.format(hours), new ForegroundColorSpan(Color.parseColor("#ef7932")));
        builder.append("时");
        builder.appendSpan(twoDigitFormat.format(minutes), new ForegroundColorSpan(Color.parseColor("#ef7932")));
        builder.append("分");
        builder.appendSpan(twoDigitFormat.format(seconds), new ForegroundColorSpan(Color.parseColor("#ef7932")));
        builder.append("秒");

        return builder;

    }

    public static String formatDurationSeconds(long totalSecond) {
        // Only more than a full day switches to the day form, so exactly 86400 renders "24小时00分".
        // Leftover seconds are dropped in both forms, e.g. 90061 gives "01天01小时01分".
        if (totalSecond > 24 * 60 * 60) {
            int days = (int) (totalSecond / (24 * 60 * 60));
            int hours = (int) ((totalSecond - days * 24 * 60 * 60) / 3600);
            int minutes = (int) ((totalSecond - days * 24 * 60 * 60 - hours * 3600) / 60);
            return twoDigitFormat.format(days) + "天" + twoDigitFormat.format(hours) + "小时" + twoDigitFormat.format(minutes) + "分";

        } else {
            int hours = (int) (totalSecond / 3600);
            int minutes = (int) ((totalSecond - hours * 3600) / 60);
            return twoDigitFormat.format(hours) + "小时" + twoDigitFormat.format(minutes) + "分";
        }

    }
}
