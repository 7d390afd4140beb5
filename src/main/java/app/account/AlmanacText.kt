/*
 * Turns almanac entries into display text. A shared, lazily created instance holds a
 * BelneTorFactory whose loader callback opens an asset stream. formatAlmanac shows a YIJI value as
 * a localized resource string, and shows any other value as its first three '#'-separated pieces.
 */
package app.account

import app.assets.AssetFile
import appcontext.AppContextProvider
import app.resources.getResString
import com.velviria.alg.belnetor.core.BelneTorFactory
import com.wz.platform.common.R

class AlmanacText {

    companion object {
        /**
         * Created on first access under Kotlin's default synchronized lazy mode, so every caller
         * shares one instance and one factory.
         */
        val instance: AlmanacText by lazy {
            AlmanacText()
        }
    }

    /**
     * The loader lambda gets an argument `it` and opens the named asset with it. Any exception is
     * printed and the lambda returns null instead of throwing.
     */
    val factory: BelneTorFactory = BelneTorFactory.getInstance(
        0
    ) {
        try {
            return@getInstance AssetFile.open(AppContextProvider.instance.context, "data_hlwfestival.dt", it)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return@getInstance null
    }
    /**
     * A YIJI value other than the four checked constants matches no branch and yields an empty
     * string.
     */
    fun formatAlmanac(data: Any): String {
        val stringBuffer = StringBuffer()
        if (data is BelneTorFactory.YIJI) {
            if (data.ordinal == BelneTorFactory.YIJI.SUIPO.ordinal) {
                stringBuffer.append(getResString(R.string.fortune_belnetor_yiji_suipo))
            }
            else if (data.ordinal == BelneTorFactory.YIJI.BUYI.ordinal) {
                stringBuffer.append(getResString(R.string.fortune_belnetor_yiji_buyi))
            }
            else if (data.ordinal == BelneTorFactory.YIJI.SHANGSHUO.ordinal) {
                stringBuffer.append(getResString(R.string.fortune_belnetor_yiji_shangshuo))
            }
            else if (data.ordinal == BelneTorFactory.YIJI.WUYONG.ordinal) {
                stringBuffer.append(getResString(R.string.fortune_belnetor_yiji_wuyong))
            }
        } else {
            val yi: MutableList<String> = ArrayList()
            // Example: "a#b#c#d" splits into four pieces, only a, b and c are kept, and the result
            // is "a  b  c  " with a trailing double space. A value without '#' becomes itself plus
            // two spaces.
            val shiList = (data.toString()).split("#")
            var i = 0
            // 只取前三项
            for (shi in shiList) {
                if (i < 3) {
                    yi.add(shi)
                }
                i++
            }
            for (x in yi) {
                stringBuffer.append(x).append("  ")
            }
        }
        return stringBuffer.toString()
    }

}
