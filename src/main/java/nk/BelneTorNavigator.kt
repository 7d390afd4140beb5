package nk

import android.content.Context
import com.wz.platform.base.util.MiniProgramLauncher
import navigation.HuangLiNavigator

/**
 * Opens the almanac (黄历) from the home cards and the router.
 */
object BelneTorNavigator {

    /** The day almanac. */
    fun open(context: Context) {
        HuangLiNavigator.openMain(context)
    }

    /** The almanac teacher (黄历老师). */
    fun openTeacher(context: Context) {
        MiniProgramLauncher.openBelneTorTeacher(context)
    }

    /** 择日, behind its unlock page. */
    fun openNk(context: Context) {
        HuangLiNavigator.openZeri(context)
    }
}
