package com.wz.platform.compass.modules.house.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.lzy.okgo.callback.StringCallback
import com.wz.platform.base.ext.getJsonInt
import androidx.activity.viewModels
import com.wz.platform.compass.R
import com.wz.platform.compass.databinding.HouseActivityZhaizhuAnalysisBinding
import com.wz.platform.compass.modules.house.model.HouseRecordModel
import com.wz.platform.compass.modules.house.ui.fragment.HouseAnalysisWebFragment
import com.wz.platform.compass.modules.house.viewmodel.HouseAnalysisViewModel
import oms.mmc.actresult.launcher.RequestPermissionLauncher
import houserecord.RecordRequest
import oms.mmc.fast.base.BaseFastActivity
import response.HttpResponse

/**
 * 宅主分析's opening: the camera shows the house while the analysis page turns its compass over
 * it; when the page's animation has run, the owner's analysis opens and this screen closes.
 */
class HouseAnalysisActivity : BaseFastActivity<HouseActivityZhaizhuAnalysisBinding>() {

    private val viewModel by viewModels<HouseAnalysisViewModel>()
    private val permissionLauncher = RequestPermissionLauncher(this)
    private var webFragment: HouseAnalysisWebFragment? = null

    override fun createBinding(): HouseActivityZhaizhuAnalysisBinding = HouseActivityZhaizhuAnalysisBinding.inflate(layoutInflater)

    override fun initView() {
        val record = intent.getSerializableExtra("recordModel") as? HouseRecordModel
        viewModel.record = record
        viewBinding.topBar.setTitle(R.string.house_analysis_title)
        viewBinding.titleText.text = getString(R.string.house_analysis_owner, record?.name.orEmpty())
        viewBinding.contentText.text = record?.direction_home.orEmpty()
        viewBinding.footerText.setOnClickListener { webFragment?.startCompassAnimation() }
        webFragment = HouseAnalysisWebFragment.newInstance(viewModel.webParams(), record).also {
            loadRootFragment(R.id.frameContainer, it)
        }
        permissionLauncher.requestPermission(Manifest.permission.CAMERA, getString(R.string.house_analysis_camera_permission)) {
            viewBinding.cameraView.startPreview()
        }
    }

    /** The compass animation has run: the owner's analysis opens (the web page's fragment closes this screen). */
    fun openOwnerAnalysis() {
        startActivity(Intent(this, HouseDescActivity::class.java).putExtra("recordModel", viewModel.record))
    }

    override fun onDestroy() {
        viewBinding.cameraView.release()
        super.onDestroy()
    }

    companion object {
        /** Saves the house record (its id names the analysis that is paid for), then opens its analysis. */
        fun start(context: Context, record: HouseRecordModel) {
            val app = context.applicationContext
            RecordRequest.addHouseRecord(record, object : StringCallback() {
                override fun onSuccess(response: HttpResponse<String>?) {
                    val id = response?.body()?.getJsonInt("id") ?: 0
                    if (id <= 0) {
                        onError(response)
                        return
                    }
                    record.id = id.toString()
                    app.startActivity(Intent(app, HouseAnalysisActivity::class.java).putExtra("recordModel", record)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }

                override fun onError(response: HttpResponse<String>?) {
                    super.onError(response)
                    Toast.makeText(app, "网络不好呢，稍候重试", Toast.LENGTH_SHORT).show()
                }
            })
        }
    }
}
