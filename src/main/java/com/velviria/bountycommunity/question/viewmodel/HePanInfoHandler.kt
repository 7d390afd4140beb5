/*
 * Takes the names, genders and birthdays of two people and passes them to
 * BaZiPanHelper.requestHePanInfo, with the result delivered through a HePanInfoCallback that wraps
 * the optional listener.
 */
package com.velviria.bountycommunity.question.viewmodel

import com.velviria.bountycommunity.bazi.bean.HePanPanInfoBean

import hepan.BaZiPanHelper

class HePanInfoHandler(private val callback: kotlin.jvm.functions.Function1<HePanPanInfoBean?, Unit>?) :
    (String, String, String, String, String, String) -> Unit {


    override fun invoke(
        nameA: String,
        genderA: String,
        birthdayA: String,
        nameB: String,
        genderB: String,
        birthdayB: String
    ) {
        // The argument order differs from invoke's: both names come first, then both birthdays,
        // then both genders, and two nulls fill the remaining slots.
        BaZiPanHelper.Companion.requestHePanInfo(
            nameA,
            nameB,
            birthdayA,
            birthdayB,
            genderA,
            genderB,
            null,
            null,
        HePanInfoCallback(this.callback)
        )
    }
}
