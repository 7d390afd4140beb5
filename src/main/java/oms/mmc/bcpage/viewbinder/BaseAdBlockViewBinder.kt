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
import oms.mmc.bcpage.config.BCPageConfig as PageConfig
import oms.mmc.fast.multitype.RAdapter as BinderAdapter
import com.drakeet.multitype.ItemViewBinder
import oms.mmc.fast.multitype.RViewHolder as ItemHolder
import app.image.ImageLoader
import app.resources.dipToPxInt as dpToPx
import app.resources.setOnClick as onClick
import oms.mmc.bcpage.R
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdContentModel

/**
 * Binds an ad block: an optional title shown as text or image, above a nested list of
 * AdContentModel items. Subclasses supply the list's layout manager and decoration.
 */
abstract class BaseAdBlockViewBinder(
        val mActivity: Activity,
        val config: PageConfig
) : ItemViewBinder<AdBlockModel, ItemHolder>() {
    open fun getLayoutId(): Int = R.layout.item_ad_block

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ItemHolder =
        ItemHolder(inflater.inflate(getLayoutId(), parent, false))

    override fun onBindViewHolder(holder: ItemHolder, item: AdBlockModel) {
        val vLayout = holder.getView<FrameLayout>(R.id.vAdBlockL)
        val v = holder.getView<TextView>(R.id.vAdBlockTitle)
        val vImg = holder.getView<ImageView>(R.id.vAdBlockTitleImage)
        val vRv = holder.getView<RecyclerView>(R.id.vAdBlockRv)
        // Margins are set only when the parent uses LinearLayout params; any other params are left
        // as they are. Values are in dp.
        if (vLayout.layoutParams != null && vLayout.layoutParams is LinearLayout.LayoutParams) {
            (vLayout.layoutParams as LinearLayout.LayoutParams).topMargin = dpToPx(item.top)
            (vLayout.layoutParams as LinearLayout.LayoutParams).bottomMargin = dpToPx(item.titleMargin)
        }
        if (item.showTitle()) {
            // A non-empty img takes priority and hides the text title.
            if (TextUtils.isEmpty(item.img)) {
                v.visibility = View.VISIBLE
                v.text = item.title
                v.layoutParams?.width = dpToPx(item.width)
                v.layoutParams?.height = dpToPx(item.height)
                vImg.visibility = View.GONE
            } else {
                v.visibility = View.GONE
                vImg.visibility = View.VISIBLE
                vImg.layoutParams?.width = dpToPx(item.width)
                vImg.layoutParams?.height = dpToPx(item.height)
                vImg.onClick {
                    // The title click passes position -1 and a null view, which is not an index
                    // into adList.
                    config.adListener?.onItemClick(item, -1, null)
                }
                ImageLoader.getInstance().loadImage(mActivity, item.img, vImg, 0)
            }
        } else {
            v.visibility = View.GONE
            vImg.visibility = View.GONE
        }
        if (vRv.layoutParams != null && vRv.layoutParams is LinearLayout.LayoutParams) {
            (vRv.layoutParams as LinearLayout.LayoutParams).leftMargin = dpToPx(item.left)
            (vRv.layoutParams as LinearLayout.LayoutParams).rightMargin = dpToPx(item.right)
        }
        // Holders are recycled, so earlier decorations are removed to keep them from stacking on
        // rebind. Each bind adds the decoration made for its own item.
        while (vRv.itemDecorationCount > 0) {
            vRv.removeItemDecorationAt(0)
        }
        vRv.addItemDecoration(createItemDecoration(item))

        // The layout manager and adapter are rebuilt on every bind, so a recycled holder never
        // keeps the previous block's items. A null adList leaves the list empty.
        vRv.layoutManager = createLayoutManager()
        val adapter = BinderAdapter()
        adapter.register(AdContentModel::class.java, AdBlockContentViewBinder(mActivity, config, item, innerSpanCount))
        vRv.adapter = adapter
        item.adList?.let { adapter.swapData(it) }
    }

    /**
     * Defaults to -1 and is handed to every content binder; subclasses may override it.
     */
    open val innerSpanCount: Int = -1

    abstract fun createLayoutManager(): RecyclerView.LayoutManager

    abstract fun createItemDecoration(item: AdBlockModel): RecyclerView.ItemDecoration
}
