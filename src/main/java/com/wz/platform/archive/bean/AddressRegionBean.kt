package com.wz.platform.archive.bean

import java.io.Serializable

/** A region of the region tree (province, city or county) with its children and coordinates. */
class AddressRegionBean(
    var id: String = "",
    var code: String = "",
    var name: String = "",
    var longitude: String = "",
    var latitude: String = "",
    var child: List<AddressRegionBean> = emptyList(),
) : Serializable
