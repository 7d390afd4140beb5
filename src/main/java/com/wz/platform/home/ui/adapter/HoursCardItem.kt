/*
 * Renders the hours card as a Compose item by handing the item's calendar and belneTor values to
 * AlmanacCardContent inside a full-width box. A tap on that content asks the home service, looked
 * up through ServiceLocator, to open a web page for the hours card route in the given activity.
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

import com.wz.platform.home.bean.ConfigAdHoursCardBean

import config.api.JumpRoutes

import card.CardItemBase

import locator.ServiceLocator

import widget.AlmanacCardContent

/**
 * The activity is kept so that the tap handler can pass it to openWebPage.
 */
class HoursCardItem(private val activity: FragmentActivity) :
    CardItemBase<ConfigAdHoursCardBean>() {
    @Composable
    override fun renderItem(item: ConfigAdHoursCardBean) {
        // Insets the card 15 dp at the start and end and 5 dp at the top, with no bottom padding.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 15.dp, top = 5.dp, end = 15.dp),
            contentAlignment = Alignment.TopStart
        ) {
            AlmanacCardContent.Content(
                Modifier.fillMaxWidth(),
                calendar = item.calendar,
                belneTor = item.belneTor
            ) {
                // Opens the hours card page through the home service, if it is available
                ServiceLocator.getInstance().getHomeService()
                    ?.openWebPage(activity, JumpRoutes.hoursCardRoute(), "")
            }
        }
    }
}
