/*
 * Sends user behaviour types to the server as POST requests launched on a coroutine; the promotion
 * call is a fixed-type shortcut.
 */
package com.velviria.bountycommunity.user

import api.ApiConfig
import com.lzy.okgo.model.HttpParams
import oms.mmc.fast.ext.postHttpModel
import oms.mmc.fast.vm.util.CoroutineUtil

object UserRepository {

    fun uploadPromotionBehavior() {
        uploadTeacherBehavior("promotion")
    }

    /**
     * 上传用户行为
     * [type] 行为类型，如 promotion
     */
    fun uploadTeacherBehavior(type: String) {
        CoroutineUtil.instance.doUILaunch {
            val params = HttpParams()
            params.put("type", type)
            // The response is neither read nor returned, so callers get no outcome.
            postHttpModel<String>(ApiConfig.instance.uploadPromotion, params)
        }
    }
}
