// Stand-in for the compass SDK's push-tag sync of the professional compass (not rebuilt): it keeps
// whether the user's tag is set; no push service is reached.
package task

class CompassProManager private constructor() {
    var isTagged = false
        private set
    var isPrepared = false
        private set

    fun prepare() { isPrepared = true }

    fun syncTag() { isTagged = true }

    fun clearTag() { isTagged = false }

    companion object {
        private val INSTANCE = CompassProManager()

        @JvmStatic
        fun getInstance(): CompassProManager = INSTANCE
    }
}
