/*
 * Shows a fixed-width centered popup listing one day's 宜 and 忌 entries from an AlmanacData, with a
 * close icon beneath. Content turns both lists into space-separated text and stacks the 宜 section
 * above the 忌 section over a stretched background image. Background sizes come from a
 * measure-then-resize pass: each backdrop starts at zero height, and an onSizeChanged callback
 * stores the measured height in dp once, which triggers a recomposition at the final size.
 */
package com.wz.platform.tools.calendar.ui.dialog

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.velviria.composedialog.core.CCenterPopupView
import com.wz.platform.common.bean.AlmanacData
import com.wz.platform.tools.R

import oms.mmc.fu.utils.ext.withBackgroundRes
import oms.mmc.compose.fast.ext.click
import oms.mmc.util.DensityUtil

import appcontext.AppContextProvider

/**
 * 宜忌信息弹窗
 */
class BelneTorYiJiInfoDialog(
    context: Context,
    almanacData: AlmanacData,
) : CCenterPopupView(context) {

    /** The day whose 宜/忌 the popup shows, given to the constructor; Content reads it at once. */
    private lateinit var almanacData: AlmanacData

    /**
     * Copies the constructor argument into the lateinit field, so it is set before Content can
     * run; reading it before this assignment would throw UninitializedPropertyAccessException.
     */
    init {
        this.almanacData = almanacData
    }

    @Composable
    override fun Content() {
        // Each '#' becomes a space, so "a#b#c" displays as "a b c"; the same is done for the 忌
        // list below.
        var yiDataStr = almanacData.yidata.toString()
        yiDataStr = yiDataStr.replace("#", " ")
        var jiDataStr = almanacData.jidata.toString()
        jiDataStr = jiDataStr.replace("#", " ")

        // Holds the measured height, in dp, of the text column; 0 means it has not been measured
        // yet, so the background image below is zero-tall on the first frame.
        var contentHeight by remember { mutableIntStateOf(0) }
        Column(
            modifier = Modifier.width(296.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                contentAlignment = Alignment.TopStart
            ) {
                // Drawn before the Column in the same TopStart Box, so it sits behind the text and
                // is stretched by FillBounds to the measured height.
                Image(
                    painter = painterResource(R.drawable.tools_belnetor_yiji_dialog_bg),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(contentHeight.dp),
                    contentScale = ContentScale.FillBounds
                )
                Column(
                    Modifier
                        .fillMaxWidth()
                        .onSizeChanged {
                            // Only the first measurement is stored, so later size changes of the
                            // column never resize the background; the pixel height is converted
                            // with DensityUtil.px2dp because the image height is applied in dp.
                            if (contentHeight == 0) {
                                contentHeight =
                                    DensityUtil.px2dp(AppContextProvider.instance.context, it.height)
                            }
                        }
                        .padding(horizontal = 29.dp, vertical = 25.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // 宜 is rendered first, then 忌, with a 15 dp gap between the sections.
                    renderSection(true, yiDataStr)
                    Spacer(
                        modifier = Modifier.height(15.dp)
                    )
                    renderSection(false, jiDataStr)
                }
            }

            Image(
                painter = painterResource(R.drawable.bc_dialog_close),
                contentDescription = "",
                modifier = Modifier
                    .padding(top = 25.dp)
                    .align(Alignment.CenterHorizontally)
                    .size(27.dp)
                    .click {
                        // Clicking the close icon calls the base popup's dismiss().
                        dismiss()
                    }
            )

        }

    }

    @Composable
    private fun renderSection(isYi: Boolean, dataStr: String) {
        // remember is keyed to each call site, so the 宜 and 忌 sections keep separate heights.
        var itemHeight by remember { mutableIntStateOf(0) }
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // The onSizeChanged on the Row is placed after its padding, so itemHeight excludes the
            // 10 dp top and bottom padding; adding 20 restores it. For example, content measuring
            // 43 dp gets a 63 dp background.
            Box(
                Modifier
                    .fillMaxWidth()
                    .height((itemHeight + 20).dp)
                    .withBackgroundRes(R.drawable.tools_belnetor_yiji_dialog_item_bg)
            )

            Row(
                Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center)
                    .padding(vertical = 10.dp, horizontal = 10.dp)
                    .onSizeChanged {
                        // The same measure-once rule as the outer column applies: the first
                        // measured height is kept and later resizes are ignored.
                        if (itemHeight == 0) {
                            itemHeight =
                                DensityUtil.px2dp(AppContextProvider.instance.context, it.height)
                        }
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(
                        if (isYi) R.drawable.tools_belnetor_yiji_dialog_yi
                        else R.drawable.tools_belnetor_yiji_dialog_ji
                    ),
                    contentDescription = null,
                    modifier = Modifier.size(28.dp)
                )
                // A 1 dp vertical divider that is 35 dp tall plus 4 dp padding above and below, so
                // each row is at least 43 dp high before its own padding.
                Box(
                    Modifier
                        .padding(vertical = 4.dp, horizontal = 10.dp)
                        .height(35.dp)
                        .width(1.dp)
                        .background(Color(0xFFECE3FC))
                )

                // weight(1f) gives the text all the width left after the icon and divider. Text
                // longer than 40 characters drops to 13 sp, so 41 characters render at 13 sp while
                // exactly 40 stay at 14 sp.
                Text(
                    text = dataStr,
                    modifier = Modifier.weight(1f),
                    color = colorResource(R.color.base_color_333),
                    fontSize = if (dataStr.length > 40) 13.sp else 14.sp,
                )
            }

        }

    }
}
