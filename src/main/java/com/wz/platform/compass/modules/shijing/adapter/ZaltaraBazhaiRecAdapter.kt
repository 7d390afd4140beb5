package com.wz.platform.compass.modules.shijing.adapter

/** The 八宅 recommendations' rows hand their actions (an action, its data and the row) to the page. */
class ZaltaraBazhaiRecAdapter {

    interface Listener {
        fun onItemAction(action: String?, data: String?, position: Int)
    }
}
