package oms.mmc.fu

import amulet.pay.AmuletPayHandler

/**
 * The amulet module's options, set once by the app at start (PlatformInitializer): the product it
 * pays under, whether its entry shows, and the app's handler for payments and amulet pages.
 */
class DaDeBuilder {
    var isDebug = false
        private set
    var channelId = ""
        private set
    var productType = ""
        private set
    var productId = ""
        private set
    var appKey = ""
        private set
    var isShowEntry = false
        private set
    var payHandler: AmuletPayHandler? = null
        private set

    fun setDebug(debug: Boolean) = apply { isDebug = debug }
    fun setChannelId(id: String) = apply { channelId = id }
    fun setProductType(type: String) = apply { productType = type }
    fun setProductId(id: String) = apply { productId = id }
    fun setAppKey(key: String) = apply { appKey = key }
    fun setShowEntry(show: Boolean) = apply { isShowEntry = show }
    fun setPayHandler(handler: AmuletPayHandler) = apply { payHandler = handler }

    /** The app's handler is also told about the detail page (loaded amulets, back press). */
    fun getDetailCallback(): AmuletPayHandler? = payHandler
}
