/*
 * Whatever the method names say, each call shows a dialog on BaZiAnalysisActivity and does nothing
 * for any other context or a null one.
 */
package app.vellavex

import android.content.Context
import com.wz.platform.bazi.ui.activity.BaZiAnalysisActivity

object BaZiAnalysisNavigator {

    fun triggerReload(context: Context?) {
        (context as? BaZiAnalysisActivity)?.showPackageYearDialog()
    }

    fun triggerRefresh(context: Context?) {
        (context as? BaZiAnalysisActivity)?.showMingShuGuideDialog()
    }
}
