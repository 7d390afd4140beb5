package com.wz.platform.bazi.ui.component.mingshu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.wz.platform.bazi.bean.CaiYunQinPiBean
import com.wz.platform.bazi.bean.CommonTitleAndDecBean
import com.wz.platform.bazi.bean.MingZhuXingGeBean
import com.wz.platform.bazi.bean.MingZhuXingGePartBean
import com.wz.platform.bazi.bean.ShiYeQinPiBean
import com.wz.platform.bazi.bean.YinYuanQinPiBean

/**
 * One chapter card of the 命书. Unlocked (flag) it shows everything; locked, only the title and
 * the first line, with a note that the rest opens once the reading is unlocked.
 */
@Composable
private fun ChapterCard(modifier: Modifier, title: String, flag: Boolean, teaser: String, content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier
            .padding(horizontal = 12.dp, vertical = 6.dp)
            .background(Color.White, RoundedCornerShape(8.dp))
            .padding(12.dp)
    ) {
        MingShuTitle(Modifier.fillMaxWidth(), title)
        if (flag) {
            content()
        } else {
            Text(text = teaser, modifier = Modifier.fillMaxWidth(), color = Color(0xFF666666), fontSize = 14.sp, maxLines = 1)
            Text(text = "解锁后查看全部内容", modifier = Modifier.padding(top = 6.dp), color = Color(0xFFCE994F), fontSize = 13.sp)
        }
    }
}

private fun CommonTitleAndDecBean.teaser(): String = dec.firstOrNull()?.dec?.firstOrNull().orEmpty()

@Composable
private fun ColumnScope.TitleDecParts(bean: CommonTitleAndDecBean) {
    bean.dec.forEach { part ->
        if (part.title.isNotEmpty()) MingShuSubTitle(Modifier.fillMaxWidth(), part.title)
        MingShuParagraphs(Modifier.fillMaxWidth(), part.dec)
    }
}

@Composable
private fun ColumnScope.Part(part: MingZhuXingGePartBean) {
    MingShuSubTitle(Modifier.fillMaxWidth(), part.title)
    MingShuParagraphs(Modifier.fillMaxWidth(), part.content)
}

@Composable
private fun TitleDecChapter(modifier: Modifier, bean: CommonTitleAndDecBean, flag: Boolean) {
    ChapterCard(modifier, bean.title, flag, bean.teaser()) { TitleDecParts(bean) }
}

/** 命盘诊断总结 */
@Composable
fun MingPanContent(modifier: Modifier, bean: CommonTitleAndDecBean, flag: Boolean) = TitleDecChapter(modifier, bean, flag)

/** 八字命格亲批 */
@Composable
fun BaZiMingGeQinPiContent(modifier: Modifier, bean: CommonTitleAndDecBean, flag: Boolean) = TitleDecChapter(modifier, bean, flag)

/** 健康危机亲批 */
@Composable
fun JianKangWeiJiContent(modifier: Modifier, bean: CommonTitleAndDecBean, flag: Boolean) = TitleDecChapter(modifier, bean, flag)

/** 家庭亲批 */
@Composable
fun JiaTingQinPiContent(modifier: Modifier, bean: CommonTitleAndDecBean, flag: Boolean) = TitleDecChapter(modifier, bean, flag)

/** 贵人小人亲批 */
@Composable
fun GuiRenXiaoRenContent(modifier: Modifier, bean: CommonTitleAndDecBean, flag: Boolean) = TitleDecChapter(modifier, bean, flag)

/** 大运总论 */
@Composable
fun DaYunZongLunCard(modifier: Modifier, bean: CommonTitleAndDecBean, flag: Boolean) = TitleDecChapter(modifier, bean, flag)

/** 十年运势预测 */
@Composable
fun ShiNianYunShiYuCeCard(modifier: Modifier, bean: CommonTitleAndDecBean, flag: Boolean) = TitleDecChapter(modifier, bean, flag)

/** 命宫解析 */
@Composable
fun MingGongJieXiCard(modifier: Modifier, bean: CommonTitleAndDecBean, flag: Boolean) = TitleDecChapter(modifier, bean, flag)

/** 十神解析 and 地势秘密, one after the other. */
@Composable
fun ShiShenDiShiContent(modifier: Modifier, shiShenBean: CommonTitleAndDecBean, diShiMiMiBean: CommonTitleAndDecBean, flag: Boolean) {
    Column(modifier) {
        TitleDecChapter(Modifier.fillMaxWidth(), shiShenBean, flag)
        TitleDecChapter(Modifier.fillMaxWidth(), diShiMiMiBean, flag)
    }
}

/** 命主性格特点 */
@Composable
fun MingZhuXingGeContent(modifier: Modifier, bean: MingZhuXingGeBean, flag: Boolean) =
    MingZhuXingGeCard(modifier, bean.title, bean, flag)

/** 命主性格特点 under the caller's title. */
@Composable
fun MingZhuXingGeCard(modifier: Modifier, title: String, bean: MingZhuXingGeBean, flag: Boolean) {
    ChapterCard(modifier, title, flag, bean.xingGeTeDian.content.firstOrNull().orEmpty()) {
        Part(bean.xingGeTeDian)
        Part(bean.youDian)
        Part(bean.queDian)
    }
}

/** 姻缘亲批 */
@Composable
fun YinYuanQinPiContent(modifier: Modifier, bean: YinYuanQinPiBean, flag: Boolean) {
    ChapterCard(modifier, bean.title, flag, bean.qiXing.content.firstOrNull().orEmpty()) {
        Part(bean.qiXing)
        Part(bean.qiGong)
        bean.taoHua?.let { taoHua ->
            MingShuSubTitle(Modifier.fillMaxWidth(), taoHua.title)
            taoHua.content?.forEach { MingShuParagraphs(Modifier.fillMaxWidth(), it.dec) }
        }
        MingShuSubTitle(Modifier.fillMaxWidth(), bean.yuCe.title)
        MingShuParagraphs(Modifier.fillMaxWidth(), bean.yuCe.content)
        bean.decList.forEach {
            MingShuSubTitle(Modifier.fillMaxWidth(), it.title)
            MingShuParagraphs(Modifier.fillMaxWidth(), it.dec)
        }
    }
}

/** 事业亲批 */
@Composable
fun ShiYeQinPiContent(modifier: Modifier, bean: ShiYeQinPiBean, flag: Boolean) {
    ChapterCard(modifier, bean.title, flag, bean.nengLi.content.firstOrNull().orEmpty()) {
        MingShuSubTitle(Modifier.fillMaxWidth(), bean.nengLi.title)
        MingShuParagraphs(Modifier.fillMaxWidth(), listOf(bean.nengLi.shiShen.joinToString("  ")) + bean.nengLi.content)
        Part(bean.fangXiang)
    }
}

/**
 * 财运亲批. state is the VIP state: a VIP sees the chapter even where the reading is not unlocked.
 */
@Composable
fun CaiYunQinPiContent(modifier: Modifier, bean: CaiYunQinPiBean, state: Boolean, flag: Boolean) {
    ChapterCard(modifier, bean.title, flag || state, bean.caiFuGeJu.content.firstOrNull().orEmpty()) {
        Part(bean.caiFuGeJu)
        Part(bean.zhengCai)
        Part(bean.pianCai)
        Part(bean.liuCai)
        MingShuSubTitle(Modifier.fillMaxWidth(), bean.caiYunZongJie.title)
        bean.caiYunZongJie.dec.forEach { list -> list.list.forEach { TitleDecParts(it) } }
    }
}
