package com.velviria.bountycommunity.bean

import com.google.gson.annotations.SerializedName
import oms.mmc.repository.dto.model.AdClickModel
import java.io.Serializable

/** 悬赏问答首页的配置（服务端的回复）：banner、引导模块、问题分类 */
typealias BountyHomeConfigDto = HttpModel<BountyHomeConfig>

data class BountyHomeConfig(
    @SerializedName("index_banners")
    val indexBanners: List<BountyHomeBanner> = emptyList(),
    @SerializedName("guide_modules")
    val guideModules: List<BountyHomeBanner> = emptyList(),
    @SerializedName("ask_category")
    val askCategory: List<BountyQuestionAskCategoryBean> = emptyList()
) : Serializable

/** 首页的一张图片入口，点击交给广告点击的跳转 */
data class BountyHomeBanner(
    @SerializedName("image")
    val image: String = "",
    @SerializedName("android")
    val android: AdClickModel = AdClickModel()
) : Serializable
