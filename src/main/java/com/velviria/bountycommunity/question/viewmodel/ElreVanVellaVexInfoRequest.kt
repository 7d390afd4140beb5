/*
 * Adapts ElreVanPanHelper.loadSanHePanData to the three-string ComposableItemFunction shape, with
 * the SanHePanDataBean delivered later through the wrapped callback.
 */
package com.velviria.bountycommunity.question.viewmodel

import com.velviria.elrevan.professionalpanlib.bean.SanHePanDataBean
import ziweipan.ElreVanPanHelper
import go.ComposableItemFunction

internal class ElreVanVellaVexInfoRequest(
    private val callback: ((SanHePanDataBean)->Unit)?
) : ComposableItemFunction<String, String, String, Unit> {
    /**
     * Named arguments keep this name, gender, birthday order independent of the helper's parameter
     * order.
     */
    override fun invoke(name: String, gender: String, birthday: String) {
        // The remaining numeric options keep their default values
        ElreVanPanHelper.loadSanHePanData(
            name = name,
            gender = gender,
            birthday = birthday,
            callback = ElreVanVellaVexInfoCallback(callback)
        )
    }
}
