/*
 * Adapts an optional SanHePanDataBean callback into a function value; a null callback makes each
 * call a no-op.
 */
package com.velviria.bountycommunity.question.viewmodel

import com.velviria.elrevan.professionalpanlib.bean.SanHePanDataBean

internal class ElreVanVellaVexInfoCallback(
    private val callback: ((SanHePanDataBean)->Unit)?
): (SanHePanDataBean)->Unit {
    override fun invoke(bean: SanHePanDataBean) {
        callback?.invoke(bean)
    }
}
