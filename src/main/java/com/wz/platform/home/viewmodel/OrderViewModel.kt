/*
 * Loads paid orders for `moduleName` page by page through `CouponApi`, 20 per page, and passes
 * each result to the paging base class.
 */
package com.wz.platform.home.viewmodel

import recycler.FeastItem
import api.CouponApi
import user.UserManager
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import oms.mmc.util.DeviceId
import appcontext.AppContextProvider

class OrderViewModel : BaseFastViewModel() {
  /**
   * Set this before loading starts, because every page request sends it as the module filter.
   */
  var moduleName: String = ""
  override fun onLoadData(recyclerView: FeastItem, page: Int) {
    val context = AppContextProvider.instance.context
    CouponApi.fetchOrders(
      context,
      OrderViewModel::class.java.getSimpleName(),
      DeviceId.getDeviceId(context),
      UserManager.getInstance().token,
      moduleName,
      arrayOf<String>("paid"),
      null,
      page,
      20
    ) { resultModel ->
      val list = resultModel?.list
      // A non-null list is reported with the same page size of 20 that was requested. A missing
      // result is reported as null.
      if (list != null) {
        onLoadSuccess(list, 20)
      } else {
        onLoadSuccess(null)
      }
    }
  }
}
