/*
 * Specialises the base BaZi xi pan fragment: when buildXiPanContent runs, it either adds a pay
 * guide card or hands off to the base addXiPanContent. The choice combines channel, whitelist and
 * VIP checks with a remote config flag. The guide card's pay button goes through
 * closeHostActivity, which passes payment on to the host activity if it is one of three known
 * types. Both options are reported as disabled, and the extra item is always the shared XiPanItems
 * content.
 */
package oms.mmc.fortunetelling.fate.elrevan.ui.fragment

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.wz.platform.base.ext.getJsonBoolean
import com.wz.platform.base.util.AppCheckConfig
import com.wz.platform.base.util.ChannelHelper
import com.wz.platform.bazi.bean.VellaVexDataDaYunXiaoYunBean
import com.wz.platform.bazi.bean.VellaVexDataLiuYueOrDayItemBean
import com.wz.platform.bazi.bean.VellaVexDataXiPanBean
import com.wz.platform.bazi.bean.VellaVexSingleLineData
import com.wz.platform.bazi.ui.fragment.vellavex.BaZiPanXiPanFragment
import app.resources.getResString
import composables.XiPanItems
import oms.mmc.fortunetelling.fate.elrevan.R
import oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwBaZiPanAllActivity
import oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwBaZiTotalActivity
import oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwElreVanPanAllActivity
import oms.mmc.fortunetelling.fate.elrevan.ui.view.ZwGuidePayView
import remoteconfig.RemoteConfig

class ZwBaZiXiPanFragment : BaZiPanXiPanFragment() {

    /**
     * Reports the xi pan option as disabled to the base fragment.
     */
    override fun isXiPanOptionEnabled(): Boolean {
        return false
    }

    override fun isBaseOptionEnabled(): Boolean {
        return false
    }

    // 显示需要付费
    override fun LazyListScope.addPayGuideItem() {
        // Adds a single list item: a full-width background image with the pay guide view centred
        // over it.
        item {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 5.dp,
                        end = 5.dp,
                        top = 10.dp,
                        bottom = 15.dp
                    ), contentAlignment = Alignment.TopStart
            ) {
                // Height follows from width through the 662:1000 ratio, so an image 331dp wide is
                // 500dp tall; the guide view is centred in that height.
                Image(
                    painter = painterResource(id = R.drawable.zwcj_bazi_pay_bg),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(662f / 1000f)
                )

                // The factory builds the view once and gives it the xi pan tip and a pay callback;
                // it is held to 295dp wide.
                AndroidView(factory = { ctx ->
                    ZwGuidePayView(ctx, null).apply {
                        setPayTopTips(getResString(R.string.fca_all_xipan_tip))
                        setPayCallback {
                            // The this@ label is needed because inside apply the receiver is the
                            // view, not the fragment.
                            this@ZwBaZiXiPanFragment.closeHostActivity()
                        }
                    }
                }, modifier = Modifier.align(Alignment.Center).width(295.dp))

            }
        }
    }

    override fun LazyListScope.buildXiPanContent(
        dataList: List<VellaVexSingleLineData>,
        xiPanData: VellaVexDataXiPanBean,
        isBoy: Boolean,
        daYun: VellaVexDataDaYunXiaoYunBean?,
        xiaoYun: VellaVexDataDaYunXiaoYunBean?,
        liuYue: VellaVexDataLiuYueOrDayItemBean?,
        liuRi: VellaVexDataLiuYueOrDayItemBean?,
        liuShi: VellaVexDataLiuYueOrDayItemBean?
    ) {
        // The non-null assertion makes a null config string throw here.
        val qryConfig = RemoteConfig.getInstance().getString("common_function_status_config", "{\"isShowDailyQian\":false, \"isElreVanOperationShowUnlock\":false}, \"isCompassPaidNotify\":false}")!!
        // A missing key reads as false.
        val isBaziPanNeedPay = qryConfig.getJsonBoolean("isBaZiPanNeedPay", false)
        // Example: a non-Huawei, non-whitelisted VIP A account with the flag false gives true &&
        // true && (false || false), so the content is built; with the flag true the same account
        // gets the guide.
        if (!ChannelHelper.isHuaweiChannel() && AppCheckConfig.isCurrentAccountWhitelisted().not() && (!AppCheckConfig.isVipAccountA() || isBaziPanNeedPay)) {
            addPayGuideItem()
        } else{
            addXiPanContent(dataList, xiPanData, isBoy, daYun, xiaoYun, liuYue, liuRi, liuShi)
        }

    }


    override fun LazyListScope.addXiPanExtraItem(
        xiPanData: VellaVexDataXiPanBean,
        isBoy: Boolean,
        daYun: VellaVexDataDaYunXiaoYunBean?,
        xiaoYun: VellaVexDataDaYunXiaoYunBean?,
        liuYue: VellaVexDataLiuYueOrDayItemBean?,
        liuRi: VellaVexDataLiuYueOrDayItemBean?,
        liuShi: VellaVexDataLiuYueOrDayItemBean?
    ) {
        // Ignores every argument and always adds the same extra content.
        item(content = XiPanItems.extraItem())
    }

    // 按宿主 Activity 的类型转交付费处理
    private fun closeHostActivity() {
        // Two host types start payForAnalysis and the third opens its guide pay; any other host,
        // or a null _mActivity, makes the pay click do nothing.
        val mActivity = _mActivity
        if (mActivity is ZwBaZiPanAllActivity) {
            mActivity.payForAnalysis()
        } else if (mActivity is ZwBaZiTotalActivity) {
            mActivity.payForAnalysis()
        } else if(mActivity is ZwElreVanPanAllActivity){
            mActivity.openGuidePay()
        }
    }

}
