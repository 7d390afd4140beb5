package com.wz.platform.compass.modules.house.ui

import androidx.activity.viewModels
import app.house.adapter.FengShuiWentiAdapter
import app.house.adapter.GaiShanFangFaAdapter
import app.house.adapter.ZhaiZhuInfoAdapter
import app.house.adapter.ZhuzhaiFengShuiAnalysisAdapter
import app.house.adapter.ZhuzhaiJianYiAdapter
import com.wz.platform.compass.R
import com.wz.platform.compass.modules.house.model.FengShuiWenTi
import com.wz.platform.compass.modules.house.model.GaiShanFangFa
import com.wz.platform.compass.modules.house.model.ZhaiZhuInfoModel
import com.wz.platform.compass.modules.house.model.ZhuZhaiChooseSuggestModel
import com.wz.platform.compass.modules.house.model.ZhuZhaiFengShuiFenXi
import com.wz.platform.compass.modules.house.viewmodel.HouseDescViewModel
import config.AdConfig
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.base.BaseFastListActivity
import oms.mmc.fastlist.viewmodel.BaseFastViewModel

/**
 * The owner's analysis (宅主分析) of a house record: the owner's card with the house's eight
 * directions, the house analysis, then the advice, problems and improvements, locked behind the
 * house analysis's purchase until it is paid (or the record was bought, extra isUnlock). Leaving
 * it unpaid asks the user to stay once.
 */
class HouseDescActivity : BaseFastListActivity() {

    private val viewModel: HouseDescViewModel by viewModels()

    override fun onConfigList(config: AdConfig) {
        super.onConfigList(config)
        config.setTitle(getString(R.string.house_desc_title))
    }

    override fun createViewModel(): BaseFastViewModel {
        viewModel.context = this
        viewModel.parseIntent(intent)
        return viewModel
    }

    override fun registerItems(adapter: RAdapter) {
        adapter.register(ZhaiZhuInfoModel::class.java, ZhaiZhuInfoAdapter(viewModel))
        adapter.register(ZhuZhaiFengShuiFenXi::class.java, ZhuzhaiFengShuiAnalysisAdapter(viewModel))
        adapter.register(ZhuZhaiChooseSuggestModel::class.java, ZhuzhaiJianYiAdapter(viewModel))
        adapter.register(FengShuiWenTi::class.java, FengShuiWentiAdapter(viewModel))
        adapter.register(GaiShanFangFa::class.java, GaiShanFangFaAdapter(viewModel))
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (!viewModel.showWanLiuDialog()) super.onBackPressed()
    }
}
