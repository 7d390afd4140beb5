// Stand-in for the BC ad SDK's banner options (bannerconfig.BannerConfig): keeps what the app sets.
package bannerconfig

import bannerlistener.BannerListener

class BannerConfig {
    var timing: String? = null
        private set
    var autoPlay = defaultAutoPlay
        private set
    var platform: String? = null
    var timingProvider: (() -> String?)? = null
        private set
    var listener: BannerListener? = null
        private set

    fun setTiming(timing: String) { this.timing = timing }
    fun setAutoPlay(autoPlay: Boolean) { this.autoPlay = autoPlay }
    fun setTimingProvider(provider: () -> String?) { timingProvider = provider }
    fun setListener(listener: BannerListener) { this.listener = listener }

    companion object {
        const val defaultAutoPlay = true
    }
}
