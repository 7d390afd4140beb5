package com.talvavan.elrevan.lib.system.ui.fragment

import android.os.Bundle
import com.talvavan.elrevan.lib.system.bean.CeSuanAdBean
import framework.kit.foundation.app.config.AppAdConfig
import lib.app.block.binder.AdBlockViewBinder1
import lib.app.block.binder.AdBlockViewBinder2
import lib.app.block.binder.AdBlockViewBinder3
import lib.app.block.binder.AdBlockViewBinder5
import lib.app.block.binder.AdBlockViewBinder6
import lib.app.block.config.AdBlockConfig
import lib.app.block.listener.OnAdBlockClickListener
import lib.app.module.ad.page.view.databinding.FragmentAdBlockListBinding
import lib.app.repository.ad.AdDataLoader
import lib.app.ui.adapter.RecyclerMultiAdapter
import lib.app.ui.base.BaseBindingFragment
import oms.mmc.bcpage.viewbinder.AdBlockViewBinder4
import oms.mmc.fortunetelling.independent.elrevan.controller.FunctionJumpController
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdContentModel

class HomeFragmentBottomCeSuanFragment : BaseBindingFragment<FragmentAdBlockListBinding>() {

    private var pageId = ""
    private val adapter = RecyclerMultiAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Empty when no "pageId" argument is passed. It must be read here, before createAdapter
        // copies it into the block config and setData sends it with the ad request.
        pageId = arguments?.getString("pageId") ?: ""
    }

    override fun initView() {
        initAdapter()
    }

    /**
     * 加载广告数据
     */
    override fun setData() {
        super.setData()
        val adSpaceId = AppAdConfig.getInstance().getAdSpaceId()
        // A null result leaves the adapter's current items unchanged.
        AdDataLoader.requestAdData(AdBlockConfig.Companion, pageId, adSpaceId, false) { adData ->
            adData?.let {
                // Only blocks with isEnableType set are shown. If none pass the filter, the list
                // is set to empty.
                val adBlockModels = ArrayList<AdBlockModel>()
                for (adBlockModel in it.data) {
                    if (adBlockModel.isEnableType) {
                        adBlockModels.add(adBlockModel)
                    }
                }
                adapter.setItems(adBlockModels)
            }
        }
    }

    fun initAdapter() {
        // One config instance is given to all six binders, so every block shares its page id and
        // click listener.
        val outerListener = createAdapter()
        // Each class returned by the selector below must be one of the binders registered here.
        adapter.registerFlow(AdBlockModel::class.java)
                .a(
                        AdBlockViewBinder1(_mActivity, outerListener),
                        AdBlockViewBinder2(_mActivity, outerListener),
                        AdBlockViewBinder3(_mActivity, outerListener),
                        AdBlockViewBinder4(_mActivity, outerListener),
                        AdBlockViewBinder5(_mActivity, outerListener),
                        AdBlockViewBinder6(_mActivity, outerListener)
                )
                .b { _, adBlockModel ->
                    // 按布局类型选择对应的 binder
                    when (adBlockModel.layoutType) {
                        // layoutType values 1 to 5 map to binders 2 to 6. Any other value,
                        // including 0, falls back to binder 1.
                        1 -> {
                            AdBlockViewBinder2::class
                        }

                        2 -> {
                            AdBlockViewBinder3::class
                        }

                        3 -> {
                            AdBlockViewBinder4::class
                        }

                        4 -> {
                            AdBlockViewBinder5::class
                        }

                        5 -> {
                            AdBlockViewBinder6::class
                        }

                        else -> {
                            AdBlockViewBinder1::class
                        }
                    }
                }
        dataViewBinding.recyclerView.adapter = adapter
    }

    fun createAdapter(): AdBlockConfig {
        val listener = AdBlockConfig()
        listener.setPageId(pageId)
        listener.setOnBlockClickListener(object : OnAdBlockClickListener {
            override fun onBlockClick(block: AdBlockModel, position: Int, adContentModel: AdContentModel?) {
                if (position == -1) {
                    onAdClick(block.title, position, adContentModel)
                } else {
                    onAdClick(block.title, position, adContentModel)
                }
            }
        })
        return listener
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

    override fun createViewBinding(): FragmentAdBlockListBinding {
        return FragmentAdBlockListBinding.inflate(layoutInflater)
    }
}
