package api

import android.content.Context
import callback.JsonCallback
import callback.dataOrNull
import com.google.gson.JsonElement
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.request.PostRequest
import com.talvavan.pay.model.CouponModel
import com.talvavan.pay.model.PayOrderModel
import com.talvavan.pay.model.RecordGroupModel
import com.talvavan.pay.model.RecordModel
import com.talvavan.pay.model.ResultModel
import config.api.AlgorithmBaseApi
import http.HttpRequests
import response.HttpResponse
import serializer.ArchiveRecordSerializer
import user.UserManager

/**
 * The order server's user data: the archives (records) a user keeps, with their groups and remarks,
 * the orders bound to an archive, and the user's coupons. Each call is tagged with the caller's tag;
 * a failed request answers the callback with null (or false, or an empty result).
 */
object CouponApi {

    fun recordsUrl(): String = AlgorithmBaseApi.getOrderHost() + "/v3/records"
    fun groupsUrl(): String = AlgorithmBaseApi.getOrderHost() + "/v3/records/groups"
    fun deleteUrl(): String = AlgorithmBaseApi.getOrderHost() + "/v3/records/delete"
    fun remarkUrl(): String = AlgorithmBaseApi.getOrderHost() + "/v3/records/remark"
    fun bindUrl(): String = AlgorithmBaseApi.getOrderHost() + "/v3/orders/bind"
    fun couponsUrl(): String = AlgorithmBaseApi.getOrderHost() + "/v3/coupons"
    fun ordersUrl(): String = AlgorithmBaseApi.getOrderHost() + "/v3/orders"

    /** The answer to a remark change: its data, or the server's message when it was refused. */
    class UpdateResult {
        var data: JsonElement? = null
        var errorMsg: String? = null
    }

    /** The archive groups (全部, 自己, 恋人, ...). */
    fun getGroups(context: Context, tag: String, callback: (RecordGroupModel?) -> Unit) {
        val url = groupsUrl()
        HttpRequests.get<RecordGroupModel>(url).tag(tag)
            .headers(AlgorithmBaseApi.buildHeaders("GET", url))
            .execute(object : JsonCallback<RecordGroupModel>() {
                override fun onSuccess(response: HttpResponse<RecordGroupModel>?) {
                    callback(response?.body())
                }

                override fun onError(response: HttpResponse<RecordGroupModel>?) {
                    super.onError(response)
                    callback(null)
                }
            })
    }

    /** One page of the user's records of a type (contact, relation_contact, ask_relation_contact). */
    fun queryRecords(
        context: Context, tag: String, uniqueId: String, accessToken: String?, userId: String,
        type: String, page: Int, pageSize: Int, callback: (ResultModel<RecordModel>?) -> Unit
    ) {
        val url = recordsUrl()
        HttpRequests.get<ResultModel<RecordModel>>(url).tag(tag)
            .headers(AlgorithmBaseApi.buildHeaders("GET", url))
            .params(userParams(uniqueId, accessToken))
            .params("user_id", userId)
            .params("type", type)
            .params("page", page)
            .params("page_size", pageSize)
            .execute(dataOrNull(callback))
    }

    /** Saves a record of a type; the answer is the record as saved, with its id. */
    fun saveRecord(
        context: Context, tag: String, uniqueId: String, accessToken: String?, type: String,
        record: RecordModel, callback: (RecordModel?) -> Unit
    ) {
        val url = recordsUrl()
        HttpRequests.post<RecordModel>(url).tag(tag)
            .headers(AlgorithmBaseApi.buildHeaders("POST", url))
            .params(userParams(uniqueId, accessToken))
            .params("type", type)
            .params("record", ArchiveRecordSerializer.serialize(record).orEmpty())
            .execute(dataOrNull(callback))
    }

    /** Deletes records; the answer's "deleted" counts them. The caller executes the request. */
    fun checkDeleted(
        context: Context, tag: String, ids: List<String>, uniqueId: String, accessToken: String?
    ): PostRequest<String> {
        val url = deleteUrl()
        return HttpRequests.post<String>(url).tag(tag)
            .headers(AlgorithmBaseApi.buildHeaders("POST", url))
            .params(userParams(uniqueId, accessToken))
            .params("ids", ids.joinToString(","))
    }

    fun updateRemark(
        context: Context, tag: String, uniqueId: String, accessToken: String?, recordId: String,
        remark: String, callback: (UpdateResult) -> Unit
    ) {
        val url = remarkUrl()
        HttpRequests.post<UpdateResult>(url).tag(tag)
            .headers(AlgorithmBaseApi.buildHeaders("POST", url))
            .params(userParams(uniqueId, accessToken))
            .params("id", recordId)
            .params("remarks", remark)
            .execute(object : JsonCallback<UpdateResult>() {
                override fun onSuccess(response: HttpResponse<UpdateResult>?) {
                    callback(response?.body() ?: UpdateResult())
                }

                override fun onError(response: HttpResponse<UpdateResult>?) {
                    super.onError(response)
                    callback(UpdateResult())
                }
            })
    }

    /** Binds the orders made on this device to the signed-in user (or to the archive [comId]). */
    fun bindAccount(context: Context, tag: String, comId: String?, callback: (Boolean) -> Unit) {
        val url = bindUrl()
        HttpRequests.post<String>(url).tag(tag)
            .headers(AlgorithmBaseApi.buildHeaders("POST", url))
            .params("access_token", UserManager.getInstance().token.orEmpty())
            .params("com_id", comId.orEmpty())
            .execute(object : StringCallback() {
                override fun onSuccess(response: HttpResponse<String>?) {
                    callback(response?.code() == 200)
                }

                override fun onError(response: HttpResponse<String>?) {
                    super.onError(response)
                    callback(false)
                }
            })
    }

    /**
     * One page of the user's orders made in the given pay modules (comma-joined), in the given
     * statuses ("paid"), optionally only those bought for one record.
     */
    fun fetchOrders(
        context: Context, tag: String, uniqueId: String, accessToken: String?, payModules: String,
        status: Array<String>, recordId: String?, page: Int, pageSize: Int,
        callback: (ResultModel<PayOrderModel>?) -> Unit
    ) {
        val url = ordersUrl()
        HttpRequests.get<ResultModel<PayOrderModel>>(url).tag(tag)
            .headers(AlgorithmBaseApi.buildHeaders("GET", url))
            .params(userParams(uniqueId, accessToken))
            .params("pay_modules", payModules)
            .params("status", status.joinToString(","))
            .params("record_id", recordId.orEmpty())
            .params("page", page)
            .params("page_size", pageSize)
            .execute(dataOrNull(callback))
    }

    /** The user's coupons under a coupon rule, by status ("effected" = usable), one page. */
    fun getCoupons(
        context: Context, tag: String, accessToken: String?, userId: String, couponRule: String,
        productId: String?, amount: String?, extend: String, extend2: String, status: String,
        page: String, pageSize: String, callback: (List<CouponModel>?) -> Unit
    ) {
        val url = couponsUrl()
        HttpRequests.get<ResultModel<CouponModel>>(url).tag(tag)
            .headers(AlgorithmBaseApi.buildHeaders("GET", url))
            .params("access_token", accessToken.orEmpty())
            .params("user_id", userId)
            .params("coupon_rule", couponRule)
            .params("product_id", productId.orEmpty())
            .params("amount", amount.orEmpty())
            .params("extend", extend)
            .params("extend2", extend2)
            .params("status", status)
            .params("page", page)
            .params("page_size", pageSize)
            .execute(dataOrNull<ResultModel<CouponModel>> { callback(it?.list) })
    }

    /**
     * The user's coupons of a coupon channel (e.g. the lamp coupons) by status, first page. The
     * server knows the app from the signed headers, so appKey adds nothing to the request.
     */
    fun queryStatus(
        context: Context, tag: String, accessToken: String?, appKey: String, couponRule: String,
        productId: String?, amount: String?, extend: String, status: String, callback: (List<CouponModel>?) -> Unit
    ) {
        getCoupons(context, tag, accessToken, UserManager.getInstance().userId, couponRule,
            productId, amount, extend, "", status, "1", "20", callback)
    }

    /**
     * One page of this device's records of a relation type (the house module's person manager:
     * the device id is the unique id; the partner is the app's channel, which the server reads
     * from the signed headers).
     */
    fun getRecordList(
        context: Context, tag: String, partner: String, deviceId: String, keyword: String?,
        relationType: String, page: Int, pageSize: Int, callback: (ResultModel<RecordModel>?) -> Unit
    ) {
        queryRecords(context, tag, deviceId, UserManager.getInstance().token, UserManager.getInstance().userId,
            relationType, page, pageSize, callback)
    }

    /** Saves a record of this device; the answer is the new record's id, or null. */
    fun addRecord(
        context: Context, tag: String, partner: String, deviceId: String, type: String,
        record: RecordModel, callback: (String?) -> Unit
    ) {
        saveRecord(context, tag, deviceId, UserManager.getInstance().token, type, record) { callback(it?.id) }
    }

    /** Deletes a record of this device; the answer is how many were deleted, or null. */
    fun deleteRecord(
        context: Context, tag: String, id: String, partner: String, deviceId: String, callback: (Int?) -> Unit
    ) {
        checkDeleted(context, tag, listOf(id), deviceId, UserManager.getInstance().token)
            .execute(object : StringCallback() {
                override fun onSuccess(response: HttpResponse<String>?) {
                    callback(response?.body()?.let { runCatching { org.json.JSONObject(it).optInt("deleted") }.getOrNull() })
                }

                override fun onError(response: HttpResponse<String>?) {
                    super.onError(response)
                    callback(null)
                }
            })
    }

    private fun userParams(uniqueId: String, accessToken: String?): HttpParams = HttpParams().apply {
        put("unique_id", uniqueId)
        put("access_token", accessToken.orEmpty())
    }
}
