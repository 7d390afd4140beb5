package oms.mmc.bcpage.viewbinder

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.image.ImageLoader
import app.resources.dipToPxInt
import com.drakeet.multitype.ItemViewBinder
import oms.mmc.bcpage.R
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.fast.multitype.RViewHolder
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdContentModel

/**
 * One entry of an ad block: its picture (sized as the server gives it, in dp, or the cell's width
 * in a grid of [spanCount] columns) and its title; a tap reports the entry to the page's listener.
 */
class AdBlockContentViewBinder(
    private val activity: Activity,
    private val config: BCPageConfig,
    private val block: AdBlockModel,
    private val spanCount: Int,
) : ItemViewBinder<AdContentModel, RViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RViewHolder =
        RViewHolder(inflater.inflate(R.layout.item_ad_block_content, parent, false))

    override fun onBindViewHolder(holder: RViewHolder, item: AdContentModel) {
        val image = holder.getView<ImageView>(R.id.vAdContentImage)
        val title = holder.getView<TextView>(R.id.vAdContentTitle)
        if (item.img.isNullOrEmpty()) {
            image.visibility = View.GONE
        } else {
            image.visibility = View.VISIBLE
            image.layoutParams = image.layoutParams.apply {
                width = if (spanCount > 0 || item.width <= 0) ViewGroup.LayoutParams.MATCH_PARENT else dipToPxInt(item.width)
                height = if (item.height <= 0) ViewGroup.LayoutParams.WRAP_CONTENT else dipToPxInt(item.height)
            }
            ImageLoader.getInstance().loadImage(activity, item.img, image, 0)
        }
        title.text = item.title
        title.visibility = if (item.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.itemView.setOnClickListener {
            config.adListener?.onItemClick(block, holder.bindingAdapterPosition, item)
        }
    }
}
