package widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.wz.platform.common.bean.AlmanacData
import java.util.Calendar

/**
 * The home feed's 时辰 almanac card: the day's lunar date and 干支, and each of its twelve hours
 * marked 吉 or 凶 (the hour of [calendar] stands out); a tap runs [onClick].
 */
object AlmanacCardContent {
    private val hourNames = "子丑寅卯辰巳午未申酉戌亥"

    @Composable
    fun Content(modifier: Modifier, calendar: Calendar, belneTor: AlmanacData, onClick: () -> Unit) {
        // 子时 runs 23:00-01:00, so hour h falls in the ((h + 1) / 2 % 12)-th 时辰.
        val current = (calendar.get(Calendar.HOUR_OF_DAY) + 1) / 2 % 12
        Column(modifier.background(Color.White, RoundedCornerShape(8.dp)).clickable { onClick() }.padding(15.dp)) {
            ContactArchiveCard(Modifier.padding(bottom = 4.dp), "农历${belneTor.lunarMonthStr}${belneTor.lunarDayStr} ${belneTor.weekCNStr}")
            Text("${belneTor.cyclicalYearStr}年 ${belneTor.cyclicalMonthStr}月 ${belneTor.cyclicalDayStr}日",
                color = Color(0xFF919191), fontSize = 12.sp)
            Row(Modifier.fillMaxWidth().padding(top = 10.dp)) {
                hourNames.forEachIndexed { index, name ->
                    val color = if (index == current) Color(0xFFD2473B) else Color(0xFF333333)
                    val luck = if (belneTor.shichenxiongji.getOrNull(index) == -1) "凶" else "吉"
                    Text("$name\n$luck", Modifier.weight(1f), color = color, fontSize = 13.sp, textAlign = TextAlign.Center)
                }
            }
        }
    }
}
