package sdk.ziwei.lib.system.core.util;

import android.os.Build;

import java.util.Arrays;
import java.util.Locale;

/** Whether the device runs a maker's own system, whose app store pauses the app twice on the way back. */
public final class RomUtils {
    private static final String[] MAKERS = {"xiaomi", "huawei", "honor", "oppo", "vivo", "meizu", "oneplus", "realme"};

    private RomUtils() {
    }

    public static boolean isCustomRom() {
        return Arrays.asList(MAKERS).contains(String.valueOf(Build.MANUFACTURER).toLowerCase(Locale.ROOT));
    }
}
