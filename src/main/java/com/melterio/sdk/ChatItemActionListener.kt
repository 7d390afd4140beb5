package com.melterio.sdk

import android.app.Activity
import android.content.Context
import com.melterio.sdk.code.model.http.NormalQuickInfoModel
import com.melterio.sdk.code.model.http.PrizeModel
import com.melterio.sdk.code.model.http.ServerMessageModel

/**
 * What the host app does for the consult SDK: payment, login, its own pages and reports.
 */
interface ChatItemActionListener {
    /** Pays the order (productId: the order's trade number); the result comes back as request 567. */
    fun startPayment(activity: Activity?, productId: String?)

    fun onQuickInfo(context: Context?, model: NormalQuickInfoModel?)

    fun onPrizeClick(context: Context?, model: PrizeModel?)

    fun openCustomerService(activity: Activity?)

    /** An event to report: key, value. */
    fun onConsult(context: Context?, key: String?, value: String?)

    fun onServerMessage(context: Context?, messageBean: ServerMessageModel?)

    fun onLoginRequired(activity: Activity?)
}
