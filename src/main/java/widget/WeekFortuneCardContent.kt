package widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.wz.platform.bazi.bean.BaZiWeekFortuneInfoBean
import java.util.Calendar

/**
 * The home feed's 运势周报 card: the week's title, range, score and comment, then one line per day.
 */
object WeekFortuneCardContent {
    @Composable
    fun Content(modifier: Modifier, calendar: Calendar, weekInfo: BaZiWeekFortuneInfoBean) {
        Column(modifier.background(Color.White, RoundedCornerShape(8.dp)).padding(15.dp)) {
            ContactArchiveCard(Modifier.padding(bottom = 8.dp), weekInfo.title)
            Text("${weekInfo.dateRange}  ${weekInfo.score}分", color = Color(0xFFD2473B), fontSize = 13.sp)
            Text(weekInfo.comment, color = Color(0xFF333333), fontSize = 13.sp, modifier = Modifier.padding(vertical = 6.dp))
            weekInfo.days.forEach { day ->
                Text("${day.title}：${day.dec}", color = Color(0xFF666666), fontSize = 12.sp, modifier = Modifier.padding(top = 3.dp))
            }
        }
    }
}
