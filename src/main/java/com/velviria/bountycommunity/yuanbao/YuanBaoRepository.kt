package com.velviria.bountycommunity.yuanbao

import api.ApiUrls
import callback.JsonCallback
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.utils.HttpErrorUtil
import com.velviria.bountycommunity.bean.HttpModel
import http.HttpRequests
import response.HttpResponse
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.talvavan.pay.model.PayChannelModel
import com.google.gson.Gson
import com.velviria.bountycommunity.bean.CommunityRecordModel
import com.velviria.bountycommunity.bean.TeacherCertifiedBean
import com.velviria.bountycommunity.utils.BountyConfig
import com.velviria.bountycommunity.yuanbao.bean.CoinDetail
import com.velviria.bountycommunity.yuanbao.bean.RecordListBean
import com.velviria.bountycommunity.yuanbao.bean.WithdrawalRecordBean
import oms.mmc.fast.ext.getHttpModel
import oms.mmc.fast.ext.postHttpModel
import oms.mmc.fast.vm.util.CoroutineUtil
import user.UserManager

/** The community's coin (yuanbao) and teacher-certification requests. */
object YuanBaoRepository {

    /**
     * Sends a teacher's certification form; dataCallback gets the server's data (null when the
     * reply carries none), failCallback the error message.
     */
    fun submitAuthentication(
        name: String,
        phone: String,
        work: String,
        goodAt: String,
        experience: String,
        dataCallback: (Any?) -> Unit,
        failCallback: (String) -> Unit
    ) {
        val params = HttpParams().apply {
            put("name", name)
            put("phone", phone)
            put("work", work)
            put("good_at", goodAt)
            put("experience", experience)
        }
        HttpRequests.post<HttpModel<Any>>(ApiUrls.submitAuthenticationUrl())
            .params(params)
            .execute(object : JsonCallback<HttpModel<Any>>() {
                override fun onSuccess(response: HttpResponse<HttpModel<Any>>?) {
                    val body = response?.body()
                    if (body != null && body.success()) dataCallback(body.data) else failCallback(body?.msg ?: "")
                }

                override fun onError(response: HttpResponse<HttpModel<Any>>?) {
                    super.onError(response)
                    failCallback(HttpErrorUtil.getErrorInfo(response)?.msg ?: "")
                }
            })
    }

    /**
     * 查询当前用户的老师认证状态；结果保存到 BountyConfig（认证状态与资料 JSON）
     * @param callback 认证信息，失败时为 null 并带上错误信息
     */
    fun getTeacherCertified(callback: (TeacherCertifiedBean?, String?) -> Unit) {
        HttpRequests.get<TeacherCertifiedBean>(ApiUrls.teacherCertifiedUrl())
            .params("access_token", UserManager.getInstance().token.orEmpty())
            .execute(object : JsonCallback<TeacherCertifiedBean>() {
                override fun onSuccess(response: HttpResponse<TeacherCertifiedBean>?) {
                    val bean = response?.body()
                    if (bean?.data != null) {
                        BountyConfig.setCertifiedState(if (bean.data.isGotCertified()) 1 else 0)
                        BountyConfig.setCertifiedJson(Gson().toJson(bean))
                    }
                    callback(bean, null)
                }

                override fun onError(response: HttpResponse<TeacherCertifiedBean>?) {
                    super.onError(response)
                    callback(null, response?.exception?.message)
                }
            })
    }

    /**
     * 同 getTeacherCertified，只回调认证状态
     */
    fun requestTeacherCertified(callback: (TeacherCertifiedBean.Data?, String?) -> Unit) {
        getTeacherCertified { bean, error -> callback(bean?.data, error) }
    }

    private val scope = CoroutineUtil.instance

    private fun tokenParams(): HttpParams = HttpParams().apply {
        put("access_token", UserManager.getInstance().token.orEmpty())
    }

    /**
     * 元宝余额
     * @param callback 是否成功与余额文字（失败时为 null）
     */
    fun loadCoinBalance(callback: (Boolean, String?) -> Unit) {
        scope.doUILaunch {
            val response = getHttpModel<HttpModel<String>>(ApiUrls.coinBalanceUrl(), tokenParams())
            val body = response.data
            if (response.isSuccessful && body != null && body.success()) callback(true, body.data) else callback(false, null)
        }
    }

    /**
     * 元宝明细的一页
     * @param type 明细类型（1 全部）
     */
    fun fetchDetails(type: Int, page: Int, pageSize: Int, callback: (List<CoinDetail>?) -> Unit) {
        scope.doUILaunch {
            val params = tokenParams().apply {
                put("type", type)
                put("page", page)
                put("page_size", pageSize)
            }
            val response = getHttpModel<HttpModel<List<CoinDetail>>>(ApiUrls.coinDetailUrl(), params)
            callback(response.data?.data)
        }
    }

    /**
     * 提现记录的一页
     */
    fun requestWithdrawalRecordList(page: Int, callback: (WithdrawalRecordBean?) -> Unit) {
        scope.doUILaunch {
            val params = tokenParams().apply { put("page", page) }
            val response = getHttpModel<HttpModel<WithdrawalRecordBean>>(ApiUrls.withdrawalRecordUrl(), params)
            callback(response.data?.data)
        }
    }

    /**
     * “我的提问”的一页
     * @param category 问题类别，如 question
     */
    fun requestQuestionRecordList(category: String, page: Int, pageSize: Int, callback: (RecordListBean?) -> Unit) {
        scope.doUILaunch {
            val params = tokenParams().apply {
                put("category", category)
                put("page", page)
                put("page_size", pageSize)
            }
            val response = getHttpModel<HttpModel<RecordListBean>>(ApiUrls.questionRecordUrl(), params)
            callback(response.data?.data)
        }
    }

    /**
     * 用元宝支付一个订单
     * @param callback 支付成功时为服务端的回复，失败时为 null
     */
    fun consumeOrder(orderId: String, callback: (Any?) -> Unit) {
        scope.doUILaunch {
            val params = tokenParams().apply { put("order_id", orderId) }
            val response = postHttpModel<HttpModel<Any>>(ApiUrls.coinConsumeUrl(), params)
            val body = response.data
            callback(if (response.isSuccessful && body != null && body.success()) body.data ?: body else null)
        }
    }

    /**
     * 支付渠道里去掉元宝：元宝渠道由支付弹窗按用户的余额自己加上
     */
    fun setBalance(context: Context, channels: MutableList<PayChannelModel>, price: Float) {
        channels.removeAll { it.mark == "yuanbao_app" }
    }

    /**
     * 发布悬赏问题，悬赏 amount 元宝从余额里扣
     * @param callback 成功时为问题 id 与剩余解答时间，失败时为 null 与服务端的信息
     */
    fun publishQuestion(categoryId: Int, content: String, images: Array<out String>, archive: CommunityRecordModel, teacherId: String?, amount: Int,
                        callback: (String?, String?, String?) -> Unit) {
        scope.doUILaunch {
            val params = tokenParams().apply {
                put("category_id", categoryId)
                put("content", content)
                put("images", Gson().toJson(images))
                put("record", Gson().toJson(archive))
                put("teacher_id", teacherId.orEmpty())
                put("amount", amount)
            }
            val body = postHttpModel<HttpModel<Map<String, String>>>(ApiUrls.publishQuestionUrl(), params).data
            val data = body?.data
            if (body != null && body.success() && data != null) callback(data["id"], data["less_time"], null) else callback(null, null, body?.msg)
        }
    }

    /**
     * 用元宝打赏老师
     * @param callback 是否打赏成功
     */
    fun rewardMaster(activity: FragmentActivity, masterUserId: String, amount: Int, callback: (Boolean) -> Unit) {
        scope.doUILaunch {
            val params = tokenParams().apply {
                put("teacher_user_id", masterUserId)
                put("amount", amount)
            }
            val response = postHttpModel<HttpModel<Any>>(ApiUrls.rewardMasterUrl(), params)
            callback(response.isSuccessful && response.data?.success() == true)
        }
    }

    /**
     * 用元宝打赏一个回答
     * @param callback 是否成功与失败信息
     */
    fun rewardAnswer(activity: FragmentActivity, commentId: String, amount: Int, callback: (Boolean, String?) -> Unit) {
        scope.doUILaunch {
            val params = tokenParams().apply {
                put("comment_id", commentId)
                put("amount", amount)
            }
            val response = postHttpModel<HttpModel<Any>>(ApiUrls.rewardAnswerUrl(), params)
            val body = response.data
            if (response.isSuccessful && body != null && body.success()) callback(true, null) else callback(false, body?.msg ?: response.msg)
        }
    }
}
