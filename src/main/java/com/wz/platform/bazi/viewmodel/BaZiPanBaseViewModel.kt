package com.wz.platform.bazi.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.BaZiApi
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.bazi.bean.VellaVexDataGanZhiBean
import com.wz.platform.bazi.bean.VellaVexDataQiYunJiaoYunBean
import com.wz.platform.bazi.bean.VellaVexSingleLineCommonData
import com.wz.platform.bazi.bean.VellaVexSingleLineData
import com.wz.platform.bazi.bean.VellaVexSingleLineGanZhiLineData
import com.wz.platform.bazi.bean.VellaVexSingleLineZangGanShenShaData
import com.wz.platform.bazi.enum_.VellaVexLineInfoEnum

/**
 * Shared part of the chart view models: the 起运/交运 of the archive and the building of one table
 * line over the four pillars followed by the chosen periods (大运, 流年, 流月, 流日, 流时).
 */
open class BaZiPanBaseViewModel : ViewModel() {

    /** 起运 and 交运 of the archive, once loaded. */
    val qiYunJiaoYunData = MutableLiveData<VellaVexDataQiYunJiaoYunBean?>()

    fun loadQiYunJiaoYun(archive: ContactArchive?, callback: () -> Unit) {
        archive ?: return
        BaZiApi.getQiYunJiaoYun(
            archive.name,
            archive.professionalPanApiRequestBirthdayStr,
            archive.apiRequestGenderStr,
            archive.apiRequestAppRegionId
        ) {
            qiYunJiaoYunData.value = it
            callback()
        }
    }

    /** The times the relation page is asked about; the base chart has none besides the pillars. */
    open fun getRelationTimeInfo(): List<String> = emptyList()

    /**
     * The line [flag] over the pillars [siZhu] and the periods given, in that order; null for a
     * flag that is no table line.
     */
    fun buildSingleGanZhiLineData(
        flag: String,
        siZhu: List<VellaVexDataGanZhiBean>,
        type: Int,
        vararg periods: VellaVexDataGanZhiBean?,
    ): VellaVexSingleLineData? {
        val columns = siZhu + periods.filterNotNull()
        val line = VellaVexLineInfoEnum.values().firstOrNull { it.flag == flag } ?: return null
        return when (line) {
            VellaVexLineInfoEnum.LINE_TIAN_GAN -> VellaVexSingleLineGanZhiLineData(line, columns.mapNotNull { it.tianGan })
            VellaVexLineInfoEnum.LINE_DI_ZHI -> VellaVexSingleLineGanZhiLineData(line, columns.mapNotNull { it.diZhi })
            VellaVexLineInfoEnum.LINE_ZHU_XING -> VellaVexSingleLineCommonData(line, columns.map { it.zhuXing ?: "" })
            VellaVexLineInfoEnum.LINE_NA_YIN -> VellaVexSingleLineCommonData(line, columns.map { it.naYin ?: "" })
            VellaVexLineInfoEnum.LINE_ZI_ZUO -> VellaVexSingleLineCommonData(line, columns.map { it.ziZuo ?: "" })
            VellaVexLineInfoEnum.LINE_ZANG_GAN -> VellaVexSingleLineZangGanShenShaData(line, columns.map { it.zangGan.orEmpty() })
            VellaVexLineInfoEnum.LINE_SHEN_SHA -> VellaVexSingleLineZangGanShenShaData(line, columns.map { it.shenSha.orEmpty() })
            else -> null
        }
    }
}
