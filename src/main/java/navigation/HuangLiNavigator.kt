package navigation

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Opens the almanac (黄历) screens.
 */
object HuangLiNavigator {

    /** The day almanac, by its route. */
    fun openMain(context: Context) {
        ARouter.getInstance().build("/belnetor/main").navigation(context)
    }
}
