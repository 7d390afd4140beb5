package listener

import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdContentModel

/**
 * A tap on an ad page's block: [position] is the entry's index in the block with its [content], or
 * -1 with no content when the block itself (its title) was tapped.
 */
fun interface AdClickListener {
    fun onItemClick(block: AdBlockModel, position: Int, content: AdContentModel?)
}
