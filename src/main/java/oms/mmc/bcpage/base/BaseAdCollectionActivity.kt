package oms.mmc.bcpage.base

import config.AdConfig

/**
 * A screen that collects the entries of an ad page (a "more" page): the page in one list with its
 * title bar, no paging.
 */
abstract class BaseAdCollectionActivity : BaseAdActivity() {

    override fun onConfigList(config: AdConfig) {
        config.setShowTitleBar(true)
        config.setEnableLoadMore(false)
    }
}
