package com.wz.platform.tools.obrera.ui

import androidx.fragment.app.viewModels
import com.wz.platform.tools.databinding.ToolFragmentObreraBinding
import com.wz.platform.tools.obrera.viewmodel.ObreRaViewModel
import oms.mmc.fast.base.BaseFastFragment

/**
 * 招财神: today's 财神 direction, the lucky colour of the user's archive and the 财运 score, with
 * adding 财运 (the first add is free).
 */
class ObreRaFragment : BaseFastFragment<ToolFragmentObreraBinding>() {

    private val viewModel: ObreRaViewModel by viewModels()

    override fun createBinding(): ToolFragmentObreraBinding {
        return ToolFragmentObreraBinding.inflate(layoutInflater)
    }

    override fun initData() {
        viewModel.context = requireActivity()
        viewModel.fortuneText.observe(this) { viewBinding.obreRaFortuneTv.text = it }
        viewModel.luckyColorText.observe(this) { viewBinding.obreRaLuckyColorTv.text = it }
        viewModel.scoreText.observe(this) {
            viewBinding.obreRaScoreTv.text = it
            viewBinding.obreRaScoreIcon.setImageResource(viewModel.getScoreIcon())
        }
        viewBinding.obreRaLuckyColorTv.setOnClickListener { viewModel.onAddClick(requireActivity()) }
        viewBinding.obreRaAddTv.setOnClickListener {
            viewModel.addCaiYun(requireActivity()) { bean ->
                ObreRaAddCaiYunSuccessDialog(requireActivity(), bean, viewModel.randomLuckyColor()).showDialog()
                viewModel.loadRecord()
            }
        }
        viewModel.observeLogin(requireActivity())
        viewModel.loadArchiveColors()
    }
}
