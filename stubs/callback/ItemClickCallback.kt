// Stand-in for the BC ad SDK's click callback (not served): told which ad content the user tapped.
package callback

import oms.mmc.repository.dto.model.BCData

abstract class ItemClickCallback {
    abstract fun onItemClick(data: BCData)
}
