/*
 * Builds AdClickListener objects that route ad clicks to a caller-supplied handler, record
 * analytics events and then open the ad. A click first goes to the optional handler. If there is
 * no handler, or it returns false, the click falls through to dispatch. Dispatch picks the whole
 * block or the clicked item by position, sends its trackPoint to EventTracker under the eventId,
 * and then calls adClickHandler.
 */
package oms.mmc.bcpage.util

import android.app.Activity
import android.text.TextUtils
import analytics.EventTracker
import listener.AdClickListener
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdClickModel
import oms.mmc.repository.dto.model.AdContentModel

object AdClickTracker {

    /**
     * Does nothing when eventId is empty or the model has no trackPoint.
     */
    private fun trackClickPoint(eventId: String, clickModel: AdClickModel) {
        //无eventId不收集点击数据
        if (TextUtils.isEmpty(eventId)) {
            return
        }
        val trackPoint = clickModel.trackPoint
        trackPoint?.let {
            sendTrackEvent(it, eventId)
        }
    }

    /**
     * Each non-empty trackPoint is sent twice under the same eventId, for example "banner" as both
     * "banner" and "_banner".
     */
    private fun sendTrackEvent(trackPoint: String, eventId: String) {
        if (trackPoint.isNotEmpty()) {
            EventTracker.onEvent(eventId, trackPoint)
            EventTracker.onEvent(eventId, "_$trackPoint")
        }
    }

    @JvmStatic
    fun createDefaultClickListener(activity: Activity?): AdClickListener {
        return createClickListener(activity)
    }

    /**
     * If handler returns true the click is consumed: nothing is tracked and adClickHandler is not
     * called.
     */
    @JvmStatic
    fun createClickListener(
        activity: Activity?,
        eventId: String = "ad_page|广告后台",
        handler: ((AdBlockModel, Int, AdContentModel?) -> Boolean)? = null,
        adClickHandler: ((Activity?, AdClickModel?) -> Unit)? = BCPageConfig.adClickHandler
    ): AdClickListener {
        return AdClickListener { block, position, clickModel ->
            if (handler == null) {
                dispatchClick(activity, eventId, block, position, clickModel, adClickHandler)
            } else {
                if (!handler(block, position, clickModel)) {
                    dispatchClick(activity, eventId, block, position, clickModel, adClickHandler)
                }
            }
        }
    }

    /**
     * A position of -1 means the block itself was clicked, so the AdBlockModel is used as the
     * click model instead of the item content.
     */
    private fun dispatchClick(
        activity: Activity?,
        eventId: String,
        block: AdBlockModel,
        position: Int,
        clickModel: AdContentModel?,
        adClickHandler: ((Activity?, AdClickModel?) -> Unit)?
    ) {
        if (position == -1) {
            dispatchClick(activity, eventId, block, adClickHandler)
        } else {
            dispatchClick(activity, eventId, clickModel, adClickHandler)
        }
    }

    private fun dispatchClick(
        activity: Activity?,
        eventId: String,
        clickModel: AdClickModel?,
        adClickHandler: ((Activity?, AdClickModel?) -> Unit)?
    ) {
        // A null model skips tracking, but adClickHandler is still invoked with null.
        if (eventId.isNotEmpty() && clickModel != null) {
            trackClickPoint(eventId, clickModel)
        }
        adClickHandler?.invoke(activity, clickModel)
    }
}
