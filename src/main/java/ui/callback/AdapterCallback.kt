/*
 * Single-method callback through which an RAdapter instance is handed to the implementer.
 */
package ui.callback

import oms.mmc.fast.multitype.RAdapter

interface AdapterCallback {
    fun onAdapterBound(adapter: RAdapter)
}
