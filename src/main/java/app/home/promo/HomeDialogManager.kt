/*
 * Picks which home-screen dialog group to show and queues local check dialogs around the remotely
 * configured ones. Each entry point chooses a timing tag, may load coupon data first, then calls
 * showDialogGroup. That method asks BCDialogManager for the tag's remote dialogs and, in its
 * callback, queues before-dialogs, remote dialogs and after-dialogs under the tag before showing
 * the first. A tag is handled at most once until resetShown clears the record, and coupon state
 * sits in fields that the after-dialog callbacks read lazily.
 */
package app.home.promo

import user.UserManager
import analytics.EventTracker
import androidx.fragment.app.FragmentActivity
import app.config.AppConfigHolder
import com.talvavan.pay.model.CouponModel
import com.wz.platform.base.bean.JumpContentBean
import com.wz.platform.home.controler.FunctionJumpController
import com.wz.platform.home.util.GuidePreferences
import app.account.CouponRepository
import app.popup.CompassUpgradeCheck
import app.popup.CouponGuideUseCheck
import app.popup.CouponListCheck
import app.popup.FullScreenAdCheck
import app.popup.HomeAdDelayCheck
import app.popup.LoginGuideCheck
import app.popup.SubscribeNotifyCheck
import dialog.BCDialogConfig
import callback.Callback
import listener.DialogListener
import oms.mmc.bcdialog.manager.BCDialogManager
import oms.mmc.fastdialog.check.BaseMultiDialogManager
import oms.mmc.fastdialog.check.ChainedDialog
import oms.mmc.repository.dto.model.BCData
import app.status.PaidStatusManager
import locator.ServiceLocator

/**
 * 启动弹框相关
 */
class HomeDialogManager {

    /**
     * Timing tags already handled; showDialogGroup records a tag here before any network work, so
     * a repeat call with that tag does nothing.
     */
    private val shownTags = ArrayList<String?>()

    /**
     * Set by ensureCoupons and read by CouponListCheck when the after-dialog list is built; null
     * means there is no fresh list for today.
     */
    private var coupons: List<CouponModel>? = null

    /**
     * Result of the usable-coupon check, read by CouponGuideUseCheck.
     */
    private var couponsEnabled = false

    private fun getUserIdentity(): String {
        return UserManager.getInstance().userId
    }

    private fun showDialogQueue(
        beforeAd: Callback<List<ChainedDialog>>,
        afterAd: Callback<List<ChainedDialog>>,
        activity: FragmentActivity,
        timingTag: String,
        bcQueue: BaseMultiDialogManager.Builder
    ) {
        // Queue order is local before-ad checks, then remote dialogs, then local after-ad checks,
        // all under one key, so showFirstDialog walks only this group.
        val beforeDialogs = beforeAd.invoke()
        for (dialog in beforeDialogs) {
            BaseMultiDialogManager.addDialog(dialog, key = timingTag)
        }
        val remoteDialogs = bcQueue.getDialogs()
        for (dialog in remoteDialogs) {
            BaseMultiDialogManager.addDialog(dialog, key = timingTag)
        }
        val afterDialogs = afterAd.invoke()
        for (dialog in afterDialogs) {
            BaseMultiDialogManager.addDialog(dialog, key = timingTag)
        }
        BaseMultiDialogManager.showFirstDialog(activity, timingTag)
    }

    private fun showLegacyDialogs(activity: FragmentActivity) {
        val moduleService = ServiceLocator.getInstance().getAppModuleService()
        val payService = moduleService?.getPayService()
        // The pay service may supply a timing tag; anything other than a String, including a
        // missing service, leads to the local-only path below.
        val timingFlag = payService?.invokeAction(activity, "get_timing_flag", "fs_home_index_timing")

        val timingTag = timingFlag as? String

        val beforeAd = Callback<List<ChainedDialog>> {
            emptyList<ChainedDialog>()
        }

        val afterAd = Callback<List<ChainedDialog>> {
            val list = arrayListOf<ChainedDialog>()
            list.add(SubscribeNotifyCheck(activity))
            list.add(LoginGuideCheck(activity))
            list.add(FullScreenAdCheck(activity))

            val moduleService = ServiceLocator.getInstance().getAppModuleService()
            val payService = moduleService?.getPayService()
            val dialogs = payService?.getCheckItems(activity)
            if (dialogs != null && !dialogs.isEmpty()) {
                list.addAll(dialogs)
            }
            list
        }

        if (timingTag != null) {
            showDialogGroup(activity, timingTag, beforeAd, afterAd)
        } else {
            // Without a tag the local checks go into the default queue, with no remote dialogs and
            // no once-only check.
            val beforeDialogs = beforeAd.invoke()
            for (dialog in beforeDialogs) {
                BaseMultiDialogManager.addDialog(dialog)
            }

            val afterDialogs = afterAd.invoke()
            for (dialog in afterDialogs) {
                BaseMultiDialogManager.addDialog(dialog)
            }
            BaseMultiDialogManager.showFirstDialog(activity)
        }
    }

    private fun resolveTimingTag(): String {
        // Users who see ads always get the tools tag, and the daily open stamp is left untouched.
        if (PaidStatusManager.getInstance().shouldShowAds()) {
            return "wz_home_index_tools"
        }
        val lastOpen = GuidePreferences.instance.guideDialogLastOpenTime
        val now = System.currentTimeMillis()
        val isSameDay = com.wz.platform.base.ext.isSameDayMillis(lastOpen, now)

        var timingTag = "wz_home_index"

        // Only the first open of a day stamps the time and picks a product tag, with group A ahead
        // of product 10039 and 10039 ahead of group B. For example, a group B user whose last open
        // was yesterday gets wz_home_index_compass, and a second open the same day gets
        // wz_home_index.
        if (!isSameDay) {
            GuidePreferences.instance.guideDialogLastOpenTime = System.currentTimeMillis()
            if (AppConfigHolder.instance.isProductGroupA()) {
                timingTag = "wz_home_index_bazi"
            } else {
                if (AppConfigHolder.instance.isProduct10039()) {
                    timingTag = "wz_home_index_elrevan"
                } else if (AppConfigHolder.instance.isProductGroupB()) {
                    timingTag = "wz_home_index_compass"
                }
            }
        }

        return timingTag
    }

    private fun fetchCouponFlag(callback: Callback<Unit>) {
        CouponRepository.checkUsableCoupons {
            couponsEnabled = it
            callback.invoke()
        }
    }

    private fun ensureCoupons(callback: Callback<Unit>) {
        // Logged-out or ad-showing users skip loading, and coupons keeps whatever the caller set.
        if (!UserManager.getInstance().isLogin || PaidStatusManager.getInstance().shouldShowAds()) {
            callback.invoke()
            return
        }
        val lastFetch = GuidePreferences.instance.lastUserCouponFetchTime
        val now = System.currentTimeMillis()
        val isSameDay = com.wz.platform.base.ext.isSameDayMillis(lastFetch, now)
        // The stamp is written before the fetch, so the list is requested at most once per day;
        // later calls that day get null.
        if (!isSameDay) {
            GuidePreferences.instance.lastUserCouponFetchTime = System.currentTimeMillis()
            CouponRepository.fetchCouponList {
                coupons = it
                callback.invoke()
            }
        } else {
            coupons = null
            callback.invoke()
        }
    }

    private fun showDialogGroup(
        activity: FragmentActivity,
        timingTag: String,
        beforeAd: Callback<List<ChainedDialog>>,
        afterAd: Callback<List<ChainedDialog>>
    ) {
        // The tag is checked and recorded before the remote request, so overlapping calls for one
        // tag cannot both queue dialogs.
        if (shownTags.contains(timingTag)) {
            return
        }
        shownTags.add(timingTag)

        val dialogConfig = BCDialogConfig()
        dialogConfig.title = timingTag
        dialogConfig.textProvider = Callback { getUserIdentity() }
        dialogConfig.dialogListener = object : DialogListener() {
            override fun onShown(data: BCData) {
                super.onShown(data)
                // Show and click events are tracked only when the remote dialog carries a track
                // point.
                if (!data.trackPoint.isNullOrEmpty()) {
                    EventTracker.onEvent("cesuan_dialog_show", data.trackPoint)
                }
            }

            override fun onClick(data: BCData) {
                if (!data.trackPoint.isNullOrEmpty()) {
                    EventTracker.onEvent("cesuan_dialog_click", data.trackPoint)
                }

                // A click hands the dialog's content type and content to the jump controller for
                // this activity.
                val content = JumpContentBean(data.contentType, data.content)
                val controller = FunctionJumpController.instance
                controller.handleContent(activity, content)
            }
        }

        // The remote builder arrives in this callback, so local dialogs are queued only once the
        // remote set is known.
        BCDialogManager.showDialog(activity, dialogConfig, {
            showDialogQueue(beforeAd, afterAd, activity, timingTag, it)
        })
    }

    fun loadAndShowEntry(activity: FragmentActivity) {
        // Product 10035 uses the flow driven by the pay service; every other product uses
        // loadAndShow.
        if (AppConfigHolder.instance.isProduct10035()) {
            showLegacyDialogs(activity)
        } else {
            loadAndShow(activity)
        }
    }

    private fun loadAndShow(activity: FragmentActivity) {
        // The tag is resolved first, which may update the daily open stamp, and coupons is reset
        // so a value from an earlier call is not reused.
        val timingTag = resolveTimingTag()
        coupons = null

        ensureCoupons(Callback {
            showDialogGroup(
                activity, timingTag,
                Callback<List<ChainedDialog>> {
                    listOf<ChainedDialog>(
                        HomeAdDelayCheck(activity)
                    )
                },
                Callback<List<ChainedDialog>> {
                    val list = arrayListOf<ChainedDialog>()
                    // This list is built inside showDialogQueue, after ensureCoupons has called
                    // back, so it sees either the loaded coupons or null.
                    list.add(CouponListCheck(activity, coupons))
                    list.add(CompassUpgradeCheck(activity))
                    list.add(SubscribeNotifyCheck(activity))
                    list.add(LoginGuideCheck(activity))
                    list.add(FullScreenAdCheck(activity))

                    val moduleService = ServiceLocator.getInstance().getAppModuleService()
                    val payService = moduleService?.getPayService()
                    val dialogs = payService?.getCheckItems(activity)
                    if (dialogs != null && !dialogs.isEmpty()) {
                        list.addAll(dialogs)
                    }
                    list
                })
        })
    }

    /**
     * The mine and tools entries show only remote dialogs, because both of their local lists are
     * empty.
     */
    fun showMineDialogs(activity: FragmentActivity) {
        val timingTag = "wz_home_mine"
        showDialogGroup(
            activity, timingTag,
            Callback<List<ChainedDialog>> {
                emptyList<ChainedDialog>()
            },
            Callback<List<ChainedDialog>> {
                emptyList<ChainedDialog>()
            })
    }

    fun onServiceEntry(activity: FragmentActivity) {
        val timingTag = "wz_home_service"
        // The flag is cleared and fetched again on every call, even when the tag was already shown
        // and showDialogGroup returns at once.
        couponsEnabled = false
        fetchCouponFlag(Callback {
            showDialogGroup(
                activity, timingTag,
                Callback<List<ChainedDialog>> {
                    emptyList<ChainedDialog>()
                },
                Callback<List<ChainedDialog>> {
                    listOf<ChainedDialog>(
                        CouponGuideUseCheck(activity, couponsEnabled)
                    )
                })
        })
    }

    fun showToolsDialogs(activity: FragmentActivity) {
        val timingTag = "wz_home_tools"
        showDialogGroup(
            activity, timingTag,
            Callback<List<ChainedDialog>> {
                emptyList<ChainedDialog>()
            },
            Callback<List<ChainedDialog>> {
                emptyList<ChainedDialog>()
            })
    }

    fun resetShown() {
        // Only these two index queues are cleared here; queues under the other tags stay, though
        // every tag becomes showable again.
        BaseMultiDialogManager.clearDialogs("wz_home_index")
        BaseMultiDialogManager.clearDialogs("wz_home_index_tools")
        shownTags.clear()
    }

    companion object {
        val instance: HomeDialogManager by lazy {
            HomeDialogManager()
        }
    }
}
