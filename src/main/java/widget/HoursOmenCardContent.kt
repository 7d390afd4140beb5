package widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.wz.platform.bazi.bean.HoursOmenData
import java.util.Calendar

/**
 * The home feed's 时辰 card: each hour of the day with its time, 干支 and luck, and what it is good
 * for; the hour of [calendar] is marked.
 */
object HoursOmenCardContent {
    @Composable
    fun Content(modifier: Modifier, calendar: Calendar, animalList: HoursOmenData) {
        // 子时 runs 23:00-01:00, so hour h falls in the ((h + 1) / 2 % 12)-th 时辰.
        val current = (calendar.get(Calendar.HOUR_OF_DAY) + 1) / 2 % 12
        Column(modifier.background(Color.White, RoundedCornerShape(8.dp)).padding(15.dp)) {
            ContactArchiveCard(Modifier.padding(bottom = 8.dp), "时辰吉凶")
            animalList.list.forEachIndexed { index, hour ->
                val color = if (index == current) Color(0xFFD2473B) else Color(0xFF333333)
                Row(Modifier.fillMaxWidth().padding(vertical = 3.dp)) {
                    Text("${hour.name} ${hour.time} ${hour.ganZhi} ${hour.luck}", color = color, fontSize = 13.sp)
                }
                if (hour.yi.isNotEmpty()) {
                    Text("宜：" + hour.yi.joinToString(" "), color = Color(0xFF919191), fontSize = 12.sp)
                }
            }
        }
    }
}
