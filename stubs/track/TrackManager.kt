// Stand-in for the statistics SDK's user identity (an analytics SDK, not rebuilt): it keeps the user
// and login ids the app reports; nothing is sent.
package track

class TrackManager private constructor() {
    var userId: String = ""
        private set
    var loginId: String = ""
        private set

    fun setUserId(id: String?) { userId = id.orEmpty() }

    fun setLoginId(id: String?) { loginId = id.orEmpty() }

    companion object {
        private val INSTANCE = TrackManager()

        @JvmStatic
        fun getInstance(): TrackManager = INSTANCE
    }
}
