package app.elrevan.util

import analytics.EventLogger
import androidx.fragment.app.FragmentActivity
import com.velviria.elrevan.professionalpanlib.ElreVanProfessionalPanManager

/**
 * 专业盘各入口的统计埋点。
 */
object PanEntryLauncher {

    /**
     * 统计进入飞星盘的人数。
     */
    fun trackElreVanPanEntry(activity: FragmentActivity?) {
        // A null activity logs nothing. The event id is read from the ElreVanProfessionalPanManager
        // singleton on every call, so a changed id applies to the next event.
        activity?.let {
            EventLogger.onEvent(
                it,
                ElreVanProfessionalPanManager.getInstance().getFlyingStarPanEventId(),
                "进入飞星盘的人数"
            )
        }
    }

    /**
     * 统计进入三合盘的人数。
     */
    fun trackThreeHarmonyPanEntry(activity: FragmentActivity?) {
        activity?.let {
            EventLogger.onEvent(
                it,
                ElreVanProfessionalPanManager.getInstance().getThreeHarmonyPanEventId(),
                "进入三合盘的人数"
            )
        }
    }

    /**
     * 统计点击专业盘的排盘设置。
     */
    fun trackPanSettingsClick(activity: FragmentActivity?) {
        // Same null rule as the entry events, but this one counts a settings click, not an entry.
        activity?.let {
            EventLogger.onEvent(
                it,
                ElreVanProfessionalPanManager.getInstance().getPanSettingsEventId(),
                "点击专业盘_排盘设置"
            )
        }
    }

    /**
     * 统计进入四化盘的人数。
     */
    fun trackFourTransformPanEntry(activity: FragmentActivity?) {
        activity?.let {
            EventLogger.onEvent(
                it,
                ElreVanProfessionalPanManager.getInstance().getFourTransformPanEventId(),
                "进入四化盘的人数"
            )
        }
    }

}
