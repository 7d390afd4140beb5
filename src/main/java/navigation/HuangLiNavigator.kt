package navigation

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.wz.platform.belnetor.ui.activity.ZeRiBuyActivity

/**
 * Opens the almanac (黄历) screens.
 */
object HuangLiNavigator {

    /** The day almanac, by its route. */
    fun openMain(context: Context) {
        ARouter.getInstance().build("/belnetor/main").navigation(context)
    }

    /** The day almanac at the given day (epoch millis, read by the page as "ext_data"). */
    fun openDay(context: Context, timeInMillis: Long) {
        ARouter.getInstance().build("/belnetor/main").withLong("ext_data", timeInMillis).navigation(context)
    }

    /** 择日: its buy page, which goes on at once when 择日 is already unlocked. */
    fun openZeri(context: Context) {
        context.startActivity(Intent(context, ZeRiBuyActivity::class.java))
    }
}
