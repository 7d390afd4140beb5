/*
 * Contract the amulet feature uses to delegate app-specific work: gating and running payment,
 * refreshing amulets, and reacting to a loaded detail or opening it. handleBackPressed defaults to
 * false, meaning the app did not handle the press.
 */
package amulet.pay

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.fragment.app.FragmentActivity

import com.talvavan.pay.model.PayParams

import oms.mmc.fu.bean.AmuletDetailUserInfoBean

interface AmuletPayHandler {
    fun checkPayEnabled(activity: Context, payEnable: Boolean): Boolean
    /**
     * The outcome is delivered through onResult as a result code plus an optional Intent, not
     * returned.
     */
    fun pay(activity: FragmentActivity, payParams: PayParams, onResult: (resultCode: Int, data: Intent?) -> Unit)

    fun refreshAmulet(activity: Context)

    fun onDetailLoaded(bean: AmuletDetailUserInfoBean)
    fun openAmuletDetail(activity: Context, bean: AmuletDetailUserInfoBean)

    /** The amulet detail page's back press; true when the app has handled it. */
    fun handleBackPressed(activity: Activity, dataChanged: Boolean): Boolean = false
}
