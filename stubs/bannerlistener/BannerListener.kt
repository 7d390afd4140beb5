// Stand-in for the BC ad SDK's banner listener (bannerlistener.BannerListener).
package bannerlistener

import oms.mmc.repository.dto.model.BCData

interface BannerListener {
    fun onItemShow(data: BCData)
    fun onItemClick(data: BCData)
}
