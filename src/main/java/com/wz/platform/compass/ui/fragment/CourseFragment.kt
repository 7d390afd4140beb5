/*
 * Shows a course screen as a top bar over a scrolling list with a banner image, the course's
 * chapters and guide banners, all drawn from the CourseViewModel. The first chapter always opens.
 * Any other chapter opens only once the view model's locked flag is true; until then a tap offers
 * either a comment dialog or a pay dialog. The comment route records when the app market was
 * opened, and the next onResume checks whether more than ten seconds have passed before asking the
 * remote helper to unlock. The data is loaded once in onLazyInit, with a loading overlay around
 * that request.
 */
package com.wz.platform.compass.ui.fragment

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import toast.ToastUtils
import com.wz.platform.base.bean.JumpContentBean
import com.wz.platform.base.ext.readConfigBoolean
import com.wz.platform.base.ui.fragment.BaseLoadingComposeFragment
import com.wz.platform.base.util.MiniProgramLauncher
import com.wz.platform.base.util.ToolsUnlockHelper
import com.wz.platform.compass.R
import com.wz.platform.compass.bean.CourseChapterBean
import com.wz.platform.compass.ui.dialog.CoursePayDialog
import com.wz.platform.compass.ui.dialog.GuideCourseCommentDialog
import com.wz.platform.compass.viewmodel.CourseViewModel
import com.wz.platform.pay.user.SettlementManager
import user.UserManager
import app.status.PaidStatusManager
import app.topbar.TopBar
import oms.mmc.compose.fast.ext.click
import oms.mmc.compose.fast.ext.observeAsState
import oms.mmc.util.AppUtils
import app.resources.ResourceUtils
import locator.ServiceLocator

class CourseFragment : BaseLoadingComposeFragment() {

    /**
     * Supplies the course data and the locked flag that the composables observe, and runs the load
     * and purchase requests.
     */
    private val viewModel by viewModels<CourseViewModel>()
    /**
     * Zero means no comment trip is pending. loginForComment sets it to the time the market was
     * opened, and onResume clears it once the ten-second check passes.
     */
    private var commentStartTime: Long = 0

    @Composable
    override fun drawContent() {
        val mutableModifier = Modifier.fillMaxSize().background(colorResource(com.wz.platform.base.R.color.base_color_f5))
        Column(
            modifier = mutableModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            val mutableTitle = stringResource(R.string.course_title)
            TopBar(title = mutableTitle, showBackIcon = true, modifier = Modifier.fillMaxWidth())
            // The weight gives the list all the height left under the top bar, so only the list
            // scrolls.
            LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f)){
               buildContent()
            }
        }
    }

    @Composable
    private fun TopBanner(modifier: Modifier) {
        Box(modifier = modifier) {
            val imgRes = painterResource(R.drawable.course_top_bananer)
            Image(
                painter = imgRes,
                modifier = Modifier.fillMaxWidth().aspectRatio(3.125f),
                contentDescription = "",
                contentScale = ContentScale.FillWidth
            )
        }
    }

    @Composable
    private fun ChapterList(modifier: Modifier) {
        // Nothing is drawn in this slot until courseData holds a value; an unset locked flag
        // counts as false.
        val courseBean = viewModel.courseData.observeAsState() ?: return
        val locked = viewModel.locked.observeAsState() ?: false
        val columnModifier = modifier.padding(top = 25.dp)
        Column(
            modifier = columnModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            courseBean.data.forEachIndexed { index, chapterBean ->
                val isLocked = index != 0 && !locked
                val boxModifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 10.dp)
                    .height(40.dp)
                    .background(color = colorResource(com.wz.platform.base.R.color.white), shape = RoundedCornerShape(8.dp))
                    .click { handleChapterClick(index, chapterBean) }
                    .padding(start = 15.dp, end = 15.dp)
                Box(modifier = boxModifier, contentAlignment = Alignment.TopStart) {
                    Text(
                        text = chapterBean.title,
                        modifier = Modifier.align(alignment = Alignment.CenterStart),
                        color = colorResource(com.wz.platform.base.R.color.base_color_333),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold

                    )
                    Image(
                        painter = painterResource(
                            if (isLocked) R.drawable.course_chapter_lock else R.drawable.course_chapter_arrow
                        ),
                        contentDescription = "",
                        modifier = Modifier
                            .align(alignment = Alignment.CenterEnd)
                            .size(14.dp)
                    )
                }
            }
        }
    }

    @Composable
    private fun GuideBanners(modifier: Modifier) {
        val locked = viewModel.locked.observeAsState() ?: false
        // The guide banners appear only when ads are off or the locked flag is true.
        if (!PaidStatusManager.getInstance().shouldShowAds() || locked) {
            val columnModifier = modifier.padding(top = 15.dp)
            Column(
                modifier = columnModifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                val banner1Res = painterResource(R.drawable.course_guide_banner_1)
                Image(
                    painter = banner1Res,
                    modifier = Modifier.fillMaxWidth().click {
                        // Both banners open the same mini program from the hosting activity.
                        MiniProgramLauncher.openDorrorelCourse(_mActivity)
                    },
                    contentDescription = "",
                    contentScale = ContentScale.FillWidth
                )
                val banner2Res = painterResource(R.drawable.course_guide_banner_2)
                Image(
                    painter = banner2Res,
                    modifier = Modifier.padding(top = 10.dp).fillMaxWidth().click {
                        MiniProgramLauncher.openDorrorelCourse(_mActivity)
                    },
                    contentDescription = "",
                    contentScale = ContentScale.FillWidth
                )
            }
        }
    }

    private fun LazyListScope.buildContent() {
        item {
            TopBanner(Modifier.fillMaxWidth())
        }
        item {
            ChapterList(Modifier.fillMaxWidth().padding(start = 15.dp, end = 15.dp))
        }
        item {
            GuideBanners(Modifier.fillMaxWidth().padding(start = 15.dp, end = 15.dp))
        }
        // A trailing spacer item closes the list.
        item(content = SpacerItemHolder.spacerItem)
    }

    private fun handleChapterClick(index: Int, bean: CourseChapterBean) {
        // This uses the same rule as the icon choice, but reads the LiveData value directly
        // because this runs outside composition. A null value counts as not true.
        if (index == 0 || viewModel.locked.value == true) {
            // Opens the chapter's URL with its title as an internal page through the home service,
            // if one is registered.
            val jumpContentBean = JumpContentBean("internal-url", bean.url, bean.title)
            ServiceLocator.getInstance().getHomeService()?.jumpTo(_mActivity, jumpContentBean)
        } else {
            // The config flag defaults to true when it is not set.
            val needComment = readConfigBoolean("isCompassCourseUnlockByComment", true)
            // Users who still see ads, while the flag is on, are offered the comment route;
            // everyone else gets the pay dialog.
            if (PaidStatusManager.getInstance().shouldShowAds() && needComment) {
                GuideCourseCommentDialog(_mActivity) {
                    loginForComment()
                }.show()
            } else {
                CoursePayDialog(_mActivity) {
                    startPurchase()
                }.show()
            }
        }
    }

    private fun loginForComment() {
        // A user who is not logged in gets a toast and the login screen. The market is not opened
        // and no timestamp is set, so a later resume unlocks nothing.
        if (!UserManager.getInstance().isLogin) {
            ToastUtils.show(ResourceUtils.getString(R.string.chat_login_please))
            UserManager.getInstance().getLoginService().openLogin(_mActivity)
            return
        }
        AppUtils.openMarket(_mActivity)
        // The time is taken right after the market is launched so that onResume can measure how
        // long the user stayed away.
        commentStartTime = System.currentTimeMillis()
    }

    private fun startPurchase() {
        viewModel.purchaseCourse(_mActivity)
    }

    override fun onResume() {
        super.onResume()
        // For example, returning 12000 ms after the market opened passes, while returning after
        // exactly 10000 ms does not. A return under ten seconds leaves the timestamp set, so a
        // later resume past the mark still triggers the unlock.
        if (commentStartTime != 0L && System.currentTimeMillis() - commentStartTime > 10 * 1000) {
            ToolsUnlockHelper.unlockRemote("course_comment") {
                onCommentUnlocked()
            }
            // The reset happens right after the request is issued, so one market trip asks for the
            // unlock only once.
            commentStartTime = 0
        }
    }

    private fun onCommentUnlocked() {
        // Setting locked to true recomposes the chapter list and the guide banners, and every
        // chapter then opens directly.
        PaidStatusManager.getInstance().grantPaidTemporarily()
        viewModel.locked.value = true
        SettlementManager.getInstance().reloadRemoteRecord(_mActivity)
    }

    override fun onLazyInit() {
        super.onLazyInit()
        // The loading overlay stays up until the view model calls back, and then reloadAfterLoad
        // hides it.
        showLoading()
        viewModel.getCourseData {
            reloadAfterLoad()
        }
    }

    private fun reloadAfterLoad() {
        // Hiding the overlay is the only work done after the load; the screen updates itself
        // through the observed LiveData.
        hideLoading()
    }
}
