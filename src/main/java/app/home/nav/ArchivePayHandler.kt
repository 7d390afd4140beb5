/*
 * Implements the pay service for the archive and VIP flows. It picks an archive contact and
 * returns it as JSON, starts VIP payment after a login check, and reacts to payment outcomes. Both
 * outcome methods first run the inherited behaviour, then rebuild payParams.products from
 * productString. They act only when the first product id equals a fixed value. On a result, the
 * user is granted paid status temporarily and a web browser screen is closed. On done, a check
 * starts through the app module's pay service.
 */
package app.home.nav

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import analytics.EventTracker
import app.status.PaidStatusManager
import pay.PayService
import locator.ServiceLocator
import user.UserManager
import com.google.gson.JsonObject
import com.talvavan.pay.model.PayParams
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.archive.util.ArchiveIntentHelper
import com.wz.platform.base.ext.showToast
import com.wz.platform.base.ui.activity.WzWebBrowserActivity
import com.wz.platform.base.util.GsonListParser
import org.json.JSONException
import vip.pay.VipPayHelper

class ArchivePayHandler : PayService {

    override fun pickArchive(
        context: Context,
        activityResultId: Int,
        callback: Function1<String, Unit>
    ) {
        // Only request id 1 opens the picker; any other id returns without ever calling the
        // callback.
        if (activityResultId == 1) {
            ArchiveIntentHelper.goArchiveAddOrSelect(context, fromType = "select_normal") { data: Intent? ->
                invokeArchiveCallback(callback, data)
            }
        }
    }

    @Throws(JSONException::class)
    override fun onVipActivate(
        context: Context,
        productId: String?,
        currentPage: String?
    ) {
        // A null product id does nothing at all. A user who is not logged in gets the login screen
        // instead of payment.
        if (productId != null) {
            if (!UserManager.getInstance().isLogin) {
                UserManager.getInstance().getLoginService().openLogin(context)
                showToast("")
            } else {
                EventTracker.onEvent("wz_vip_activate_click|vip页点击立即开通")
                // The cast requires the context to be a FragmentActivity; any other context throws
                // ClassCastException here.
                VipPayHelper.startPayFromParams(context as FragmentActivity, productId, currentPage)
            }
        }
    }

    override fun onPayResult(context: Context, payParams: PayParams) {
        super.onPayResult(context, payParams)
        // Overwrites products with the list parsed from productString, so the check below sees
        // exactly what productString holds.
        payParams.products = GsonListParser.parseList(
            payParams.productString, PayParams.Products::class.java
        )
        // firstOrNull and the safe calls keep an empty or null list from throwing; such a list
        // simply fails the comparison.
        if ("" == payParams.products?.firstOrNull()?.id) {
            PaidStatusManager.Companion.getInstance().grantPaidTemporarily()
            // Only a web browser screen is finished; any other context stays open.
            if (context is WzWebBrowserActivity) {
                context.finish()
            }
        }
    }

    override fun onPayDone(context: Context, payParams: PayParams) {
        super.onPayDone(context, payParams)
        payParams.products = GsonListParser.parseList(
            payParams.productString, PayParams.Products::class.java
        )
        if ("" == payParams.products?.firstOrNull()?.id) {
            // If either lookup returns null, the check is skipped without any notice.
            val service = ServiceLocator.getInstance().getAppModuleService()
            if (service != null) {
                val payService = service.getPayService()
                if (payService != null) {
                    payService.onCheckStart(context)
                }
            }
        }
    }

    /**
     * The callback fires only when the result intent carries a ContactArchive under "archive". A
     * cancelled picker or missing data means no callback. The JSON carries name, birthday, gender
     * and recordId.
     */
    private fun invokeArchiveCallback(callback: (String) -> Unit, data: Intent?) {
        val contact = data?.getSerializableExtra("archive") as ContactArchive?
        if (contact != null) {
            val json = JsonObject()
            json.addProperty("name", contact.name)
            json.addProperty("birthday", contact.birthday)
            json.addProperty("gender", contact.gender)
            json.addProperty("recordId", contact.recordId)
            callback.invoke(json.toString())
        }
    }
}
