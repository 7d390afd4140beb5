package com.wz.platform.bazi.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData
import com.wz.platform.bazi.bean.BaZiShenShaAnalysisTotalBean
import com.wz.platform.bazi.bean.BaseDesc
import com.wz.platform.bazi.bean.MllResultData
import com.wz.platform.bazi.ui.component.mingshu.MingShuParagraphs
import com.wz.platform.bazi.ui.component.mingshu.MingShuSection
import com.wz.platform.bazi.ui.component.mingshu.MingShuSubTitle
import com.wz.platform.bazi.ui.component.mingshu.MingShuTitle
import oms.mmc.compose.fast.ext.observeAsState

/**
 * 命盘透视: the chart's reading (命盘解读) block by block, then its 神煞, each shown once its
 * request has answered.
 */
@Composable
fun MingPanJieDuPage(
    modifier: Modifier,
    mllResultChange: LiveData<MllResultData?>,
    shenShaResultLiveData: LiveData<BaZiShenShaAnalysisTotalBean?>,
) {
    val result = mllResultChange.observeAsState()
    val shenSha = shenShaResultLiveData.observeAsState()
    Column(modifier) {
        result?.let { data ->
            Block("基本信息") {
                val self = data.selfInfo
                MingShuParagraphs(Modifier.fillMaxWidth(), listOf("${self.name}（${self.gender}）", "公历：${self.solarText}", "农历：${self.lunarText}", "八字：${self.baZi.joinToString(" ")}", "喜用神：${self.xiYongShen}"))
            }
            Block(data.wuXingWangQue.title) {
                MingShuParagraphs(Modifier.fillMaxWidth(), data.wuXingWangQue.wuXingXinXi.map { "${it.wuXing} ${it.biZhong} ${it.qiangRuo}" })
                MingShuParagraphs(Modifier.fillMaxWidth(), listOf("日元${data.wuXingWangQue.riYuanWangRuo}，用神${data.wuXingWangQue.yongShen}，忌神${data.wuXingWangQue.jiShen}"))
            }
            Block(data.baZiGeJu.title) { MingShuParagraphs(Modifier.fillMaxWidth(), data.baZiGeJu.content) }
            Block(data.ganZhiChongHe.title) { MingShuParagraphs(Modifier.fillMaxWidth(), data.ganZhiChongHe.content) }
            Block(data.benMingFo.title) { MingShuParagraphs(Modifier.fillMaxWidth(), data.benMingFo.guide + data.benMingFo.content) }
            Block(data.fengShuiKaiYun.title) { Descs(data.fengShuiKaiYun.content) }
            Block(data.yunShiDianPing.title) { MingShuParagraphs(Modifier.fillMaxWidth(), data.yunShiDianPing.dec) }
            Block("危机点") { Descs(data.weiJiDian) }
        }
        shenSha?.let { bean ->
            bean.mingPanJieDu.list.forEach { MingShuSection(Modifier.fillMaxWidth(), it) }
        }
    }
}

@Composable
private fun Block(title: String, content: @Composable ColumnScope.() -> Unit) {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 6.dp)
            .background(Color.White, RoundedCornerShape(8.dp))
            .padding(12.dp)
    ) {
        MingShuTitle(Modifier.fillMaxWidth(), title)
        content()
    }
}

@Composable
private fun Descs(list: List<BaseDesc>) {
    list.forEach {
        MingShuSubTitle(Modifier.fillMaxWidth(), it.title)
        MingShuParagraphs(Modifier.fillMaxWidth(), it.dec)
    }
}
