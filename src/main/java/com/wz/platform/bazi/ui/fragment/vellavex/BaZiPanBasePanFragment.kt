/*
 * Shows an archive's base info as a scrollable Compose pan and keeps it in step with
 * BaZiPanBasePanViewModel. setupListeners first wires the text listeners, then calls
 * onArchiveRefresh. That shows loading and starts loadVellaVex, whose result goes through
 * onInfoLoaded to loadArchive. loadArchive fills baseInfoLines and stamps lastRefreshTime.
 * PanContent draws nothing until baseInfoLines is set, and it observes lastRefreshTime without
 * reading its value, so each new stamp from a load or refresh tick only prompts a redraw. Text
 * from the view model goes to showAnalysis under codes 3 and 4.
 */
package com.wz.platform.bazi.ui.fragment.vellavex

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import app.status.PaidStatusManager
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.bazi.R
import com.wz.platform.bazi.bean.VellaVexBaseInfoSingleLineData
import com.wz.platform.bazi.bean.VellaVexDataBaseInfoBean
import com.wz.platform.bazi.ui.activity.BaZiCommonPagerActivity
import com.wz.platform.bazi.ui.component.vellavex.VellaVexComponents
import com.wz.platform.bazi.viewmodel.BaZiPanBasePanViewModel
import oms.mmc.compose.fast.ext.observeAsState

open class BaZiPanBasePanFragment : BaZiPanBaseWithAnalysisFragment() {

    /**
     * viewModels() creates this lazily, scoped to this fragment, so every method here shares one
     * instance.
     */
    protected val viewModel: BaZiPanBasePanViewModel by viewModels()

    /**
     * Only observed, never read: its sole role is to change after each load or refresh tick.
     */
    private val lastRefreshTime = MutableLiveData<Long>()

    /**
     * Null until the first load finishes, and while it is null PanContent emits nothing.
     */
    private val baseInfoLines = MutableLiveData<List<VellaVexBaseInfoSingleLineData>>()

    @Composable
    open fun PanContent(modifier: Modifier) {
        lastRefreshTime.observeAsState()
        baseInfoLines.value ?.let { baseInfoLines ->
            Column(modifier = modifier) {
                // 基本信息
                VellaVexComponents.BaseInfoLines(Modifier.fillMaxWidth(), baseInfoLines)
                // When ads should show, the header, calendar, name and ben ming fo sections are
                // skipped, and VellaVexDetail gets false for the same condition.
                val shouldShowVip = PaidStatusManager.getInstance().shouldShowAds()

                if (!shouldShowVip) {
                    // May be null, and HeaderInfo and the name and ben ming fo sections then get
                    // null for it or its fields.
                    val baZiXingMing = viewModel.getMllResult().value
                    val baseInfoBean = viewModel.getBaseInfoBean()
                    baseInfoBean?.let {
                        VellaVexComponents.HeaderInfo(
                            Modifier.fillMaxWidth().padding(top = 5.dp),
                            baseInfoBean,
                            baZiXingMing,
                            _mActivity,
                            archiveLiveData.value
                        )

                        // 公历农历
                        VellaVexComponents.SolarLunarInfo(Modifier.fillMaxWidth(), baseInfoBean)

                        // 姓名
                        VellaVexComponents.XingMingInfo(
                            Modifier.fillMaxWidth(),
                            baZiXingMing?.baZiXingMing,
                            _mActivity
                        )

                        // 本命佛
                        VellaVexComponents.BenMingFoInfo(
                            Modifier.fillMaxWidth(),
                            baZiXingMing?.benMingFo,
                            _mActivity,
                            archiveLiveData.value
                        )
                    }
                }

                // Fetched again because the bean above exists only inside the no-ads branch, while
                // this detail is drawn in both cases.
                viewModel.getBaseInfoBean()?.let {
                    VellaVexComponents.VellaVexDetail(
                        Modifier.fillMaxWidth(),
                        it,
                        _mActivity,
                        archiveLiveData.value,
                        !shouldShowVip
                    )
                }

                // 底部声明文本
                Text(
                    text = stringResource(R.string.common_mianze_tips),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(10.dp),
                    color = colorResource(R.color.base_color_919),
                    fontSize = 11.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }

    /**
     * Gives empty text for any part that is missing, e.g. ("", "") before the first load
     * completes.
     */
    fun getSolarAndLunarText(): Pair<String, String> {
        val solar = viewModel.getBaseInfoBean()?.let { it.solarText } ?: ""
        val lunar = viewModel.getBaseInfoBean()?.let { it.lunarText } ?: ""
        return solar to lunar
    }

    /**
     * Lines are set before the time is stamped, so the redraw that the stamp prompts already sees
     * the new lines.
     */
    open fun loadArchive(currentArchive: ContactArchive) {
        this.baseInfoLines.value = viewModel.getBaseInfoLines(currentArchive)
        this.lastRefreshTime.value = System.currentTimeMillis()

    }

    @Composable
    override fun PageContent() {
        // Padding comes before verticalScroll, so the 12dp inset sits outside the scrolled
        // content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(12.dp).verticalScroll(rememberScrollState())
        ) {
            PanContent(modifier = Modifier.fillMaxWidth())
        }
    }

    override fun setupListeners() {
        super.setupListeners()
        // Registered before the first onArchiveRefresh below, so both listeners are in place when
        // that load starts.
        viewModel.setTextListener {
            onTextReceived(it)
        }
        viewModel.setAnalysisTextListener {
            onAnalysisTextReceived(it)
        }
        onArchiveRefresh()
    }

    override fun onArchiveRefresh() {
        super.onArchiveRefresh()
        // Without a selected archive, nothing loads, no spinner is shown and no refresh callback
        // is registered.
        val archive = archiveLiveData.value ?: return
        showLoading()
        viewModel.loadVellaVex(archive) {
            onInfoLoaded(archive, it)
        }
        // Its ticks only restamp lastRefreshTime and never reload data or rebuild the lines.
        viewModel.setRefreshCallback(archive) {
            onRefreshTick()
        }
    }

    // 数据加载完成，显示base数据
    private fun onInfoLoaded(archive: ContactArchive, data: VellaVexDataBaseInfoBean) {
        // If the fragment is no longer added when the load finishes, no UI is touched.
        if (isAdded) {
            // Outside BaZiCommonPagerActivity the title update is skipped, but the lines still
            // load and loading still hides.
            val activity = _mActivity as? BaZiCommonPagerActivity
            activity?.updateTitleAndInfo()
            loadArchive(archive)
            hideLoading()
        }

    }

    private fun onRefreshTick() {
        lastRefreshTime.value = System.currentTimeMillis()
    }

    private fun onTextReceived(text: String) {
        // Code 3 with a null third argument, whereas analysis text uses code 4 and leaves that
        // argument at its default.
        showAnalysis(3, listOf(text), null)
    }

    private fun onAnalysisTextReceived(text: String) {
        showAnalysis(4, listOf(text))
    }
}
