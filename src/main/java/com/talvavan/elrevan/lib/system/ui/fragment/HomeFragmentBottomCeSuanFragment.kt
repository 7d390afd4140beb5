package com.talvavan.elrevan.lib.system.ui.fragment

import com.talvavan.elrevan.lib.system.bean.CeSuanAdBean
import listener.AdClickListener
import oms.mmc.bcpage.base.BaseAdFragment
import oms.mmc.bcpage.viewmodel.BaseBCPageViewModel
import oms.mmc.fortunetelling.independent.elrevan.controller.FunctionJumpController
import oms.mmc.repository.dto.model.AdContentModel

/**
 * The legacy shell's 测算 tab: the ad page of the "pageId" argument, its enabled blocks laid out by
 * their layout type (the ad page's own binders), each entry's tap handed to the legacy router.
 */
class HomeFragmentBottomCeSuanFragment : BaseAdFragment() {

    // Empty when no "pageId" argument is passed.
    override fun getPageId(): String = arguments?.getString("pageId") ?: ""

    override fun bindBCPageViewModel(): BaseBCPageViewModel = super.bindBCPageViewModel().also {
        // A tap on a block's title (position -1) and on one of its entries go the same way.
        it.pageConfig.adListener = AdClickListener { block, position, adContentModel ->
            onAdClick(block.title, position, adContentModel)
        }
    }

    private fun onAdClick(title: String?, position: Int, contentModel: AdContentModel?) {
        // Nothing happens when there is no content model or when isEnableClick is not set.
        if (contentModel?.isEnableClick == true) {
            // Null contentType or content becomes an empty string because the bean's fields are
            // non-null.
            val clickBossJumpBean = CeSuanAdBean(contentModel.contentType ?: "", contentModel.content ?: "")
            clickBossJumpBean.title = contentModel.title
            FunctionJumpController.instance.handleAdClick(_mActivity, clickBossJumpBean)
        }
    }
}
