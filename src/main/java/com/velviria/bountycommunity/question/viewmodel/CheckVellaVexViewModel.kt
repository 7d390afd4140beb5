/*
 * Holds a community record read from a Bundle and turns it into one chart info card and two chart
 * requests. initFromBundle must run first; without a record, loading shows nothing and both
 * requests answer null. Each request passes the record's name, gender and birthday with its last
 * two characters dropped.
 */
package com.velviria.bountycommunity.question.viewmodel

import android.os.Bundle
import bazi.BaZiPanHelper
import callback.Callback
import com.velviria.bountycommunity.bazi.bean.MingPanDataBean
import com.velviria.bountycommunity.bean.CommunityRecordModel
import com.velviria.bountycommunity.bean.QuestionDetailVellaVexInfoBean
import com.velviria.elrevan.professionalpanlib.bean.SanHePanDataBean
import recycler.FeastItem
import serializer.ArchiveRecordSerializer
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import elrevan.ElreVanPanHelper

class CheckVellaVexViewModel : BaseFastViewModel() {

    private var recordModel: CommunityRecordModel? = null
    private var isShowBaZi = true

    private var callback: Callback<Unit>? = null

    // Shows the chart card only once a record has been loaded
    override fun onLoadData(recyclerView: FeastItem, position: Int) {

        this.recordModel?.let {
            // Only the BaZi flag varies; every other card field is fixed.
            onLoadSuccess(listOf(QuestionDetailVellaVexInfoBean(null, true, isShowBaZi, null, null, false)))
            // The callback fires after the card is delivered, and only when a record exists.
            callback?.invoke()
        }
    }

    fun initFromBundle(bundle: Bundle?) {
        this.recordModel =
            ArchiveRecordSerializer.fromJson(bundle?.getString("recordModel"), CommunityRecordModel::class.java)

        // The true fallback applies only to a null bundle, since Bundle.getBoolean returns false
        // for a missing key.
        this.isShowBaZi = bundle?.getBoolean("IS_SHOW_BA_ZI") ?: true
    }

    fun setCallback(callback: Callback<Unit>?) {
        this.callback = callback
    }


    fun getUserBaZiPanInfo(function: ((MingPanDataBean?) -> Unit)?) {
        recordModel?.let {
            BaZiPanHelper.requestMingPanData(
                it.name.orEmpty(),
                it.birthday.orEmpty().substring(0, it.birthday.orEmpty().length - 2),
                it.gender.orEmpty(),
            ) {
                function?.invoke(it)
            }
        } ?: function?.invoke(null)
    }

    fun getUserElreVanPanInfo(function: ((SanHePanDataBean?) -> Unit)?) {
        recordModel?.let {
            // This helper takes gender before birthday, unlike the BaZi request.
            ElreVanPanHelper.requestSanHePanData(
                it.name.orEmpty(),
                it.gender.orEmpty(),
                it.birthday.orEmpty().substring(0, it.birthday.orEmpty().length - 2),
            ) {
                function?.invoke(it)
            }
        } ?: function?.invoke(null)
    }
}
