/*
 * Keeps one archive record for two people, restored from a Bundle, and uses it to request
 * compatibility data for the pair. restoreState must run first. Until it sets recordModel,
 * onLoadData shows nothing, and both request methods answer their callbacks with null. Once a
 * record is present, onLoadData publishes a single list item carrying the showBaZi flag and then
 * fires the complete callback. The elrevan result comes from two chart requests run in parallel
 * and merged into one bean, while the bazi result is one helper request.
 */
package com.velviria.bountycommunity.question.viewmodel

import android.os.Bundle
import com.velviria.bountycommunity.bazi.bean.HePanPanInfoBean
import com.velviria.bountycommunity.bean.CommunityRecordModel
import com.velviria.bountycommunity.bean.QuestionDetailHePanInfoBean
import com.velviria.bountycommunity.elrevan.bean.ElreVanDataBean
import com.velviria.bountycommunity.elrevan.bean.ElreVanHePanDataBean
import recycler.FeastItem
import callback.Callback
import serializer.ArchiveRecordSerializer
import kotlin.coroutines.resume
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import bazi.BaZiPanHelper
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import app.evvivio.MingPanLoader

class CheckHePanViewModel : BaseFastViewModel() {

    /**
     * Set only by restoreState; a null value makes every public entry point a no-op or a null
     * answer.
     */
    private var recordModel: CommunityRecordModel? = null
    /**
     * Stays true when restoreState gets no bundle.
     */
    private var showBaZi: Boolean = true
    private var completeCallback: Callback<Unit>? = null

    private suspend fun fetchElreVanData(name: String, genderA: String, birthday: String): ElreVanDataBean? =
        suspendCancellableCoroutine {
            // 算法接口的生日是 yyyyMMddHHmm：档案里的 yyyy-MM-dd HH:mm 只留数字
            MingPanLoader.fetchMingPanDetail(name, genderA, birthday.filter { it.isDigit() }) { data: ElreVanDataBean? ->
                if (it.isActive) {
                    // A result that arrives after the waiting coroutine was cancelled is dropped
                    // rather than resumed.
                    it.resume(data)
                }
            }
        }

    // Removes the last [count] characters of [text].
    private fun cutTail(text: String?, count: Int = 2): String = text!!.substring(0, text.length - count)

    /**
     * Answers null without a record; otherwise it answers with the merged bean after both chart
     * requests finish.
     */
    fun getUserElreVanHePanInfo(callback: ((ElreVanHePanDataBean?) -> Unit)?) {
        val model = recordModel
        if (model != null) {
            // The elrevan request gets each birthday with its last two characters removed, while the
            // bazi request gets the full string; a birthday shorter than two characters throws
            // here.
            val birthdayA = cutTail(model.birthdayA)
            // Worked example: "1990-05-20 08:30" becomes "1990-05-20 08:" here, and the digit
            // filter in fetchElreVanData then sends "1990052008".
            val birthdayB = cutTail(model.birthdayB)
            mergeElreVanHePanRequest(model.nameA.orEmpty(), model.genderA.orEmpty(), birthdayA,
                model.nameB.orEmpty(), model.genderB.orEmpty(), birthdayB) {
                callback?.invoke(it)
            }
        } else {
            callback?.invoke(null)
        }
    }

    private fun mergeElreVanHePanRequest(
        nameA: String,
        genderA: String,
        birthdayA: String,
        nameB: String,
        genderB: String,
        birthdayB: String,
        callback: (ElreVanHePanDataBean) -> Unit,
    ) {
        launchCoroutine {
            // Both asyncs start before either await, so the two loads overlap. The merged bean
            // waits for the slower one, and either half may be null.
            val userAMingPan = async { fetchElreVanData(nameA, genderA, birthdayA) }
            val userBMingPan = async { fetchElreVanData(nameB, genderB, birthdayB) }
            val elreVanHePanDataBean = ElreVanHePanDataBean(userAMingPan.await(), userBMingPan.await())
            callback.invoke(elreVanHePanDataBean)
        }
    }

    override fun onLoadData(recyclerView: FeastItem, position: Int) {
        // Without a record, onLoadSuccess and completeCallback are both skipped.
        if (recordModel != null) {
            val questionDetailHePanInfoBean =
                QuestionDetailHePanInfoBean(null, true, showBaZi, null, null, false)
            onLoadSuccess(listOf(questionDetailHePanInfoBean))
            completeCallback?.invoke()
        }
    }

    fun getUserBaZiHePanInfo(callback: ((HePanPanInfoBean?) -> Unit)?) {
        val model = recordModel
        if (model != null) {
            val nameA = model.nameA
            val nameB = model.nameB
            val birthdayA = model.birthdayA
            val birthdayB = model.birthdayB
            val genderA = model.genderA
            val genderB = model.genderB
            // Unlike the elrevan path, this passes full birthdays; null fields become empty
            // strings.
            BaZiPanHelper.requestHePanInfo(
                nameA.orEmpty(),
                nameB.orEmpty(),
                birthdayA.orEmpty(),
                birthdayB.orEmpty(),
                genderA.orEmpty(),
                genderB.orEmpty()
            ) {
                callback?.invoke(it)
            }
        } else {
            callback?.invoke(null)
        }
    }

    fun restoreState(bundle: Bundle?) {
        // The keys must match the ones the caller wrote into the bundle.
        recordModel = ArchiveRecordSerializer.fromJson(bundle?.getString("recordModel"), CommunityRecordModel::class.java)
        showBaZi = bundle?.getBoolean("IS_SHOW_BA_ZI") ?: true
    }

    fun setCompleteCallback(callback: Callback<Unit>?) {
        // Replaces any earlier callback. It fires on each onLoadData that finds a record.
        completeCallback = callback
    }
}
