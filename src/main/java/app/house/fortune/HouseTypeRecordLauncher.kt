/*
 * Starts payment for a house-type record. It builds pay params that carry the record id as an
 * extra and hands them to the base handler's pay screen. launch is the typed entry point; it
 * forwards to pay, which reads the id back from the varargs.
 */
package app.house.fortune

import androidx.fragment.app.FragmentActivity
import app.pay.BasePayHandler
import payment.PayCallback

/**
 * 户型记录支付
 */
class HouseTypeRecordLauncher : BasePayHandler() {

    fun launch(activity: FragmentActivity, recordId: Int, callback: PayCallback) {
        pay(activity, callback, recordId)
    }

    override fun getProductId(): String {
        return ""
    }

    override fun getServiceName(): String {
        return ""
    }

    override fun pay(activity: FragmentActivity, callback: PayCallback, vararg args: Any?) {
        // A missing or non-Int first argument becomes 0 instead of failing, and that 0 is still
        // sent as the record id.
        val recordId = args.getOrNull(0) as? Int ?: 0
        val params = createPayParams(activity, getProductId(), { extras ->
            extras.addProperty("housetype_record_id", recordId)
        })
        goPayActivity(activity, callback, params, false)
    }

    companion object
}
