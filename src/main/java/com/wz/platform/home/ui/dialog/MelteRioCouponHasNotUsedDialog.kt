/*
 * Shows a centered coupon popup whose title area flips through question cards built from a
 * remote-config JSON list, and whose ask button sends the user onward. onCreate tracks a show
 * event, fills the ViewFlipper and wires the button. A click tracks a click event and runs
 * askQuestion. askQuestion either opens login for a logged-out user, or marks jumped, dismisses
 * the popup and opens the mini-program detail, first waiting on a submitShance request when
 * flipperIndex is 0. The jumped flag is shared with onDismiss, so a close event is tracked only
 * when the popup goes away without a jump.
 */
package com.wz.platform.home.ui.dialog

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.core.CenterPopupView
import com.wz.platform.base.util.MiniProgramLauncher
import com.wz.platform.home.R
import com.wz.platform.home.bean.MelteRioCouponFlipperTextBean
import com.wz.platform.home.util.GuidePreferences
import app.home.remote.HomeRepository
import remoteconfig.RemoteConfig
import app.resources.setOnClick
import serializer.ArchiveRecordSerializer
import analytics.EventTracker
import user.UserManager

class MelteRioCouponHasNotUsedDialog : CenterPopupView {

    /**
     * Set in the constructor and used as the context for the login screen, the mini-program launch
     * and the inflation of flipper items.
     */
    private lateinit var activity: FragmentActivity
    /**
     * Set to true in askQuestion just before dismiss(); onDismiss reads it to decide whether the
     * dismissal counts as a close.
     */
    private var jumped = false
    /**
     * Starts at 0 and is read by askQuestion; at 0 the jump is made from inside the submitShance
     * callback.
     */
    private var flipperIndex: Int = 0

    /**
     * The event id is built from the action. For example, "show" gives
     * "melterio_coupon_show|听芝闪测优惠券".
     */
    private fun trackEvent(action: String) {
        EventTracker.onEvent(
            "melterio_coupon_${action}|听芝闪测优惠券",
            "melterio_coupon"
        )
    }

    private fun askQuestion() {
        val userManager = UserManager.getInstance()
        // A logged-out user gets the login screen instead of the jump; jumped stays false, so this
        // dismissal is tracked as a close.
        if (!userManager.isLogin) {//未登录状态，
            dismiss()
            userManager.getLoginService().openLogin(activity)
            return
        }
        // Must be set before dismiss(), because onDismiss checks it while dismissing.
        jumped = true
        dismiss()
        val goScIntent = {
            jumpToService()
        }
        if (flipperIndex == 0) {
            // The jump runs inside the callback whatever success and message report, so it happens
            // when the callback is invoked rather than right away.
            HomeRepository.submitShance { success, message ->
                goScIntent()
            }
        } else {
            goScIntent()
        }
        // The click time is stored as soon as the request or the jump has been started, without
        // waiting for either to finish.
        GuidePreferences.instance.setLastScDialogClickTime(System.currentTimeMillis())
    }

    private fun jumpToService() {
        MiniProgramLauncher.openDetail(activity)
    }

    private fun onAskClick(v: View) {
        trackEvent("click")
        askQuestion()
    }

    private fun getFlipperData(): List<MelteRioCouponFlipperTextBean.FlipperTextBean> {
        // The list is read from remote config under melterio_coupon_flipper_text. The built-in
        // default has three entries, with type 0, 1 and 2, each carrying two colors, a type title
        // and a question.
        val json = RemoteConfig.getInstance().getString(
            "melterio_coupon_flipper_text",
            "{\"data\":[{\"type\":0,\"start_color\":\"#E59A36\",\"end_color\":\"#EAA853\",\"type_title\":\"财运\",\"question\":\"我近期会发大财吗？\"},{\"type\":1,\"start_color\":\"#EA4844\",\"end_color\":\"#F25D59\",\"type_title\":\"婚姻\",\"question\":\"我会嫁给有钱人吗？\"},{\"type\":2,\"start_color\":\"#4A74E0\",\"end_color\":\"#6A90F0\",\"type_title\":\"事业\",\"question\":\"职场上我的贵人在哪里？\"}]}"
        )
        return ArchiveRecordSerializer.fromJson(json, MelteRioCouponFlipperTextBean::class.java).data
    }

    private fun setUpFlipper(vFlipper: ViewFlipper) {
        // One flipper child is inflated per entry, in list order, so an empty list leaves the
        // flipper with no children. Only typeTitle and question are shown; the color fields are
        // not read here.
        getFlipperData().forEach { data ->
            val flipperView = LayoutInflater.from(activity)
                .inflate(R.layout.item_melterio_coupon_dialog_flipper, null)
            val vFlipperType = flipperView.findViewById<TextView>(R.id.vFlipperQuestionTypeTv)
            val vFlipperQuestion = flipperView.findViewById<TextView>(R.id.vFlipperQuestionTv)
            vFlipperType.text = data.typeTitle
            vFlipperQuestion.text = data.question
            vFlipper.addView(flipperView)
        }
    }

    constructor(activity: FragmentActivity) : super(activity) {
        this.activity = activity
    }

    override fun onCreate() {
        super.onCreate()
        // The show event is tracked once per creation, before the views are filled.
        trackEvent("show")
        val vFlipper = findViewById<ViewFlipper>(R.id.vTitleFlipper)
        val vAskTv = findViewById<TextView>(R.id.vGoToAskTv)
        setUpFlipper(vFlipper)
        vAskTv.setOnClick { onAskClick(it) }
    }

    override fun onDismiss() {
        super.onDismiss()
        if (!jumped) {
            trackEvent("close")
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_melterio_coupon_has_not_used
}
