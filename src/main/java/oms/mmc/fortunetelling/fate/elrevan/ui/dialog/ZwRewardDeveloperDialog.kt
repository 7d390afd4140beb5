/*
 * Shows a centered popup that asks the user for a paid reward, with a title from configuration and
 * a price fetched at runtime. onCreate fills two LiveData holders: the title right away from
 * remote config JSON, and the amount once the asynchronous price request calls back. Content
 * observes both holders, so each text redraws when its value changes. Tapping the gradient button
 * dismisses the popup, logs a click event and starts the home fragment's pay flow, while the close
 * icon only dismisses. backStayMode changes nothing but the event names logged on show and on
 * click.
 */
package oms.mmc.fortunetelling.fate.elrevan.ui.dialog

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.talvavan.pay.model.PayOrderModel
import com.velviria.composedialog.core.CCenterPopupView
import com.wz.platform.base.ext.getJsonString
import analytics.EventTracker
import payment.PayCallback
import pay.PayHelper
import remoteconfig.RemoteConfig
import oms.mmc.compose.fast.ext.click
import oms.mmc.compose.fast.ext.observeAsState
import locator.ServiceLocator

/**
 * backStayMode defaults to false, so callers that omit it log the plain show and click events.
 */
class ZwRewardDeveloperDialog(
    context: Context,
    private val backStayMode: Boolean = false
) : CCenterPopupView(context) {
    /**
     * Both holders start as empty strings, so until they are set the title renders blank and the
     * button label has nothing between its fixed text.
     */
    private val amount = MutableLiveData("")
    private val title = MutableLiveData("")

    override fun onCreate() {
        super.onCreate()
        // When the key is not configured, the built-in JSON default supplies the title, which
        // getJsonString then reads from its "title" field.
        val data = RemoteConfig.getInstance().getString(
            "reward_dialog_config", "{\"title\":\"使用体验不错，支持一下\"}"
        )
        title.value = data!!.getJsonString("title")
        // The price arrives through the trailing lambda, so amount stays empty until that callback
        // fires.
        PayHelper.requestPrice(
            context,
            "103580069"
        ) { amount -> onPriceLoaded(amount) }
    }

    private fun onPriceLoaded(amount: Float?) {
        // A null price falls back to 6.6 before PayHelper.formatPrice formats it for display.
        this.amount.value = PayHelper.formatPrice(amount ?: 6.6f)
    }

    @Composable
    override fun Content() {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The fixed 296 dp width bounds the background image, which FillWidth scales to that
            // width, and the title and button are laid over it.
            Box(modifier = Modifier.width(296.dp), contentAlignment = Alignment.TopStart) {
                Image(
                    painter = painterResource(id = R.drawable.zw_reward_dialog_bg_with_close),
                    contentDescription = "",
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.FillWidth
                )
                // observeAsState subscribes to the LiveData, so a later assignment to title.value
                // redraws this Text.
                val titleText = title.observeAsState()
                androidx.compose.material.Text(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(top = 10.dp),
                    text = titleText ?: "",
                    fontSize = 16.sp,
                    color = colorResource(id = R.color.black_232323)
                )
                // With bottom-center alignment and 20 dp bottom padding, the 190 by 50 dp button
                // sits on the lower part of the background image, filled with a two-color vertical
                // gradient.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 20.dp)
                        .size(height = 50.dp, width = 190.dp)
                        .background(
                            brush = Brush.verticalGradient(listOf(Color(0xFFF98E39), Color(0xFFFF360F))),
                            shape = RoundedCornerShape(8.dp)
                        )
                        .click {
                            onPayClick()
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    // The label picks up the value from onPriceLoaded; for example, a null price
                    // makes it show the formatted 6.6.
                    val amountText = amount.observeAsState()
                    androidx.compose.material.Text(
                        modifier = Modifier.align(Alignment.Center),
                        text = "打赏${amountText}元",
                        fontSize = 18.sp,
                        color = Color.White,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }

            // The close icon sits outside the Box, 25 dp below the background, centered
            // horizontally in the Column.
            Image(
                painter = painterResource(id = R.drawable.zw_measure_dialog_close),
                contentDescription = "",
                modifier = Modifier
                    .padding(top = 25.dp)
                    .align(Alignment.CenterHorizontally)
                    .size(27.dp)
                    .click {
                        onCloseClick()
                    })
        }
    }

    private fun onCloseClick() {
        // Closing logs no event; only onShow and onPayClick send events.
        dismiss()
    }

    private fun onPayClick() {
        dismiss()
        // The event name depends on backStayMode, matching the pair used in onShow.
        EventTracker.onEvent(
            if (backStayMode) "reward_dialog_back_stay_click|排盘返回支持打赏弹窗点击"
            else "reward_dialog_click|支持打赏弹窗点击"
        )
        // Runs after dismiss() and after the click event is logged.
        openPayment()
    }

    override fun onShow() {
        super.onShow()
        // Logged every time onShow() runs, after the base class has done its work.
        EventTracker.onEvent(
            if (backStayMode) "reward_dialog_back_stay_show|排盘返回支持打赏弹窗显示"
            else "reward_dialog_show|支持打赏弹窗显示"
        )
    }

    // Only the order result is handled here; the other callbacks keep the interface defaults.
    private object PayCallbackStub : PayCallback {
        override fun onPaySuccess(payOrderModel: PayOrderModel?, memberCouponId: String?) {
        }
    }

    private fun openPayment() {
        // With a non-activity context, payment does nothing, though dismiss() has already run and the
        // click was logged.
        val activity = context as? FragmentActivity ?: return
        // Each ?. step ends the chain without paying when the locator returns no service or no
        // home fragment.
        ServiceLocator.getInstance().getAppModuleService()?.getHomeFragment()?.pay(activity, PayCallbackStub)
    }

}
