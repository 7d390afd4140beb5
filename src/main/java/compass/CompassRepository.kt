package compass

import androidx.fragment.app.FragmentActivity
import calc.CompassCalc
import com.wz.platform.compass.modules.smart.entity.SmartCompassInfo
import com.wz.platform.compass.modules.smart.entity.SmartCompassInfoBean
import com.wz.platform.pay.user.SettlementManager
import java.util.Locale

/**
 * The smart reading shared by the pages that show it: the ring list once loaded, the rows kept by
 * ring, a busy flag that lets a page skip readings while it rebuilds, what each ring reads at a
 * heading, and whether the reading is unlocked (the intelligent_disk_reading purchase).
 */
class CompassRepository private constructor() {

    private var compassInfoList: List<SmartCompassInfo>? = null
    private val infoBeanCache = HashMap<String, SmartCompassInfoBean>()
    private var updating = false
    private var unlocked = false

    /** Reads the unlock state, and keeps it current while the activity lives. */
    fun init(activity: FragmentActivity) {
        refresh()
        SettlementManager.getInstance().observeRecord(PRODUCT, activity) { unlocked = it }
    }

    fun refresh() {
        unlocked = SettlementManager.getInstance().canUnlock(PRODUCT)
    }

    fun isUnlocked(): Boolean = unlocked

    fun getCompassInfoList(): List<SmartCompassInfo>? = compassInfoList

    fun setCompassInfoList(list: List<SmartCompassInfo>) {
        compassInfoList = list
    }

    fun getInfoBeanCache(): MutableMap<String, SmartCompassInfoBean> = infoBeanCache

    fun isUpdating(): Boolean = updating

    fun setUpdating(value: Boolean) {
        updating = value
    }

    /** What the ring reads at the heading. */
    fun calcItemPos(degree: Float, info: SmartCompassInfo): String = info.labelAt(degree)

    /** "子山 3.5°": the earth-plate mountain and the heading. */
    fun formatMainLabel(degree: Float, itemPos: String): String =
        String.format(Locale.US, "%s山 %.1f°", itemPos, CompassCalc.normalize(degree))

    /** "坐午向子": the mountain behind and the one faced. */
    fun formatSubLabel(degree: Float, itemPos: String): String = CompassCalc.getZuoXiang(degree)

    /** "东北 45°": the direction and the whole degrees of the heading. */
    fun formatDirection(azimuth: Float): String =
        "${CompassCalc.getFangXiang(azimuth).label} ${CompassCalc.normalize(azimuth).toInt()}°"

    /** "北子向": the direction faced and its mountain. */
    fun getFacingDirection(azimuth: Float, itemPos: String): String =
        "${CompassCalc.getFangXiang(azimuth).label}${itemPos}向"

    companion object {
        private const val PRODUCT = "intelligent_disk_reading"
        private val INSTANCE by lazy { CompassRepository() }

        @JvmStatic
        fun getInstance(): CompassRepository = INSTANCE
    }
}
