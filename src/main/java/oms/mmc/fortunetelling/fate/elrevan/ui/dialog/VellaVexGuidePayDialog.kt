/*
 * A centered Compose popup that asks the user to pay, with a title, a description and a pay button
 * whose label includes a price. On creation it requests the price for a fixed product id and
 * stores the formatted result in a LiveData. Content observes that LiveData, so the button shows
 * an empty price at first and recomposes once the price arrives. Showing the popup and tapping the
 * button each log an analytics event, and a tap dismisses the popup before invoking the caller's
 * callback.
 */
package oms.mmc.fortunetelling.fate.elrevan.ui.dialog

import analytics.EventTracker
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.MutableLiveData
import com.velviria.composedialog.core.CCenterPopupView
import oms.mmc.compose.fast.ext.click
import oms.mmc.compose.fast.ext.observeAsState
import pay.PayHelper

class VellaVexGuidePayDialog(
    context: Context,
    private val clickPayCallback: () -> Unit
) : CCenterPopupView(context) {

    /**
     * Holds the formatted price written by the price request in onCreate and read by Content
     * through observeAsState; it stays unset until that request returns.
     */
    private val priceLiveData = MutableLiveData<String>()

    override fun onShow() {
        super.onShow()
        EventTracker.onEvent("zw_tools_pay_dialog_show|紫微付费前引导支付弹窗展示")
    }

    override fun onCreate() {
        super.onCreate()
        // A null result falls back to 9 before formatting. Assigning value, not postValue, means
        // LiveData requires this callback to run on the main thread.
        PayHelper.requestPrice(context, "103580008") {
            val priceValue = it ?: 9f
            priceLiveData.value = PayHelper.formatPrice(priceValue)
        }
    }

    @Composable
    override fun Content() {
        // TopStart alignment stacks both children from the top edge, so the gradient box drawn
        // first sits behind the column's text.
        Box(
            modifier = Modifier
                .width(300.dp)
                .background(colorResource(id = R.color.color_FFFFFF), RoundedCornerShape(10.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            // The 100dp gradient runs from light purple to white and rounds only the top corners,
            // matching the 10dp radius of the outer card.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp)
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                Color(0xFFDFCFF8),
                                colorResource(id = R.color.color_FFFFFF)
                            )
                        ),
                        RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)
                    )
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 30.dp, end = 20.dp, bottom = 30.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // 标题
                Text(
                    text = stringResource(id = R.string.purpleStarAstrologyGuidePayDialogTitle),
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold,
                    color = colorResource(id = R.color.color_333333)
                )
                // 描述
                Text(
                    text = stringResource(id = R.string.purpleStarAstrologyGuidePayDialogDesc),
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center,
                    color = colorResource(id = R.color.color_333333),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 25.dp)
                )
                // 支付
                val priceValue = priceLiveData.observeAsState() ?: ""
                // Until the price arrives, priceValue is an empty string, so the label is
                // formatted with no price.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 30.dp, top = 25.dp, end = 30.dp)
                        .height(50.dp)
                        .click {
                            // The popup is dismissed before the callback runs, so anything the
                            // callback opens appears after this popup closes.
                            dismiss()
                            EventTracker.onEvent("zw_tools_pay_dialog_click_pay|紫微付费前引导支付弹窗点击支付")
                            clickPayCallback.invoke()
                        }
                        .background(colorResource(id = R.color.color_fa6067), RoundedCornerShape(8.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    // The button string takes priceValue as its format argument.
                    Text(
                        text = stringResource(id = R.string.purpleStarAstrologyGuidePayDialogBtnText, priceValue),
                        color = colorResource(id = R.color.color_FFFFFF),
                        fontWeight = FontWeight.Bold,
                        fontSize = 18.sp,
                    )
                }
            }
        }
    }
}
