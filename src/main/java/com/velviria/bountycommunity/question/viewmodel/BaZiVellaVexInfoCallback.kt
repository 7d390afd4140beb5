/*
 * Adapts an optional MingPanDataBean callback into a function value; a null callback makes each
 * result a no-op.
 */
package com.velviria.bountycommunity.question.viewmodel

import com.velviria.bountycommunity.bazi.bean.MingPanDataBean

internal class BaZiVellaVexInfoCallback (
    private val callback: ((MingPanDataBean)->Unit)?
): (MingPanDataBean)->Unit {
    override fun invoke(bean: MingPanDataBean) {
        callback?.invoke(bean)
    }
}
