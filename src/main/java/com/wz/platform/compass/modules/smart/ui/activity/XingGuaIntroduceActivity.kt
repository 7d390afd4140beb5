package com.wz.platform.compass.modules.smart.ui.activity

import com.wz.platform.compass.R
import com.wz.platform.compass.databinding.ActivityXingguaIntroduceBinding
import initializer.ActivityInitializer
import oms.mmc.fast.base.BaseFastActivity

/** What a 星卦 dial shows and how it is worked out; the dial is named by the "type" extra. */
class XingGuaIntroduceActivity : BaseFastActivity<ActivityXingguaIntroduceBinding>() {

    override fun createBinding(): ActivityXingguaIntroduceBinding = ActivityXingguaIntroduceBinding.inflate(layoutInflater)

    override fun initialize() {
        super.initialize()
        ActivityInitializer.initialize(this)
    }

    override fun initView() {
        val (title, content) = when (intent.getStringExtra("type")) {
            "dimujiuxingfangua" -> R.string.xinggua_dimu_title to R.string.xinggua_intro_dimu
            "fuxingfangua" -> R.string.xinggua_fuxing_title to R.string.xinggua_intro_fuxing
            "kaiyuntianxing" -> R.string.xinggua_ersi_title to R.string.xinggua_intro_ersi
            "laigongwuxingpan" -> R.string.xinggua_laigong_title to R.string.xinggua_intro_laigong
            else -> 0 to 0
        }
        if (title == 0) {
            finish()
            return
        }
        viewBinding.vTopBar.setTitle(getString(title))
        viewBinding.vIntroduceContent.setText(content)
    }
}
