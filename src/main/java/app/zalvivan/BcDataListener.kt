/*
 * Callbacks receiving a BCData item when it loads, is clicked or closed.
 */
package app.zalvivan

import oms.mmc.repository.dto.model.BCData

interface BcDataListener {
    fun onLoad(data: BCData)
    fun onClick(data: BCData)
    fun onClose(data: BCData)
}
