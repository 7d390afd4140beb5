// Stand-in for the treasure-shop library's goods beans (not served): a goods item the user picked
// (its user goods id) and the list it came from.
package com.velviria.cangbaoge.model.bean

import java.io.Serializable

class ShengPin : Serializable {
    var user_goods_id: Int = 0
    var name: String? = null
}

class ShengPinBaseInfo : Serializable {
    var list: List<ShengPin>? = null
}
