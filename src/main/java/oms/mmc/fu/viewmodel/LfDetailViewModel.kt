package oms.mmc.fu.viewmodel

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.lzy.okgo.model.HttpParams
import com.talvavan.pay.model.PayParams
import com.talvavan.pay.model.RecordModel
import kotlinx.coroutines.launch
import oms.mmc.fast.ext.getHttpModel
import oms.mmc.fast.ext.postHttpModel
import oms.mmc.fu.DaDeManager
import oms.mmc.fu.R
import oms.mmc.fu.bean.AmuletDetailDataBean
import oms.mmc.fu.bean.AmuletDetailUserInfoBean
import toast.ToastUtils

/**
 * The amulet detail's data: the amulet with the user's copies of it, asking for a new copy (free),
 * and consecrating (开光) or blessing (加持) a copy, both paid first through the app's pay handler;
 * the server records them only for a paid order.
 */
class LfDetailViewModel : ViewModel() {

    fun getAmuletInfo(amuletId: String, callback: (AmuletDetailDataBean?) -> Unit) {
        viewModelScope.launch {
            val params = HttpParams()
            params.put("amulet_id", amuletId)
            params.put("user_id", DaDeManager.getInstance().getUserId())
            val response = getHttpModel<AmuletDetailDataBean>(DaDeManager.getInstance().apiUrl("/detail"), params)
            val detail = response.data
            if (detail == null) ToastUtils.show(R.string.fy_load_fail)
            callback(detail)
        }
    }

    fun requestQingfu(activity: FragmentActivity, detail: AmuletDetailDataBean?, callback: (AmuletDetailUserInfoBean) -> Unit) {
        val detail = detail ?: return
        viewModelScope.launch {
            val params = HttpParams()
            params.put("amulet_id", detail.id)
            params.put("user_id", DaDeManager.getInstance().getUserId())
            val user = postHttpModel<AmuletDetailUserInfoBean>(DaDeManager.getInstance().apiUrl("/qingfu"), params).data
            if (user == null) {
                ToastUtils.show(activity, R.string.fy_load_fail)
                return@launch
            }
            detail.amuletUsers = (detail.amuletUsers ?: emptyList()) + user
            callback(user)
        }
    }

    fun requestKaiguang(activity: FragmentActivity, detail: AmuletDetailDataBean?, user: AmuletDetailUserInfoBean?, callback: (AmuletDetailUserInfoBean) -> Unit) =
        payThen(activity, detail, user, AmuletDetailUserInfoBean.STATUS_KAIGUANG, callback)

    fun requestJiachi(activity: FragmentActivity, detail: AmuletDetailDataBean?, user: AmuletDetailUserInfoBean?, callback: (AmuletDetailUserInfoBean) -> Unit) =
        payThen(activity, detail, user, AmuletDetailUserInfoBean.STATUS_JIACHI, callback)

    /** Pays for [action] on [user]'s amulet; only a paid order is sent to the server to record it. */
    private fun payThen(activity: FragmentActivity, detail: AmuletDetailDataBean?, user: AmuletDetailUserInfoBean?, action: String,
                        callback: (AmuletDetailUserInfoBean) -> Unit) {
        if (detail == null || user == null) return
        val handler = DaDeManager.getInstance().getOptions().payHandler ?: return
        val product = PayParams.Products(action)
        product.parameters = JsonObject().apply {
            addProperty("amulet_id", detail.id)
            addProperty("list_id", user.listId)
        }
        val payParams = PayParams.genPayParams(activity, DaDeManager.getInstance().getOptions().productType, "dade", "amulet",
            RecordModel(), listOf(product))
        payParams.userId = DaDeManager.getInstance().getUserId()
        handler.pay(activity, payParams) { resultCode, data ->
            if (resultCode != Activity.RESULT_OK) return@pay
            viewModelScope.launch {
                val params = HttpParams()
                params.put("list_id", user.listId)
                params.put("user_id", DaDeManager.getInstance().getUserId())
                params.put("order_id", data?.getStringExtra("order_id").orEmpty())
                val updated = postHttpModel<AmuletDetailUserInfoBean>(DaDeManager.getInstance().apiUrl("/$action"), params).data
                if (updated == null) {
                    ToastUtils.show(activity, R.string.fy_load_fail)
                    return@launch
                }
                detail.amuletUsers = detail.amuletUsers?.map { if (it.listId == updated.listId) updated else it }
                callback(updated)
            }
        }
    }
}
