/*
 * Shows a festival reminder card in Compose for the card list. renderItem places a CalendarCard in
 * a full-width, padded Box and passes it the bean's calendar field as the title and its data field
 * as the tip. A tap on the card goes through onRemindClick, which opens the festival screen with
 * the activity given to the constructor.
 */
package com.wz.platform.home.ui.adapter

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity

import com.wz.platform.home.bean.ConfigAdFestivalRemindCardBean
import com.wz.platform.tools.util.ToolNavigator

import calendar.CalendarCard

import card.CardItemBase

/**
 * 节日提醒卡片
 */
class FestivalRemindCardItem(private val activity: FragmentActivity) :
    CardItemBase<ConfigAdFestivalRemindCardBean>() {

    @Composable
    override fun renderItem(item: ConfigAdFestivalRemindCardBean) {
        // Pads 15dp on the left and right and 5dp on top; there is no bottom padding.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 15.dp, top = 5.dp, end = 15.dp),
            contentAlignment = Alignment.TopStart
        ) {
            CalendarCard(
                modifier = Modifier,
                calendarTitle = item.calendar,
                calendarTip = item.data,
                onClick = { onRemindClick() }
            )
        }
    }

    private fun onRemindClick() {
        ToolNavigator.openFestival(activity)
    }
}
