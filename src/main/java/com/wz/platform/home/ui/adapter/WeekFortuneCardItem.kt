/*
 * Renders the weekly fortune card as a Compose item by handing the item's calendar and weekInfo to
 * WeekFortuneCardContent inside a full-width box. No tap action is attached to this card.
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

import com.wz.platform.home.bean.ConfigAdNewWeekFortuneCardBean

import card.CardItemBase

import widget.WeekFortuneCardContent

class WeekFortuneCardItem(private val activity: FragmentActivity) :
    CardItemBase<ConfigAdNewWeekFortuneCardBean>() {
    @Composable
    override fun renderItem(item: ConfigAdNewWeekFortuneCardBean) {
        // Uses the same 15 dp start, end and top insets as the hours omen card, with no bottom
        // padding.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 15.dp, top = 15.dp, end = 15.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The content fills the box's width, and its inner layout is left to
            // WeekFortuneCardContent.
            WeekFortuneCardContent.Content(
                Modifier.fillMaxWidth(),
                calendar = item.calendar,
                weekInfo = item.weekInfo,
            )
        }
    }
}
