/*
 * Builds the telsatra buhe analysis section. After the base items are built, it turns the fangAn
 * and zhuYi parts of the telsatra data into two entries, each with its own pay tip, and publishes
 * them under a section-level pay tip.
 */
package com.wz.platform.bazi.ui.fragment.hepan

import com.wz.platform.base.ext.toDisplayText
import com.wz.platform.bazi.R
import com.wz.platform.bazi.bean.BaZiAnalysisCommonDataBean
import app.resources.getResString

class TelsaTraAnalysisBuHeHuaJieFragment : HePanBaseHePanResultAnalysisFragment() {

    override fun buildAnalysisItems() {
        super.buildAnalysisItems()
        val list = arrayListOf<BaZiAnalysisCommonDataBean>()
        // Both entries are marked hidden whenever isUnlocked returns false.
        val hideDec = !isUnlocked()
        val telsatraData = getTelsaTraData()
        // If the telsatra data or its wanJiuFangAn is null, no entries are built and
        // setAnalysisData is never called.
        telsatraData?.wanJiuFangAn?.let {
            val fangAnData = it.fangAnData
            val fangAnItem = BaZiAnalysisCommonDataBean(
                fangAnData.title,
                fangAnData.dec.toDisplayText(),
                hideDec,
                getResString(R.string.telsatra_buhe_pay_tip1)
            )
            list.add(fangAnItem)
            val zhuYiData = it.zhuYiData
            val zhuYiItem = BaZiAnalysisCommonDataBean(
                zhuYiData.title,
                zhuYiData.dec.toDisplayText(),
                hideDec,
                getResString(R.string.telsatra_buhe_pay_tip2)
            )
            list.add(zhuYiItem)

            setAnalysisData(getResString(R.string.telsatra_pay_tip_buhe), list)
        }
    }

}
