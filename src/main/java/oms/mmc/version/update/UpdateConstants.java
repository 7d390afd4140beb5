/*
 * Shared constants: the update and dialog type codes (0, 1, 2) with the same values as
 * UpdateManager's, the SharedPreferences keys that UpdateManager uses through UpdatePrefs, and the
 * default dialog size.
 */
package oms.mmc.version.update;

public final class UpdateConstants {
    public static final int UPDATE_VALUE_GENERAL = 0;  //通用弹窗
    public static final int UPDATE_VALUE_FORCE = 2;
    public static final int UPDATE_VALUE_UPGRADE = 1;
    public static final int API_METHOD_ASYN_EXE = 1;

    public static final String SP_DATE = "SP_DATE";
    public static final String SP_CLOSE_TIME = "SP_CLOSE_TIME";
    public static final String SP_VERSION = "SP_VERSION";

    /**
     * Default width and height in dp, which UpdateDialog converts to pixels for the non-general
     * layout.
     */
    public static final int DEFAULT_WIDTH = 305;
    public static final int DEFAULT_HEIGHT = 411;
}
