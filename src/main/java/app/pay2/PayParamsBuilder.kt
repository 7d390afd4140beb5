/*
 * Turns a numeric combination type into an ordered list of pay products and wraps it in PayParams
 * for the scene bz_zw_integration. buildProduct gives each product a JSON parameter object,
 * holding a year or month value where its id needs one. createPayParams is the only public entry,
 * and buildPayParams adds the context, the app id and the coupon rule.
 */
package app.pay2

import com.google.gson.JsonObject
import com.talvavan.pay.model.PayParams
import com.talvavan.pay.model.PayParams.Products
import app.config.AppConfigHolder
import appcontext.AppContextProvider
import java.util.Calendar

object PayParamsBuilder {
    /**
     * Reads the context and the app id from the global holders at the time of the call.
     */
    private fun buildPayParams(
        recordId: String,
        products: List<Products>,
        scene: String,
    ): PayParams =
        PayParams.genPayParams(
            AppContextProvider.instance.context,
            AppConfigHolder.instance.appConfig.getAppId(),
            scene,
            recordId,
            products,
        ).apply { setCouponRule("0726001") }

    // Year products carry the year parameter, month products the month parameter.
    private fun buildProduct(
        productId: String,
        params: String,
    ): Products {
        // Ids not listed below get an empty JSON object, and params is then ignored.
        val jsonObject = JsonObject()
        val products = Products(productId)
        when (productId) {
            "103580005", "103580003" -> jsonObject.addProperty("year", params)
            "103580006", "103580001" -> jsonObject.addProperty("month", params)
        }

        products.setParameters(jsonObject)
        return products
    }

    /**
     * Builds the pay params for the product combination selected by [type].
     */
    fun createPayParams(
        archiveRecordId: String,
        type: Int,
        montParams: String = "",
        yearParams: String = "",
    ): PayParams {
        // A type outside 0..9 matches no branch and produces PayParams with an empty product list.
        val products = mutableListOf<Products>()
        when (type) {
            0 -> {
                products.add(buildProduct("103580002", ""))
            }

            1 -> {
                products.add(buildProduct("103580002", ""))
                products.add(buildProduct("103580004", ""))
            }

            2 -> {
                products.add(buildProduct("103580002", ""))
                // yearParams is used as given, so the default empty string is sent as year "".
                products.add(buildProduct("103580003", yearParams))
            }

            3 -> {
                products.add(buildProduct("103580002", ""))
                products.add(buildProduct("103580004", ""))
                val currentYear = Calendar.getInstance().get(Calendar.YEAR)
                // A blank or non-numeric yearParams falls back to the current year, which makes
                // the comparison false. Example: if yearParams is one greater than the current
                // year, the list becomes 103580002, 103580004, the two year products for the
                // current year, and then the two for yearParams.
                if ((yearParams.toIntOrNull() ?: currentYear) > currentYear) {
                    // A later year also includes the current year.
                    products.add(buildProduct("103580003", currentYear.toString()))
                    products.add(buildProduct("103580005", currentYear.toString()))
                }
                products.add(buildProduct("103580003", yearParams))
                products.add(buildProduct("103580005", yearParams))
            }

            4 -> {
                products.add(buildProduct("103580004", ""))
            }

            5 -> {
                products.add(buildProduct("103580004", ""))
                products.add(buildProduct("103580005", yearParams))
            }

            6 -> {
                // Month products take montParams, which defaults to an empty string.
                products.add(buildProduct("103580001", montParams))
            }

            7 -> {
                products.add(buildProduct("103580003", yearParams))
            }

            8 -> {
                products.add(buildProduct("103580006", montParams))
            }

            9 -> {
                products.add(buildProduct("103580005", yearParams))
            }
        }
        return buildPayParams(archiveRecordId, products, "bz_zw_integration")
    }
}
