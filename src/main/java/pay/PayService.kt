package pay

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.talvavan.pay.model.PayParams
import com.talvavan.pay.model.RecordModel
import payment.PayCallback

/**
 * A paid product of a module (app.pay.BasePayHandler and its products, handed out by the module
 * services and kept per unlock type by SettlementManager), or the web pages' pay controller
 * (WebJumpHelper.webController). Each implementation overrides the members of its role.
 */
interface PayService {

    // ---- paid product: buy it, and whether the records show it bought ----

    /** Buys the product; [extParams] may start with a coupon id. */
    fun pay(activity: FragmentActivity, callback: PayCallback, vararg extParams: Any?) {
    }

    /** Tells [observer] whether the product is paid (VIP counted), for as long as [owner] lives. */
    fun observePayStatus(owner: LifecycleOwner, observer: Observer<Boolean>) {
    }

    /** Paid according to [recordModelList], VIP counted. */
    fun checkPaid(recordModelList: List<RecordModel>): Boolean = false

    /** Bought according to [recordModelList] (the service itself, VIP not counted). */
    fun hasPaid(recordModelList: List<RecordModel>): Boolean = false

    /** Takes the latest records into the paid state. */
    fun updateServiceStatus(recordModelList: List<RecordModel>) {
    }

    // ---- web pages' pay controller ----

    /** Picks an archive for a web page ([activityResultId] 1: select or add one); [callback] gets it as JSON. */
    fun pickArchive(context: Context, activityResultId: Int, callback: (String) -> Unit) {
    }

    /** A web page asks to buy VIP: [productId] holds the page's pay JSON, [currentPage] its callback. */
    fun onVipActivate(context: Context, productId: String?, currentPage: String?) {
    }

    /** A web page's payment was paid. */
    fun onPayResult(context: Context, payParams: PayParams) {
    }

    /** A web page's payment ended without being paid. */
    fun onPayDone(context: Context, payParams: PayParams) {
    }
}
