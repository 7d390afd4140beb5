package vip

import com.wz.platform.base.bean.CommonRespBean
import com.wz.platform.base.pay.vip.UserVipInfoBean
import callback.JsonCallback
import response.HttpResponse

class VipListCallback(
    private val callback: (List<UserVipInfoBean>?) -> Unit
) : JsonCallback<CommonRespBean?>() {

    /**
     * Errors reach callback as null.
     */
    override fun onError(response: HttpResponse<CommonRespBean?>?) {
        super.onError(response)
        callback.invoke(null)
    }

    override fun onSuccess(response: HttpResponse<CommonRespBean?>?) {
        // Unchecked cast; a null response, body or data also gives null.
        val list = response?.body()?.getData() as List<UserVipInfoBean>?
        // 处理数据
        callback.invoke(list)
    }

}
