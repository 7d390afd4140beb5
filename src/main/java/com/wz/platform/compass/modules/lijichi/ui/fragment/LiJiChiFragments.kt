package com.wz.platform.compass.modules.lijichi.ui.fragment

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.image.ImageLoader
import app.route.ArouterNavigator
import binder.BaseArchiveAdapter
import binders.CompassChooseGridBinder
import binders.CompassChooseTitleItemBinder
import cache.CompassCacheManager
import com.wz.platform.compass.R
import com.wz.platform.compass.bean.CompassBean
import com.wz.platform.compass.databinding.FragmentLijichiListBinding
import com.wz.platform.compass.modules.lijichi.ui.activity.LiJiChiIntroductionActivity
import com.wz.platform.compass.modules.smart.entity.CompassChooseTitleBean
import com.wz.platform.pay.user.SettlementManager
import config.api.JumpRoutes
import locator.ServiceLocator
import oms.mmc.fast.base.BaseFastFragment
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fast.multitype.RViewHolder
import oms.mmc.fastlist.base.BaseFastListFragment
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import oms.mmc.luck_lijichi.lijichi.model.bean.HistoryRecord
import oms.mmc.luck_lijichi.lijichi.model.bean.LiJiChiIntroductionBannerBean
import oms.mmc.luck_lijichi.lijichi.model.bean.LiJiChiRvBean
import oms.mmc.luck_lijichi.lijichi.ui.viewmodel.LiJiChiHistoryViewModel
import oms.mmc.luck_lijichi.lijichi.ui.viewmodel.LiJiChiIntroductionViewModel

/**
 * 立极尺's start: upload or take a photo of the floor plan (it opens measured with the chosen
 * ruler), the photos measured before, and the rulers to measure with.
 */
class LiJiChiIntroductionFragment : BaseFastFragment<FragmentLijichiListBinding>() {

    private val viewModel by viewModels<LiJiChiIntroductionViewModel>()
    private val adapter = RAdapter()

    override fun createBinding(): FragmentLijichiListBinding = FragmentLijichiListBinding.inflate(layoutInflater)

    override fun initData() {
        adapter.register(LiJiChiIntroductionBannerBean::class.java, BannerBinder(::onBannerClick))
        adapter.register(CompassChooseTitleBean::class.java, CompassChooseTitleItemBinder())
        adapter.register(LiJiChiRvBean::class.java, RulerBinder(requireActivity()))
        viewBinding.root.layoutManager = LinearLayoutManager(context)
        viewBinding.root.adapter = adapter
        viewModel.dataCallback = { adapter.swapData(it) }
        viewModel.compassData.observe(this) { viewModel.cacheFirstCompass() }
        viewModel.checkSettlement(this) { viewModel.loadCompassData() }
        viewModel.loadCompassData()
    }

    private fun onBannerClick(type: String) {
        val host = activity as? LiJiChiIntroductionActivity ?: return
        when (type) {
            "upload" -> host.getPickLauncher().pick(::openResult)
            "take_photo" -> host.getTakePictureLauncher().take(::openResult)
            "history" -> ArouterNavigator.navigate("/compass/lijichi_history_record")
        }
    }

    private fun openResult(photo: Uri) {
        ArouterNavigator.navigate("/compass/lijichi_result", Bundle().apply { putString("photo", photo.toString()) })
    }

    private class BannerBinder(private val onClick: (String) -> Unit) : BaseArchiveAdapter<LiJiChiIntroductionBannerBean>() {
        override fun getLayoutId(): Int = R.layout.item_lijichi_banner

        override fun onBindViewHolder(holder: RViewHolder, item: LiJiChiIntroductionBannerBean) {
            holder.itemView.findViewById<ImageView>(R.id.vLiJiChiBanner).setImageResource(item.imageRes)
            holder.itemView.setOnClickListener { onClick(item.type) }
        }
    }
}

/**
 * The rulers: free ones, and the HD ones of the HD compass purchase (wanzong_dorrorel); a tap puts
 * an unlocked ruler on, a locked one asks to buy the purchase.
 */
class RulerBinder(activity: FragmentActivity) : CompassChooseGridBinder<LiJiChiRvBean, CompassBean>(activity, {
    ServiceLocator.getInstance().getHomeService()?.openWebPage(activity, JumpRoutes.getServiceUrl(), "")
}) {
    override fun cells(item: LiJiChiRvBean) = item.list
    override fun image(cell: CompassBean) = cell.img
    override fun name(cell: CompassBean) = cell.name
    override fun state(cell: CompassBean) = when {
        CompassCacheManager.getInstance().getSavedCompassImg() == cell.img -> activity.getString(R.string.compass_choose_in_use)
        locked(cell) -> activity.getString(R.string.lijichi_ruler_locked)
        else -> ""
    }

    private fun locked(cell: CompassBean) = cell.type == "2" && !SettlementManager.getInstance().canUnlock("wanzong_dorrorel")

    override fun onPick(cell: CompassBean) {
        if (locked(cell)) {
            ArouterNavigator.navigate("/compass/new_buy_compass")
        } else {
            CompassCacheManager.getInstance().saveCompass(cell.img, cell.tag, cell.typeToInt(), cell.model)
        }
    }
}

/** 历史测试记录: the floor-plan photos measured before. */
class LiJiChiHistoryFragment : BaseFastListFragment() {

    private val viewModel by viewModels<LiJiChiHistoryViewModel>()

    override fun createViewModel(): BaseFastViewModel = viewModel

    override fun onItemRegister(adapter: RAdapter) {
        adapter.register(HistoryRecord::class.java, object : BaseArchiveAdapter<HistoryRecord>() {
            override fun getLayoutId(): Int = R.layout.item_lijichi_history

            override fun onBindViewHolder(holder: RViewHolder, item: HistoryRecord) {
                ImageLoader.getInstance().loadImage(activity, item.picUrl, holder.itemView.findViewById(R.id.vLiJiChiPhoto), 0)
                holder.itemView.findViewById<TextView>(R.id.vLiJiChiTime).text = item.createdAt.orEmpty()
                holder.itemView.setOnClickListener {
                    ArouterNavigator.navigate("/compass/lijichi_result", Bundle().apply { putString("photo", item.picUrl) })
                }
            }
        })
    }

    override fun initView(view: View) {
        getFastListView()?.vTopBarView?.setTitle(R.string.lijichi_history_title)
    }
}
