package com.wz.platform.bazi.ui.fragment.hepan

import com.wz.platform.bazi.R
import app.resources.getResString

/** The caiFu tab of the 合婚 analysis. */
class TelsaTraAnalysisCaiFuFragment : HePanBaseHePanResultAnalysisFragment() {
    override fun buildAnalysisItems() {
        super.buildAnalysisItems()
        setSectionData(getResString(R.string.telsatra_pay_tip_caifu), getTelsaTraData()?.caiFu, getResString(R.string.telsatra_pay_tip_caifu))
    }
}
