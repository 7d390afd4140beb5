/*
 * A centered popup that asks the user to pay for support. Creating it reads the support message
 * from remote config and starts an asynchronous price request. Both results go into LiveData
 * fields, which the Compose content observes, so the text updates once each value arrives. Tapping
 * the button closes the dialog, logs an analytics event and then runs the caller's pay callback.
 */
package oms.mmc.fortunetelling.fate.elrevan.ui.dialog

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
import com.wz.platform.base.ext.getJsonString
import pay.PayHelper
import analytics.EventTracker
import remoteconfig.RemoteConfig
import oms.mmc.compose.fast.ext.click
import oms.mmc.compose.fast.ext.observeAsState

class VellaVexSupportPayDialog(context: Context, private val clickPayCallback: () -> Unit) :
    CCenterPopupView(context) {

    /**
     * Both fields are empty until onCreate fills them, so the UI falls back to empty strings
     * before that.
     */
    private val supportText = MutableLiveData<String>()
    private val priceText = MutableLiveData<String>()

    /**
     * The dialog is dismissed before the callback runs, so any payment screen the callback opens
     * does not sit under this popup.
     */
    private fun onPayClicked() {
        dismiss()
        EventTracker.onEvent("zw_tools_pay_dialog_click_pay|紫微付费前引导支付弹窗点击支付")
        clickPayCallback()
    }

    /**
     * A null price falls back to 9: a null result becomes PayHelper.formatPrice(9f), so the button
     * still shows a price.
     */
    private fun updatePriceText(price: Float?) {
        priceText.value = PayHelper.formatPrice(price ?: 9f)
    }

    /**
     * Runs on each show, so the show event is logged once per display, not once per instance.
     */
    override fun onShow() {
        super.onShow()
        EventTracker.onEvent("zw_tools_pay_dialog_show|紫微付费前引导支付弹窗展示")
    }

    override fun onCreate() {
        super.onCreate()
        // The inline JSON is the fallback when the key has no remote value; the !! throws if
        // getString returns null.
        val config = RemoteConfig.getInstance().getString(
            "zw_tools_mode_config", """{"supportText":"如果对你们有帮助，请赞助一下我们，谢谢！"}"""
        )!!
        supportText.value = config.getJsonString("supportText")
        // Assigning LiveData.value must happen on the main thread, so this callback is expected to
        // be delivered there.
        PayHelper.requestPrice(context, "103580069") { updatePriceText(it) }
    }

    @Composable
    override fun Content() {
        Box(
            modifier = Modifier
                .width(300.dp)
                .background(colorResource(R.color.white), RoundedCornerShape(10.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            // Box stacks children in order, so this gradient header is drawn first and the Column
            // paints over it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp)
                    .background(
                        Brush.verticalGradient(listOf(Color(0xFFDFCFF8), colorResource(R.color.white))),
                        RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)
                    )
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 30.dp, end = 20.dp, bottom = 30.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.free_loading_logo),
                    modifier = Modifier,
                    color = colorResource(R.color.text_1),
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold
                )
                // Shows an empty string until onCreate has set supportText.
                Text(
                    text = supportText.observeAsState() ?: "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 25.dp),
                    color = colorResource(R.color.text_1),
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center
                )
                // The click modifier comes after the padding, so the tap area matches the red
                // button rather than including its side margins.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 30.dp, top = 25.dp, end = 30.dp)
                        .height(50.dp)
                        .click { onPayClicked() }
                        .background(
                            colorResource(R.color.red_ff5725),
                            RoundedCornerShape(8.dp),
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // Until the price request returns, priceText is empty and only the suffix
                    // string is shown.
                    Text(
                        text = (priceText.observeAsState() ?: "") + stringResource(R.string.rmb_da_ying),
                        modifier = Modifier,
                        color = colorResource(R.color.white),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}
