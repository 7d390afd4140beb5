/*
 * Opens fortune-related H5 pages. Each method joins AlgorithmBaseApi.getDomain() with a fixed path
 * and hands the URL to WebJumpHelper.openWebPage with the given context. Only the pattern-tips and
 * BenMingFo pages carry user data, which is appended as query parameters.
 */
package app.account

import android.content.Context
import com.wz.platform.base.ext.readConfigBoolean
import com.wz.platform.base.ext.addQueryParam
import com.wz.platform.base.util.WebJumpHelper
import config.api.AlgorithmBaseApi

/**
 * 各 H5 业务页面的跳转入口。
 */
object FortuneNavigator {

    /**
     * JvmStatic lets Java callers invoke this on the object directly. true is passed as the
     * default for the config flag.
     */
    @JvmStatic
    fun isGuideWechatOpen(): Boolean = readConfigBoolean("isOpenGuideWechat", true)

    fun openPatternTips(
        context: Context,
        name: String,
        birthday: String,
        gender: String
    ) {
        // Appends name, birthday and gender exactly as given, plus clear_hour=1. Each
        // addQueryParam returns a new string that the next call extends.
        WebJumpHelper.openWebPage(
            context, (AlgorithmBaseApi.getDomain() + "/appone/daoliang/wanzong/gejutishi")
                .addQueryParam("name", name)
                .addQueryParam("birthday", birthday)
                .addQueryParam("gender", gender)
                .addQueryParam("clear_hour", "1")
        )
    }

    fun openCourse(context: Context) {
        WebJumpHelper.openWebPage(
            context, AlgorithmBaseApi.getDomain() + "/appone/daoliang/wanzong/kecheng"
        )
    }

    fun openWuxingCustomization(context: Context) {
        WebJumpHelper.openWebPage(
            context, AlgorithmBaseApi.getDomain() + "/appone/daoliang/wanzong/wuxingdingzhi"
        )
    }

    fun openResolutionPlan(context: Context) {
        WebJumpHelper.openWebPage(
            context, AlgorithmBaseApi.getDomain() + "/appone/daoliang/wanzong/huajiefangan"
        )
    }

    fun openBenMingFo(
        context: Context,
        name: String,
        birthday: String,
        gender: String
    ) {
        // Uses the same four parameters as openPatternTips; only the path differs. Keep both
        // methods in step if the parameters change.
        WebJumpHelper.openWebPage(
            context, (AlgorithmBaseApi.getDomain() + "/appone/daoliang/wanzong/benmingfo")
                .addQueryParam("name", name)
                .addQueryParam("birthday", birthday)
                .addQueryParam("gender", gender)
                .addQueryParam("clear_hour", "1")
        )
    }
}
