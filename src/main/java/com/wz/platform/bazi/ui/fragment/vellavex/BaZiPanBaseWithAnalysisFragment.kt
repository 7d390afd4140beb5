package com.wz.platform.bazi.ui.fragment.vellavex

import androidx.compose.runtime.Composable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.vellavex.ResultCallback
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.bazi.viewmodel.BaZiPanBaseViewModel
import oms.mmc.compose.fast.ext.observeAsState

/**
 * Base of the chart tabs (基本盘, 命盘, 细盘, 大运流年): holds the archive the tab shows, loads the tab
 * when it is first seen ([setupListeners], then [initData]) and again when the archive changes
 * ([onArchiveChanged], [requestData]), and hands texts to be explained to the host activity, whose
 * [ResultCallback] shows them.
 */
abstract class BaZiPanBaseWithAnalysisFragment : BaZiPanBaseNeedPayFragment() {

    /** The archive the tab shows. */
    protected val archiveLiveData: MutableLiveData<ContactArchive>
        get() = selectedArchiveLiveData

    fun getArchive(): LiveData<ContactArchive> = selectedArchiveLiveData

    /** The tab's view model, for the shared chart work. */
    open fun getBaseViewModel(): BaZiPanBaseViewModel? = null

    /** Sets up the view model listeners before the first load. */
    open fun setupListeners() {}

    /** First load of the tab. */
    open fun initData() {}

    /** (Re)loads the tab for the current archive. */
    open fun requestData() {}

    /** The archive changed; the tab reloads from [requestData]. */
    open fun onArchiveChanged(newArchive: ContactArchive) {}

    /** A tap on the archive card: pick another archive. */
    open fun onArchiveClick() {
        openArchiveSelector()
    }

    override fun setCurrentArchive(newArchive: ContactArchive) {
        super.setCurrentArchive(newArchive)
        onArchiveChanged(newArchive)
    }

    override fun onArchiveSelected(newArchive: ContactArchive) {
        onArchiveChanged(newArchive)
        super.onArchiveSelected(newArchive)
    }

    override fun onArchiveRefresh() {
        super.onArchiveRefresh()
        requestData()
    }

    /** Asks the host to show the explanation of [texts] (type says which kind of text). */
    fun showAnalysis(type: Int, texts: List<String>, htmlTexts: List<String>? = null) {
        (_mActivity as? ResultCallback)?.onResult(type, texts, htmlTexts ?: emptyList())
    }

    @Composable
    fun <T> observe(data: LiveData<T>): T? = data.observeAsState()

    /** The tab's page. */
    @Composable
    open fun PageContent() {}

    @Composable
    open fun ContentView() {
        PageContent()
    }

    @Composable
    override fun drawContent() {
        ContentView()
    }

    override fun onLazyInit() {
        super.onLazyInit()
        setupListeners()
        initData()
    }
}
