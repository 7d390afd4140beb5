package ui.callback

import feast.FeastItem

interface ItemClickListener {
    fun onItemClick(item: FeastItem, position: Int)
}
