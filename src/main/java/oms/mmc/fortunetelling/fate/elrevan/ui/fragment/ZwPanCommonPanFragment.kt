/*
 * Shows a card over a dimmed background that offers an analysis at a price requested from
 * PayHelper. onLazyInit asks PayHelper for the price of one product code, and the callback passes
 * the result to onScoreChanged, which writes a formatted string into valueText. drawContent
 * observes that LiveData, so the price text on the button updates when the value changes. Tapping
 * the card's column calls backToAll, which hands control to the hosting activity only when it is a
 * ZwPanAllActivity.
 */
package oms.mmc.fortunetelling.fate.elrevan.ui.fragment

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.MutableLiveData
import com.wz.platform.base.ui.fragment.BaseLoadingComposeFragment
import pay.PayHelper
import oms.mmc.compose.fast.ext.click
import oms.mmc.compose.fast.ext.observeAsState
import oms.mmc.fortunetelling.fate.elrevan.R
import oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwPanAllActivity

class ZwPanCommonPanFragment : BaseLoadingComposeFragment() {

    /**
     * Holds the formatted price shown on the button; it stays an empty string until onScoreChanged
     * first sets it.
     */
    private val valueText = MutableLiveData("")

    override fun onLazyInit() {
        super.onLazyInit()
        // The callback receives a nullable Float, and onScoreChanged decides what to show when it
        // is null.
        PayHelper.requestPrice(context, "103580008") {
            onScoreChanged(it)
        }
    }

    /**
     * Checks the type before casting, so in any other host activity a tap does nothing.
     */
    private fun backToAll() {
        if (_mActivity is ZwPanAllActivity) {
            (_mActivity as ZwPanAllActivity).unlockOneYuanAnalysis()
        }
    }

    /**
     * A null price falls back to 9f before formatting, so the button shows formatPrice(9f) in that
     * case. Assigning LiveData.value is only allowed on the main thread.
     */
    private fun onScoreChanged(it: Float?) {
        valueText.value = PayHelper.formatPrice(it ?: 9f)
    }

    @Composable
    override fun drawContent() {
        // Layers stack in declaration order: a full-screen image, then a translucent black scrim,
        // then the centered card.
        Box(Modifier.fillMaxSize()) {
            val res1 = R.drawable.bg_busievents_alert
            Image(
                painter = painterResource(res1),
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )

            // Alpha 0x99 is 153 of 255, about 60% opacity, so the image behind shows through
            // dimmed.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0x99000000))
            )

            Box(
                modifier = Modifier
                    .width(300.dp)
                    .align(Alignment.Center)
                    .background(Color.White, shape = RoundedCornerShape(8.dp))
            ) {
                // Declared before the Column so the Column draws over it. Only the top corners are
                // rounded, matching the card's 8dp shape.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(100.dp)
                        .background(
                            brush = Brush.verticalGradient(
                                colors = listOf(
                                    Color(0xffdfcff8),
                                    Color.White,
                                )
                            ),
                            shape = RoundedCornerShape(
                                topStart = 8.dp,
                                topEnd = 8.dp,
                                bottomEnd = 0.dp,
                                bottomStart = 0.dp,
                            )
                        )

                )
                // The click modifier covers the whole column, including the title and description,
                // not only the price button.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .click {
                            backToAll()
                        },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(R.string.mmc_zw_common_pan_title),
                        modifier = Modifier.padding(top = 25.dp),
                        color = Color(0xff333333),
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = stringResource(R.string.mmc_zw_common_pan_desc),
                        modifier = Modifier.padding(top = 15.dp),
                        color = Color(0xff333333),
                        fontSize = 18.sp,
                    )
                    Box(
                        modifier = Modifier
                            .padding(
                                top = 30.dp,
                                bottom = 30.dp
                            )
                            .size(width = 200.dp, height = 44.dp)
                            .background(
                                colorResource(id = R.color.qff5480f),
                                RoundedCornerShape(8.dp)
                            )
                    ) {
                        // Observing here ties this Box's content to valueText, so the text
                        // recomposes when the price arrives.
                        val value = valueText.observeAsState()
                        // The observed value becomes the format argument of the price string
                        // resource, and a null falls back to an empty string.
                        Text(
                            text = stringResource(R.string.mmc_zw_analysis_price, value ?: ""),
                            modifier = Modifier.align(Alignment.Center),
                            color = Color.White,
                            fontSize = 16.sp,
                        )
                    }
                }
            }
        }
    }
}
