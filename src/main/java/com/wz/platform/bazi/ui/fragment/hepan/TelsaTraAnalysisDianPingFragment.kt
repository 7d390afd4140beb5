package com.wz.platform.bazi.ui.fragment.hepan

import com.wz.platform.bazi.R
import app.resources.getResString

/** The dianPing tab of the 合婚 analysis. */
class TelsaTraAnalysisDianPingFragment : HePanBaseHePanResultAnalysisFragment() {
    override fun buildAnalysisItems() {
        super.buildAnalysisItems()
        setSectionData(getResString(R.string.telsatra_pay_tip_dianping), getTelsaTraData()?.dianPing, getResString(R.string.telsatra_pay_tip_dianping))
    }
}
