/*
 * Renders one ad block row in a multi-type list: an outer frame, an optional title shown either as
 * text or as a clickable image, and a nested RecyclerView of the block's ads. onBindViewHolder
 * turns the block's dp spacing into layout margins and picks the title form. It then rebuilds the
 * inner list on every bind, using the decoration, layout manager and span count that subclasses
 * supply. Each inner item is bound by an AdBlockContentViewBinder that shares this binder's
 * activity, config and block.
 */
package oms.mmc.bcpage.viewbinder

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.fast.multitype.RAdapter
import com.drakeet.multitype.ItemViewBinder
import oms.mmc.fast.multitype.RViewHolder
import app.image.ImageLoader
import app.resources.dipToPxInt
import app.resources.setOnClick
import oms.mmc.bcpage.R
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdContentModel

abstract class BaseAdBlockViewBinder(
        val mActivity: Activity,
        val config: BCPageConfig
) : ItemViewBinder<AdBlockModel, RViewHolder>() {
    /**
     * onBindViewHolder looks up the same four view ids in whatever layout this returns.
     */
    open fun getLayoutId(): Int = R.layout.item_ad_block

    /**
     * attachToRoot is false because the RecyclerView attaches the view itself; parent is passed
     * only so the layout's own params are built for it.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RViewHolder =
        RViewHolder(inflater.inflate(getLayoutId(), parent, false))

    override fun onBindViewHolder(holder: RViewHolder, item: AdBlockModel) {
        val vLayout = holder.getView<FrameLayout>(R.id.vAdBlockL)
        val v = holder.getView<TextView>(R.id.vAdBlockTitle)
        val vImg = holder.getView<ImageView>(R.id.vAdBlockTitleImage)
        val vRv = holder.getView<RecyclerView>(R.id.vAdBlockRv)
        // Margins are set only when the frame sits in a LinearLayout, and other parent params are
        // left as they are. Values are dp converted by dipToPxInt, so a top of 10 gives 10 dp
        // above the block.
        if (vLayout.layoutParams != null && vLayout.layoutParams is LinearLayout.LayoutParams) {
            (vLayout.layoutParams as LinearLayout.LayoutParams).topMargin = dipToPxInt(item.top)
            (vLayout.layoutParams as LinearLayout.LayoutParams).bottomMargin = dipToPxInt(item.titleMargin)
        }
        // With a title, a null or empty img selects the text view and any other img selects the
        // image view, so the two never show together.
        if (item.showTitle()) {
            if (TextUtils.isEmpty(item.img)) {
                v.visibility = View.VISIBLE
                v.text = item.title
                // Sizes are written into existing params and skipped when the view has none.
                v.layoutParams?.width = dipToPxInt(item.width)
                v.layoutParams?.height = dipToPxInt(item.height)
                vImg.visibility = View.GONE
            } else {
                v.visibility = View.GONE
                vImg.visibility = View.VISIBLE
                vImg.layoutParams?.width = dipToPxInt(item.width)
                vImg.layoutParams?.height = dipToPxInt(item.height)
                // The title image reports the whole block with position -1 and a null view;
                // nothing happens when no listener is set.
                vImg.setOnClick {
                    config.adListener?.onItemClick(item, -1, null)
                }
                ImageLoader.getInstance().loadImage(mActivity, item.img, vImg, 0)
            }
        } else {
            v.visibility = View.GONE
            vImg.visibility = View.GONE
        }
        // The inner list's side margins come from the block's left and right, again only under
        // LinearLayout params.
        if (vRv.layoutParams != null && vRv.layoutParams is LinearLayout.LayoutParams) {
            (vRv.layoutParams as LinearLayout.LayoutParams).leftMargin = dipToPxInt(item.left)
            (vRv.layoutParams as LinearLayout.LayoutParams).rightMargin = dipToPxInt(item.right)
        }
        // Holders are recycled, so earlier decorations are removed to keep them from stacking on
        // rebind. Each bind adds the decoration made for its own item.
        while (vRv.itemDecorationCount > 0) {
            vRv.removeItemDecorationAt(0)
        }
        vRv.addItemDecoration(createItemDecoration(item))

        // A new layout manager and adapter are made on each bind, so the inner list does not carry
        // over the previous block's layout or items.
        vRv.layoutManager = createLayoutManager()
        val adapter = RAdapter()
        adapter.register(AdContentModel::class.java, AdBlockContentViewBinder(mActivity, config, item, innerSpanCount))
        vRv.adapter = adapter
        // A null adList leaves the new adapter empty.
        item.adList?.let { adapter.swapData(it) }
    }

    /**
     * Handed to each inner item binder; the base passes -1 and subclasses override it.
     */
    open val innerSpanCount: Int = -1

    /**
     * Called on every bind, so it must return a new instance, since a layout manager can belong to
     * only one RecyclerView.
     */
    abstract fun createLayoutManager(): RecyclerView.LayoutManager

    /**
     * Receives the block, so spacing can follow its values; the previous decoration is removed
     * before this one is added.
     */
    abstract fun createItemDecoration(item: AdBlockModel): RecyclerView.ItemDecoration
}
