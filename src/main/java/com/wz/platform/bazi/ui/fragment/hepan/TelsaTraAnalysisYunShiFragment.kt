package com.wz.platform.bazi.ui.fragment.hepan

import com.wz.platform.bazi.R
import app.resources.getResString

/** The yunShi tab of the 合婚 analysis. */
class TelsaTraAnalysisYunShiFragment : HePanBaseHePanResultAnalysisFragment() {
    override fun buildAnalysisItems() {
        super.buildAnalysisItems()
        setSectionData(getResString(R.string.telsatra_pay_tip_yunshi), getTelsaTraData()?.yunShi, getResString(R.string.telsatra_pay_tip_yunshi))
    }
}
