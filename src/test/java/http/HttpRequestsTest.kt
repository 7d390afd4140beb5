package http

import backend.BackendResponse
import backend.BackendRule
import backend.BackendServer
import callback.DataCallback
import callback.JsonCallback
import com.lzy.okgo.utils.HttpErrorUtil
import com.melterio.sdk.code.model.http.HttpModel
import com.wz.platform.home.bean.MelteRioScDataBean
import endpoint.ApiEndpoints
import kotlinx.coroutines.runBlocking
import oms.mmc.fast.ext.getHttpModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import response.HttpResponse

@RunWith(RobolectricTestRunner::class)
class HttpRequestsTest {

    @get:Rule
    val backend = BackendRule()

    private val quickAsk = mapOf(
        "recommend_sc" to listOf(mapOf("list" to listOf(mapOf("id" to "7", "name" to "事业")))),
        "hot_sc" to listOf(mapOf("id" to "8", "name" to "感情"))
    )

    @Test
    fun requestToTheBackendIsAnsweredAndParsed() {
        BackendServer.route("GET", "/app_component/consult/ask/quick") { req ->
            if (req.param("size") == "3") BackendResponse.data(quickAsk) else BackendResponse.error(400, "size")
        }
        var body: HttpModel<MelteRioScDataBean>? = null
        HttpRequests.get<HttpModel<MelteRioScDataBean>>(ApiEndpoints.quickAskUrl)
            .params("size", 3)
            .execute(object : JsonCallback<HttpModel<MelteRioScDataBean>>() {
                override fun onSuccess(response: HttpResponse<HttpModel<MelteRioScDataBean>>) {
                    body = response.body()
                }
            })
        BackendRule.awaitMain { body != null }

        assertEquals(200, body!!.code)
        assertEquals(listOf("事业", "感情"), body!!.data!!.parseToSingleQuestionInfoList().map { it.name })
    }

    @Test
    fun dataCallbackGetsTheDataOfTheAnswer() {
        BackendServer.route("GET", "/app_component/consult/ask/quick") { BackendResponse.data(quickAsk) }
        var data: MelteRioScDataBean? = null
        HttpRequests.get<MelteRioScDataBean>("https://api.backend.example/app_component/consult/ask/quick")
            .execute(object : DataCallback<MelteRioScDataBean>() {
                override fun onSuccess(response: HttpResponse<MelteRioScDataBean>) {
                    data = response.body()
                }
            })
        BackendRule.awaitMain { data != null }

        assertEquals("8", data!!.hot_sc.single().id)
    }

    @Test
    fun serverErrorReachesOnErrorWithTheServersMessage() {
        BackendServer.route("POST", "/app_component/coupon/receive") { BackendResponse.error(503, "活动已结束") }
        val url = ApiEndpoints.couponReceiveUrl
        var failure: HttpResponse<HttpModel<String>>? = null
        var succeeded = false
        HttpRequests.post<HttpModel<String>>(url).execute(object : JsonCallback<HttpModel<String>>() {
            override fun onSuccess(response: HttpResponse<HttpModel<String>>) {
                succeeded = true
            }

            override fun onError(response: HttpResponse<HttpModel<String>>) {
                failure = response
            }
        })
        BackendRule.awaitMain { failure != null }

        assertEquals(false, succeeded)
        assertEquals(503, HttpErrorUtil.getErrorInfo(failure).code)
        assertEquals("活动已结束", HttpErrorUtil.getErrorInfo(failure).msg)

        // The coroutine form reports the same failure in its Response instead of throwing.
        val result = runBlocking { getHttpModel<HttpModel<String>>(ApiEndpoints.couponStatusUrl) }
        assertNull(result.data)
        assertEquals(404, result.core)
    }
}
