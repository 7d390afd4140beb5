/*
 * Adapts BaZiPanHelper.loadMingPanData to the three-string ComposableItemFunction shape. Name,
 * gender and birthday go in, and the chart arrives later through the wrapped callback, never as a
 * return value.
 */
package com.velviria.bountycommunity.question.viewmodel

import com.velviria.bountycommunity.bazi.bean.MingPanDataBean
import go.ComposableItemFunction
import bazipan.BaZiPanHelper

internal class BaZiVellaVexInfoRequest(
    private val callback: ((MingPanDataBean)->Unit)?
) : ComposableItemFunction<String, String, String, Unit> {
    override fun invoke(userName: String, userGender: String, birthdayPara: String) {
        BaZiPanHelper.loadMingPanData(
            name = userName,
            birthday = birthdayPara,
            gender = userGender,
            BaZiVellaVexInfoCallback(callback),
        )
    }
}
