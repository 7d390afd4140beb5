package lib.core.ui.base

import oms.mmc.fast.base.BaseCommonActivity

/**
 * A screen that is one fragment ([getFragmentClass]), given the screen's extras as its arguments:
 * the fast framework's common activity, under the name the fortune modules' screens extend.
 */
abstract class BaseFragmentActivity : BaseCommonActivity()
