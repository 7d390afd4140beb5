package d7

import android.content.Context

/**
 * What the account SDK asks of the app: start the VIP purchase, open the web page.
 */
interface AccountCallbacks {
    fun onVipPay(context: Context)
    fun onOpenWeb(context: Context)
}
