package oms.mmc.bcpage.adapter

import com.bumptech.glide.Glide
import com.youth.banner.holder.BannerImageHolder

/** A banner of pictures, one page for each of [urls]. */
class BannerImageAdapter(urls: List<String>) : com.youth.banner.adapter.BannerImageAdapter<String>(urls) {

    override fun onBindView(holder: BannerImageHolder, data: String, position: Int, size: Int) {
        Glide.with(holder.imageView).load(data).into(holder.imageView)
    }
}
