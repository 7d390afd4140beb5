package com.velviria.backdaolianglibrary;

import android.content.Context;

/** The recommend-app library's stored values. */
public final class SharedPreferencesUtil {

    private static final String NAME = "back_daoliang";

    private SharedPreferencesUtil() {
    }

    public static int getInt(Context context, String key, int defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
