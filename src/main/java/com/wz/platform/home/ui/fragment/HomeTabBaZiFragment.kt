/*
 * Renders a paid-tools home tab in Compose as one scrolling column under a top bar: an optional
 * VIP banner, a two-column grid of chart-tool ads, a user archive form with a submit button, an
 * instant chart widget and a four-column grid of more tools. Content comes from
 * HomeTabBaZiViewModel, which first loads in onLazyInit, reloads on pull-to-refresh and re-reads
 * VIP status on every onResume. Submitting the form builds a record from the embedded Android view
 * and hands it to the view model with a callback. When that callback runs it starts a refresh, and
 * once the refresh completes a shared flag is set that makes the AndroidView update block reset
 * the form.
 */
package com.wz.platform.home.ui.fragment

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.viewModels
import app.topbar.TopBar
import coil3.compose.AsyncImage
import com.talvavan.pay.model.RecordModel
import com.lt.compose_views.refresh_layout.RefreshContentStateEnum
import com.lt.compose_views.refresh_layout.RefreshLayoutState
import com.lt.compose_views.refresh_layout.VerticalRefreshableLayout
import com.lt.compose_views.refresh_layout.rememberRefreshLayoutState
import com.wz.platform.archive.view.UserArchiveInputView
import com.wz.platform.base.ext.appFontFamily
import com.wz.platform.base.ext.singleClick
import com.wz.platform.base.ui.fragment.BaseLoadingComposeFragment
import com.wz.platform.bazi.ui.component.qiPanWidget
import com.wz.platform.home.R
import com.wz.platform.home.viewmodel.HomeTabBaZiViewModel
import com.wz.platform.base.R as BaseR
import com.wz.platform.bazi.R as BaziR
import widget.ContactArchiveCard
import analytics.EventTracker
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.compose.fast.ext.click
import oms.mmc.compose.fast.ext.observeAsState
import oms.mmc.repository.dto.model.AdContentModel
import androidx.fragment.app.FragmentActivity
import androidx.compose.ui.unit.times

class HomeTabBaZiFragment : BaseLoadingComposeFragment() {

    /**
     * The view model is scoped to this fragment, so every section below reads the same lists and
     * status.
     */
    private val viewModel: HomeTabBaZiViewModel by viewModels()

    /**
     * Re-reads _mActivity on each access and is the activity passed to every view model navigation
     * call and to the ad click handler.
     */
    private val supportActivity: FragmentActivity
        get() = _mActivity

    /**
     * Reading lastRefreshTime through observeAsState makes this section recompose after each
     * refresh, and then moreToolsAds is read directly.
     */
    @Composable
    private fun renderBottomToolsSection() {
        // Subscribes to the refresh signal; the value itself is unused
        val refreshTime = viewModel.lastRefreshTime.observeAsState()
        // A null list counts as empty, which hides the header and gives a zero-row grid.
        val bottomToolAdList = viewModel.moreToolsAds.value ?: emptyList()
        // Ceiling division for four columns, so a partial last row still counts: 5 ads give (5 +
        // 3) / 4 = 2 rows and 0 ads give 0.
        val bottomToolRowCount = (bottomToolAdList.size + 3) / 4
        val bottomToolItemHeight = 75.dp
        // The grid sits inside a LazyColumn item and needs a fixed height to be measured there. It
        // has no row spacing, so 2 rows take 2 × 75 = 150dp.
        val bottomToolGridHeight = bottomToolItemHeight * bottomToolRowCount

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The "更多工具" header shows only when at least one tool ad exists.
            if (bottomToolAdList.isNotEmpty()) {
                ContactArchiveCard(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 15.dp, bottom = 15.dp),
                    title = "更多工具"
                )
            }

            LazyVerticalGrid(
                columns = GridCells.Fixed(4),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(bottomToolGridHeight)
            ) {
                addBottomToolItems(
                    adList = bottomToolAdList,
                    itemHeight = bottomToolItemHeight
                )
            }
        }
    }

    /**
     * Adds one grid cell per ad, each drawn by renderAdItem at the row height used in the grid
     * height calculation.
     */
    private fun LazyGridScope.addBottomToolItems(
        adList: List<AdContentModel>,
        itemHeight: Dp
    ) {
        items(adList) { model ->
            renderAdItem(model, itemHeight)
        }
    }

    @Composable
    private fun renderUserInfoInput() {
        // These remembered states connect the Android view, the click handler and the reset logic
        // across recompositions.
        val recordModelState = remember { mutableStateOf<RecordModel?>(null) }
        // Filled by the AndroidView factory so the submit click can read the form.
        val userInfoViewState = remember { mutableStateOf<UserArchiveInputView?>(null) }
        // Set after a successful submit and refresh, then consumed and cleared by the AndroidView
        // update block.
        val isNeedClearDataState = remember { mutableStateOf(false) }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 25.dp)
                .background(colorResource(R.color.white), shape = RoundedCornerShape(8.dp))
                .padding(15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The factory runs once to create the view. The update block reads
            // isNeedClearDataState, so setting that flag runs it again.
            AndroidView(
                factory = { context ->
                    createUserInfoView(userInfoViewState, context)
                },
                update = {
                    resetUserInfoViewIfNeeded(isNeedClearDataState, it)
                },
                modifier = Modifier.fillMaxWidth(),
            )
            Box(
                modifier = Modifier
                    .padding(top = 15.dp)
                    .fillMaxWidth()
                    .height(50.dp)
                    .background(
                        colorResource(R.color.base_theme_color_paid),
                        shape = RoundedCornerShape(25.dp)
                    )
                    .singleClick {
                        // The click reads all three states at the time it fires, not at
                        // composition, so it sees the current view and record.
                        submitRecord(recordModelState, userInfoViewState, isNeedClearDataState)
                    },
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = stringResource(R.string.bazi_index_vellavex_now),
                    color = colorResource(BaseR.color.white),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = appFontFamily(),
                    modifier = Modifier.align(Alignment.Center)
                )
            }
        }
    }

    /**
     * Hides the remark field and stores the new view in state before returning it, so submitRecord
     * can reach the same instance.
     */
    private fun createUserInfoView(
        userInfoViewState: MutableState<UserArchiveInputView?>,
        context: Context
    ): UserArchiveInputView {
        val userInfoView = UserArchiveInputView(context, null)
        userInfoView.hideRemarkInput()
        userInfoViewState.value = userInfoView
        return userInfoView
    }

    private fun resetUserInfoViewIfNeeded(
        isNeedClearDataState: MutableState<Boolean>,
        view: UserArchiveInputView
    ) {
        // Resets only when flagged and clears the flag right away, so later recompositions do not
        // wipe what the user types next.
        if (isNeedClearDataState.value) {
            view.reset()
            isNeedClearDataState.value = false
        }
    }

    private fun submitRecord(
        recordModelState: MutableState<RecordModel?>,
        userInfoViewState: MutableState<UserArchiveInputView?>,
        isNeedClearDataState: MutableState<Boolean>
    ) {
        // Null if the view has not been created yet; the record state is then null and passed to
        // openVellavex as null.
        recordModelState.value = userInfoViewState.value?.buildRecordModel()
        // If there is no view, the save option defaults to true.
        val isSave = userInfoViewState.value?.isSaveChecked() ?: true
        // The trailing lambda is what the view model invokes to trigger the reload and form reset.
        viewModel.openVellavex(
            (supportActivity),
            recordModelState.value,
            isSave
        ) {
            submitRecordThenClear(isNeedClearDataState)
        }
    }

    /**
     * The form is cleared only inside the refresh callback, so the input stays visible until new
     * data has arrived.
     */
    private fun submitRecordThenClear(isNeedClearDataState: MutableState<Boolean>) {
        viewModel.refresh {
            markNeedClearFlag(isNeedClearDataState)
        }
    }

    private fun markNeedClearFlag(isNeedClearDataState: MutableState<Boolean>) {
        isNeedClearDataState.value = true
    }

    @Composable
    private fun renderQuickTools() {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp)
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(8.dp)
                )
                .padding(start = 15.dp, end = 15.dp, top = 20.dp, bottom = 15.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Shows the chart widget in a rounded card with a border; its click goes to
            // onQuickToolsClick.
            qiPanWidget(
                modifier = Modifier
                    .border(
                        1.dp,
                        colorResource(R.color.color_9196A1),
                        shape = RoundedCornerShape(20.dp)
                    )
                    .background(
                        colorResource(BaziR.color.white),
                        shape = RoundedCornerShape(20.dp)
                    ),
                onClick = ::onQuickToolsClick
            )
        }
    }

    private fun onQuickToolsClick() {
        // Logs the analytics event before opening the chart for the current time.
        EventTracker.onEvent("bz_quick_qipan_tools_mode|八字即时起盘_完整模式")
        viewModel.openCurrentTimeVellavex(
            (supportActivity)
        )
    }

    @Composable
    private fun renderTopVellaVex() {
        // Subscribes to the refresh signal; the value itself is unused
        val refreshTime = viewModel.lastRefreshTime.observeAsState()
        // A null ad list counts as empty; lastRefreshTime above is observed only to trigger
        // recomposition.
        val topVellaVexList = viewModel.vellavexToolsAds.value ?: emptyList()
        // Ceiling division for two columns: 3 ads give 3 / 2 + 1 = 2 rows and 4 ads give 2 rows.
        val topPaiPaginRowCount = topVellaVexList.size / 2 + (if (topVellaVexList.size % 2 == 0) 0 else 1)
        val topVellaVexItemHeight = 68.dp
        val topVellaVexSpace = 15.dp
        // The height adds a 15dp gap between rows but none after the last. With 3 ads it is 68 × 2
        // + 1 × 15 = 151dp.
        val topPaiPaginGridHeight = topVellaVexItemHeight * topPaiPaginRowCount + (topPaiPaginRowCount - 1) * topVellaVexSpace

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The "排盘工具" header shows only when at least one chart-tool ad exists.
            if (topVellaVexList.isNotEmpty()) {
                ContactArchiveCard(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 15.dp, bottom = 15.dp),
                    title = "排盘工具"
                )
            }

            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(topPaiPaginGridHeight),
                horizontalArrangement = Arrangement.spacedBy(topVellaVexSpace),
                verticalArrangement = Arrangement.spacedBy(topVellaVexSpace)
            ) {
                // Each cell is a full-width image whose click goes through the same ad handler as
                // the lower grid.
                items(topVellaVexList) { model ->
                    AsyncImage(
                        model = model.img,
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(topVellaVexItemHeight)
                            .singleClick { onAdItemClick(model) }
                    )
                }
            }
        }
    }

    @Composable
    private fun renderAdItem(
        model: AdContentModel,
        height: Dp
    ) {
        // The cell height is set from the caller so it matches the per-row height used to size the
        // grid.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(height)
                .click {
                    onAdItemClick(model)
                },
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            AsyncImage(
                model = model.img,
                modifier = Modifier.size(42.dp),
                contentDescription = ""
            )

            Text(
                text = model.title,
                color = colorResource(BaseR.color.black),
                fontSize = 13.sp,
                modifier = Modifier.padding(top = 10.dp)
            )
        }
    }

    private fun onAdItemClick(model: AdContentModel) {
        // The handler is a nullable global, so while it is unset, ad clicks do nothing.
        BCPageConfig.adClickHandler?.invoke(
            (supportActivity),
            model
        )
    }

    @Composable
    private fun renderVipBanner() {
        // The banner is hidden only when status is exactly true; null, meaning not yet known, and
        // false both show it.
        val vipStatus = viewModel.vipStatus.observeAsState()
        if (vipStatus == true) {
            return
        }

        // FillBounds with the fixed 230:30 aspect ratio stretches the drawable to the full width
        // at that proportion.
        Image(
            painter = painterResource(R.drawable.home_tab_bazi_vip_banner),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 15.dp)
                .aspectRatio(230f / 30f)
                .click { onVipBannerClick() },
            contentScale = ContentScale.FillBounds
        )
    }

    private fun onVipBannerClick() {
        viewModel.openToolsPage((supportActivity))
    }

    @Composable
    override fun drawContent() {
        // Column layout lets the refresh area take the space left below the top bar through
        // weight(1f).
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.base_color_f5)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val topBarTitle = stringResource(R.string.home_tabs_paid_tools)
            TopBar(
                modifier = Modifier.fillMaxWidth(),
                title = topBarTitle,
                showBackIcon = true
            )

            // The refresh state is the receiver of the lambda and is passed along so the indicator
            // can be stopped when loading ends.
            val refreshLayoutState = rememberRefreshLayoutState { onRefreshRequested(this) }
            // Only the top edge refreshes; the bottom edge is disabled, marked as finished and
            // given a no-op handler.
            VerticalRefreshableLayout(
                topRefreshLayoutState = refreshLayoutState,
                bottomRefreshLayoutState = rememberRefreshLayoutState { noOpRefresh(this) },
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                bottomIsLoadFinish = true,
                bottomUserEnable = false
            ) {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = 15.dp, end = 15.dp)
                ) {
                    // Each section is its own item, so the LazyColumn lays them out in this order.
                    item {
                        renderVipBanner()
                    }
                    item {
                        renderTopVellaVex()
                    }
                    item {
                        renderUserInfoInput()
                    }
                    item {
                        renderQuickTools()
                    }
                    item {
                        renderBottomToolsSection()
                    }
                    item {
                        // Adds space after the last section.
                        Spacer(modifier = Modifier.height(20.dp))
                    }
                }
            }
        }
    }

    /**
     * The indicator stops only when refresh invokes its callback.
     */
    private fun onRefreshRequested(state: RefreshLayoutState) {
        viewModel.refresh {
            stopRefreshing(state)
        }
    }

    private fun stopRefreshing(state: RefreshLayoutState) {
        state.setRefreshState(RefreshContentStateEnum.Stop)
    }

    private fun noOpRefresh(state: RefreshLayoutState) {}

    private fun noOpAction() {}

    /**
     * Re-reads VIP status each time the fragment resumes, so the banner can change after returning
     * from another page.
     */
    override fun onResume() {
        super.onResume()
        viewModel.updateVipStatus()
    }

    /**
     * The first load uses a no-op callback because there is no refresh indicator to stop and no
     * form to clear.
     */
    override fun onLazyInit() {
        super.onLazyInit()
        viewModel.refresh { noOpAction() }
    }
}
