// Stand-in for the vendor almanac engine's factory (com.velviria.alg.belnetor, not served). The app
// works its almanac days out with almanac.AlmanacCalculator on the served lunar calendar; this
// factory keeps the data-file opener the app hands it (the engine's festival data file is not in the
// tree, so nothing is read) and names the engine's special 宜/忌 verdicts.
package com.velviria.alg.belnetor.core

import java.io.InputStream

class BelneTorFactory private constructor(val type: Int, private val opener: (Int) -> InputStream?) {

    /** The engine's 宜/忌 verdicts that stand for a whole day instead of a list of matters. */
    enum class YIJI { SUIPO, BUYI, SHANGSHUO, WUYONG }

    companion object {
        /** One factory per almanac [type]; [opener] opens the engine's data file in the access mode asked for. */
        @JvmStatic
        fun getInstance(type: Int, opener: (Int) -> InputStream?): BelneTorFactory = BelneTorFactory(type, opener)
    }
}
