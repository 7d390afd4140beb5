/*
 * Marks the lubanchi service as paid when any purchase record contains a service whose name is one
 * of the ruler services. The flag is then passed to updatePayStatus in BasePayHandler.
 */
package app.ruler

import android.text.TextUtils
import app.pay.BasePayHandler
import com.talvavan.pay.model.RecordModel
import com.talvavan.pay.model.ServiceModel

class LubanchiChecker : BasePayHandler() {

    override fun getServiceName(): String {
        return "lubanchi"
    }

    override fun getProductId(): String {
        return "103580021"
    }

    private fun isRulerService(serviceName: String): Boolean {
        return serviceName == "lubanchi" ||
                serviceName == "fengshui_fengshui_ruler" ||
                serviceName == "fengshui_fenshui_ruler" ||
                serviceName == "fengshui_fude_ruler" ||
                serviceName == "fengshui_zhenzhai_ruler" ||
                serviceName == "fengshui_dinglan_ruler"
    }

    override fun updateServiceStatus(recordModelList: List<RecordModel>) {
        // An empty record list yields false. Records with null services or a null list count as
        // non-matching, because the inner any result must equal true.
        val payed = !(TextUtils.isEmpty(getServiceName()) || recordModelList.isEmpty()) &&
                recordModelList.any { record ->
                    record.services?.list?.any { service: ServiceModel ->
                        isRulerService(service.name)
                    } == true
                }
        updatePayStatus(payed)
    }
}
