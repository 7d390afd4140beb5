// Stand-in for the BC ad SDK's floating-view options (not served): the ad space, the user the ad is
// asked for, and the click handler. Only the members the app calls.
package bcview

import callback.ItemClickCallback

class DragViewConfig {
    var spaceCode: String = ""
        private set
    var userIdProvider: (() -> String)? = null
        private set
    var itemClickCallback: ItemClickCallback? = null
        private set

    fun setSpaceCode(code: String) { spaceCode = code }

    fun setUserIdProvider(provider: () -> String) { userIdProvider = provider }

    fun setItemClickCallback(callback: ItemClickCallback) { itemClickCallback = callback }
}
