package com.wz.platform.elrevan.base

import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.common.ui.fragment.CommonNeedArchiveFragment
import com.wz.platform.elrevan.ui.activity.ElreVanAnalysisActivity
import app.telsatra.pay.TelsatraPayHelper
import app.pay2.PayParamsBuilder

abstract class BaseWithNeedPayArchiveFragment : CommonNeedArchiveFragment() {

    abstract fun refreshPayView()

    open fun onPayHook() {}

    fun startPay(payType: Int, archive: ContactArchive?, spu: Int) {
        if (archive != null) {
            val archiveId = archive.recordId
            val payParams = PayParamsBuilder.createPayParams(
                archiveId?:"", payType, spu = spu.toString()
            )
            TelsatraPayHelper.getInstance().startPay(_mActivity, payParams, {
                if (_mActivity is ElreVanAnalysisActivity) {
                    (_mActivity as ElreVanAnalysisActivity).refreshPaidFragments()
                }
            })
        }
    }


    override fun onNewArchive(newArchive: ContactArchive) {
        super.onNewArchive(newArchive)
        if (_mActivity is ElreVanAnalysisActivity) {
            (_mActivity as ElreVanAnalysisActivity).setArchive(newArchive)
        }
    }

}
