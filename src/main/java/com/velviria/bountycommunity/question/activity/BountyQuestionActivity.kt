package com.velviria.bountycommunity.question.activity

import com.velviria.bountycommunity.base.BaseCommunityCommonActivity
import com.velviria.bountycommunity.question.fragment.BountyHomeFragment

/**
 * 悬赏问答列表页（CATEGORY_ID 为分类，0 为全部）：悬赏问答首页的列表
 */
class BountyQuestionActivity : BaseCommunityCommonActivity() {

    override fun getFragmentClass(): Class<*> = BountyHomeFragment::class.java
}
