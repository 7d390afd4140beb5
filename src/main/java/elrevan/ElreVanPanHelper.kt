package elrevan

import app.evvivio.MingPanLoader
import com.velviria.elrevan.professionalpanlib.bean.SanHePanDataBean

/**
 * 紫微排盘：向算法接口要一个人的命盘详情（MingPanLoader），整理成三合盘；取不到时回调 null
 */
object ElreVanPanHelper {

    fun requestSanHePanData(name: String, gender: String, birthday: String, callback: (SanHePanDataBean?) -> Unit) {
        // 算法接口的生日是 yyyyMMddHHmm[ss]：档案里的 yyyy-MM-dd HH:mm[:ss] 只留数字
        MingPanLoader.fetchMingPanDetail(name, gender, birthday.filter { it.isDigit() }) { data ->
            callback(data?.let {
                SanHePanDataBean(
                    name = name, gender = gender, birthday = birthday,
                    mingGong = it.mingGong.orEmpty(), shenGong = it.shenGong.orEmpty(), wuXingJu = it.wuXingJu.orEmpty(),
                    gongs = it.gongList.orEmpty().map { gong -> gong.name.orEmpty() to gong.mainStars.orEmpty() }
                )
            })
        }
    }
}
