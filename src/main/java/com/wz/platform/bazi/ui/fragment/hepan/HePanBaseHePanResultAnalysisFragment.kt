package com.wz.platform.bazi.ui.fragment.hepan

import com.wz.platform.base.ext.formatDec
import com.wz.platform.bazi.bean.BaZiAnalysisCommonDataBean
import com.wz.platform.bazi.bean.CommonTitleAndDecBean
import com.wz.platform.bazi.bean.TelsaTraAnalysisDataBean
import com.wz.platform.bazi.ui.activity.BaZiTelsaTraAnalysisActivity

/**
 * A page of the 合婚 analysis pager (BaZiTelsaTraAnalysisActivity): the activity hands every page
 * the one answer through [setAnalysisData], and owns the purchase that unlocks the texts.
 */
abstract class HePanBaseHePanResultAnalysisFragment : HePanBaseAnalysisFragment() {

    private var telsaTraData: TelsaTraAnalysisDataBean? = null

    fun setAnalysisData(data: TelsaTraAnalysisDataBean) {
        telsaTraData = data
        if (isAdded) buildAnalysisItems()
    }

    protected fun getTelsaTraData(): TelsaTraAnalysisDataBean? = telsaTraData

    override fun isUnlocked(): Boolean =
        (activity as? BaZiTelsaTraAnalysisActivity)?.isAnalysisUnlocked() == true

    override fun payForAnalysis() {
        (activity as? BaZiTelsaTraAnalysisActivity)?.payForAnalysis()
    }

    /** One item per part of a reading, each behind [payTip] until unlocked. */
    protected fun setSectionData(tip: String, section: CommonTitleAndDecBean?, payTip: String) {
        section ?: return
        val hide = !isUnlocked()
        setAnalysisData(tip, section.dec.map { BaZiAnalysisCommonDataBean(it.title.ifEmpty { section.title }, it.dec.formatDec(), hide, payTip) })
    }
}
