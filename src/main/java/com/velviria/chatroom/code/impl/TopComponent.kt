/*
 * Drives the chat room's top bar. After reset binds the views and registers this component as a
 * lifecycle observer, each consult-info update sets the title, shows or hides a countdown and adds
 * one right-hand button. Which button is added depends on whether UserIdentityManager reports the
 * current user as a teacher. The non-teacher button runs an ARouter navigation step by step
 * through the pretreatment, completion, degrade and interceptor services, then launches the
 * settings screen through findResultApi so its result can be handled here. The countdown timer is
 * shared state: it is cancelled before every update and when the activity is destroyed.
 */
package com.velviria.chatroom.code.impl

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.resources.dipToPxInt
import app.resources.getColor
import app.resources.getDrawable
import app.resources.getResString as getStringRes
import app.resources.setStartDrawable
import app.route.showNoRouteToast
import chatroom.ChatPlaceholderPage
import com.alibaba.android.arouter.exception.NoRouteFoundException
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.service.DegradeService
import com.alibaba.android.arouter.facade.service.InterceptorService
import com.alibaba.android.arouter.facade.service.PretreatmentService
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.utils.UserIdentityManager
import com.velviria.chatroom.R
import com.velviria.chatroom.code.ui.teainfo.model.TeaConsultInfoResult
import com.velviria.chatroom.code.viewModel.ChatRoomViewModel
import com.velviria.chatroom.util.ActionHandler
import com.velviria.chatroom.util.CountDownTimeUIHelper
import oms.mmc.actresult.core.findResultApi
import oms.mmc.fastlist.view.TopBarView
import com.alibaba.android.arouter.core.LogisticsCenter
import router.ARouterHolder
import com.velviria.bountycommunity.R as CommunityR

/**
 * Acts both as a placeholder page and as an observer of the host activity's lifecycle, which it
 * uses only to stop the timer on destroy.
 */
class TopComponent(helper: ActionHandler) : ChatPlaceholderPage(helper), DefaultLifecycleObserver {

    private var topBarView: TopBarView? = null
    private var timerView: TextView? = null

    // 持有倒计时实例的引用，便于取消
    private var countDownTimer: CountDownTimer? = null

    /**
     * A lazy lookup scoped to the activity, so the model is created on first access and shared
     * with anything else on that activity that asks for ChatRoomViewModel.
     */
    private val chatViewModel = activity.viewModels<ChatRoomViewModel>()
    private val chatRoomViewModel: ChatRoomViewModel
        get() = chatViewModel.value

    /**
     * Must run before showConsultInfo; otherwise both views stay null and every update is skipped
     * through safe calls. Adding the same observer again is ignored by the lifecycle registry.
     */
    override fun reset() {
        topBarView = rootView.findViewById(R.id.vTopBarView)
        timerView = rootView.findViewById(R.id.vTopBarTimer)
        activity.lifecycle.addObserver(this)
    }

    /**
     * A null consultInfo only cancels the running timer and leaves the title, timer visibility and
     * buttons as they were.
     */
    override fun showConsultInfo(consultInfo: TeaConsultInfoResult?) {
        val userIdentityManager = UserIdentityManager.Companion
        val isTeacher = userIdentityManager.getInstance().isTeacher()
        
        // 每次调用前先停止旧的倒计时，防止叠加
        countDownTimer?.cancel()

        consultInfo?.let { safeData ->
            // 设置标题
            val title = if (isTeacher) safeData.user.name else safeData.name
            topBarView?.setTitle(title)
            
            topBarView?.initView()

            // 处理倒计时
            val effectiveConsult = safeData.user.effectiveConsult
            val endTimeStr = effectiveConsult?.deadline.orEmpty()
            
            // A countdown runs only for a teacher with a non-empty deadline; a non-teacher, or a
            // missing deadline, hides the label. The returned timer is kept so the next update or
            // onDestroy can cancel it.
            if (isTeacher && endTimeStr.isNotEmpty()) {
                timerView?.visibility = View.VISIBLE
                countDownTimer = CountDownTimeUIHelper.startCountDown(endTimeStr) { h, m, _ ->
                    timerView?.text = "$h:$m"
                }
            } else {
                timerView?.visibility = View.GONE
            }
            // Buttons are added only while the container is empty, so repeated updates never stack
            // duplicates.
            updateRightView(isTeacher)
        }
    }
    
    // 页面销毁时取消倒计时
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        countDownTimer?.cancel()
    }

    private fun openChatSetting(view: View) {
        // The session is ended before navigating away; the attached user id is passed to the
        // settings page as TEACHER_ID.
        chatRoomViewModel.endSession()
        val hostActivity: AppCompatActivity? = activity
        val teacherId = chatRoomViewModel.attachedUserId
        if (hostActivity != null) {
            // 通过 ARouter 打开聊天设置页
            val bundle = Bundle()
            bundle.putString("TEACHER_ID", teacherId)
            val postcard = ARouterHolder.getInstance().build("/chatroom/chat_setting").with(bundle)
            val pretreatmentService = ARouterHolder.getInstance().navigation(PretreatmentService::class.java)
            // A missing pretreatment service lets navigation proceed, but one that returns false
            // stops it here.
            if (pretreatmentService == null || pretreatmentService.onPretreatment(hostActivity, postcard)) {
                postcard.context = hostActivity
                try {
                    // Completion resolves the destination class and route type; an unknown path
                    // shows a toast, notifies the degrade service if one exists and abandons
                    // navigation.
                    LogisticsCenter.completion(postcard)
                } catch (e: NoRouteFoundException) {
                    showNoRouteToast(hostActivity, postcard.path, postcard.group)
                    val degradeService = ARouterHolder.getInstance().navigation(DegradeService::class.java)
                    degradeService?.onLost(hostActivity, postcard)
                    return
                }
                val interceptorService = ARouterHolder.getInstance().navigation(InterceptorService::class.java)
                // Green-channel postcards skip the interceptors, and onInterrupt is empty, so an
                // intercepted route simply does not open.
                if (!postcard.isGreenChannel && interceptorService != null) {
                    interceptorService.doInterceptions(postcard, object : InterceptorCallback {
                        override fun onContinue(postcard: Postcard) {
                            startRoute(hostActivity, postcard)
                        }

                        override fun onInterrupt(exception: Throwable?) {
                        }
                    })
                } else {
                    startRoute(hostActivity, postcard)
                }
            }
        }
    }

    /**
     * Only the ACTIVITY branch opens a screen, building an Intent from the postcard's extras, its
     * non-zero flags and its action.
     */
    private fun startRoute(activity: FragmentActivity, postcard: Postcard) {
        when (postcard.type) {
            RouteType.ACTIVITY -> {
                val intent = Intent(activity, postcard.destination)
                val extras = postcard.extras
                if (extras != null) {
                    intent.putExtras(extras)
                }
                if (postcard.flags != 0) {
                    intent.flags = postcard.flags
                }
                val action = postcard.action
                if (action != null) {
                    intent.action = postcard.action
                }
                activity.runOnUiThread {
                    // -1 marks an unset animation, so the transition is overridden only when both
                    // the enter and the exit animation are given.
                    if (postcard.enterAnim != -1 && postcard.exitAnim != -1) {
                        activity.overridePendingTransition(postcard.enterAnim, postcard.exitAnim)
                    }
                    // If findResultApi returns null, nothing is launched.
                    activity.findResultApi()?.launch(intent, ActivityResultCallback<ActivityResult> { result ->
                        onChatSettingResult(result)
                    })
                }
            }
            RouteType.PROVIDER -> postcard.provider
            RouteType.BOARDCAST, RouteType.CONTENT_PROVIDER, RouteType.FRAGMENT -> {
                val destination = postcard.destination
                try {
                    // The destination needs a public no-argument constructor; any reflection
                    // failure is printed and swallowed.
                    val instance = destination.getConstructor().newInstance()
                    if (instance is Fragment) {
                        instance.arguments = postcard.extras
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> Unit
        }
    }

    // 设置页删除了聊天记录时，清空记录并关闭当前页
    private fun onChatSettingResult(result: ActivityResult) {
        val resultCode = result.resultCode
        val data = result.data
        // Only RESULT_OK with data carrying DELETE_RECORD set to true clears messages and closes
        // the chat; any other result leaves it open.
        if (resultCode == Activity.RESULT_OK && data != null && data.getBooleanExtra("DELETE_RECORD", false)) {
            componentHelper.chatController().messageSender().clearMessages()
            activity.finish()
        }
    }

    private fun openServiceIntent(view: View) {
        // This ends the session the same way opening the settings page does.
        chatRoomViewModel.endSession()
        CommunityIntentHelper.goServiceIntro()
    }

    private fun updateRightView(iSTeacher: Boolean) {
        val rightContainer = topBarView?.rightContainer
        if (rightContainer?.childCount == 0) {
            if (!iSTeacher) {
                // Non-teachers get an icon that opens chat settings, and teachers get a text
                // button that opens the service introduction.
                topBarView?.addRightButtons(listOf(listOf(R.drawable.chat_top_view_more, View.OnClickListener { openChatSetting(it) })))
            } else {
                topBarView?.addRightButtons(listOf(listOf(getStringRes(R.string.chat_service_intro), View.OnClickListener { openServiceIntent(it) })))
                
                // Inject drawable into the newly added view
                (topBarView?.rightContainer?.getChildAt(0) as? TextView)?.apply {
                    setTextColor(getColor(CommunityR.color.community_color_555))
                    textSize = 13f
                    
                    val drawable = getDrawable(R.drawable.chat_tea_info_ser_intro_icon)
                    setStartDrawable(drawable)
                    compoundDrawablePadding = 3.dipToPxInt()
                }
            }
        }
    }
}
