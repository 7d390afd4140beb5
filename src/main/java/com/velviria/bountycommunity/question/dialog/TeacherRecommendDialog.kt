/*
 * Shows a teacher recommendation popup after a short delay, fetching the recommendation only when
 * the delay ends. Each public entry point sets the fullScreen or altTitle flag and calls
 * showRecommend, which starts a countdown. When the countdown finishes, a coroutine requests the
 * recommend-teacher URL, stores the model and shows this same view through the popup builder.
 * onCreate binds the stored teacher to the layout, or dismisses if nothing was stored. The card
 * and the go button open the teacher's home page or chat, and they clear reportCloseEvent first so
 * that onDismiss skips the close event.
 */
package com.velviria.bountycommunity.question.dialog

import analytics.EventTracker
import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import api.ApiUrls
import com.lxj.xpopup.core.PositionPopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bean.HttpModel
import com.velviria.bountycommunity.bean.QuestionDetailRecommendModel
import com.velviria.bountycommunity.utils.UserIdentityManager
import app.image.ImageLoader
import app.resources.getResString
import app.resources.setOnClick
import app.resources.startCountDown
import popup.DialogBuilder
import me.jessyan.autosize.utils.ScreenUtils
import oms.mmc.fast.ext.getHttpModel
import oms.mmc.fast.vm.util.CoroutineUtil
import toast.ToastUtils

/**
 * 老师推荐弹窗
 */
@SuppressLint("ViewConstructor")
open class TeacherRecommendDialog constructor(
    val act: FragmentActivity,
    val layoutId: Int? = null
) : PositionPopupView(act) {

    /**
     * Read in onCreate to decide whether the tap-to-close overlay is shown. It is separate from
     * showRecommend's fullScreen parameter, which only gates the teacher check.
     */
    private var fullScreen = false
    /**
     * Set only by showWithAltTitle and read by getTitleResId to pick the title drawable.
     */
    private var altTitle = false

    /**
     * Written just before the popup is shown, so it is already set when onCreate runs.
     */
    private var recommendModel: QuestionDetailRecommendModel? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Cleared by the navigation clicks before they call dismiss, because onDismiss reads it to
     * decide whether to log a close.
     */
    private var reportCloseEvent = true

    /**
     * 延迟后请求推荐老师并显示弹窗
     * @param delayTime 延迟展示时间
     * @param fullScreen 为 true 时老师身份不显示
     * @param animation 进入动画
     */
    private fun showRecommend(
        delayTime: Long = 3000L,
        fullScreen: Boolean = false,
        animation: PopupAnimation = PopupAnimation.TranslateFromTop
    ) {

        // Teachers are skipped only when the parameter is true. With the defaults from showDialog,
        // teachers still get the popup.
        if (fullScreen && UserIdentityManager.getInstance().isTeacher()) {
            return
        }

        // The countdown serves only as a delay before the request; it is kept so onDismiss() can cancel it
        // before onFinish fires.
        countDownTimer = startCountDown(delayTime, onFinish1 = {

            CoroutineUtil.instance.doUILaunch {

                var response = getHttpModel<HttpModel<QuestionDetailRecommendModel>>(
                    url = ApiUrls.getRecommendTeacherUrl()
                )

                if (response.isSuccessful) {
                    // The popup appears only if the request succeeded and carries a teacher
                    // userId. A failed request or a missing teacher shows nothing and reports no
                    // error.
                    val teacher = response.data?.data?.teacher?.userId

                    if (teacher != null) {
                        recommendModel = response.data?.data
                        // The builder shows this instance itself, and isDestroyOnDismiss(true)
                        // ties its lifetime to the first dismissal.
                        DialogBuilder.AlertDialogBuilder(context)
                            .hasShadowBg(isShadowBackground)
                            .dismissOnTouchOutside(false)
                            .isDestroyOnDismiss(true)
                            .popupAnimation(animation)
                            .asCustom(this@TeacherRecommendDialog)
                            .show()
                    }
                }
            }

        }, millisUntilFinishedCallback = { tv1, tv2, tv3, d -> })
    }

    // 创建时绑定推荐老师信息，无数据则直接关闭
    override fun onCreate() {
        super.onCreate()

        // Without a fetched model nothing can be bound, so dismiss() runs before any view lookup.
        if (recommendModel == null) {
            dismiss()
            return
        } else {
            EventTracker.onEvent("V117_xssq_referral_show|推荐老师弹窗展示次数")
        }

        recommendModel?.teacher?.let { teacher ->
            val vDialogRecommendFull = findViewById<View>(R.id.vDialogRecommendFull)
            val vDialogRecommendL = findViewById<ConstraintLayout>(R.id.vDialogRecommendL)
            val vDialogRecommendTitle = findViewById<ImageView>(R.id.vDialogRecommendTitle)
            val vDialogRecommendClose = findViewById<ImageView>(R.id.vDialogRecommendClose)
            val vDialogRecommendAvatar = findViewById<ImageView>(R.id.vDialogRecommendAvatar)
            val vDialogRecommendName = findViewById<TextView>(R.id.vDialogRecommendName)
            val vDialogRecommendRatingText = findViewById<TextView>(R.id.vDialogRecommendRatingText)
            val vDialogRecommendServiceCount =
                findViewById<TextView>(R.id.vDialogRecommendServiceCount)
            val vDialogRecommendIntro = findViewById<TextView>(R.id.vDialogRecommendIntro)
            val vDialogRecommendGoBtn = findViewById<TextView>(R.id.vDialogRecommendGoBtn)

            // In full-screen mode the overlay view is visible, and tapping it closes the popup.
            if (this.fullScreen) {
                vDialogRecommendFull.visibility = View.VISIBLE
                vDialogRecommendFull.setOnClick {
                    this.dismiss()
                }
            } else {
                vDialogRecommendFull.visibility = View.GONE
            }

            vDialogRecommendTitle.setBackgroundResource(this.getTitleResId())
            vDialogRecommendClose.setOnClick {
                this.dismiss()
            }

            ImageLoader.getInstance().loadImage(
                act,
                teacher.avatar,
                vDialogRecommendAvatar,
                R.drawable.community_identity_teacher
            )
            vDialogRecommendName.text = teacher.name
            vDialogRecommendRatingText.text = teacher.rating
            vDialogRecommendServiceCount.text = teacher.serviceNumber

            val intro = teacher.intro
            // An empty intro is replaced by a default resource string.
            vDialogRecommendIntro.text = if (intro.isEmpty()) {
                getResString(R.string.community_tea_intro_empty_set_default)
            } else intro

            // Setting the flag must come before dismiss, since dismiss leads to onDismiss, which
            // checks it.
            vDialogRecommendL.setOnClick {

                // 禁止关闭事件上报
                reportCloseEvent = false
                // 先关闭弹窗
                this.dismiss()

                EventTracker.onEvent("V117_xssq_referral_page_click|推荐老师弹窗点击去老师主页")

                // 关闭当前老师主页
                if (act.javaClass.simpleName == "TeaHomePageActivity") {
                    act.finish()
                }
                CommunityIntentHelper.goTeacherHome(act, teacher.userId)
            }

            vDialogRecommendGoBtn.setOnClick {
                // 禁止关闭事件上报
                reportCloseEvent = false
                this.dismiss()
                EventTracker.onEvent("V117_xssq_referral_chat_click|推荐老师弹窗点击去咨询")
                CommunityIntentHelper.goChat(act, teacher.userId)
            }
        }
    }

    // 关闭时上报关闭事件并取消倒计时
    override fun onDismiss() {
        super.onDismiss()
        if (reportCloseEvent) {
            EventTracker.onEvent("V117_xssq_referral_close_click|推荐老师弹窗点击关闭")
        }
        // Stops a countdown that has not yet fired, so a pending request and show do not happen
        // after dismissal.
        countDownTimer?.cancel()
    }

    // 按默认参数显示推荐
    override fun showDialog() {
        this.showRecommend()
    }

    /**
     * 显示全屏推荐
     */
    fun showFullScreen() {
        fullScreen = true
        // Waits 1000 ms, skips the popup for teachers and slides in from the bottom with the
        // overlay visible.
        this.showRecommend(1000L, true, PopupAnimation.TranslateFromBottom)
    }

    /**
     * 非全屏无动画显示推荐，老师身份不支持
     */
    fun showCompact() {
        if (UserIdentityManager.getInstance().isTeacher()) {
            // 老师身份-不支持
            ToastUtils.show(
                context,
                R.string.community_teacher_teacher_recommend_teacher_unavailable
            )
            return
        }
        fullScreen = false
        // The field is cleared to hide the overlay. The true argument only repeats the teacher
        // gate that the check above already enforced. The popup appears after 50 ms with no
        // animation.
        this.showRecommend(50L, true, PopupAnimation.NoAnimation)
    }

    /**
     * 使用另一种标题样式显示推荐
     */
    fun showWithAltTitle() {
        altTitle = true
        // Uses a 50 ms delay and the default top animation, and leaves the fullScreen field as it
        // was.
        this.showRecommend(50L, true)
    }

    override fun getImplLayoutId(): Int {
        // A custom layout passed in must contain every view id that onCreate looks up.
        return layoutId ?: R.layout.dialog_teacher_recommend
    }

    override fun getMaxWidth(): Int {
        // Index 0 of the raw screen size is the width, so the popup may span the full physical
        // screen width.
        return ScreenUtils.getRawScreenSize(act)[0]
    }

    /**
     * Subclasses can override this to supply other title drawables.
     */
    open fun getTitleResId(): Int =
        if (altTitle) R.drawable.community_teacher_recommend_title2 else R.drawable.community_teacher_recommend_title

    /**
     * Passed to hasShadowBg when the popup is built. Subclasses can override it to add a dimmed
     * background.
     */
    open val isShadowBackground: Boolean
        get() = false
}
