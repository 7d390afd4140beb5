/*
 * Adapts the VIP list HTTP callback to a plain lambda. Success passes the response body's data
 * list; error runs the base handling first and then passes null.
 */
package vip

import com.wz.platform.base.bean.CommonRespBean
import com.wz.platform.base.pay.vip.UserVipInfoBean
import callback.JsonCallback
import response.HttpResponse

class VipListCallback(
    private val callback: (List<UserVipInfoBean>?) -> Unit
) : JsonCallback<CommonRespBean<List<UserVipInfoBean>>?>() {

    override fun onError(response: HttpResponse<CommonRespBean<List<UserVipInfoBean>>?>?) {
        super.onError(response)
        callback.invoke(null)
    }

    override fun onSuccess(response: HttpResponse<CommonRespBean<List<UserVipInfoBean>>?>?) {
        // A null response, body or data gives null.
        val list = response?.body()?.data
        // 处理数据
        callback.invoke(list)
    }

}
