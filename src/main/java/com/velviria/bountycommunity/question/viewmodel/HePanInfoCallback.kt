/*
 * Wraps an optional listener as a function that forwards each nullable bean, and does nothing when
 * the listener is null.
 */
package com.velviria.bountycommunity.question.viewmodel

import com.velviria.bountycommunity.bazi.bean.HePanPanInfoBean

class HePanInfoCallback(val callback:((HePanPanInfoBean?) -> Unit)?) : (HePanPanInfoBean?) -> Unit {
    override fun invoke(bean: HePanPanInfoBean?) {
        callback?.invoke(bean)
    }
}
