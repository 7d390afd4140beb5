package com.wz.platform.bazi.ui.fragment.hepan

import com.wz.platform.bazi.R
import app.resources.getResString

/** The wangFuQi tab of the 合婚 analysis. */
class TelsaTraAnalysisWangFuQiFragment : HePanBaseHePanResultAnalysisFragment() {
    override fun buildAnalysisItems() {
        super.buildAnalysisItems()
        setSectionData(getResString(R.string.telsatra_pay_tip_wangfuqi), getTelsaTraData()?.wangFuQi, getResString(R.string.telsatra_pay_tip_wangfuqi))
    }
}
