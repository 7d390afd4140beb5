/*
 * Tracks whether a time-limited gift benefit, matched by a fixed tag, is still active, and tells
 * registered listeners whenever that state is refreshed. syncIdentification posts the tag to the
 * receive endpoint and then, whatever the outcome, chains into fetchGiftBenefits.
 * fetchGiftBenefits reads the benefit list and stores the matching expiry in milliseconds, and
 * isActive compares that expiry with the clock. Both network methods first check isEnabled, and
 * the single lazy instance shares the listener list.
 */
package app.home.promo

import user.UserManager
import config.api.AlgorithmBaseApi
import endpoint.ApiEndpoints
import com.lzy.okgo.model.HttpParams
import com.wz.platform.base.bean.CommonRespBean
import com.wz.platform.home.bean.GiftBenefitDataBean
import callback.JsonCallback
import com.lzy.okgo.callback.StringCallback
import http.HttpRequests
import response.HttpResponse

class DorrorelGiftManager {

    //有效期过期时间
    private var expireTimeMillis: Long = 0

    //标识符
    private val identification = "dorrorel"

    /**
     * Callbacks that receive the latest receive result; getListeners hands out this same list, so
     * callers add and remove entries on it directly.
     */
    private val listeners = ArrayList<(Boolean) -> Unit>()

    fun syncIdentification() {
        if (!this.isEnabled()) {
            return
        }
        val url = ApiEndpoints.welfareReceiveUrl
        val params = HttpParams()
        params.put("identification", identification)
        val headers = AlgorithmBaseApi.buildHeaders("POST", url)
        HttpRequests.post<String>(url)
            .headers(headers)
            .params(params)
            .execute(object : StringCallback() {
                override fun onSuccess(response: HttpResponse<String>?) {
                    // The list is refreshed after either outcome; true or false only reaches
                    // listeners as the receive result.
                    fetchGiftBenefits(true)
                }

                override fun onError(response: HttpResponse<String>?) {
                    super.onError(response)
                    fetchGiftBenefits(false)
                }
            })
    }

    /**
     * Zeroes the expiry so isActive turns false, then tells every listener false.
     */
    fun clearExpiry() {
        this.expireTimeMillis = 0
        this.listeners.forEach {
            it(false)
        }
    }

    fun fetchGiftBenefits(isReceived: Boolean = false) {
        if (!this.isEnabled()) {
            return
        }
        // A logged-out user gets no request: the expiry is zeroed and listeners are called at once
        // with the given flag.
        if (!UserManager.getInstance().isLogin) {
            this.expireTimeMillis = 0
            this.listeners.forEach {
                it(isReceived)
            }
            return
        }
        val listPath = ApiEndpoints.welfareListUrl
        val headers = AlgorithmBaseApi.buildHeaders(
            "GET",
            listPath
        )
        HttpRequests.get<CommonRespBean<GiftBenefitDataBean>>(listPath)
            .headers(headers)
            .execute(object : JsonCallback<CommonRespBean<GiftBenefitDataBean>?>() {
                override fun onSuccess(response: HttpResponse<CommonRespBean<GiftBenefitDataBean>?>?) {
                    if (response != null) {
                        val result = response.body()
                        if (result != null) {
                            val data = result.data
                            if (data != null) {
                                val list = data.list
                                if (list != null) {
                                    for (item in list) {
                                        if (item.identification == identification) {
                                            // The list gives seconds and the expiry is kept in
                                            // milliseconds, so 1500 becomes 1500000; if several
                                            // items match, the last one wins, and with no match
                                            // the old expiry stays.
                                            setExpireTime(item.expireTime * 1000L)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Listeners run on every success, even when the body or a matching item is
                    // missing.
                    getListeners().forEach {
                        it(isReceived)
                    }
                }
            })
    }

    fun isActive(): Boolean {
        // Zero, the reset value, is always in the past, so a cleared or never-set expiry reads as
        // inactive.
        return this.expireTimeMillis > System.currentTimeMillis()
    }

    fun getListeners(): MutableList<(Boolean) -> Unit> {
        return listeners
    }

    fun setExpireTime(time: Long) {
        this.expireTimeMillis = time
    }

    /**
     * Both network methods return before any request unless this is true; as written it returns
     * false.
     */
    fun isEnabled(): Boolean {
        return false
    }

    companion object {
        val instance: DorrorelGiftManager by lazy {
            DorrorelGiftManager()
        }
    }
}
