/*
 * Applies global look and behaviour settings for the ad list pages, BC pages and BC dialogs by
 * assigning static fields on AppStyle, AdConfig, BCPageConfig and BCDialogConfig. configureAdPages
 * only stores values and lambdas. The private helpers run later, each time those libraries invoke
 * the hooks, so user ID and login state are read at that moment rather than at setup. Both click
 * paths report a non-empty track point under the same event name and then pass a JumpContentBean
 * to FunctionJumpController when an activity is present.
 */
package com.wz.platform.home.util

import user.UserManager
import analytics.EventTracker
import android.app.Activity
import android.graphics.Typeface
import appcontext.AppContextProvider
import app.AppStyle
import callback.Callback
import com.wz.platform.base.R
import com.wz.platform.base.bean.JumpContentBean
import com.wz.platform.home.R.layout
import com.wz.platform.home.controler.FunctionJumpController
import dialog.BCDialogConfig
import config.AdConfig
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.repository.dto.model.AdClickModel
import oms.mmc.repository.dto.model.AdContentModel
import oms.mmc.repository.dto.model.BCData
import app.resources.getColor
import app.resources.spToPx
import toast.ToastUtils

object AdPageInitializer {

    @JvmStatic
    fun configureAdPages() {
        // 标题栏样式配置
        AppStyle.backIconRes = R.drawable.base_common_back_black
        AppStyle.titleBarBgColor = R.color.white
        AppStyle.titleColor = R.color.black.getColor()
        AppStyle.titleSize = 17f.spToPx()
        AppStyle.titleTypeface = Typeface.DEFAULT_BOLD

        // 列表页配置
        AdConfig.loadingStatusLayout = layout.wz_list_loading_status_view
        AdConfig.emptyStatusLayout = layout.wz_list_empty_status_view
        AdConfig.networkErrorStatusLayout = layout.wz_list_network_error_status_view

        // BCPage配置
        BCPageConfig.style.apply {
            cornerRadius = 5f
            titleColor = R.color.white.getColor()
            subtitleColor = R.color.base_color_999.getColor()
        }

        // The lambdas defer the lookup, so a user who logs in after setup is still picked up the
        // next time a page asks for an ID.
        BCPageConfig.defaultPageIdProvider = { getUserIdForPage() }
        BCPageConfig.adClickHandler = { activity, model -> handleAdClick(activity, model) }
        // The retry listener runs only for a logged-in user; otherwise the login screen opens and
        // the listener is dropped, not queued for after login.
        BCPageConfig.retryHandler = { clickListener -> checkLoginThen(clickListener) }
        BCDialogConfig.globalTextProvider = { getUserIdForShare() }
        // The BC dialog's shown hook goes to handleBcClick, so tracking and the jump happen when
        // the dialog is shown.
        BCDialogConfig.onDialogShown = { activity, bcData -> handleBcClick(activity, bcData) }
    }

    /**
     * 获取用户ID
     */
    private fun getUserIdForPage(): String {
        return UserManager.getInstance().userId
    }

    /**
     * 获取用户ID
     */
    private fun getUserIdForShare(): String {
        return UserManager.getInstance().userId
    }

    /**
     * 处理广告点击
     */
    private fun handleAdClick(activity: Activity?, model: AdClickModel?) {
        // A null model, or one with clicks disabled, does nothing at all, not even tracking.
        if (model != null && model.isEnableClick) {
            model.trackPoint?.let { trackPoint ->
                if (trackPoint.isNotEmpty()) {
                    val eventName = "cesuan_ad_click"
                    EventTracker.onEvent(eventName, trackPoint)
                }
            }
            // Only AdContentModel supplies a title; any other model jumps with an empty title, and
            // a null contentType or content also becomes an empty string.
            val title = if (model is AdContentModel) model.title else ""
            val jumpContentBean = JumpContentBean(
                model.contentType ?: "",
                model.content ?: "",
                title
            )

            // When activity is null, tracking has already happened and only the jump is skipped.
            activity?.let {
                FunctionJumpController.instance.handleContent(it, jumpContentBean)
            }
        }
    }

    /**
     * 未登录时提示并前往登录，已登录则执行点击
     */
    private fun checkLoginThen(clickListener: Callback<Unit>) {
        if (UserManager.getInstance().isLogin.not()) {
            ToastUtils.show(
                AppContextProvider.instance.context,
                "请先登录"
            )
            // Login opens with the application context from AppContextProvider, not the page that
            // was clicked.
            UserManager.getInstance().getLoginService().openLogin(AppContextProvider.instance.context)
        } else {
            clickListener.invoke()
        }
    }


    /**
     * 处理BC卡片点击
     */
    private fun handleBcClick(activity: Activity?, bcData: BCData) {
        // Unlike handleAdClick there is no enable check here, and bcData is non-null, so every
        // call reaches the jump step.
        bcData.trackPoint?.let { trackPoint ->
            if (trackPoint.isNotEmpty()) {
                val eventName = "cesuan_ad_click"
                EventTracker.onEvent(eventName, trackPoint)
            }
        }
        val jumpContentBean = JumpContentBean(
            bcData.contentType,
            bcData.content,
            bcData.title
        )

        activity?.let {
            FunctionJumpController.instance.handleContent(it, jumpContentBean)
        }
    }
}
