/*
 * Pay handler for the "yingcaishen" service that builds pay params for product 103580017, sets a
 * fixed coupon rule on them and opens the pay activity through goPayActivity.
 */
package app.pay3

import androidx.fragment.app.FragmentActivity
import com.talvavan.pay.model.PayParams
import payment.PayCallback
import app.pay.BasePayHandler

/*
 * description: 财神.
 */
class YingcaishenPayProduct : BasePayHandler() {
    override fun pay(context: FragmentActivity, callback: PayCallback, vararg extParams: Any?) {
        val bean: PayParams = createPayParams(context, getProductId())
        bean.couponRule = "0726010"
        goPayActivity(context, callback, bean, true)
    }

    override fun getServiceName(): String {
        return "yingcaishen"
    }

    override fun getProductId(): String {
        return "103580017"
    }
}
