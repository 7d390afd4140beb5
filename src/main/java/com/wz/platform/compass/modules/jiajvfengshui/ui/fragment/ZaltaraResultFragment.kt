package com.wz.platform.compass.modules.jiajvfengshui.ui.fragment

import android.view.View
import calc.CompassCalc
import com.wz.platform.compass.R
import com.wz.platform.compass.common.algorithm.CommonData.FangXiang
import com.wz.platform.compass.databinding.ZaltaraFragmentResultBinding
import com.wz.platform.compass.modules.jiajvfengshui.ui.activity.ZaltaRaResultActivity
import com.wz.platform.compass.modules.jiajvfengshui.viewmodel.ZaltaRaConfirmPositionViewModel
import direction.DirectionUtils
import me.yokeyword.fragmentation.SupportFragment
import oms.mmc.fast.base.BaseFastFragment

/**
 * One room of the home feng shui result: by 八宅, the house gets its trigram from the gate (the
 * house faces the gate's direction and sits opposite), and the room's direction gets that house's
 * wandering star, lucky or not. Arguments: the room's "type" and "fangwei" (its direction).
 */
class ZaltaraResultFragment : BaseFastFragment<ZaltaraFragmentResultBinding>() {

    /** The result screen: it turns to a room's page, or to the page after this one. */
    interface RoomSelectListener {
        fun selectRoom(type: String)
        fun toNextRoom(fragment: SupportFragment)
    }

    private var listener: RoomSelectListener? = null

    fun setRoomSelectListener(listener: RoomSelectListener) {
        this.listener = listener
    }

    override fun createBinding() = ZaltaraFragmentResultBinding.inflate(layoutInflater)

    override fun initData() {
        val type = arguments?.getString("type").orEmpty()
        val fangwei = arguments?.getString("fangwei").orEmpty()
        val gate = (activity as? ZaltaRaResultActivity)?.fangwei.orEmpty()
        val house = CompassCalc.getBaZhai(DirectionUtils.degreeOf(gate).toFloat())
        val direction = FangXiang.entries.firstOrNull { it.english == fangwei }
        viewBinding.vResultRoom.text = ZaltaRaConfirmPositionViewModel.getTypeName(type)
        viewBinding.vResultHouse.text = getString(R.string.zaltara_result_house, house.label, house.group)
        if (direction == null) {
            viewBinding.vResultDirection.setText(R.string.zaltara_result_center)
            viewBinding.vResultStar.visibility = View.GONE
        } else {
            val star = CompassCalc.getFangWei(house, direction)
            viewBinding.vResultDirection.text = direction.label
            viewBinding.vResultStar.text = getString(
                R.string.zaltara_result_star, star.label, star.star,
                getString(if (star.lucky) R.string.zaltara_result_lucky else R.string.zaltara_result_unlucky)
            )
        }
        viewBinding.vResultNext.setOnClickListener { listener?.toNextRoom(this) }
    }

    /** The page was turned to from elsewhere (a room chosen by type). */
    fun onSelected() {
        if (view != null) viewBinding.root.scrollTo(0, 0)
    }
}
