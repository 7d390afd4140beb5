/*
 * Shows a chart reading screen for one contact archive, taken from the "archive" intent extra or
 * else from the currently selected archive. Once content is ready, loadData sends two independent
 * API requests. Each callback writes into its own LiveData, and the Compose page MingPanJieDuPage
 * receives both holders. The layout stacks a top bar, a scrolling page that fills the remaining
 * height, and a bottom banner. Tapping the banner logs an event and opens a course.
 */
package com.wz.platform.bazi.ui.activity

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.MutableLiveData
import app.account.FortuneNavigator
import app.region2.ContactArchiveManager
import app.topbar.TopBar
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.base.ui.activity.BaseWzComposeActivity
import com.wz.platform.bazi.R
import com.wz.platform.bazi.bean.BaZiShenShaAnalysisTotalBean
import com.wz.platform.bazi.bean.MllResultData
import com.wz.platform.bazi.ui.component.MingPanJieDuPage
import analytics.EventTracker
import java.util.Calendar
import initializer.ActivityInitializer
import api.BaZiApi

class BaZiMingPanJieDuActivity : BaseWzComposeActivity() {

    /**
     * Receives the requestMllResult callback value and feeds MingPanJieDuPage as mllResultChange.
     * It stays null until that callback runs, and it is set to null if the callback delivers null.
     */
    private val pendingMllResult = MutableLiveData<MllResultData?>()
    /**
     * Receives the requestShenShaResult callback value for the page. It is filled independently of
     * pendingMllResult, so either result can arrive first.
     */
    private val shenShaResult = MutableLiveData<BaZiShenShaAnalysisTotalBean?>()

    override fun setupContent() {
        super.setupContent()
        ActivityInitializer.setupStatusBar(this)
    }

    override fun onContentReady() {
        super.onContentReady()
        // Loading is started here rather than in setupContent, so the requests go out only after
        // the base class reports the content as ready.
        loadData()
    }

    @Composable
    override fun drawContent() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.base_color_f5)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TopBar(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(R.string.pan_jiedu_toushi_title)
            )

            // weight(1f) gives this column all the height between the top bar and the banner. Only
            // the page scrolls, and the banner stays pinned at the bottom.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                MingPanJieDuPage(
                    modifier = Modifier.fillMaxWidth(),
                    mllResultChange = pendingMllResult,
                    shenShaResultLiveData = shenShaResult
                )
            }

            // 底部banner
            Image(
                painter = painterResource(R.drawable.bazi_pan_jiedu_bottom_banner),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 15.dp, top = 5.dp, end = 15.dp, bottom = 5.dp)
                    .clickable { onBannerClick() },
                contentScale = ContentScale.FillWidth
            )
        }
    }

    private fun loadData() {
        // The intent extra takes precedence. The selected archive from ContactArchiveManager is
        // used only when the extras or the "archive" entry are null.
        val bundle = intent.extras
        val archive: ContactArchive? = bundle?.getSerializable("archive") as ContactArchive?
            ?: ContactArchiveManager.getInstance().getSelectedArchive()

        // With no archive from either source, no request is made, no loading indicator is shown,
        // and both LiveData stay null.
        archive?.let { chief ->
            showLoading()

            // Only this request's callback hides the loading indicator. The indicator therefore
            // goes away when the first result returns, whether or not the shen sha result has
            // arrived.
            BaZiApi.requestMllResult(
                chief.name,
                chief.apiRequestBirthdayStr,
                chief.apiRequestGenderStr,
                Calendar.getInstance().get(Calendar.YEAR).toString(),
                chief.apiRequestAppRegionId
            ) { result ->
                hideLoading()
                // wuXingWangQue is parsed before the value is published, so observers see parsed
                // data. The safe calls skip parsing when the result or the field is null.
                result?.wuXingWangQue?.parseData()
                // Assigning value, rather than posting it, assumes the callback is delivered on
                // the main thread.
                pendingMllResult.value = result
            }

            BaZiApi.requestShenShaResult(
                chief.name,
                chief.apiRequestBirthdayStr,
                chief.apiRequestGenderStr,
                chief.apiRequestAppRegionId
            ) { bean ->
                shenShaResult.value = bean
            }
        }
    }

    private fun onBannerClick() {
        EventTracker.onEvent("mingpan_jiedu_bottom_banner_click|命盘透视底部banner点击")
        FortuneNavigator.openCourse(this)
    }
}
