package com.wz.platform.home.ui.adapter

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import card.CardItemBase
import com.wz.platform.home.bean.ConfigAdNewDailyFortuneSummeryCardBean
import widget.ContactArchiveCard

/**
 * 每日总结卡片: the day's tag and comment, its good and bad points, and up to three quick questions
 * to ask a teacher.
 */
class DailySummaryCardDelegate(private val activity: FragmentActivity) :
    CardItemBase<ConfigAdNewDailyFortuneSummeryCardBean>() {

    @Composable
    override fun renderItem(item: ConfigAdNewDailyFortuneSummeryCardBean) {
        val day = item.dayInfo
        Column(
            Modifier.fillMaxWidth().padding(start = 15.dp, top = 15.dp, end = 15.dp)
                .background(Color.White, RoundedCornerShape(8.dp)).padding(15.dp)
        ) {
            ContactArchiveCard(Modifier.padding(bottom = 8.dp), day.tag)
            Text(day.generalComment, color = Color(0xFF333333), fontSize = 13.sp)
            listOf(day.good, day.bad).forEach {
                Text("${it.title}：${it.dec}", color = Color(0xFF666666), fontSize = 12.sp, modifier = Modifier.padding(top = 4.dp))
            }
            listOfNotNull(item.scQuestion1, item.scQuestion2, item.scQuestion3).distinct().forEach {
                Text(it.name, color = Color(0xFF3D60CD), fontSize = 13.sp, modifier = Modifier.padding(top = 6.dp))
            }
        }
    }
}
