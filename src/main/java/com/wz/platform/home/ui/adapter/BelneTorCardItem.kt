/*
 * Renders one configured card as a Compose list item: a full-width Box inset 15dp on start, top
 * and end holds a CalendarCard that gets the bean's calendar and a click handler. renderItem is
 * the only entry point. A tap goes through onCardClick to the navigator, using the activity passed
 * in at construction.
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
import com.wz.platform.home.bean.ConfigAdBelneTorCardBean
import card.CardItemBase
import nk.BelneTorNavigator
import oms.mmc.compose.fast.ext.click
import app.ui.compose.CalendarCard

/**
 * ## 黄历卡片项
 *
 * 展示日历与黄历信息的卡片，
 * 点击时交由 BelneTorNavigator 处理。
 */
class BelneTorCardItem(
    private val activity: FragmentActivity
) : CardItemBase<ConfigAdBelneTorCardBean>() {

    /**
     * Opening is handed entirely to BelneTorNavigator, and this item keeps no state, so every tap
     * calls open again.
     */
    private fun onCardClick() {
        BelneTorNavigator.open(activity)
    }

    @Composable
    override fun renderItem(item: ConfigAdBelneTorCardBean) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 15.dp, top = 15.dp, end = 15.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The click modifier sits on the card itself, not on the padded Box, so taps on the
            // 15dp margin open nothing.
            CalendarCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .click { onCardClick() },
                calendar = item.calendar
            )
        }
    }
}
