/*
 * Assembles the layered data for the xunlong compass dial: buildDataModel stacks five ring levels
 * around a decoded center image. It fills those rings from the other helpers here (tip images,
 * arrow images and the per-page label sequence) and from a string array resource. The page index
 * the caller passes drives two results, the label rotation on one ring and the start angle of the
 * pointer, so both come from the same index. Every call decodes its bitmaps afresh through the
 * app-wide context from AppContextProvider, and nothing is cached between calls.
 */
package compass.data

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import appcontext.AppContextProvider
import app.resources.dipToPxFloat
import app.resources.dipToPxInt
import app.resources.getColor
import app.resources.getResString
import app.resources.getStringArray
import com.wz.platform.compass.R
import com.wz.platform.compass.modules.smart.entity.CompassDataModel
import com.wz.platform.compass.modules.smart.entity.CompassSingleLevelData

object CompassDataFactory {

    /**
     * The order of levels in the list matters, because the pointer angle below reads datas[2] by
     * position; inserting or moving a level ahead of the string-array ring changes that
     * computation. currentPageIndex is expected in 0..23. Other values fall back to the page-0
     * labels but still scale the pointer angle.
     */
    fun buildDataModel(currentPageIndex: Int): CompassDataModel {
        val appContext = AppContextProvider.instance
        val appCtx = appContext.context
        val centerBitmap = BitmapFactory.decodeResource(appCtx.resources, R.drawable.compass_xunlong_pan_center)
        // 30 degrees is 360 split among the 12 labels and 12 arrows. A quarter of it, 7.5, is
        // passed as +7.5 to the label ring and as -7.5 to the arrow ring, so those two rings are
        // shifted by equal amounts in opposite directions.
        val sectionAngle: Float = 30f

        val dataModel = CompassDataModel(
            centerBitmap,
            listOf(
                CompassSingleLevelData(
                    true,
                    dipToPxInt(10),
                    Color.parseColor("#FF5A3A22")
                ),
                CompassSingleLevelData(
                    createTipBitmaps(),
                    0f,
                    getColor(R.color.fslp_table_dayun_item_click_color),
                    true
                ).apply {
                    lineColor = Color.parseColor("#66000000")
                    padding = dipToPxInt(4)
                },
                CompassSingleLevelData(
                        getStringArray(R.array.xunlong_level_1).toList(),
                        0f,
                        Color.parseColor("#FF5A3A22"),
                        true
                    ).apply {
                        lineColor = Color.parseColor("#66000000")
                        textColor = Color.parseColor("#FEEAD2")
                        textSize = dipToPxFloat(15f)
                    },
                CompassSingleLevelData(
                        getSequenceLabels(currentPageIndex),
                        sectionAngle / 4f,
                        getColor(R.color.fslp_table_dayun_item_click_color),
                        true
                    ).apply {
                        textColor = Color.parseColor("#FF333333")
                        lineColor = Color.parseColor("#66000000")
                    },
                CompassSingleLevelData(
                    createArrowBitmaps(),
                    -sectionAngle / 4f,
                    Color.parseColor("#FFFFFFFF"),
                    false
                ).apply {
                    padding = 0
                }
            )
        )

        dataModel.pointBmp = BitmapFactory.decodeResource(appContext.context.resources, R.drawable.compass_xunlong_point)
        // One pointer step per entry of the string-array ring. With 24 entries each page adds
        // 360/24 = 15 degrees, so page 3 starts at 45. An empty array makes the float step
        // Infinity instead of throwing, and page 0 then gives NaN.
        dataModel.pointStartAngel = currentPageIndex * (360f / dataModel.datas[2].items.size)
        return dataModel
    }

    fun createArrowBitmaps(): List<Bitmap> {
        val appContext = AppContextProvider.instance
        val appCtx = appContext.context
        val arrowBitmap = BitmapFactory.decodeResource(appCtx.resources, R.drawable.compass_xunlong_arrow)
        // All 12 entries are the same Bitmap instance, one per label of the sequence ring, so
        // recycling or changing one affects every arrow.
        return List(12) { arrowBitmap }
    }

    /**
     * Returns 12 labels: pojunStr sits at every third position (four times) and each other string
     * appears once. Even pages are the page-0 list rotated right by page/2; for example, page 2
     * moves tanlangStr from the end to the front. Odd pages are the page-1 list rotated right by
     * (page-1)/2. Page 1 is page 0 reversed and then rotated right by one. Any index outside 0..23
     * returns the page-0 order.
     */
    fun getSequenceLabels(currentPageIndex: Int): List<String> {
        val pojunStr = getResString(R.string.compass_xunlong_pojun)
        val zuofuStr = getResString(R.string.compass_xunlong_zuofu)
        val wenquStr = getResString(R.string.compass_xunlong_wenqu)
        val jumenStr = getResString(R.string.compass_xunlong_jumen)
        val lucunStr = getResString(R.string.compass_xunlong_lucun)
        val youbiStr = getResString(R.string.compass_xunlong_youbi)
        val lianzhenStr = getResString(R.string.compass_xunlong_lianzhen)
        val wuquStr = getResString(R.string.compass_xunlong_wuqu)
        val tanlangStr = getResString(R.string.compass_xunlong_tanlang)

        // The rows are written out rather than computed, so editing one row breaks the rotation
        // relation with the others unless they are changed to match.
        val datas = when (currentPageIndex) {
            0 -> listOf(pojunStr, zuofuStr, wenquStr, pojunStr, jumenStr, lucunStr, pojunStr, youbiStr, lianzhenStr, pojunStr, wuquStr, tanlangStr)
            1 -> listOf(pojunStr, tanlangStr, wuquStr, pojunStr, lianzhenStr, youbiStr, pojunStr, lucunStr, jumenStr, pojunStr, wenquStr, zuofuStr)
            2 -> listOf(tanlangStr, pojunStr, zuofuStr, wenquStr, pojunStr, jumenStr, lucunStr, pojunStr, youbiStr, lianzhenStr, pojunStr, wuquStr)
            3 -> listOf(zuofuStr, pojunStr, tanlangStr, wuquStr, pojunStr, lianzhenStr, youbiStr, pojunStr, lucunStr, jumenStr, pojunStr, wenquStr)
            4 -> listOf(wuquStr, tanlangStr, pojunStr, zuofuStr, wenquStr, pojunStr, jumenStr, lucunStr, pojunStr, youbiStr, lianzhenStr, pojunStr)
            5 -> listOf(wenquStr, zuofuStr, pojunStr, tanlangStr, wuquStr, pojunStr, lianzhenStr, youbiStr, pojunStr, lucunStr, jumenStr, pojunStr)
            6 -> listOf(pojunStr, wuquStr, tanlangStr, pojunStr, zuofuStr, wenquStr, pojunStr, jumenStr, lucunStr, pojunStr, youbiStr, lianzhenStr)
            7 -> listOf(pojunStr, wenquStr, zuofuStr, pojunStr, tanlangStr, wuquStr, pojunStr, lianzhenStr, youbiStr, pojunStr, lucunStr, jumenStr)
            8 -> listOf(lianzhenStr, pojunStr, wuquStr, tanlangStr, pojunStr, zuofuStr, wenquStr, pojunStr, jumenStr, lucunStr, pojunStr, youbiStr)
            9 -> listOf(jumenStr, pojunStr, wenquStr, zuofuStr, pojunStr, tanlangStr, wuquStr, pojunStr, lianzhenStr, youbiStr, pojunStr, lucunStr)
            10 -> listOf(youbiStr, lianzhenStr, pojunStr, wuquStr, tanlangStr, pojunStr, zuofuStr, wenquStr, pojunStr, jumenStr, lucunStr, pojunStr)
            11 -> listOf(lucunStr, jumenStr, pojunStr, wenquStr, zuofuStr, pojunStr, tanlangStr, wuquStr, pojunStr, lianzhenStr, youbiStr, pojunStr)
            12 -> listOf(pojunStr, youbiStr, lianzhenStr, pojunStr, wuquStr, tanlangStr, pojunStr, zuofuStr, wenquStr, pojunStr, jumenStr, lucunStr)
            13 -> listOf(pojunStr, lucunStr, jumenStr, pojunStr, wenquStr, zuofuStr, pojunStr, tanlangStr, wuquStr, pojunStr, lianzhenStr, youbiStr)
            14 -> listOf(lucunStr, pojunStr, youbiStr, lianzhenStr, pojunStr, wuquStr, tanlangStr, pojunStr, zuofuStr, wenquStr, pojunStr, jumenStr)
            15 -> listOf(youbiStr, pojunStr, lucunStr, jumenStr, pojunStr, wenquStr, zuofuStr, pojunStr, tanlangStr, wuquStr, pojunStr, lianzhenStr)
            16 -> listOf(jumenStr, lucunStr, pojunStr, youbiStr, lianzhenStr, pojunStr, wuquStr, tanlangStr, pojunStr, zuofuStr, wenquStr, pojunStr)
            17 -> listOf(lianzhenStr, youbiStr, pojunStr, lucunStr, jumenStr, pojunStr, wenquStr, zuofuStr, pojunStr, tanlangStr, wuquStr, pojunStr)
            18 -> listOf(pojunStr, jumenStr, lucunStr, pojunStr, youbiStr, lianzhenStr, pojunStr, wuquStr, tanlangStr, pojunStr, zuofuStr, wenquStr)
            19 -> listOf(pojunStr, lianzhenStr, youbiStr, pojunStr, lucunStr, jumenStr, pojunStr, wenquStr, zuofuStr, pojunStr, tanlangStr, wuquStr)
            20 -> listOf(wenquStr, pojunStr, jumenStr, lucunStr, pojunStr, youbiStr, lianzhenStr, pojunStr, wuquStr, tanlangStr, pojunStr, zuofuStr)
            21 -> listOf(wuquStr, pojunStr, lianzhenStr, youbiStr, pojunStr, lucunStr, jumenStr, pojunStr, wenquStr, zuofuStr, pojunStr, tanlangStr)
            22 -> listOf(zuofuStr, wenquStr, pojunStr, jumenStr, lucunStr, pojunStr, youbiStr, lianzhenStr, pojunStr, wuquStr, tanlangStr, pojunStr)
            23 -> listOf(tanlangStr, wuquStr, pojunStr, lianzhenStr, youbiStr, pojunStr, lucunStr, jumenStr, pojunStr, wenquStr, zuofuStr, pojunStr)
            else -> listOf(pojunStr, zuofuStr, wenquStr, pojunStr, jumenStr, lucunStr, pojunStr, youbiStr, lianzhenStr, pojunStr, wuquStr, tanlangStr)
        }
        return datas
    }

    /**
     * Builds 24 entries from only two decoded bitmaps: even indices (0, 2, ..., 22) get the fill
     * image and odd indices get the stroke image, so neighbouring entries alternate. That is twice
     * the 12 entries of the label and arrow rings.
     */
    fun createTipBitmaps(): List<Bitmap> {
        val appCtx = AppContextProvider.instance.context
        val strokeBitmap = BitmapFactory.decodeResource(appCtx.resources, R.drawable.compass_xunlong_tip_stroke)
        val fillBitmap = BitmapFactory.decodeResource(appCtx.resources, R.drawable.compass_xunlong_tip_fill)
        return List(24) { if (it % 2 != 0) strokeBitmap else fillBitmap}
    }

    /**
     * Reads the same array that fills ring index 2 of the dial, so the result has that ring's
     * length and order. The suffix is appended to each entry with no separator. It goes through
     * Resources directly instead of the getStringArray helper used in buildDataModel.
     */
    fun getLevelLabelsWithSuffix(): List<String> {
        val  resources = AppContextProvider.instance.context.resources
        val levelLabels = resources.getStringArray(R.array.xunlong_level_1)
        val suffix = resources.getString(R.string.compass_xinggua_xunlong_rushou)
        return levelLabels.toList().map {
            "$it$suffix"
        }
    }
}
