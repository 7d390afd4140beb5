package com.wz.platform.home.viewmodel

import recycler.FeastItem
import pay.CouponApi
import user.UserManager
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import oms.mmc.util.DeviceId
import appcontext.AppContextProvider

class OrderViewModel : BaseFastViewModel() {
  var keyword: String = ""
  override fun onLoadData(recyclerView: FeastItem, page: Int) {
    val context = AppContextProvider.instance.context
    CouponApi.fetchOrders(
      context,
      OrderViewModel::class.java.getSimpleName(),
      DeviceId.getDeviceId(context),
      UserManager.getInstance().token,
      keyword,
      arrayOf<String>("paid"),
      null,
      page,
      20
    ) { resultModel ->
      val list = resultModel?.list
      if (list != null) {
        itemsCallback.invoke(list, 20)
      } else {
        emptyCallback.invoke()
      }
    }
  }
}
