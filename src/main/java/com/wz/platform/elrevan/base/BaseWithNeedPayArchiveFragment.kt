/*
 * Defines the shared base for fragments that show data for a selected contact archive and can
 * start a payment for it. Archive selection goes through the base fragment and is then forwarded
 * to the host activity. Lazy init triggers loadArchiveData, and drawContent hands rendering to the
 * subclass's renderContent. startPay builds pay parameters from the archive and, in the helper's
 * callback, asks an ElreVanAnalysisActivity host to refresh its paid fragments.
 */
package com.wz.platform.elrevan.base

import androidx.compose.runtime.Composable
import androidx.lifecycle.LiveData
import com.wz.platform.archive.bean.ContactArchive
import oms.mmc.compose.fast.ext.observeAsState
import com.wz.platform.common.ui.fragment.CommonNeedArchiveFragment
import com.wz.platform.elrevan.ui.activity.ElreVanAnalysisActivity
import app.telsatra.pay.TelsatraPayHelper
import app.pay2.PayParamsBuilder

abstract class BaseWithNeedPayArchiveFragment : CommonNeedArchiveFragment() {

    abstract fun refreshPayView()

    open fun onPayHook() {}

    /**
     * Does nothing when archive is null; spu is sent as its decimal text in yearParams, e.g. 12
     * becomes "12".
     */
    fun startPay(payType: Int, archive: ContactArchive?, spu: Int) {
        if (archive != null) {
            val archiveId = archive.recordId
            val payParams = PayParamsBuilder.createPayParams(
                archiveId?:"", payType, yearParams = spu.toString()
            )
            // The callback only reaches the host when it is an ElreVanAnalysisActivity, so other
            // hosts get no refresh.
            TelsatraPayHelper.getInstance().startPay(_mActivity, payParams, {
                if (_mActivity is ElreVanAnalysisActivity) {
                    (_mActivity as ElreVanAnalysisActivity).refreshPaidFragments()
                }
            })
        }
    }


    override fun onArchiveSelected(newArchive: ContactArchive) {
        // super runs before onNewArchive, so overrides of onNewArchive run after the base class
        // has handled the selection.
        super.onArchiveSelected(newArchive)
        onNewArchive(newArchive)
    }

    /** The archive shown, as the subclasses read it. */
    fun currentArchive(): LiveData<ContactArchive> = selectedArchiveLiveData

    /** Loads what the screen shows for the current archive; called once the view is up and on each new archive. */
    open fun loadArchiveData() {}

    override fun onLazyInit() {
        super.onLazyInit()
        loadArchiveData()
    }

    @Composable
    override fun drawContent() {
        renderContent()
    }

    @Composable
    abstract fun renderContent()

    @Composable
    protected fun <T> observeValue(liveData: LiveData<T>): T? = liveData.observeAsState()

    open fun onNewArchive(newArchive: ContactArchive) {
        if (_mActivity is ElreVanAnalysisActivity) {
            (_mActivity as ElreVanAnalysisActivity).setArchive(newArchive)
        }
    }

}
