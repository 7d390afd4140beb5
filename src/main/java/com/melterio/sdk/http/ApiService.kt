/*
 * Declares the remote endpoints as a Retrofit interface: every method is a suspend function
 * returning HttpModel, with paged results wrapped in HttpListModel. Relative paths resolve against
 * the base URL chosen in RetrofitFactory, whose interceptor adds the token and signature headers
 * to each call, so callers pass only business parameters. Paged lists take page and size query
 * values, form posts send their @Field values url-encoded, and the two upload methods send
 * multipart bodies. An implementation is obtained through Retrofit's create, for example via
 * RetrofitFactory.createService.
 */
package com.melterio.sdk.http

import com.melterio.sdk.code.model.http.ChangeLoginResult
import com.melterio.sdk.code.model.http.CreateOrderResult
import com.melterio.sdk.code.model.http.CreateRoomResult
import com.melterio.sdk.code.model.http.EvaluateResult
import com.melterio.sdk.code.model.http.HttpListModel
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.model.http.Images
import com.melterio.sdk.code.model.http.MessageListResult
import com.melterio.sdk.code.model.http.NormalQuickInfoModel
import com.melterio.sdk.code.model.http.OrderResult
import com.melterio.sdk.code.model.http.PrizeModel
import com.melterio.sdk.code.model.http.RankResult
import com.melterio.sdk.code.model.http.RecordResult
import com.melterio.sdk.code.model.http.RewardResult
import com.melterio.sdk.code.model.http.ServerMessageModel
import com.melterio.sdk.code.model.http.ServerPriceResult
import com.melterio.sdk.code.model.http.TeacherCateResult
import com.melterio.sdk.code.model.http.TeacherListResult
import com.melterio.sdk.code.model.http.TeacherServiceResult
import com.melterio.sdk.code.model.http.UnreadMessageModel
import com.melterio.sdk.code.model.http.UploadVoiceResult
import com.melterio.sdk.code.model.http.User
import com.melterio.sdk.code.ui.teainfo.model.TeacherSeniorityModel
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Url
import okhttp3.MultipartBody
import okhttp3.RequestBody

interface ApiService {
    /**
     * 切换登录
     */
    @FormUrlEncoded
    @POST
    suspend fun changeLogin(
        @Url url: String,
        @Field("token") token: String,
        @Field("platform") platform: String,
        @Field("channel") channel: String
    ): HttpModel<ChangeLoginResult>


    /**
     * 查询订单列表
     */
    @GET("/v1/consultant/lists")
    suspend fun getOrderList(
        @Query("page") page: Int,
        @Query("size") size: Int = 10,
    ): HttpModel<HttpListModel<OrderResult>>

    /**
     * 创建订单
     */
    @FormUrlEncoded
    @POST("/v1/order/consultant")
    suspend fun createOrder(
        @Field("service_id") service_id: String,
        @Field("teacher_uid") teacher_uid: String,
        @Field("confirm") confirm: String,
    ): HttpModel<CreateOrderResult>


    /**
     * 创建免费咨询聊天室
     */
    @FormUrlEncoded
    @POST("/v1/freechat/create")
    suspend fun createChatRoom(
        @Field("answer_uid") answer_uid: String,
    ): HttpModel<CreateRoomResult>

    /**
     * 修改用户头像
     */
    @FormUrlEncoded
    @POST("/v1/user/information")
    suspend fun updateUserInfo(
        @Field("nickname") nickname: String,
        @Field("avatar") avatar: String
    ): HttpModel<Any>

    /**
     * 获取老师详情
     */
    @GET("/v2/user/detail")
    suspend fun teaInfo(
        @Query("uid") uid: String, @Query("source") source: String = "teacher_index"
    ): HttpModel<User>

    /**
     * 获取老师服务列表
     */
    @GET("/v1/teacher/serve")
    suspend fun getTeacherServices(
        @Query("uid") uid: String
    ): HttpModel<HttpListModel<TeacherServiceResult>>

    /**
     * Pages through /v1/user/ask/lists with items parsed as NormalQuickInfoModel. Unless a caller
     * overrides them, each request carries size=10 and ask_type=4; for example, page 2 becomes
     * ?page=2&size=10&ask_type=4.
     */
    @GET("/v1/user/ask/lists")
    suspend fun getScOrderList(
        @Query("page") page: Int,
        @Query("size") size: Int = 10,
        @Query("ask_type") ask_type: Int = 4
    ): HttpModel<HttpListModel<NormalQuickInfoModel>>

    /**
     * 获取老师评价
     */
    @GET("/v1/teacher/evaluate/list")
    suspend fun getEvaluateList(
        @Query("uid") uid: String,
        @Query("page") page: Int,
        @Query("size") size: Int = 10
    ): HttpModel<HttpListModel<EvaluateResult>>

    /**
     * 获取增值
     */
    @GET("/v1/coin/server/rewardlist")
    suspend fun getRewardList(): HttpModel<HttpListModel<RewardResult>>

    /**
     * 获取老师聊天记录
     */
    @GET("/v1/consultant/lists")
    suspend fun getRecordList(
        @Query("to_uid") toUid: String,
        @Query("page") page: Int,
        @Query("size") size: Int,
    ): HttpModel<HttpListModel<RecordResult>>

    /**
     * 获取优惠券【可用】
     */
    @GET("/v1/coupon/usable")
    suspend fun getUsableCoupon(
        @Query("page") page: Int,
        @Query("size") size: Int = 10
    ): HttpModel<HttpListModel<PrizeModel>>

    /**
     * 获取优惠券【已使用】
     */
    @GET("/v1/coupon/used")
    suspend fun getUsedCoupon(
        @Query("page") page: Int,
        @Query("size") size: Int = 10
    ): HttpModel<HttpListModel<PrizeModel>>

    /**
     * 获取优惠券【已过期】
     */
    @GET("/v1/coupon/expired")
    suspend fun getExpiredCoupon(
        @Query("page") page: Int,
        @Query("size") size: Int = 10
    ): HttpModel<HttpListModel<PrizeModel>>

    /**
     * 获取免费咨询聊天室列表
     */
    @GET("/v2/freechat/lists")
    suspend fun getMessageList(
        @Query("page") page: Int,
        @Query("size") size: Int
    ): HttpModel<HttpListModel<MessageListResult>>
    /**
     * Every filter is required and has no default, so callers must supply all six values. An Int
     * query value is never omitted, so passing sex=0 still puts sex=0 in the query string. Page
     * items are TeacherListResult, while searchTeacherList returns TeacherListResult.TeacherBean
     * items for its pages.
     */
    @GET("/v1/high/service/area/teacher")
    suspend fun getAreaTeachers(
        @Query("high_cate_id") high_cate_id: String,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("attr") attr: Int,
        @Query("sex") sex: Int,
        @Query("way") way: Int
    ): HttpModel<HttpListModel<TeacherListResult>>

    /**
     * 获取高级方案详情
     */
    @GET("/v1/high/service/price")
    suspend fun getServicePrice(
        @Query("service_id") serviceId: String,
        @Query("teacher_id") teacherId: String
    ): HttpModel<ServerPriceResult>

    /**
     * 创建打赏订单
     */
    @FormUrlEncoded
    @POST("/v1/order/reward")
    suspend fun createRewardOrder(
        @Field("teacher_uid") teacherUid: String,
        @Field("amount") amount: String,
        @Field("confirm") confirm: String
    ): HttpModel<CreateOrderResult>

    /**
     * 获取老师分类
     */
    @GET("/v1/wds/category")
    suspend fun getTeacherCategories(@Query("size") size: Int): HttpModel<TeacherCateResult>

    /**
     * Unlike the other list calls, this takes no page value: one request with type and size
     * returns a whole RankResult rather than an HttpListModel page. type is a plain String, so
     * whatever value the caller builds is sent unchanged.
     */
    @GET("/v1/wds/teacher/leaderboard")
    suspend fun getTeacherLeaderboard(@Query(value = "type") type: String, @Query(value = "size") size: Int): HttpModel<RankResult>

    /**
     * 上传图片
     */
    @Multipart
    @POST(value = "/v1/upload/image")
    suspend fun uploadImage(
        @Part parts: List<MultipartBody.Part>,
        @Part(value = "filename") filename: RequestBody,
        @Part(value = "image_tag") imageTag: RequestBody,
    ): HttpModel<Images>

    /**
     * 上传录音
     */
    @Multipart
    @POST(value = "/v1/upload/voice")
    suspend fun uploadVoice(
        @Part parts: List<MultipartBody.Part>,
        @Part(value = "filename") filename: RequestBody,
        @Part(value = "time") time: RequestBody,
        @Part(value = "type") type: RequestBody,
        @Part(value = "chat_room_id") chatRoomId: RequestBody,
    ): HttpModel<UploadVoiceResult>

    /**
     * 搜索老师
     */
    @GET("/v1/search/teacher")
    suspend fun searchTeacherList(
        @Query("key_word") keyWords: String,
        @Query("page") page: Int,
        @Query("size") size: Int = 10
    ): HttpModel<HttpListModel<TeacherListResult.TeacherBean>>

    /**
     * 删除免费聊天室
     */
    @FormUrlEncoded
    @POST(value = "/v1/freechat/delete")
    suspend fun deleteFreechat(@Field(value = "room_id") roomId: String): HttpModel<List<Any>>

    /**
     * 删除咨询
     */
    @FormUrlEncoded
    @POST(value = "/v1/consultant/del")
    suspend fun deleteConsultant(@Field(value = "room_id") roomId: String):  HttpModel<List<Any>>

    /**
     * 置顶聊天
     */
    @FormUrlEncoded
    @POST(value = "/v1/freechat/set")
    suspend fun setRoomTop(
        @Field(value = "room_id") roomId: String,
        @Field(value = "is_top") isTop: Int
    ):  HttpModel<List<Any>>

    /**
     * 消息状态
     */
    @GET(value = "/v1/message/num")
    suspend fun getUnreadMessageNum(): HttpModel<UnreadMessageModel>

    /**
     * 设置已读/未读
     */
    @FormUrlEncoded
    @POST(value = "/v1/message/readOne")
    suspend fun markMessageRead(
        @Field(value = "type") type: String,
        @Field(value =  "message_id") messageId: String
    ): HttpModel<Any>

    /**
     * 系统消息
     */
    @GET(value = "/v1/message/list")
    suspend fun getSystemMessageList(
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("v") v: Int = 2,
        @Query("type") type: String = "service"
    ): HttpModel<HttpListModel<ServerMessageModel>>

    /**
     * 获取老师服务时间
     */
    @GET(value = "/v1/teacher/star_seniority")
    suspend fun getTeacherSeniority(@Query(value = "teacher_uid") teacherUid: String): HttpModel<TeacherSeniorityModel>


}
