// Stand-in for the MingDeng SDK's lamp models (not served): a lamp's detail with the wish it carries,
// a lamp the user lit, and a group of lamps; only the fields the host app reads.
package com.talvavan.mingdeng.model

import java.io.Serializable

class LampDetailData : Serializable {
    class Wish : Serializable {
        var list_id: String? = null
    }

    var wish: Wish? = null
}

class MyLampModel : Serializable {
    var list_id: String? = null
}

class GroupLampDetailData : Serializable {
    var list: List<LampDetailData>? = null
}
