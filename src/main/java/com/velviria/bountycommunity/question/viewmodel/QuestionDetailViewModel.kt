/*
 * Drives a question (bounty post) detail screen. getQuestionDetailData fetches the post and its
 * first page of comments at the same time. It then stores the post, the record, the answer status
 * and the comments, and hands back an ordered list of mixed display items. buildDisplayList later
 * rebuilds that list from the stored detailItems and commentItems with every comment unlocked, and
 * getCommentReplyData attaches replies to those same stored comment beans. The comment, close,
 * collect and reply requests read askId, so setAskId must be called first. The chart getters read
 * recordInfo, which the detail load sets.
 */
package com.velviria.bountycommunity.question.viewmodel

import user.UserManager
import androidx.fragment.app.FragmentActivity
import api.ApiUrls
import com.lzy.okgo.model.HttpParams
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bazi.bean.HePanPanInfoBean
import com.velviria.bountycommunity.bazi.bean.MingPanDataBean
import com.velviria.bountycommunity.bean.CommonRecordInfoBean
import com.velviria.bountycommunity.bean.QuestionCommentItemBean
import com.velviria.bountycommunity.bean.QuestionCommentListResBean
import com.velviria.bountycommunity.bean.QuestionDetailArchiveInfoBean
import com.velviria.bountycommunity.bean.QuestionDetailDataBean
import com.velviria.bountycommunity.bean.QuestionDetailHePanInfoBean
import com.velviria.bountycommunity.bean.QuestionDetailInfo
import com.velviria.bountycommunity.bean.QuestionDetailMasterAnswerListInfoBean
import com.velviria.bountycommunity.bean.QuestionDetailVellaVexInfoBean
import com.velviria.bountycommunity.bean.QuestionDetailQuestionInfoBean
import com.velviria.bountycommunity.bean.QuestionDetailResBean
import com.velviria.bountycommunity.helpticket.HelpTicket
import com.velviria.bountycommunity.yuanbao.YuanBaoRepository
import com.velviria.bountycommunity.elrevan.bean.ElreVanDataBean
import com.velviria.bountycommunity.elrevan.bean.ElreVanHePanDataBean
import com.velviria.elrevan.professionalpanlib.bean.SanHePanDataBean
import kotlinx.coroutines.async
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import app.evvivio.MingPanLoader
import oms.mmc.fast.vm.BaseViewModel
import oms.mmc.fast.ext.getHttpModel
import oms.mmc.fast.ext.postHttpModel
import app.resources.getResString as getString
import java.net.URLEncoder

/**
 * Holds all screen state in plain fields and reports results through callbacks passed in by the
 * caller.
 */
class QuestionDetailViewModel : BaseViewModel() {

    companion object

    /**
     * The JvmName annotations give this property's accessors a JVM name separate from the explicit
     * getDetailData and setDetailData functions declared further down.
     */
    @get:JvmName("detailDataField") @set:JvmName("detailDataField")
    private var detailData: QuestionDetailDataBean? = null

    /**
     * 帖子关联的档案信息 用于加载排盘合盘信息
     */
    private var recordInfo: CommonRecordInfoBean? = null

    /**
     * Also called by getQuestionDetailData with the loaded post's record, which replaces any value
     * set here earlier.
     */
    fun setRecordInfo(recordInfo: CommonRecordInfoBean?) {
        this.recordInfo = recordInfo
    }

    /**
     * 当前围观帖的信息
     */
    private var questionInfo: QuestionDetailInfo? = null

    /**
     * 请求围观贴详情的时候id
     */
    private var askId: String? = null

    /**
     * 帖子是否已经加载过了
     */
    private var hasLoadedData: Boolean = false

    /**
     * 评论列表的条目
     */
    private var commentItems = ArrayList<QuestionCommentItemBean>()

    /**
     * 当前帖子的回答的状态
     */
    private var answerStatus: Int = 0

    /**
     * 是否已经处理过了排盘或合盘的初始化了。
     */
    private var contactHandled: Boolean = false

    /**
     * 是否可以添加评论 提问者本人、还没有评论并且帖子仍然有效时为true
     */
    private var canAddComment = false

    /**
     * 详情页展示的条目
     */
    private val detailItems = ArrayList<Any>()

    /**
     * Rebuilds the list in three parts. First come the non-comment entries of detailItems, kept in
     * their order. Then come all of commentItems. The answer-finished text is always appended
     * last, even when there are no comments. Example: if detailItems holds archive, question and
     * one locked comment, and commentItems holds 3 beans, the result is archive, question, the 3
     * comments, then the text.
     */
    fun buildDisplayList(callback: (List<Any>) -> Unit) {
        val tempList = ArrayList<Any>()

        for (item in detailItems) {
            if (item !is QuestionCommentItemBean) {
                tempList.add(item)
            }
        }

        for (item in commentItems) {
            // Both branches add the item. The lock flag is cleared on the shared bean itself, so
            // every later build also shows the first comment unlocked.
            if (item.isNeedLockContent) {
                //第一条数据 需要解锁
                item.setNeedLockContent(false)
                tempList.add(item)
            } else {
                tempList.add(item)
            }
        }

        tempList.add(getString(R.string.question_detail_answer_finished))

        callback(tempList)
    }

    /**
     * Returns without invoking the callback when no askId has been set, so the caller gets no
     * result in that case.
     */
    fun requestCloseAsk(callback: (suc: Boolean, errMsg: String?) -> Unit) {
        val askId = this.askId ?: return

        commonHandleComment(
            url = ApiUrls.closeAskUrl(),
            params = HttpParams().apply {
                put("ask_id", askId)
            },
            callback = callback
        )
    }

    /**
     * There is no askId guard here, so the request is sent and the callback runs whatever askId
     * holds.
     */
    fun requestCommentAction(commentId: String, callback: (suc: Boolean, errMsg: String?) -> Unit) {

        commonHandleComment(
            url = ApiUrls.commentActionUrl(),
            params = HttpParams().apply {
                put("ask_id", askId)
                put("comment_id", commentId)
            },
            callback = callback
        )
    }

    fun operateComment(commentId: String, callback: (suc: Boolean, errMsg: String?) -> Unit) {

        commonHandleComment(
            url = ApiUrls.operateCommentUrl(),
            params = HttpParams().apply {
                put("comment_id", commentId)
                put("is_support_telsatra", 1)
            },
            callback = callback
        )
    }

    /**
     * @param callback 发送评论结果的回调
     */
    fun postComment(
        commentContent: String,
        commentId: String = "0",
        callback: (suc: Boolean, errMsg: String?) -> Unit
    ) {
        // As in requestCloseAsk, a missing askId ends the call silently and the callback is never
        // invoked.
        val askId = this.askId ?: return

        commonHandleComment(
            url = ApiUrls.postCommentUrl(),
            params = HttpParams().apply {
                put("ask_id", askId)
                put("comment_id", commentId)
                // The text is URL-encoded as UTF-8 before sending. For example, a space becomes
                // "+" and each non-ASCII character becomes %XX byte escapes. When the caller
                // passes no commentId, "0" is sent.
                put("content", URLEncoder.encode(commentContent, "utf-8"))
            },
            callback = callback
        )
    }

    /**
     * Shared by the comment, close and action requests. It posts the params and reports success
     * with a null message, or failure with the server's msg. It changes no local state, so the
     * stored list stays as it was until the detail is reloaded.
     */
    private fun commonHandleComment(
        url: String,
        params: HttpParams,
        callback: (suc: Boolean, errMsg: String?) -> Unit
    ) {
        launchCoroutine {
            val response = postHttpModel<Any>(url, params)
            if (response.isSuccessful) {
                callback(true, null)
            } else {
                callback(false, response.msg)
            }
        }
    }

    /**
     * 切换收藏状态
     */
    fun handleCollectStatusChange(callback: (suc: Boolean, errMsg: String?) -> Unit) {
        // The request itself carries no target state, so the new state is decided locally from the
        // current flag.
        launchCoroutine {
            val response = postHttpModel<Any>(
                ApiUrls.collectUrl(),
                HttpParams().apply {
                    put("ask_id", getAskId())
                    put("is_support_telsatra", 1)
                }
            )

            if (response.isSuccessful) {
                // The local flag flips only after the server reports success. For example, a
                // collected post (1) becomes 0. If questionInfo is still null, nothing flips but
                // the callback still reports true.
                if (isCollected()) {
                    getQuestionInfo()?.setCollect(0)
                } else {
                    getQuestionInfo()?.setCollect(1)
                }
                callback(true, null)
            } else {
                callback(false, response.msg)
            }
        }
    }

    fun isCollected(): Boolean {
        // Reports false until a detail load has set questionInfo.
        return questionInfo?.isCollected ?: false
    }

    fun isHelpTicketQuestion(): Boolean {
        return HelpTicket.isHelpTicket(questionInfo?.label)
    }

    /**
     * 当前用户是否是提问者
     */
    fun isAsker(): Boolean {
        // Before the detail loads, questionInfo is null, so askerUserId is compared as null
        // against the current user id.
        return questionInfo?.askerUserId == UserManager.getInstance().userId
    }

    fun rewardAnswer(
        activity: FragmentActivity,
        commentId: String,
        amount: Int,
        callback: (suc: Boolean, errMsg: String?) -> Unit
    ) {
        // Passes the repository's result straight through. No local comment or question state is
        // updated here.
        YuanBaoRepository.rewardAnswer(activity, commentId, amount) { suc, errMsg ->
            callback(suc, errMsg)
        }
    }

    fun getCommentReplyData(
        commentId: String,
        callback: (QuestionCommentItemBean?) -> Unit
    ) {
        // Fetches up to 100 replies under one comment (page 1) and writes them onto the matching
        // stored comment bean. Because that bean is the same object held in commentItems, a later
        // buildDisplayList shows the replies too.
        launchCoroutine {

            val response = getHttpModel<QuestionCommentListResBean>(
                url = ApiUrls.commentListUrl(),
                params = HttpParams().apply {
                    put("ask_id", getAskId())
                    put("page", 1)
                    put("size", 100)
                    put("comment_id", commentId)
                    put("is_support_telsatra", 1)
                }
            )

            var commentItemBean: QuestionCommentItemBean? = null
            val replyList = response.data?.data?.list

            // The callback receives null when the request fails, the list is absent or no stored
            // comment has this root id. If several stored comments match, the last match is
            // returned.
            if (replyList != null) {
                //直接从列表中把当前条目的评论内容，直接补全回复内容即可。
                for (item in commentItems) {
                    if (item.rootComment.id == commentId) {
                        item.setReplyComment(replyList)
                        commentItemBean = item
                    }
                }
            }

            callback.invoke(commentItemBean)
        }
    }

    /**
     * 取排盘信息
     */
    fun getUserBaZiVellaVexInfo(function: ((MingPanDataBean?) -> Unit)?) {
        // The overload of getEffectiveInfo is picked by the lambda's parameter type,
        // MingPanDataBean here and SanHePanDataBean below. The callback is optional:
        // getQuestionDetailData passes null, so only the record call itself takes place.
        if (recordInfo != null) {
            recordInfo!!.getEffectiveInfo { data: MingPanDataBean? ->
                function?.invoke(data)
            }
        } else {
            function?.invoke(null)
        }
    }

    /**
     * 取紫微排盘信息
     */
    fun getUserElreVanVellaVexInfo(function: ((SanHePanDataBean?) -> Unit)?) {
        if (recordInfo != null) {
            recordInfo!!.getEffectiveInfo { data: SanHePanDataBean? ->
                function?.invoke(data)
            }
        } else {
            function?.invoke(null)
        }
    }

    /**
     * 取合盘信息
     */
    fun getUserBaZiHePanInfo(function: ((HePanPanInfoBean?) -> Unit)?) {
        if (recordInfo != null) {
            recordInfo!!.getBaZiHePanApiInfo { data: HePanPanInfoBean? ->
                function?.invoke(data)
            }
        } else {
            function?.invoke(null)
        }
    }

    fun getUserElreVanHePanInfo(function: ((ElreVanHePanDataBean?) -> Unit)?) {
        if (recordInfo != null) {
            // The record supplies two people as name, gender and birthday. Their charts are
            // fetched and merged into one pairing bean.
            recordInfo!!.getElreVanHePanApiInfo { nameA, genderA, birthdayA, nameB, genderB, birthdayB ->
                mergeElreVanHePanRequest(
                    nameA, genderA, birthdayA,
                    nameB, genderB, birthdayB
                ) {
                    function?.invoke(it)
                }
            }
        } else {
            function?.invoke(null)
        }
    }

    private fun mergeElreVanHePanRequest(
        personA: String,
        personAGender: String,
        personABirthDay: String,
        personB: String,
        personBGender: String,
        personBBirthDay: String,
        function: (ElreVanHePanDataBean?) -> Unit
    ) {
        // The two fetches run one after the other: B starts only after A's result has arrived.
        launchCoroutine {
            val elreVanDataBeanA = awaitElreVanHePanInfo(
                personA,
                personAGender,
                personABirthDay
            )
            val elreVanDataBeanB = awaitElreVanHePanInfo(
                personB,
                personBGender,
                personBBirthDay
            )

            // The bean is built and delivered even when one or both fetches produced null.
            val elreVanHePanDataBean = ElreVanHePanDataBean()
            // Person A always goes to husbandCompact and person B to wifeCompact, in the order
            // getElreVanHePanApiInfo supplies them.
            elreVanHePanDataBean.husbandCompact = elreVanDataBeanA
            elreVanHePanDataBean.wifeCompact = elreVanDataBeanB

            function.invoke(elreVanHePanDataBean)
        }
    }

    /**
     * Turns the loader's callback into a suspend call. The coroutine resumes with whatever value,
     * possibly null, the loader hands back.
     */
    private suspend fun awaitElreVanHePanInfo(
        name: String,
        gender: String,
        birthDay: String
    ) = suspendCancellableCoroutine<ElreVanDataBean?> { continuation ->
        MingPanLoader.fetchMingPanDetail(name, gender, birthDay) {
            continuation.resume(it)
        }
    }


    fun getQuestionDetailData(
        callback: (List<Any>) -> Unit
    ) {
        // The detail and comment-list requests run concurrently with async in the same coroutine.
        // Both are awaited before any stored state changes, so a half-finished load never leaves
        // one part updated without the other.
        launchCoroutine {
            val list = ArrayList<Any>(10)

            //同时请求帖子详情和评论列表
            val detailUrl = ApiUrls.questionDetailUrl() + getAskId()
            val detailParams = HttpParams()
            val detailDataDeference = async {
                getHttpModel<QuestionDetailResBean>(
                    url = detailUrl,
                    params = detailParams
                )
            }
            //评论列表 一次性获取第一页
            val commentListUrl = ApiUrls.commentListUrl()
            val commentListParams = HttpParams().apply {
                put("ask_id", getAskId())
                put("page", 1)
                put("size", 100)
                put("is_support_telsatra", 1)
            }
            val questionCommentListDeference = async {
                getHttpModel<QuestionCommentListResBean>(
                    url = commentListUrl,
                    params = commentListParams
                )
            }

            //等待帖子详情的协程
            val questionDetailResponse = detailDataDeference.await()
            //等待评论列表的协程
            val questionCommentListResponse = questionCommentListDeference.await()

            // Cleared up front. If the detail request fails, the new list holds no archive,
            // question or chart entries, only whatever the comment step adds.
            detailItems.clear()

            // 先处理详情接口
            if (questionDetailResponse.isSuccessful) {
                questionDetailResponse.data?.data?.let {
                    setDetailData(it)

                    setRecordInfo(it.record)

                    // Comments may be added only by the asker, only while latestComments is empty
                    // and only while the question is available now.
                    setCanAddComment(
                        it.questionInfo.askerUserId == UserManager.getInstance().userId
                                && it.latestComments.isEmpty()
                                && it.questionInfo.isAvailableNow
                    )

                    //处理是不是排盘？ 还是合盘？
                    if (it.recordEntityName == "contact") {
                        // contactHandled makes the chart lookups run once per view model, so
                        // reloading the detail does not repeat them.
                        if (!contactHandled) {
                            getUserBaZiVellaVexInfo(null)
                            getUserElreVanVellaVexInfo(null)
                            contactHandled = true
                        }
                    } else if (it.recordEntityName == "ask_relation_contact") {
                        if (!contactHandled) {
                            getUserBaZiHePanInfo(null)
                            getUserElreVanHePanInfo(null)
                            contactHandled = true
                        }
                    }

                    // questionInfo and answerStatus must be set here, before the comment step
                    // below, because that step reads getAnswerStatus() to decide what to show.
                    setQuestionInfo(it.questionInfo)
                    setAnswerStatus(it.questionInfo.answerStatus)

                    if (!it.questionInfo.isAvailableNow) {
                        // An unavailable question has its status overwritten with 998. That value
                        // is non-zero, so the comment step shows the full comment list rather than
                        // only the locked first entry.
                        setAnswerStatus(998)
                    }
                    //基础信息 详情信息
                    list.add(
                        QuestionDetailArchiveInfoBean(
                            it.questionInfo,
                            it.recordEntityName,
                            it.record
                        )
                    )

                    //问题内容
                    list.add(QuestionDetailQuestionInfoBean(it.questionInfo))

                    //测算 有排盘合盘的字段
                    if (it.recordEntityName == "contact") {
                        // The chart entries start with isPaid false and null chart data. Which
                        // bean type is used depends on recordEntityName being "contact" or
                        // "ask_relation_contact". Any other value adds no chart entry.
                        val bean = QuestionDetailVellaVexInfoBean(
                            recordInfo = it.record,
                            isPaid = false,
                            showBaZi = true,
                            elreVanPanDataBean = null,
                            baZiPanDataBean = null
                        )
                        list.add(bean)
                    } else if (it.recordEntityName == "ask_relation_contact") {
                        val bean = QuestionDetailHePanInfoBean(
                            recordInfo = it.record,
                            isPaid = false,
                            showBaZi = true,
                            elreVanPanDataBean = null,
                            baZiPanDataBean = null
                        )
                        list.add(bean)
                    }


                    //大咖蹲守 评论列表的 顶部大咖
                    val bean = QuestionDetailMasterAnswerListInfoBean(
                        dataList = it.latestComments,
                        playersNumber = it.questionInfo.playersNumber,
                        commentsNumber = it.questionInfo.commentsNumber
                    )
                    // The summary of the latest comments plus the player and comment counts sits
                    // between the question entries and the comment list.
                    list.add(bean)
                }
            }

            //再处理评论列表处理逻辑
            commentItems.clear()

            // commentItems was cleared above whether or not this request succeeds, so a failed
            // comment request leaves it empty.
            if (questionCommentListResponse.isSuccessful) {
                val dataList = questionCommentListResponse.data?.data?.list?.map {
                    QuestionCommentItemBean(it, null)
                }

                if (dataList != null) {
                    commentItems.addAll(dataList)
                }

                // With status 0, only the first comment is shown, marked locked, and no finished
                // text is added. With any other status, all comments are shown, followed by the
                // finished text when there is at least one. Example: with 3 comments, status 0
                // adds 1 entry, while status 2 adds 3 comments plus the text.
                if (getAnswerStatus() == 0) {
                    //第一条数据 是需要解锁的
                    if (commentItems.size > 0) {
                        commentItems[0].run {
                            setNeedLockContent(true)
                            list.add(this)
                        }
                    }
                } else {
                    list.addAll(commentItems)
                    if (commentItems.size > 0) {
                        list.add(getString(R.string.question_detail_answer_finished))
                    }
                }
            }

            // detailItems keeps exactly what was returned, including the locked first comment.
            // buildDisplayList later drops comment beans from this list and re-adds them all from
            // commentItems.
            detailItems.addAll(list)

            callback.invoke(list)
        }
    }


    /**
     * Needed before any request that reads the id, including the detail load, which puts it in the
     * URL path.
     */
    fun setAskId(askId: String?) {
        this.askId = askId
    }

    fun getAskId() = this.askId

    fun getAnswerStatus() = this.answerStatus

    /**
     * Also set by the detail load, which may overwrite it with 998. The value is read when
     * deciding between the locked and the full comment display.
     */
    fun setAnswerStatus(answerStatus: Int) {
        this.answerStatus = answerStatus
    }

    fun getDetailData() = this.detailData

    fun setDetailData(detailData: QuestionDetailDataBean?) {
        this.detailData = detailData
    }

    fun getQuestionInfo(): QuestionDetailInfo? {
        return this.questionInfo
    }

    fun setQuestionInfo(questionInfo: QuestionDetailInfo?) {
        this.questionInfo = questionInfo
    }

    /**
     * Only stored and returned here. Nothing in this class reads it to decide whether to load.
     */
    fun getHasLoadedData() = this.hasLoadedData

    fun setHasLoadedData(hasLoadedData: Boolean) {
        this.hasLoadedData = hasLoadedData
    }

    fun getCanAddComment() = this.canAddComment

    /**
     * The detail load recomputes this flag each time it succeeds, replacing any value set through
     * this method.
     */
    fun setCanAddComment(canAdd: Boolean) {
        this.canAddComment = canAdd
    }

}
