/*
 * Decides from purchase records and VIP status whether the gaoji_dorrorel_subscribe subscription
 * is active. updateServiceStatus scans the records for the exact service code and passes the
 * result to updatePayStatus. updatePayStatus asks resolveFlag for the flag and writes it to the
 * pay status only when it differs. Platform or compass VIPs count as active even with no record.
 */
package dorrorel

import app.image.SubscriptionState
import app.pay.BasePayHandler
import com.talvavan.pay.model.RecordModel
import vip.VipManager

/**
 * Uses the same product id as WanZongDorroRelProduct but tracks the "gaoji_dorrorel_subscribe" code.
 */
class GaoJiDorroRelSubscription : BasePayHandler() {
    override fun getProductId(): String {
        return "103580016"
    }

    override fun getServiceName(): String {
        return "gaoji_dorrorel_subscribe"
    }

    /**
     * An unexpired record counts only while SubscriptionState also reports subscribed, so a live
     * record with isSubscribed false and no VIP gives false.
     */
    override fun resolveFlag(hasSubscriptionRecord: Boolean): Boolean {
        val isSpecialUser = VipManager.getInstance().isPlatformVip() || VipManager.getInstance().isCompassVip()
        return (hasSubscriptionRecord && SubscriptionState.getInstance().isSubscribed) || isSpecialUser
    }

    override fun updatePayStatus(hasSubscriptionRecord: Boolean) {
        val flag = resolveFlag(hasSubscriptionRecord)

        // 状态没变化, 不通知
        if (flag == getPayStatus().value) return

        getPayStatus().value = flag
    }

    override fun updateServiceStatus(recordModelList: List<RecordModel>) {
        // An empty service name skips the scan entirely, leaving hasSubscriptionRecord false.
        val cacheLength = getServiceName().length
        var hasSubscriptionRecord = false
        if (cacheLength > 0 && !recordModelList.isEmpty()) {
            for (model in recordModelList) {
                if (model.services == null || model.services.list == null || model.services.list.isEmpty()) {
                    continue
                }
                for (sub in model.services.list) {
                    val productType = sub.name
                    // Exact code match, unlike the substring match in WanZongDorroRelProduct.
                    // setFlag(true) runs for any matching record, even an expired one.
                    if (productType == getServiceName()) {
                        setFlag(true)
                        // expiredAt is in seconds, so it is scaled to milliseconds before it is
                        // compared with the clock; for example, an expiredAt of 100 becomes 100000
                        // ms.
                        if (sub.expiredAt * 1000L - System.currentTimeMillis() > 0) {
                            hasSubscriptionRecord = true
                        }
                    }
                }
            }
        }

        updatePayStatus(hasSubscriptionRecord)
    }
}
