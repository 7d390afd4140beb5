package api

import config.api.AlgorithmBaseApi

/**
 * The URLs of the consult (chat with a teacher) and bounty (Q&A community) services and of the
 * chart detail the community shows, on the backend hosts of AlgorithmBaseApi.
 */
object ApiUrls : AlgorithmBaseApi() {

    // 咨询
    fun teacherInfoUrl(): String = baseUrl() + "/consult/teacher/info"
    fun remindTeaOnlineUrl(): String = baseUrl() + "/consult/teacher/remind_online"
    fun sendRecordUrl(): String = baseUrl() + "/consult/record/send"
    fun sendServiceUrl(): String = baseUrl() + "/consult/service/send"
    fun sendWelcomeUrl(): String = baseUrl() + "/consult/welcome/send"
    fun createConsultUrl(): String = baseUrl() + "/consult/order/create"
    fun orderListUser(): String = baseUrl() + "/consult/order/user/list"
    fun orderListTeacher(): String = baseUrl() + "/consult/order/teacher/list"
    fun deleteEvaluate(): String = baseUrl() + "/consult/evaluate/delete"
    fun remindEvaluate(): String = baseUrl() + "/consult/evaluate/remind"
    fun addQuickReplyUrl(): String = baseUrl() + "/consult/quick_reply/add"
    fun quickReplyListUrl(): String = baseUrl() + "/consult/quick_reply/list"
    fun editQuickReplyUrl(): String = baseUrl() + "/consult/quick_reply/edit"
    fun deleteQuickReplyUrl(): String = baseUrl() + "/consult/quick_reply/delete"
    fun serCategoryListUrl(): String = baseUrl() + "/consult/service/category/list"
    fun teaServerListUrl(): String = baseUrl() + "/consult/service/list"
    fun teaInfoUrl(): String = baseUrl() + "/consult/teacher/home"
    fun evaluateListUrl(): String = baseUrl() + "/consult/evaluate/list"
    fun evaluateConfigUrl(): String = baseUrl() + "/consult/evaluate/config"
    fun submitEvaluateUrl(): String = baseUrl() + "/consult/evaluate/submit"
    fun updateServerStatusUrl(): String = baseUrl() + "/consult/service/status"
    fun sendMsgUrl(): String = baseUrl() + "/consult/ask/send"
    fun userRecommendUrl(): String = baseUrl() + "/consult/service/user_recommend"

    // 悬赏问答
    fun configUrl(): String = baseUrl() + "/bounty/config"
    fun getBountyCategoryListUrl(): String = baseUrl() + "/bounty/category/list"
    fun getBountyQuestionListUrl(): String = baseUrl() + "/bounty/question/list"
    fun getHomeConfigUrl(): String = baseUrl() + "/bounty/home/config"
    fun noReplyQuestionUrl(): String = baseUrl() + "/bounty/question/no_reply"
    fun messageUnreadCountUrl(): String = baseUrl() + "/bounty/message/unread"
    fun helpTicketUrl(): String = baseUrl() + "/bounty/help_ticket"
    fun questionDetailUrl(): String = baseUrl() + "/bounty/question/detail/"
    fun closeAskUrl(): String = baseUrl() + "/bounty/question/close"
    fun submitAuthenticationUrl(): String = baseUrl() + "/bounty/teacher/authentication"
    fun collectUrl(): String = baseUrl() + "/bounty/question/collect"
    fun commentListUrl(): String = baseUrl() + "/bounty/comment/list"
    fun postCommentUrl(): String = baseUrl() + "/bounty/comment/post"
    fun operateCommentUrl(): String = baseUrl() + "/bounty/comment/operate"
    fun commentActionUrl(): String = baseUrl() + "/bounty/comment/action"
    fun getInviteTeacherListUrl(): String = baseUrl() + "/bounty/invite/teacher/list"
    fun getMasterInfoUrl(): String = baseUrl() + "/bounty/master/info"
    fun getMasterAnswerListUrl(): String = baseUrl() + "/bounty/master/answer/list"
    fun getSaveIntroduceUrl(): String = baseUrl() + "/bounty/master/introduce/save"
    fun getUserAnswerListUrl(): String = baseUrl() + "/bounty/user/answer/list"
    fun getFollowUrl(): String = baseUrl() + "/bounty/follow"
    fun getUnfollowUrl(): String = baseUrl() + "/bounty/unfollow"
    fun getOperateFollow(): String = baseUrl() + "/bounty/follow/operate"
    fun getFollowStatusUrl(): String = baseUrl() + "/bounty/follow/status"
    fun getMyFollowList(): String = baseUrl() + "/bounty/follow/list"
    fun getMyFansList(): String = baseUrl() + "/bounty/fans/list"
    fun userMessageListUrl(): String = baseUrl() + "/bounty/message/list"
    fun readMessageUrl(): String = baseUrl() + "/bounty/message/read"
    fun getTeacherRankingUrl(): String = baseUrl() + "/bounty/teacher/ranking"
    fun getFollowTeacherListUrl(): String = baseUrl() + "/bounty/invite/follow/list"
    fun getInviteTeacherUrl(): String = baseUrl() + "/bounty/invite/teacher"
    fun getRecommendTeacherUrl(): String = baseUrl() + "/bounty/teacher/recommend"
    fun questionCategoryUrl(): String = baseUrl() + "/bounty/question/category"
    fun publishQuestionUrl(): String = baseUrl() + "/bounty/question/publish"
    fun uploadImageUrl(): String = baseUrl() + "/bounty/upload/image"
    fun teacherCertifiedUrl(): String = baseUrl() + "/bounty/teacher/certified"
    fun coinBalanceUrl(): String = baseUrl() + "/bounty/yuanbao/balance"
    fun coinConsumeUrl(): String = baseUrl() + "/bounty/yuanbao/consume"
    fun coinDetailUrl(): String = baseUrl() + "/bounty/yuanbao/detail"
    fun withdrawalRecordUrl(): String = baseUrl() + "/bounty/yuanbao/withdrawal/record"
    fun questionRecordUrl(): String = baseUrl() + "/bounty/user/question/record"
    fun rewardMasterUrl(): String = baseUrl() + "/bounty/reward/master"
    fun rewardAnswerUrl(): String = baseUrl() + "/bounty/reward/answer"

    // 命盘详情（紫微斗数排盘）
    fun mingPanDetailUrl(): String = getAlgorithmHost() + "/algorithm/v1/elrevan/doushu"
}
