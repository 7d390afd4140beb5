// Stand-in for the BC ad SDK's banner view (oms.mmc.bcview.banner.BCBannerView): the SDK's ad
// server can't be reached here, so a load hands the view an empty list of banners.
package oms.mmc.bcview.banner

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import bannerconfig.BannerConfig
import oms.mmc.repository.dto.model.BCData

open class BCBannerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /** The banners of a load have arrived. */
    protected open fun d(list: MutableList<BCData>?) {}

    /** Loads the banners of [config]'s timing. */
    fun e(activity: Activity, config: BannerConfig) {
        d(mutableListOf())
    }
}
