/*
 * Opens PaySuccessActivity with an orderType extra of 0, 1 or 2, with one public function for each
 * value. @JvmStatic lets Java callers use these functions as static methods.
 */
package app.pay2

import android.content.Context
import android.content.Intent
import com.wz.platform.pay.ui.PaySuccessActivity

object PaySuccessNavigator {

    @JvmStatic
    fun startPaySuccessType0(context: Context) {
        startPaySuccessActivity(context, 0)
    }

    @JvmStatic
    fun startPaySuccessType1(context: Context) {
        startPaySuccessActivity(context, 1)
    }

    @JvmStatic
    fun startPaySuccessType2(context: Context) {
        startPaySuccessActivity(context, 2)
    }

    private fun startPaySuccessActivity(context: Context, type: Int) {
        context.startActivity(Intent(context, PaySuccessActivity::class.java).apply {
            putExtra("orderType", type)
        })
    }
}
