// Stand-in for the MingDeng (prayer lamp) SDK's page entry and host callbacks (not served): the host
// app's ActionCallbacks (MingDengCallbacks) are kept by MingDengManager; the SDK's lamp pages come
// from its own server, which can't be had, so opening one shows the SDK's empty page.
package com.talvavan.mingdeng

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.talvavan.mingdeng.model.GroupLampDetailData
import com.talvavan.mingdeng.model.LampDetailData
import com.talvavan.mingdeng.model.MyLampModel
import com.talvavan.pay.model.PayParams

class MingDengSdk private constructor() {

    /** What the host app does for the SDK's pages. */
    interface ActionCallbacks {
        fun onFirstOpen(context: Context)
        fun openLampDetail(context: Context?, lampDetail: LampDetailData?, myLampDetail: MyLampModel?)
        fun openUrl(context: Context, url: String)
        fun onVipClick(context: Context?)
        fun onLampPay(activity: Activity?, payParams: PayParams?, detailCallback: LampDetailCallback?, payCallback: LampPayCallback?)
        fun onGroupDetail(activity: Activity?, groupLampDetailData: GroupLampDetailData?, lampData: LampDetailData?, position: Int, groupImagePath: String?, groupTitle: String?)
        fun openRouteWithData(context: Context, route: String)
        fun isVipUser(): Boolean
        fun getBannerConfig(): String
    }

    interface LampDetailCallback {
        fun onDetail(detail: LampDetailData?)
    }

    interface LampPayCallback {
        fun onPayResult(success: Boolean)
    }

    /** Opens the lamp page that data (the route's payload) names. */
    fun open(context: Context, data: String?) {
        openHome(context)
    }

    fun openHome(context: Context) {
        val intent = Intent(context, MingDengActivity::class.java)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    companion object {
        private val INSTANCE = MingDengSdk()

        @JvmStatic
        fun getInstance(): MingDengSdk = INSTANCE
    }
}
