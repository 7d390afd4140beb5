/*
 * Single-method callback receiving a clicked FeastItem together with its list position.
 */
package ui.callback

import recycler.FeastItem

interface ItemClickListener {
    fun onItemClick(item: FeastItem, position: Int)
}
