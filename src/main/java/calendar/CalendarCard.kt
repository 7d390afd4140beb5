package calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.wz.platform.base.ext.daysBetween
import com.wz.platform.common.bean.AlmanacData
import java.util.Calendar
import widget.ContactArchiveCard

/**
 * The home feed's 节日提醒 card: the coming festivals (or 节气) of [calendarTip] after the day
 * [calendarTitle], each with its date and how many days are left; a tap runs [onClick].
 */
@Composable
fun CalendarCard(modifier: Modifier, calendarTitle: Calendar, calendarTip: List<AlmanacData>, onClick: () -> Unit) {
    Column(modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(8.dp)).clickable { onClick() }.padding(15.dp)) {
        ContactArchiveCard(Modifier.padding(bottom = 4.dp), "节日提醒")
        calendarTip.forEach { day ->
            val name = day.festivalList.firstOrNull()?.name ?: day.jieQiName
            val left = day.solar.daysBetween(calendarTitle)
            Row(Modifier.fillMaxWidth().padding(top = 6.dp)) {
                Text(name, color = Color(0xFF333333), fontSize = 14.sp)
                Text("  ${day.solar.get(Calendar.MONTH) + 1}月${day.solar.get(Calendar.DAY_OF_MONTH)}日 ${day.weekCNStr}",
                    color = Color(0xFF919191), fontSize = 12.sp)
                Spacer(Modifier.weight(1f))
                Text(if (left == 0) "今天" else "${left}天后", color = Color(0xFFD2473B), fontSize = 13.sp)
            }
        }
    }
}
