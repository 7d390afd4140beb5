/*
 * Adapts an optional ElreVanHePanDataBean callback into a function value; a null callback makes
 * each call a no-op.
 */
package com.velviria.bountycommunity.question.viewmodel

import com.velviria.bountycommunity.elrevan.bean.ElreVanHePanDataBean

internal class ElreVanHePanInfoCallback(
    private val callback: ((ElreVanHePanDataBean)->Unit)?
): (ElreVanHePanDataBean)->Unit {
    override fun invoke(it: ElreVanHePanDataBean) {
        callback?.invoke(it)
    }
}
