/*
 * Registers under the router path "/house/service" a HouseService whose init does nothing and
 * whose getHouseFragment returns a new HouseAnalysisProduct on each call.
 */
package app.house

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.wz.platform.service.modules.HouseService
import house.HouseAnalysisProduct
import pay.PayService

@Route(path = "/house/service")
class HouseServiceImpl : HouseService {

    override fun init(context: Context?) = Unit

    override fun getHouseFragment(): PayService {
        val product = HouseAnalysisProduct()
        return product
    }
}
