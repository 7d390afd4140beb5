package suggest

import com.wz.platform.compass.modules.house.model.XiongWeiHuaJie
import com.wz.platform.compass.modules.house.model.ZhuZhaiJianYi

/** The house analysis's advice card: made only when the answer holds both the advice and the remedies. */
object ChooseSuggestHelper {

    fun build(jianYi: ZhuZhaiJianYi?, huaJie: XiongWeiHuaJie?, onBuilt: (ZhuZhaiJianYi, XiongWeiHuaJie) -> Unit) {
        if (jianYi != null && huaJie != null) onBuilt(jianYi, huaJie)
    }
}
