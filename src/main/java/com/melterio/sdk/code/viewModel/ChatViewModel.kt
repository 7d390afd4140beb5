/*
 * Exposes chat-related server requests to the screen. Each public method passes a block to launch,
 * wraps one ApiService call in request, and hands the resulting HttpModel either to its own
 * LiveData field or, for reward, to a caller-supplied callback. All calls share one lazily created
 * ApiService.
 */
package com.melterio.sdk.code.viewModel

import androidx.lifecycle.MutableLiveData

import com.melterio.sdk.code.model.http.CreateOrderResult
import com.melterio.sdk.code.model.http.CreateRoomResult
import com.melterio.sdk.code.model.http.HttpListModel
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.model.http.RewardResult
import com.melterio.sdk.code.model.http.ServerPriceResult
import com.melterio.sdk.code.model.http.TeacherServiceResult
import com.melterio.sdk.http.ApiService

class ChatViewModel: BaseViewModel() {

    /**
     * Each endpoint has its own LiveData, so observers of one request are not notified by
     * responses to the others.
     */
    val createRoomLiveData = MutableLiveData<HttpModel<CreateRoomResult>>()
    val serverPriceLiveData = MutableLiveData<HttpModel<ServerPriceResult>>()
    val createOrderLiveData = MutableLiveData<HttpModel<CreateOrderResult>>()
    val teacherServiceListLiveData =
        MutableLiveData<HttpModel<HttpListModel<TeacherServiceResult>>>()
    val rewardListLiveData = MutableLiveData<HttpModel<HttpListModel<RewardResult>>>()

    /**
     * The service is built on first use, and later calls reuse that instance.
     */
    private val httpService: ApiService by lazy {
        return@lazy createService(ApiService::class.java)
    }

    /**
     *订单创建接口，服务下单
     */
    fun createOrder(service_id: String, teacher_id: String) {
        launch{
            // Setting value replaces the stored result, so two quick createOrder calls leave
            // observers holding only whichever response is assigned last.
            createOrderLiveData.value = request {
                httpService.createOrder(service_id, teacher_id, "1")
            }
        }
    }

    /**
     * 创建聊天室
     */
    fun createRoom(
        answerUid: String
    ) {
        launch {
            createRoomLiveData.value = request {
                httpService.createChatRoom(answerUid)
            }
        }
    }

    fun getRewardList() {
        launch {
            rewardListLiveData.value = request {
                httpService.getRewardList()
            }
        }
    }

    fun getTeacherServerList(answerUid: String) {
        launch {
            teacherServiceListLiveData.value = request {
                httpService.getTeacherServices(answerUid)
            }
        }
    }

    fun getTeacherServerPrice(service_id: String, teacher_id: String) {
        launch {
            serverPriceLiveData.value = request {
                httpService.getServicePrice(service_id, teacher_id)
            }
        }
    }

    /**
     * The result goes only to callBack instead of a shared LiveData, so just this caller sees the
     * reward order response.
     */
    fun reward(teacher_uid: String, amount: String, callBack: (HttpModel<CreateOrderResult>) -> Unit) {
        launch {
            callBack(request {
                httpService.createRewardOrder(teacher_uid, amount, "1")
            })
        }
    }
}
