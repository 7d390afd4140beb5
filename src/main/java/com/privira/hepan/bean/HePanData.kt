/*
 * Root bean that holds a HePanAnalysisBean as geXingTeDian and a HePanAnalysisBeanDecList as
 * huDongFenXi.
 */
package com.privira.hepan.bean

import java.io.Serializable

data class HePanData(val geXingTeDian: HePanAnalysisBean, val huDongFenXi: HePanAnalysisBeanDecList) : Serializable {

}
