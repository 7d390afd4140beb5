package com.velviria.bountycommunity.question.adapter

import com.velviria.bountycommunity.bean.BountyHomeBanner
import com.velviria.bountycommunity.bean.BountyQuestionAskCategoryBean

/** 悬赏问答首页的列表行：问题分类的宫格（[BountyHomeCategoryItemBinder]） */
data class BountyHomeCategory(val list: MutableList<BountyQuestionAskCategoryBean>)

/** 图片入口（banner、引导模块）的宫格（[BountyHomeToolItemBinder]） */
data class BountyHomeTool(val list: MutableList<BountyHomeBanner>)
