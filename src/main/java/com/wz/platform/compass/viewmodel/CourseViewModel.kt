/*
 * Loads course data into courseData and tracks the "first_course" lock flag in locked.
 * getCourseData fills courseData from the course API, and purchaseCourse starts a payment. A
 * successful payment or a call to refreshLockState updates locked, and init calls refreshLockState
 * once on creation.
 */
package com.wz.platform.compass.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import app.api.ApiUrls
import convert.ParameterizedTypeRef
import com.talvavan.pay.model.PayOrderModel
import com.lzy.okgo.model.HttpParams
import com.wz.platform.base.util.AppCheckConfig
import com.wz.platform.compass.bean.CourseDataBean
import com.wz.platform.pay.user.SettlementManager
import payment.PayCallback
import app.status.PaidStatusManager
import oms.mmc.fast.vm.BaseViewModel
import app.config.AppConfigHolder

class CourseViewModel : BaseViewModel() {
    val courseData = MutableLiveData<CourseDataBean>()

    // true 表示课程链接可用
    // false 表示课程链接锁定
    val locked = MutableLiveData<Boolean>(false)

    init {
        refreshLockState()
    }

    fun getCourseData(finishCallback: () -> Unit) {
        doUILaunch {
            val params = HttpParams().apply {
                // Sends "verify" only when app checking is enabled and PaidStatusManager says ads
                // should show; every other combination sends "normal".
                put("type", if (AppCheckConfig.isAppCheckEnabled() && PaidStatusManager.getInstance().shouldShowAds()) "verify" else "normal")
                put("mmc_appid", AppConfigHolder.instance.appConfig.getAppId())
            }
            // getHttpModel returns a Response instead of throwing on request failure, so
            // finishCallback still runs after a failed load.
            getHttpModel(ApiUrls.courseUrl, params = params, converter = ParameterizedTypeRef(CourseDataBean::class.java)).let {
                courseData.value = it.data
            }
            finishCallback.invoke()
        }
    }

    fun purchaseCourse(activity: FragmentActivity) {
        SettlementManager.getInstance().unlock(activity, "first_course",
            object : PayCallback {

                override fun onPaySuccess(order: PayOrderModel?, message: String?) {
                    onPaySuccess()
                }
            })
    }

    private fun onPaySuccess() {
        locked.value = true
        PaidStatusManager.getInstance().grantPaidTemporarily()
    }

    fun refreshLockState() {
        val canUnlock = SettlementManager.getInstance().canUnlock("first_course")
        // When canUnlock is false and the current account passes isCurrentAccountWhitelisted, the
        // value becomes true; a true canUnlock stays true.
        locked.value = canUnlock.run {
            if (!this && AppCheckConfig.isCurrentAccountWhitelisted()) true else this
        }
    }

}
