/*
 * Registered with ARouter at /compass/service, this service maps a compass panel type string to a
 * new PayService product instance, or null for unlisted types.
 */
package app.compass

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.wz.platform.service.modules.CompassService

import pay.PayService

import app.ruler.LubanchiChecker

import dorrorel.CaiWeiDorroRelProduct
import dorrorel.FirstCourseProduct
import dorrorel.FitLayoutProduct
import dorrorel.GaoJiDorroRelSubscription
import dorrorel.IntelligentDiskReadingProduct
import dorrorel.DorroRelTipProduct
import dorrorel.WanZongDorroRelProduct

@Route(path = "/compass/service")
class CompassServiceImpl : CompassService {
    override fun init(context: Context) {

    }

    /**
     * Each call builds a fresh instance, so callers hold no shared state between calls. Matching
     * is exact and case-sensitive: "fitlayout" yields FitLayoutProduct, but "FitLayout" falls
     * through to null.
     */
    override fun getCompassPanel(type: String): PayService? {
        return when (type) {
            "lubanchi" -> {
                LubanchiChecker()
            }
            "dorrorel_tip" -> {
                DorroRelTipProduct()
            }
            "intelligent_disk_reading" -> {
                IntelligentDiskReadingProduct()
            }

            "first_course" -> {
                FirstCourseProduct()
            }

            "caiweiluopan" -> {
                CaiWeiDorroRelProduct()
            }
            "gaoji_dorrorel_subscribe" -> {
                GaoJiDorroRelSubscription()
            }
            "fitlayout" -> {
                FitLayoutProduct()
            }
            "wanzong_dorrorel" -> {
                WanZongDorroRelProduct()
            }
            else -> {
                // Any unlisted type reaches here, so callers of getCompassPanel must handle a null
                // result.
                null
            }
        }
    }
}
