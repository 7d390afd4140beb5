/*
 * Shows the base fragment's chart content only when the channel or account qualifies, and
 * otherwise draws a pay guide over a background image. The pay view's callback goes to
 * openPanDetail, which hands payment to whichever of the two host activities is running.
 */
package oms.mmc.fortunetelling.fate.elrevan.ui.fragment

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import app.resources.getResString

import com.wz.platform.base.ext.getJsonBoolean
import com.wz.platform.base.util.AppCheckConfig
import com.wz.platform.base.util.ChannelHelper
import com.wz.platform.bazi.ui.fragment.vellavex.BaZiPanDaYunPanFragment

import remoteconfig.RemoteConfig

import oms.mmc.fortunetelling.fate.elrevan.R
import oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwBaZiPanAllActivity
import oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwBaZiTotalActivity
import oms.mmc.fortunetelling.fate.elrevan.ui.view.ZwGuidePayView

class ZwBaZiDaYunPanFragment : BaZiPanDaYunPanFragment() {

    /**
     * Does nothing under any other host activity, so tapping pay there has no effect.
     */
    private fun openPanDetail() {
        if (_mActivity is ZwBaZiPanAllActivity) {
            (_mActivity as ZwBaZiPanAllActivity).payForAnalysis()
        } else if (_mActivity is ZwBaZiTotalActivity) {
            (_mActivity as ZwBaZiTotalActivity).payForAnalysis()
        }
    }

    override fun isPayGuideEnabled(): Boolean {
        return false
    }

    @Composable
    override fun renderPayGuide(modifier: Modifier) {
        val jsonStr = RemoteConfig.getInstance().getString("common_function_status_config","{\"isShowDailyQian\":false, \"isElreVanOperationShowUnlock\":false}, \"isCompassPaidNotify\":false}")!!
        // The key is read with false as the given default.
        val isNeedPay = jsonStr.getJsonBoolean("isBaZiPanNeedPay", false)
        // Any one condition shows the chart for free. For example, an isVipAccountA account with
        // isNeedPay true still sees the pay guide.
        if (
            ChannelHelper.isHuaweiChannel()
            || AppCheckConfig.isCurrentAccountWhitelisted()
            || (AppCheckConfig.isVipAccountA() && isNeedPay.not())
        ) {
            renderPanContent(modifier)
        } else {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 5.dp, top = 10.dp, end = 5.dp, bottom = 15.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // An aspect ratio of 0.616 makes the height about 1.62 times the width, so 360 dp
                // wide gives about 584 dp tall. This image sets the Box's size.
                Image(
                    painter = painterResource(R.drawable.ui_res_bazi_zhiyou_guide_bg),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(0.616f)
                )

                // The factory runs when the view is created, so the tips text and callback are set
                // then, not on each recomposition.
                AndroidView(
                    factory = { context ->
                        ZwGuidePayView(context, null).apply {
                            setPayTopTips(getResString(R.string.fortune_guide_pay_tips_zhiyou_bazi_bottom))
                            setPayCallback { openPanDetail() }
                        }
                    },
                    modifier = Modifier
                        .align(Alignment.Center)
                        .width(295.dp)
                )
            }
        }
    }


}
