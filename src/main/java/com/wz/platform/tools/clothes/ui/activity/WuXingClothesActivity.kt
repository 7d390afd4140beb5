package com.wz.platform.tools.clothes.ui.activity

import almanac.AlmanacCalculator
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.topbar.TopBar
import com.alibaba.android.arouter.facade.annotation.Route
import com.wz.platform.base.ui.activity.BaseWzComposeActivity
import com.wz.platform.base.util.WuXingColors
import app.status.PaidStatusManager
import locator.ServiceLocator
import oms.mmc.compose.fast.ext.click
import java.util.Calendar

/**
 * 五行穿衣指南: the day's element (the day stem's, from the almanac) and the colours to wear by how
 * their element meets it - 大吉 (it generates the day's), 次吉 (the same), 平平 (the day's overcomes
 * it), 较差 (the day's generates it), 不宜 (it overcomes the day's). Without free access only the
 * best colours show, with an unlock that opens the VIP page. Apps give their own icons and colours.
 */
@Route(path = "/tools/clothes_guide")
open class WuXingClothesActivity : BaseWzComposeActivity() {

    private class Level(val name: String, val element: String, val note: String)

    private val calendar: Calendar = Calendar.getInstance()

    /** The day stem's element: the day's 天干 with its element, e.g. "丙火". */
    private val dayElement: String by lazy {
        AlmanacCalculator.getAlmanacData(this, calendar, true).tianGanWuXingStr.takeLast(1)
    }

    private val levels: List<Level> by lazy {
        val i = ELEMENTS.indexOf(dayElement)
        fun at(step: Int) = ELEMENTS[(i + step) % 5]
        listOf(
            Level("大吉", at(4), "${at(4)}生$dayElement，得贵人相助"),
            Level("次吉", dayElement, "与今日同属$dayElement，顺心顺意"),
            Level("平平", at(2), "${dayElement}克${at(2)}，需多费心力"),
            Level("较差", at(1), "${dayElement}生${at(1)}，易耗精神"),
            Level("不宜", at(3), "${at(3)}克$dayElement，诸事受阻")
        )
    }

    /** A picture above the day's title; 0 for none. */
    open fun getTopIconRes(): Int = 0

    /** A picture below the colours; 0 for none. */
    open fun getBottomIconRes(): Int = 0

    @Composable
    open fun getTitleTextColor(): Color = Color(0xFF333333)

    @Composable
    open fun getDescColor(): Color = Color(0xFF999999)

    @Composable
    open fun getIconTint(): Color = Color(0xFFC8A063)

    @Composable
    open fun getButtonColor(): Color = Color(0xFFC8A063)

    @Composable
    open fun getBackgroundColor(): Color = Color(0xFFF5F5F5)

    /** Whether all the colours show; else only the best, behind the unlock. */
    open fun isFreeAccess(): Boolean = PaidStatusManager.getInstance().isUnlocked()

    @Composable
    override fun drawContent() {
        Column(modifier = Modifier.fillMaxSize().background(getBackgroundColor())) {
            ScreenContent()
            Column(modifier = Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState())) {
                val title = "${calendar.get(Calendar.MONTH) + 1}月${calendar.get(Calendar.DAY_OF_MONTH)}日 今日五行属$dayElement"
                Header(title, "穿对颜色，借五行之气，助今日运势")
                ContentBody()
            }
        }
    }

    /** The top bar. */
    @Composable
    open fun ScreenContent() {
        TopBar(modifier = Modifier.fillMaxWidth(), title = "穿衣指南")
    }

    @Composable
    open fun Header(title: String, desc: String) {
        Column(modifier = Modifier.fillMaxWidth().padding(vertical = 20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            if (getTopIconRes() != 0) {
                Image(painterResource(getTopIconRes()), contentDescription = null, modifier = Modifier.size(100.dp))
            }
            Text(title, fontSize = 20.sp, color = getTitleTextColor(), modifier = Modifier.padding(top = 12.dp))
            Text(desc, fontSize = 13.sp, color = getDescColor(), modifier = Modifier.padding(top = 6.dp))
        }
    }

    @Composable
    open fun ContentBody() {
        val free = isFreeAccess()
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            (if (free) levels else levels.take(1)).forEach { LevelCard(it) }
            if (!free) {
                Text("解锁查看全部穿衣颜色", fontSize = 16.sp, color = Color.White, textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth().background(getButtonColor(), RoundedCornerShape(22.dp))
                        .click { ServiceLocator.getInstance().getVipService()?.openVipPage(this@WuXingClothesActivity) }
                        .padding(vertical = 11.dp))
            }
            if (getBottomIconRes() != 0) {
                Image(painterResource(getBottomIconRes()), contentDescription = null, contentScale = ContentScale.FillWidth,
                    modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp))
            }
        }
    }

    @Composable
    private fun LevelCard(level: Level) {
        Column(modifier = Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(8.dp)).padding(15.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(modifier = Modifier.size(8.dp).background(getIconTint(), CircleShape))
                Text(level.name, fontSize = 17.sp, color = Color(0xFF333333), modifier = Modifier.padding(start = 8.dp))
                Text("（${level.element}）", fontSize = 14.sp, color = Color(0xFF999999))
            }
            Row(modifier = Modifier.padding(top = 10.dp), horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically) {
                Box(modifier = Modifier.size(22.dp).background(colorResource(WuXingColors.getColorForElement(level.element)), CircleShape))
                Text(COLORS.getValue(level.element), fontSize = 15.sp, color = Color(0xFF333333))
            }
            Text(level.note, fontSize = 13.sp, color = Color(0xFF999999), modifier = Modifier.padding(top = 6.dp))
        }
    }

    private companion object {
        /** In the order each generates the next. */
        val ELEMENTS = listOf("木", "火", "土", "金", "水")

        val COLORS = mapOf(
            "木" to "绿色、青色、碧色",
            "火" to "红色、粉色、紫色、橙色",
            "土" to "黄色、咖啡色、棕色、卡其色",
            "金" to "白色、银色、金色、乳白色",
            "水" to "黑色、蓝色、灰色"
        )
    }
}
