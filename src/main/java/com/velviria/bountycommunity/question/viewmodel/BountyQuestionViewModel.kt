package com.velviria.bountycommunity.question.viewmodel

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import api.ApiUrls
import com.lzy.okgo.model.HttpParams
import com.velviria.bountycommunity.bean.BountyQuestionAskListBean
import com.velviria.bountycommunity.bean.HttpModel
import com.velviria.bountycommunity.utils.BountyConfig
import oms.mmc.fast.ext.getHttpModel
import oms.mmc.fast.ext.postHttpModel
import oms.mmc.fast.vm.model.Response
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import recycler.FeastItem
import user.UserManager

/**
 * 悬赏问答列表（首页及分类页）的 view model：一页问题（按打开时的分类），问答消息的未读数，
 * 以及“提问长时间无人回答”的提醒。[pageSize] 记着列表按哪个身份（0 提问者，1 老师）加载。
 */
abstract class BountyQuestionViewModel : BaseFastViewModel() {

    var pageSize: Int = BountyConfig.getIdentity()
        private set
    private var categoryId = 0
    private val msgCount = MutableLiveData<String>()

    /** 加载第 currentPage 页（从 1 起） */
    abstract fun getBountyHomeData(currentPage: Int)

    override fun onLoadData(recyclerView: FeastItem, currentPage: Int) {
        getBountyHomeData(currentPage)
    }

    fun attachActivity(activity: FragmentActivity) {
        context = activity
    }

    fun readArguments(arguments: Bundle?) {
        categoryId = arguments?.getInt("CATEGORY_ID", 0) ?: 0
    }

    fun changeIdentity(identity: Int) {
        BountyConfig.setIdentity(identity)
        pageSize = identity
    }

    private fun tokenParams() = HttpParams().apply {
        put("access_token", UserManager.getInstance().token.orEmpty())
    }

    /** 一页问题：老师看待回答的问题，提问者看全部；分类页只看该分类 */
    suspend fun getBountyQuestionList(page: Int): Response<HttpModel<BountyQuestionAskListBean>> {
        val params = tokenParams().apply {
            put("page", page)
            put("size", BaseFastViewModel.DEFAULT_PAGE_SIZE)
            put("identity", pageSize)
            if (categoryId != 0) put("category_id", categoryId)
        }
        return getHttpModel(ApiUrls.getBountyQuestionListUrl(), params)
    }

    fun observeMsgCount(owner: FragmentActivity, observer: (String) -> Unit) {
        msgCount.observe(owner) { observer(it) }
    }

    /** 问答消息的未读数（未登录为空） */
    fun loadMsgUnreadCount() {
        if (!UserManager.getInstance().isLogin) {
            msgCount.value = ""
            return
        }
        doUILaunch {
            val response = getHttpModel<HttpModel<String>>(ApiUrls.messageUnreadCountUrl(), tokenParams())
            msgCount.value = response.data?.data.orEmpty()
        }
    }

    /** 用户有提问长时间无人回答时回调 */
    fun getNoReplyQuestionStatus(callback: () -> Unit) {
        if (!UserManager.getInstance().isLogin) return
        doUILaunch {
            val response = getHttpModel<HttpModel<Boolean>>(ApiUrls.noReplyQuestionUrl(), tokenParams())
            if (response.data?.data == true) callback()
        }
    }

    /** 用户看过了提醒：不再提醒 */
    fun cancelNoReplyQuestionStatus() {
        doUILaunch {
            postHttpModel<HttpModel<Any>>(ApiUrls.noReplyQuestionUrl(), tokenParams())
        }
    }
}
