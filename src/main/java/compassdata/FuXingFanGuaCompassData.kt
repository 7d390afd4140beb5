package compassdata

import calc.CompassCalc
import com.wz.platform.compass.common.algorithm.CommonData
import com.wz.platform.compass.modules.smart.entity.CompassDataModel

/**
 * 辅星翻卦 (辅星水法): the stars of the 大游年 for the trigram of the sitting mountain (by 纳甲):
 * 贪狼 (生气), 巨门 (天医), 武曲 (延年) and 辅弼 (伏位) are lucky, 破军 (绝命), 廉贞 (五鬼),
 * 文曲 (六煞) and 禄存 (祸害) are not.
 */
object FuXingFanGuaCompassData {

    /** The dial for the [position]th sitting mountain of changsheng_zuo_xiang (坐子向午 first). */
    fun getCompassData(position: Int): CompassDataModel {
        val sitting = XingGuaData.sittingMountain(position)
        val house = CommonData.BaZhai.ofGua(XingGuaData.naJiaGua(sitting))
        return XingGuaData.dial(
            sitting,
            { gua -> CompassCalc.getFangWei(house, CommonData.FangXiang.ofGua(gua)).star },
            { star -> CommonData.FangWei.entries.first { it.star == star }.lucky }
        )
    }
}
