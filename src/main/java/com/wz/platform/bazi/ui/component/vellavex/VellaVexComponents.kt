package com.wz.platform.bazi.ui.component.vellavex

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.bazi.R
import com.wz.platform.bazi.bean.BaZiXingMing
import com.wz.platform.bazi.bean.BenMingFo
import com.wz.platform.bazi.bean.MllResultData
import com.wz.platform.bazi.bean.VellaVexBaseInfoSingleLineData
import com.wz.platform.bazi.bean.VellaVexDataBaseInfoBean
import com.wz.platform.bazi.bean.VellaVexDataDaYunXiaoYunBean
import com.wz.platform.bazi.bean.VellaVexDataGanZhiBean
import com.wz.platform.bazi.bean.VellaVexDataLiuYueOrDayItemBean
import com.wz.platform.bazi.bean.VellaVexDataQiYunJiaoYunBean
import com.wz.platform.bazi.bean.VellaVexDataXiPanBean
import com.wz.platform.bazi.bean.VellaVexDataXiPanPanBean
import com.wz.platform.bazi.bean.VellaVexSingleLineCommonData
import com.wz.platform.bazi.bean.VellaVexSingleLineData
import com.wz.platform.bazi.bean.VellaVexSingleLineGanZhiLineData
import com.wz.platform.bazi.bean.VellaVexSingleLineZangGanShenShaData
import com.wz.platform.bazi.enum_.VellaVexLineInfoEnum
import oms.mmc.compose.fast.ext.click
import oms.mmc.compose.fast.ext.observeAsState
import vellavex.VellaVexDisplayHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private val TEXT_DARK = Color(0xFF373A40)
private val TEXT_GREY = Color(0xFF9196A1)
private val GOLD = Color(0xFFCE994F)
private val SELECTED_BG = Color(0xFFE9EEFE)
private val CHIP_BG = Color(0xFFF8F8FA)

private fun wuXingColor(wuXing: String?): Color = when (wuXing) {
    "金" -> Color(0xFFD4A017)
    "木" -> Color(0xFF3BA55C)
    "水" -> Color(0xFF3A7BD5)
    "火" -> Color(0xFFE5533D)
    "土" -> Color(0xFF9C6B30)
    else -> TEXT_DARK
}

@Composable
private fun Card(modifier: Modifier, content: @Composable () -> Unit) {
    Column(modifier.background(Color.White, RoundedCornerShape(8.dp)).padding(12.dp)) { content() }
}

@Composable
private fun CardTitle(text: String) {
    Text(text, color = TEXT_DARK, fontSize = 16.sp, modifier = Modifier.padding(bottom = 6.dp))
}

/** The 基本盘's parts: info lines, header, both calendars, name study, 本命佛 and the pillars. */
object VellaVexComponents {

    @Composable
    fun BaseInfoLines(modifier: Modifier, lines: List<VellaVexBaseInfoSingleLineData>) {
        Column(modifier.background(Color.White, RoundedCornerShape(8.dp))) {
            lines.forEachIndexed { index, line ->
                line.setColorByIndex(index)
                Row(
                    Modifier.fillMaxWidth().background(line.lineBgColor).padding(horizontal = 12.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(line.title, color = TEXT_GREY, fontSize = 13.sp, modifier = Modifier.width(64.dp))
                    Text(
                        line.valueContent.toString(),
                        color = if (line.isValueNeedWuXingColor) wuXingColor(line.valueContent.toString().take(1)) else TEXT_DARK,
                        fontSize = 13.sp,
                        modifier = Modifier.weight(1f).click { line.valueClickCallback?.invoke(line.valueContent.toString()) }
                    )
                    if (line.otherTitle != null) {
                        Text(line.otherTitle, color = TEXT_GREY, fontSize = 13.sp, modifier = Modifier.padding(end = 8.dp))
                        Text(
                            line.otherValue ?: "",
                            color = if (line.isOtherValueNeedWuXingColor) wuXingColor(line.otherValue?.take(1)) else TEXT_DARK,
                            fontSize = 13.sp,
                            modifier = Modifier.weight(1f).click { line.otherValueClickCallback?.invoke(line.otherValue ?: "") }
                        )
                    }
                }
            }
        }
    }

    @Composable
    fun HeaderInfo(
        modifier: Modifier,
        baseInfo: VellaVexDataBaseInfoBean,
        mllResult: MllResultData?,
        activity: FragmentActivity?,
        archive: ContactArchive?,
    ) {
        Card(modifier) {
            Text((archive?.name ?: baseInfo.name) + "  " + baseInfo.gender + "  " + baseInfo.shengXiao, color = TEXT_DARK, fontSize = 16.sp)
            Text(baseInfo.riYuan + " · " + baseInfo.riYuanStrength, color = GOLD, fontSize = 13.sp)
            mllResult?.baZiWuXing?.let { Text(it, color = TEXT_GREY, fontSize = 12.sp) }
        }
    }

    @Composable
    fun SolarLunarInfo(modifier: Modifier, baseInfo: VellaVexDataBaseInfoBean) {
        Card(modifier.padding(top = 8.dp)) {
            Text(stringResource(R.string.pan_base_solar) + " " + baseInfo.solarText, color = TEXT_DARK, fontSize = 13.sp)
            Text(stringResource(R.string.pan_base_lunar) + " " + baseInfo.lunarText, color = TEXT_DARK, fontSize = 13.sp)
        }
    }

    @Composable
    fun XingMingInfo(modifier: Modifier, xingMing: BaZiXingMing?, activity: FragmentActivity?) {
        xingMing ?: return
        Card(modifier.padding(top = 8.dp)) {
            CardTitle(xingMing.title)
            Text(xingMing.name.joinToString(" "), color = TEXT_DARK, fontSize = 14.sp)
            (xingMing.jieDu1 + xingMing.jieDu2 + xingMing.jieDu3).forEach { Text(it, color = TEXT_GREY, fontSize = 13.sp) }
        }
    }

    @Composable
    fun BenMingFoInfo(modifier: Modifier, benMingFo: BenMingFo?, activity: FragmentActivity?, archive: ContactArchive?) {
        benMingFo ?: return
        Card(modifier.padding(top = 8.dp)) {
            CardTitle(benMingFo.title)
            Text(benMingFo.shengXiao + " · " + benMingFo.benMingFo, color = GOLD, fontSize = 14.sp)
            benMingFo.content.forEach { Text(it, color = TEXT_GREY, fontSize = 13.sp) }
        }
    }

    /**
     * The four pillars (十神, 天干, 地支, 藏干, 纳音) and, when [isFull], the element count and the
     * 大运 of the chart.
     */
    @Composable
    fun VellaVexDetail(
        modifier: Modifier,
        baseInfo: VellaVexDataBaseInfoBean,
        activity: FragmentActivity?,
        archive: ContactArchive?,
        isFull: Boolean,
    ) {
        Card(modifier.padding(top = 8.dp)) {
            CardTitle(stringResource(R.string.pan_base_sizhu_title))
            PillarTable(stringArrayTitles(), baseInfo.siZhu)
            if (isFull) {
                Text(
                    baseInfo.wuXingCount.joinToString("  ") { (it.value ?: "") + (it.subValue ?: "") },
                    color = TEXT_DARK, fontSize = 13.sp, modifier = Modifier.padding(top = 8.dp)
                )
                Text(baseInfo.qiYun, color = TEXT_GREY, fontSize = 12.sp, modifier = Modifier.padding(top = 4.dp))
                Row(Modifier.horizontalScroll(rememberScrollState()).padding(top = 6.dp)) {
                    baseInfo.daYun.forEach { d ->
                        Column(Modifier.padding(end = 10.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(d.ganZhi, color = TEXT_DARK, fontSize = 14.sp)
                            Text("${d.year}", color = TEXT_GREY, fontSize = 11.sp)
                            Text(d.age ?: "", color = TEXT_GREY, fontSize = 11.sp)
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun stringArrayTitles(): List<String> =
        listOf(R.string.pan_base_year, R.string.pan_base_month, R.string.pan_base_day, R.string.pan_base_hour).map { stringResource(it) }

    @Composable
    private fun PillarTable(titles: List<String>, columns: List<VellaVexDataGanZhiBean>) {
        @Composable
        fun Line(label: String, values: List<String>, colors: List<Color>? = null, size: Int = 13) {
            Row(Modifier.fillMaxWidth().padding(vertical = 3.dp)) {
                Text(label, color = TEXT_GREY, fontSize = 12.sp, modifier = Modifier.width(40.dp))
                values.forEachIndexed { i, v ->
                    Text(v, color = colors?.getOrNull(i) ?: TEXT_DARK, fontSize = size.sp, textAlign = TextAlign.Center, modifier = Modifier.weight(1f))
                }
            }
        }
        Line("", titles)
        Line(VellaVexLineInfoEnum.LINE_ZHU_XING.title, columns.map { it.zhuXing ?: "" })
        Line(VellaVexLineInfoEnum.LINE_TIAN_GAN.title, columns.map { it.tianGan?.value ?: "" }, columns.map { wuXingColor(it.tianGan?.wuxing) }, 20)
        Line(VellaVexLineInfoEnum.LINE_DI_ZHI.title, columns.map { it.diZhi?.value ?: "" }, columns.map { wuXingColor(it.diZhi?.wuxing) }, 20)
        Line(VellaVexLineInfoEnum.LINE_ZANG_GAN.title, columns.map { c -> c.zangGan.orEmpty().joinToString("\n") { (it.value ?: "") + (it.subValue ?: "") } }, size = 11)
        Line(VellaVexLineInfoEnum.LINE_NA_YIN.title, columns.map { it.naYin ?: "" }, size = 11)
    }
}

/** A 细盘 table: a row per line, a column per pillar or period, the line's title on the left. */
@Composable
fun VellaVexSingleLineTable(modifier: Modifier, dataList: List<VellaVexSingleLineData>) {
    Column(modifier.background(Color.White, RoundedCornerShape(8.dp)).padding(vertical = 4.dp)) {
        dataList.forEach { line ->
            val values: List<Pair<String, String?>> = when (line) {
                is VellaVexSingleLineCommonData -> line.list.map { it to null }
                is VellaVexSingleLineGanZhiLineData -> line.ganZhiList.map { (it.value ?: "") to it.wuxing }
                is VellaVexSingleLineZangGanShenShaData -> line.list.map { col -> col.joinToString("\n") { (it.value ?: "") + (it.subValue ?: "") } to null }
                else -> emptyList()
            }
            Row(
                Modifier.fillMaxWidth().background(if (line.colorByIndex % 2 == 0) Color.White else CHIP_BG)
                    .padding(vertical = line.topBottomPadding),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (line.needLeftTitle) {
                    Text(VellaVexDisplayHelper.lineTitle(line), color = TEXT_GREY, fontSize = 11.sp, modifier = Modifier.width(36.dp).padding(start = 4.dp))
                }
                values.forEachIndexed { i, (text, wuXing) ->
                    Text(
                        text,
                        color = line.valueTextColorResource?.let { GOLD } ?: wuXingColor(wuXing),
                        fontSize = line.valueTextSize,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.weight(1f).click { line.clickItemCallback?.invoke(i, text) }
                    )
                }
            }
        }
    }
}

/** The bar above the table: the chart's time, moved an hour (时辰) back or forward. */
@Composable
fun ExampleHeaderBar(modifier: Modifier, isExample: Boolean, liveDataTime: Long, onTimeSelected: (Long) -> Unit) {
    var time by remember(liveDataTime) { mutableLongStateOf(liveDataTime) }
    val hour = 2 * 60 * 60 * 1000L
    Row(modifier.background(Color.White).padding(horizontal = 12.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(stringResource(R.string.pan_xipan_prev_hour), color = GOLD, fontSize = 13.sp, modifier = Modifier.click {
            time -= hour
            onTimeSelected(time)
        })
        Text(
            (if (isExample) stringResource(R.string.pan_xipan_example) + " " else "") +
                SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(time)),
            color = TEXT_DARK, fontSize = 13.sp, textAlign = TextAlign.Center, modifier = Modifier.weight(1f)
        )
        Text(stringResource(R.string.pan_xipan_next_hour), color = GOLD, fontSize = 13.sp, modifier = Modifier.click {
            time += hour
            onTimeSelected(time)
        })
    }
}

/** The note under the table: the colours are the five elements'. */
@Composable
fun VellaVexHeaderBar(modifier: Modifier, activity: FragmentActivity?) {
    Text(stringResource(R.string.pan_xipan_header_tips), color = TEXT_GREY, fontSize = 11.sp, modifier = modifier)
}

/** 起运 and 交运 of the chart; a tap loads 交运. */
@Composable
fun QiYunJiaoYunCard(
    modifier: Modifier,
    xiPanData: VellaVexDataXiPanBean,
    qiYunJiaoYunData: androidx.lifecycle.LiveData<VellaVexDataQiYunJiaoYunBean?>,
    onClick: () -> Unit,
) {
    val data = qiYunJiaoYunData.observeAsState()
    Card(modifier.click { onClick() }) {
        Text(data?.qiYun ?: xiPanData.pan.qiYun ?: "", color = TEXT_DARK, fontSize = 13.sp)
        Text(data?.jiaoYun ?: stringResource(R.string.pan_xipan_jiaoyun_tap), color = TEXT_GREY, fontSize = 12.sp)
    }
}

@Composable
private fun <T : VellaVexDataGanZhiBean> ChipRow(
    modifier: Modifier,
    label: String,
    items: List<T>,
    isSelected: (T) -> Boolean,
    subText: (T) -> String,
    onSelected: (T) -> Unit,
) {
    Row(modifier.background(Color.White).padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = TEXT_GREY, fontSize = 11.sp, modifier = Modifier.width(36.dp).padding(start = 4.dp))
        Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            items.forEach { item ->
                Column(
                    Modifier.background(if (isSelected(item)) SELECTED_BG else CHIP_BG, RoundedCornerShape(4.dp))
                        .click { onSelected(item) }.padding(horizontal = 6.dp, vertical = 2.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(item.ganZhi, color = TEXT_DARK, fontSize = 13.sp)
                    Text(subText(item), color = TEXT_GREY, fontSize = 10.sp)
                }
            }
        }
    }
}

/** The 大运 (小运 before them) and the 流年 of the chosen one. */
@Composable
fun DaYunLiuNianSelector(
    modifier: Modifier,
    pan: VellaVexDataXiPanPanBean,
    currentDaYun: VellaVexDataDaYunXiaoYunBean?,
    currentLiuNian: VellaVexDataDaYunXiaoYunBean?,
    onDaYunSelected: (VellaVexDataDaYunXiaoYunBean) -> Unit,
    onLiuNianChanged: (VellaVexDataDaYunXiaoYunBean) -> Unit,
    onXiaoYunSelected: (VellaVexDataDaYunXiaoYunBean) -> Unit,
) {
    Column(modifier) {
        ChipRow(Modifier.fillMaxWidth(), stringResource(R.string.pan_dayun_liunian_dayun_title), pan.daYun,
            { it.year == currentDaYun?.year && it.ganZhi == currentDaYun.ganZhi }, { "${it.year} ${it.age ?: ""}" }, onDaYunSelected)
        if (pan.xiaoYun.isNotEmpty()) {
            ChipRow(Modifier.fillMaxWidth(), stringResource(R.string.pan_xiaoyun_title), pan.xiaoYun,
                { it.year == currentDaYun?.year && it.ganZhi == currentDaYun.ganZhi }, { "${it.year}" }, onXiaoYunSelected)
        }
        currentDaYun?.liuNian?.let { years ->
            ChipRow(Modifier.fillMaxWidth(), stringResource(R.string.pan_dayun_liunian_liunian_title), years,
                { it.year == currentLiuNian?.year }, { "${it.year}" }, onLiuNianChanged)
        }
    }
}

@Composable
fun LiuYueSelector(modifier: Modifier, list: List<VellaVexDataLiuYueOrDayItemBean>, current: VellaVexDataLiuYueOrDayItemBean?, onSelected: (VellaVexDataLiuYueOrDayItemBean) -> Unit) {
    ChipRow(modifier, stringResource(R.string.pan_dayun_liunian_liuyue_title), list, { it.index == current?.index }, { it.title ?: "" }, onSelected)
}

@Composable
fun LiuRiSelector(modifier: Modifier, list: List<VellaVexDataLiuYueOrDayItemBean>, current: VellaVexDataLiuYueOrDayItemBean?, onSelected: (VellaVexDataLiuYueOrDayItemBean) -> Unit) {
    ChipRow(modifier, stringResource(R.string.pan_dayun_liunian_liuri_title), list, { it.index == current?.index }, { it.title ?: "" }, onSelected)
}

@Composable
fun LiuShiSelector(modifier: Modifier, list: List<VellaVexDataLiuYueOrDayItemBean>, current: VellaVexDataLiuYueOrDayItemBean?, onSelected: (VellaVexDataLiuYueOrDayItemBean) -> Unit) {
    ChipRow(modifier, stringResource(R.string.pan_dayun_liunian_liushi_title), list, { it.index == current?.index }, { it.title ?: "" }, onSelected)
}

/** The 合 and 冲 among the stems ([showTianGan]) and the branches ([showDiZhi]) the table shows. */
@Composable
fun GanZhiRelationTips(
    modifier: Modifier,
    showTianGan: Boolean,
    showDiZhi: Boolean,
    pan: VellaVexDataXiPanPanBean,
    daYun: VellaVexDataGanZhiBean?,
    liuNian: VellaVexDataGanZhiBean?,
    liuYue: VellaVexDataGanZhiBean?,
    liuRi: VellaVexDataGanZhiBean?,
    liuShi: VellaVexDataGanZhiBean?,
    onClick: () -> Unit,
) {
    val columns = pan.siZhu + listOfNotNull(daYun, liuNian, liuYue, liuRi, liuShi)
    Card(modifier) {
        if (showTianGan) {
            Text(stringResource(R.string.pan_xipan_tiangan_relation) + VellaVexDisplayHelper.tianGanRelations(columns.mapNotNull { it.tianGan?.value }).joinToString("  "),
                color = TEXT_DARK, fontSize = 13.sp)
        }
        if (showDiZhi) {
            Text(stringResource(R.string.pan_xipan_dizhi_relation) + VellaVexDisplayHelper.diZhiRelations(columns.mapNotNull { it.diZhi?.value }).joinToString("  "),
                color = TEXT_DARK, fontSize = 13.sp)
        }
        Text(stringResource(R.string.pan_xipan_relation_more), color = GOLD, fontSize = 12.sp, modifier = Modifier.click { onClick() })
    }
}
