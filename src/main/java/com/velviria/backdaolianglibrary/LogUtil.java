package com.velviria.backdaolianglibrary;

import oms.mmc.util.AppLogger;

/** The recommend-app library's log (tag BackDaoliang). */
public final class LogUtil {

    private LogUtil() {
    }

    public static void printLog(String log) {
        AppLogger.log("BackDaoliang", log);
    }
}
