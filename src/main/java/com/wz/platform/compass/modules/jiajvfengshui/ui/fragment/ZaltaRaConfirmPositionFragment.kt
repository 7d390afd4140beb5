package com.wz.platform.compass.modules.jiajvfengshui.ui.fragment

import android.app.AlertDialog
import android.view.Gravity
import android.widget.GridLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.wz.platform.compass.R
import com.wz.platform.compass.databinding.ZaltaraFragmentConfirmPositionBinding
import com.wz.platform.compass.modules.jiajvfengshui.model.ZaltaRaPositionBean
import com.wz.platform.compass.modules.jiajvfengshui.viewmodel.ZaltaRaConfirmPositionViewModel
import oms.mmc.fast.base.BaseFastFragment

/**
 * 确认方位: the house on a nine-cell grid by direction (south-east first, the centre in the middle);
 * a tap on a cell asks which room lies there, and the result page opens once the gate is placed.
 */
class ZaltaRaConfirmPositionFragment : BaseFastFragment<ZaltaraFragmentConfirmPositionBinding>() {

    private val viewModel by viewModels<ZaltaRaConfirmPositionViewModel>()

    private val roomTypes = listOf("gate", "bedroom", "wc", "kitchen", "restaurant", "balcony", "study", "hall")
    private val cellNames = listOf("东南", "南", "西南", "东", "中宫", "西", "东北", "北", "西北")

    override fun createBinding() = ZaltaraFragmentConfirmPositionBinding.inflate(layoutInflater)

    override fun initData() {
        viewModel.context = activity
        val size = resources.displayMetrics.widthPixels / 3 - 16
        cellNames.indices.forEach { index ->
            viewBinding.vZaltaraGrid.addView(TextView(requireContext()).apply {
                gravity = Gravity.CENTER
                minHeight = size
                setBackgroundResource(R.drawable.zaltara_grid_cell)
                setOnClickListener { chooseRoom(index) }
            }, GridLayout.LayoutParams().apply { width = size; setMargins(4, 4, 4, 4) })
        }
        viewBinding.vZaltaraClear.setOnClickListener { viewModel.clearAll() }
        viewBinding.vZaltaraResult.setOnClickListener { viewModel.navigateToResult() }
        viewModel.getRoomListLive().observe(this) { render(it) }
    }

    private fun chooseRoom(index: Int) {
        AlertDialog.Builder(requireContext())
            .setTitle(cellNames[index])
            .setItems(roomTypes.map { ZaltaRaConfirmPositionViewModel.getTypeName(it) }.toTypedArray()) { _, which ->
                viewModel.addRoom(index, roomTypes[which])
            }
            .show()
    }

    private fun render(rooms: List<List<ZaltaRaPositionBean>>) {
        rooms.forEachIndexed { index, list ->
            val cell = viewBinding.vZaltaraGrid.getChildAt(index) as? TextView ?: return@forEachIndexed
            cell.text = (listOf(cellNames[index]) + list.map { it.name }).joinToString("\n")
        }
    }
}
