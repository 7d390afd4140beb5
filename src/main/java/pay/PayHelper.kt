package pay

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.math.BigDecimal

/**
 * Prices of pay points for the pay dialogs. The prices live on the pay SDK's order server, which is
 * not part of this build, so a request answers null and the dialogs show the fallback prices they
 * pass along.
 */
object PayHelper {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * The price of pay point [pointId] (several points joined by "-" give their sum), or of the
     * price product [priceProductId] of kind [priceType] when one is given; [callback] hears it on
     * the main thread, null when it is not known.
     */
    @JvmStatic
    @JvmOverloads
    fun requestPrice(
        context: Context?,
        pointId: String,
        priceProductId: String? = null,
        priceType: String? = null,
        callback: (Float?) -> Unit,
    ) {
        mainHandler.post { callback(null) }
    }

    /** A price as shown: "68", "9.9", "0.01" (no trailing zeros). */
    @JvmStatic
    fun formatPrice(price: Float): String =
        BigDecimal(price.toString()).stripTrailingZeros().toPlainString()
}
