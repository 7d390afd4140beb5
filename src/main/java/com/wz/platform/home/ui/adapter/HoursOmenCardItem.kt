/*
 * Renders the hours omen card as a Compose item by passing the item's calendar and omenData to
 * HoursOmenCardContent inside a full-width box. No tap action is attached to this card.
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

import com.wz.platform.home.bean.ConfigAdHoursOmenDataCardBean

import card.CardItemBase

import widget.HoursOmenCardContent

class HoursOmenCardItem(private val activity: FragmentActivity) :
    CardItemBase<ConfigAdHoursOmenDataCardBean>() {
    @Composable
    override fun renderItem(item: ConfigAdHoursOmenDataCardBean) {
        // Insets the card 15 dp at the start, end and top, and adds no bottom padding.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 15.dp, top = 15.dp, end = 15.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The item's omenData is handed over under the parameter name animalList.
            HoursOmenCardContent.Content(
                Modifier.fillMaxWidth(),
                calendar = item.calendar,
                animalList = item.omenData
            )
        }
    }
}
