package elrevan.ganzhi

import com.wz.platform.elrevan.bean.ElreVanDaShiZengYanBean
import com.wz.platform.elrevan.bean.ElreVanMingPanDetailBean

data class ElreVanMingPanWithVipState(
    val detailBean: ElreVanMingPanDetailBean,
    val daShiZengYanBean: ElreVanDaShiZengYanBean?,
    val isNeedVip: Boolean,
) {
    /**
     * Output is labelled "ElreVanMingPanDetailWithVipState", not the class name; a missing
     * elreVanDaShiZengYanBean prints as null.
     */
    override fun toString(): String {
        return "ElreVanMingPanDetailWithVipState(elreVanMingPanDetailBean=$detailBean, elreVanDaShiZengYanBean=$daShiZengYanBean, isNeedVip=$isNeedVip)"
    }
}
