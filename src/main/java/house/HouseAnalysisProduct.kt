/*
 * Sells a house analysis tied to one house record. startAnalysis passes the record to startPay,
 * which builds pay params in category house, attaches the record id under housetype_record_id and
 * opens the pay activity. With no HouseRecordModel in extParams, or with a null record id,
 * startPay returns without paying or calling the callback.
 */
package house

import androidx.fragment.app.FragmentActivity
import app.pay.BasePayHandler
import payment.PayCallback
import com.google.gson.JsonObject
import com.wz.platform.compass.modules.house.model.HouseRecordModel

class HouseAnalysisProduct: BasePayHandler() {
    override fun getProductId(): String {
        return "103580034"
    }

    override fun getServiceName(): String {
        return "fxlp_zhaizhu_analysis"
    }

    fun startAnalysis(
        activity: FragmentActivity,
        recordModel: HouseRecordModel,
        callback: PayCallback
    ) {
        startPay(activity,callback,recordModel)
    }
    override fun startPay(
        activity: FragmentActivity,
        callback: PayCallback,
        vararg extParams: Any?
    ) {
        val houseRecordModel = extParams.getOrNull(0) as? HouseRecordModel ?: return
        val houseRecordId = houseRecordModel.id ?: return

        // The lambda adds the record id to the JsonObject it is given, and the full record is also
        // passed as record.
        val payParams = createPayParams(
            activity,
            getProductId(),
            { putRecordId(houseRecordId,it) },
            category = "house",
            record = houseRecordModel
        )

        goPayActivity(activity, callback, payParams, false)
    }
    private fun putRecordId(id: String,it:JsonObject){
        it.addProperty("housetype_record_id", id)
    }

    companion object
}
