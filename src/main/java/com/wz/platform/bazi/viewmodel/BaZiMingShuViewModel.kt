/*
 * Loads a full chart analysis for one contact and the access flags that gate it. checkAnalysis
 * reads the stored contact and sets analysisAvailable and vipStatus. loadAnalysis sends the
 * analysis request, records the result or error, and then signals the caller. It also parses the
 * guide content from remote config. indexOfSection maps a section name to its position in a fixed
 * list.
 */
package com.wz.platform.bazi.viewmodel

import androidx.lifecycle.MutableLiveData
import api.BaZiApi
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.bazi.bean.ArchiveAnalysisTotalBean
import com.wz.platform.common.bean.MingShuGuideBean
import remoteconfig.RemoteConfig
import app.region2.ContactArchiveManager
import app.util.JsonUtil
import callback.Callback
import oms.mmc.fast.vm.BaseViewModel
import app.telsatra.pay.TelsatraPayHelper
import app.vellavex.ArchivePrefs

/**
 * 八字命书的 ViewModel
 *
 * 负责加载命盘的完整分析结果，管理 VIP 权限状态，提供分析项的索引解析，
 */
class BaZiMingShuViewModel : BaseViewModel() {
    /** 分析结果 */
    val analysisResult = MutableLiveData<ArchiveAnalysisTotalBean?>()
    /** 错误信息 */
    val errorMessage = MutableLiveData<String?>(null)
    /** 引导页信息 */
    var guide: MingShuGuideBean? = null
        /**
         * guide stays null until loadAnalysis has run, and only loadAnalysis assigns it.
         */
        private set
    /** 是否允许进行分析 */
    val analysisAvailable = MutableLiveData<Boolean>()
    /** VIP状态 */
    val vipStatus = MutableLiveData<Boolean>()

    /**
     * 检查是否有权限进行命盘分析
     *
     * 从档案管理器检索联系人档案，并验证其是否可以使用 'bazi_all_analysis' 服务。
     * 同时检查当前用户的 VIP 状态。
     *
     * @param contactArchive 联系档案
     */
    fun checkAnalysis(contactArchive: ContactArchive?) {
        // If recordId is null or no stored contact matches, neither analysisAvailable nor
        // vipStatus is written.
        ContactArchiveManager.getInstance().getContactById(contactArchive?.recordId ?: "")?.let {
            // 检查是否允许进行分析
            analysisAvailable.value = TelsatraPayHelper.getInstance().canUseContactService(it, "bazi_all_analysis")
            // 检查VIP状态
            vipStatus.value = ArchivePrefs.instance.isCommentSuccess()
        }
    }

    /**
     * 加载档案的分析结果
     *
     * 对提供的档案执行远程 API 调用以获取详细的 BaZi 分析。结果存储在活动数据中。
     * 同时从远程配置解析命书引导信息。
     *
     * @param contactArchive 联系档案
     * @param finishCallback 结束回调
     */
    fun loadAnalysis(contactArchive: ContactArchive, finishCallback: Callback<Unit>) {
        // analysisResult is set even when bean is null, so a failed reload clears any earlier
        // result.
        BaZiApi.requestAnalysisTotal(contactArchive.name, contactArchive.apiRequestGenderStr, contactArchive.apiRequestBirthdayStr, contactArchive.appRealTimeRegionId) { bean, error ->
            analysisResult.value = bean
            // errorMessage is written only on failure and is never cleared on success, so an older
            // error can remain after a later success.
            if (bean == null) {
                this.errorMessage.value = error
            }
            // The callback runs on both paths, after the LiveData are set, so the caller can read
            // analysisResult or errorMessage right away.
            finishCallback.invoke()
        }
        // guide is assigned right after the request is issued, whatever the outcome of that
        // request; the inline JSON is the default used with the "bazi_mingshu_guide_config" key.
        guide = JsonUtil.fromJson(
            RemoteConfig.getInstance().getString(
                "bazi_mingshu_guide_config",
                "{\"title\": \"财富增长秘籍\"," +
                        "\"subTitle\": \"财富的增长，并非偶然，而是缘于智慧与行动的结合。若你渴望财运亨通、财源广进，不妨借助一些有力的工具，帮助你在财运上加速迈进。\"," +
                        "\"dec\": " +
                        "[{\"title\": \"招财明灯\"," +
                        "\"dec\": \"点亮招财灯，象征着开启财富之门。每一次点亮，都是对财富的召唤，让好运不断涌入。\"," +
                        "\"image\": \"https://img.example/image/60fdaf7795052a8235684aa1f881786d-670x164.png\"," +
                        "\"actionType\": \"model\"," +
                        "\"actionContent\": \"{\\\"modulename\\\":\\\"qfmd_plug\\\",\\\"data\\\":\\\"120\\\"}\"}," +
                        "{\"title\": \"财运灵符\"," +
                        "\"dec\": \"招财符不仅是财富的守护神，它更具强大的能量，帮助打通财路，激活你的财运。加持此符，化解阻碍财运的煞气，修复财库，助你在事业与财务上迅速突破。\"," +
                        "\"image\": \"https://img.example/image/8d073fa9a982f85ad24cc35236585ce3-670x164.png\"," +
                        "\"actionType\": \"model\"," +
                        "\"actionContent\": \"{\\\"modulename\\\":\\\"dade_detail\\\",\\\"data\\\":\\\"6\\\"}\"}" +
                        "]" +
                        "}"
            ), MingShuGuideBean::class.java
        )
    }

    /**
     * 解码并映射存储的部分标识符
     *
     * 给定一个表示分析部分的标识符字符串 (例如，"zongjie", "xingge")，
     * 返回在各个 UI 列表中使用的预定义部分索引。如果输入未知，则默认为 0。
     *
     * @param section String 部分名称。
     * @return Int 分析部分的数字索引。
     */
    fun indexOfSection(section: String): Int {
        // The order of this list defines the returned index; for example, "caiyun" gives 5 and
        // "shishen" gives 12, so reordering it changes every caller's mapping.
        val sections =
            listOf(
                "zongjie",
                "xingge",
                "mingge",
                "ganqing",
                "shiye",
                "caiyun",
                "jiankang",
                "jiating",
                "guiren",
                "dayun",
                "liunian",
                "minggong",
                "shishen"
            )
        // A linear scan with exact, case-sensitive matching that returns the first match.
        for (index in sections.indices) {
            val s = sections[index]
            if (s == section) {
                return index
            }
        }
        // Unknown or empty names return 0, the same value as "zongjie", so callers cannot tell a
        // miss from the first section.
        return 0
    }
}
