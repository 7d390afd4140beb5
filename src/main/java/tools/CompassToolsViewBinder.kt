package tools

import android.app.Activity
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.viewbinder.GridAdBlockViewBinder

/** The compass page's tools block (flag "compass_index_tools"): its entries four to a row. */
class CompassToolsViewBinder(activity: Activity, config: BCPageConfig) : GridAdBlockViewBinder(activity, config, 4)
