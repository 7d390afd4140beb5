/*
 * Holds the settings for one ad-block page in each instance, and hooks shared by the whole process
 * in the companion object. Instances are handed to the view binders; companion fields are static,
 * so a value set there applies to every page created after it.
 */
package oms.mmc.bcpage.config

import android.app.Activity
import androidx.annotation.ColorRes
import com.lzy.okgo.cache.CacheMode
import listener.AdClickListener
import oms.mmc.repository.dto.model.AdClickModel

class BCPageConfig {
    class AdStyle {
        val enabled: Boolean = true

        @ColorRes
        var backgroundColor: Int = 0x88FFFFFF.toInt()

        @ColorRes
        var maskColor: Int = 0x88000000.toInt()

        var dimAmount: Float = 0f

        /** Card corner radius (dp), title and subtitle colours (resolved colours); 0 keeps the page's own. */
        var cornerRadius: Float = 0f
        var titleColor: Int = 0
        var subtitleColor: Int = 0
    }

    var pageTag = ""
    var privacyConsentGiven = false
    var cacheMode = CacheMode.IF_NONE_CACHE_REQUEST
    var pageIdProvider: (() -> String?)? = null
    val adHeight = 260
    val placeId = "1003"
    var adListener: AdClickListener? = null
    var isNeedPrivacyData: () -> Boolean = { false }
    var privacyDataIndex: () -> Int = { 0 }
    val autoRefresh = true

    companion object {
        @JvmField
        var adClickHandler: ((Activity?, AdClickModel?) -> Unit)? = null
        @JvmField
        var defaultPageIdProvider: (() -> String?)? = null
        @JvmField
        var retryHandler: ((() -> Unit) -> Unit)? = null
        @JvmField
        var logEnabled: Boolean = false
        @JvmField
        var style = AdStyle()
    }
}
