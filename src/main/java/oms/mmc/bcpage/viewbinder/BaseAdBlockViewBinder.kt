package oms.mmc.bcpage.viewbinder

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import lib.base.page.config.PageConfig
import lib.base.ui.binder.BinderAdapter
import lib.base.ui.binder.ItemBinder
import lib.base.ui.binder.ItemHolder
import lib.base.ui.tools.image.ImageLoaderManager
import lib.base.ui.tools.view.dpToPx
import lib.base.ui.tools.view.onClick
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
) : ItemBinder<AdBlockModel>() {
    override fun getLayoutId(): Int = R.layout.item_ad_block

    override fun onBindViewHolder(holder: ItemHolder, item: AdBlockModel) {
        val vLayout = holder.findView(R.id.vAdBlockL) as FrameLayout
        val v = holder.findView(R.id.vAdBlockTitle) as TextView
        val vImg = holder.findView(R.id.vAdBlockTitleImage) as ImageView
        val vRv = holder.findView(R.id.vAdBlockRv) as RecyclerView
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
                    config.getItemClickListener()?.onItemClick(item, -1, null)
                }
                ImageLoaderManager.getInstance().getImageLoader()?.loadImage(mActivity, item.img, vImg)
            }
        } else {
            v.visibility = View.GONE
            vImg.visibility = View.GONE
        }
        if (vRv.layoutParams != null && vRv.layoutParams is LinearLayout.LayoutParams) {
            (vRv.layoutParams as LinearLayout.LayoutParams).leftMargin = dpToPx(item.left)
            (vRv.layoutParams as LinearLayout.LayoutParams).rightMargin = dpToPx(item.right)
        }
        // Holders are recycled, so this check keeps decorations from stacking on rebind. The
        // decoration made for the first bound item stays for later items.
        if (vRv.itemDecorationCount == 0) {
            vRv.addItemDecoration(createItemDecoration(item))
        }

        // The layout manager and adapter are rebuilt on every bind, so a recycled holder never
        // keeps the previous block's items. A null adList leaves the list empty.
        vRv.layoutManager = createLayoutManager()
        val adapter = BinderAdapter()
        adapter.register(AdContentModel::class.java, AdBlockContentViewBinder(mActivity, config, item, innerSpanCount))
        vRv.adapter = adapter
        item.adList?.let { adapter.updateItems(it) }
    }

    /**
     * Defaults to -1 and is handed to every content binder; subclasses may override it.
     */
    open val innerSpanCount: Int = -1

    abstract fun createLayoutManager(): RecyclerView.LayoutManager

    abstract fun createItemDecoration(item: AdBlockModel): RecyclerView.ItemDecoration
}
