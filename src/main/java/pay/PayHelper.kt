package pay

import android.content.Context
import callback.dataOrNull
import com.google.gson.JsonObject
import config.api.AlgorithmBaseApi
import http.HttpRequests
import java.math.BigDecimal

/**
 * Prices of pay points for the pay dialogs and the checkout, asked of the pay SDK's order server; a
 * dialog shows the fallback price it passes along when the server does not answer one.
 */
object PayHelper {

    fun priceUrl(): String = AlgorithmBaseApi.getOrderHost() + "/v3/pay/price"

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
    ) = requestPoint(context, pointId, priceProductId, priceType) { callback(it?.get("price")?.asFloat) }

    /** The pay point as [requestPrice] asks it: the server's answer, its "price" and the product's "name"; null when not known. */
    @JvmStatic
    fun requestPoint(context: Context?, pointId: String, priceProductId: String?, priceType: String?, callback: (JsonObject?) -> Unit) {
        HttpRequests.get<JsonObject>(priceUrl()).tag(PayHelper::class.java.simpleName)
            .params("point_id", pointId)
            .apply { if (!priceProductId.isNullOrEmpty()) params("price_product_id", priceProductId).params("price_type", priceType.orEmpty()) }
            .execute(dataOrNull<JsonObject>(callback))
    }

    /** A price as shown: "68", "9.9", "0.01" (no trailing zeros). */
    @JvmStatic
    fun formatPrice(price: Float): String =
        BigDecimal(price.toString()).stripTrailingZeros().toPlainString()
}
