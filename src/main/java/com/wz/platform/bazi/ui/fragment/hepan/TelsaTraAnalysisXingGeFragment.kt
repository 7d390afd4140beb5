package com.wz.platform.bazi.ui.fragment.hepan

import com.wz.platform.bazi.R
import app.resources.getResString

/** The xingGe tab of the 合婚 analysis. */
class TelsaTraAnalysisXingGeFragment : HePanBaseHePanResultAnalysisFragment() {
    override fun buildAnalysisItems() {
        super.buildAnalysisItems()
        setSectionData(getResString(R.string.telsatra_pay_tip_xingge), getTelsaTraData()?.xingGe, getResString(R.string.telsatra_pay_tip_xingge))
    }
}
