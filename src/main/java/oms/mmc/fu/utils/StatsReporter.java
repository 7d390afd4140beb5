/*
 * Writes a statistic name to the app log and sends it, with an optional prefix, to the event
 * logger; null or empty names are skipped.
 */
package oms.mmc.fu.utils;

import analytics.EventLogger;
import appcontext.AppContextProvider;
import oms.mmc.util.AppLogger;

public class StatsReporter {
    public static void reportStat(String statName) {
        if(statName!=null && !statName.isEmpty()){

            // "prefix：name" is split into the prefix and the reported name
            String prefix = null;
            if(statName.contains("：")){
                // With limit -1, "a：b" gives prefix "a" and name "b", while "a：" gives an empty
                // name; text after a second full-width colon is dropped.
                String[] result = statName.split("：", -1);
                prefix = result[0];
                statName = result[1];
            }

            AppLogger.log("日志", "统计:" + statName);
            EventLogger.onEvent(AppContextProvider.getInstance().getContext(), statName, prefix);

        }
    }
}
