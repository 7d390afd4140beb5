/*
 * Starts UMVerify-based login through UVerifyLogin.init, passing the API key from AppConfigHolder
 * and a UI config whose builder is filled by configureAuthUi. The styling reuses the button, logo
 * and checkbox drawables of the one-tap page in SytaRexHelper.
 */
package app.login

import android.content.Context
import android.view.Gravity
import com.umeng.umverify.view.UMAuthUIConfig
import com.wz.platform.home.util.AgreementUrlBuilder
import app.config.AppConfigHolder
import oms.mmc.uverify.UVerifyLogin
import app.resources.getColor
import app.resources.getDrawable

object UVerifyHelper {

    @JvmStatic
    fun startVerify(context: Context) {
        // The second argument is false, and the UI config is built before init receives it through
        // the named config parameter.
        UVerifyLogin.init(
            context,
            false,
            AppConfigHolder.instance.getApiKey(),
            "YOUR_UMVERIFY_SECRET",
            config = UVerifyLogin.buildUiConfig(context) { builder -> configureAuthUi(builder) }
        )
    }

    private fun configureAuthUi(builder: UMAuthUIConfig.Builder) {
        // The agreement links use getAgreementUrl indices 1 and 0 and add no app_name query. All
        // three privacy text colors share one color value, and setAppPrivacyColor pairs a grey
        // base color with that same value.
        builder
            .setAppPrivacyOne("《用户协议》", AgreementUrlBuilder.getAgreementUrl(1))
            .setAppPrivacyTwo("《隐私政策》", AgreementUrlBuilder.getAgreementUrl(0))
            .setLogBtnBackgroundDrawable(getDrawable(R.drawable.login_plug_shape_btn_bg))
            .setLogoImgDrawable(getDrawable(R.drawable.icon_plug_login_black))
            .setUncheckedImgDrawable(getDrawable(R.drawable.mc_login_plug_icon_xy_uncheck))
            .setCheckedImgDrawable(getDrawable(R.drawable.mc_login_plug_icon_xy_check))
            .setPrivacyOneColor(getColor(R.color.login_plug_color_3d3b3b))
            .setPrivacyTwoColor(getColor(R.color.login_plug_color_3d3b3b))
            .setPrivacyThreeColor(getColor(R.color.login_plug_color_3d3b3b))
            .setProtocolGravity(Gravity.CENTER_VERTICAL)
            .setPrivacyTextSize(12)
            .setAppPrivacyColor(getColor(R.color.login_plug_color_999999), getColor(R.color.login_plug_color_3d3b3b))
    }
}
