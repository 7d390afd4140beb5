package com.wz.platform.compass.ui.dialog

import android.content.Context
import com.lxj.xpopup.impl.ConfirmPopupView
import com.wz.platform.compass.R
import app.route.ArouterNavigator

/**
 * The daily reminder (SubscribeNotifyCheck) to a user who holds the compass subscription product
 * but has not switched the subscription on: confirming opens the compass purchase page.
 */
class SubscribeNotifyDialog(context: Context) : ConfirmPopupView(context, 0) {
    init {
        setTitleContent(
            context.getString(R.string.compass_subscribe_notify_title),
            context.getString(R.string.compass_subscribe_notify_content), null
        )
        setListener({ ArouterNavigator.navigate("/compass/new_buy_compass") }, null)
    }
}
