package com.wz.platform.bazi.ui.fragment.hepan

import com.wz.platform.base.ext.formatDec
import com.wz.platform.bazi.R
import com.wz.platform.bazi.bean.BaZiAnalysisCommonDataBean
import app.resources.getResString

/** The 合婚指数 tab: the score and grade open to all, the points behind them once unlocked. */
class TelsaTraAnalysisZhiShuFragment : HePanBaseHePanResultAnalysisFragment() {
    override fun buildAnalysisItems() {
        super.buildAnalysisItems()
        val zhiShu = getTelsaTraData()?.zhiShu ?: return
        val tip = getResString(R.string.telsatra_pay_tip_zhishu)
        val hide = !isUnlocked()
        val list = arrayListOf(BaZiAnalysisCommonDataBean(zhiShu.title, "${zhiShu.score}分 ${zhiShu.level}", false, tip))
        zhiShu.dec.forEach { list.add(BaZiAnalysisCommonDataBean(it.title, it.dec.formatDec(), hide, tip)) }
        setAnalysisData(tip, list)
    }
}
