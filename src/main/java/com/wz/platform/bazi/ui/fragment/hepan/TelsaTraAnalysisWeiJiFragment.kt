package com.wz.platform.bazi.ui.fragment.hepan

import com.wz.platform.bazi.R
import app.resources.getResString

/** The weiJi tab of the 合婚 analysis. */
class TelsaTraAnalysisWeiJiFragment : HePanBaseHePanResultAnalysisFragment() {
    override fun buildAnalysisItems() {
        super.buildAnalysisItems()
        setSectionData(getResString(R.string.telsatra_pay_tip_weiji), getTelsaTraData()?.weiJi, getResString(R.string.telsatra_pay_tip_weiji))
    }
}
