// Stand-in for the BC ad SDK's splash options (not served): the ad slot, the cache switch, the key-value
// store the SDK keeps its state in, and the callback that hands the splash's content (or null) back to
// the app. Only the members the app calls.
package splashconfig

import oms.mmc.repository.dto.model.BCData

class SplashConfig {
    var slot: String = ""
        private set
    var isCacheEnabled = false
        private set
    var keyValueWriter: ((String, String) -> Unit)? = null
        private set
    var keyValueReader: ((String) -> String?)? = null
        private set
    var dataCallback: ((BCData?) -> Unit)? = null
        private set

    fun setSlot(slot: String) { this.slot = slot }

    fun setCacheEnabled(enabled: Boolean) { isCacheEnabled = enabled }

    fun setKeyValueWriter(writer: (String, String) -> Unit) { keyValueWriter = writer }

    fun setKeyValueReader(reader: (String) -> String?) { keyValueReader = reader }

    fun setDataCallback(callback: (BCData?) -> Unit) { dataCallback = callback }
}
