package com.wz.platform.bazi.ui.fragment.hepan

import com.wz.platform.bazi.R
import app.resources.getResString

/** The hunHouShengHuo tab of the 合婚 analysis. */
class TelsaTraAnalysisHunHouShengHuoFragment : HePanBaseHePanResultAnalysisFragment() {
    override fun buildAnalysisItems() {
        super.buildAnalysisItems()
        setSectionData(getResString(R.string.telsatra_pay_tip_shenghuo), getTelsaTraData()?.hunHouShengHuo, getResString(R.string.telsatra_pay_tip_shenghuo))
    }
}
