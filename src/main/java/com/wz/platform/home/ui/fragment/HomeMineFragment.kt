/*
 * Draws a "mine" page in Compose and wires its taps to navigation and login. The page has a user
 * header with avatar, name, follow and fan counts and a sign-in badge, a VIP card styled by
 * product configuration, and three titled section cards, all inside a pull-to-refresh scroll
 * column. Every displayed value is read from HomeMineViewModel LiveData through observeAsState, so
 * a refreshed value recomposes only the parts that read it. onResume, onLazyInit and the refresh
 * gesture start the view model's reloads. Most taps first pass through
 * FunctionJumpController.requireLoginThen, and subclasses can override openUserInfo and
 * onRefreshData.
 */
package com.wz.platform.home.ui.fragment

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import analytics.EventTracker
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import com.lt.compose_views.refresh_layout.RefreshContentStateEnum
import com.lt.compose_views.refresh_layout.VerticalRefreshableLayout
import com.lt.compose_views.refresh_layout.rememberRefreshLayoutState
import com.velviria.talvavan.login.http.TalvavanUserInFo
import com.wz.platform.base.R
import com.wz.platform.base.ui.fragment.BaseLoadingComposeFragment
import com.wz.platform.home.R as HomeR
import com.wz.platform.home.bean.HomeVipCardInfoBean
import com.wz.platform.home.controler.FunctionJumpController
import com.wz.platform.home.ui.dialog.BountyChangeIdentityDialog
import com.wz.platform.home.util.HomeIntentHelper
import com.wz.platform.home.viewmodel.HomeMineViewModel
import app.config.AppConfigHolder
import user.UserManager
import oms.mmc.compose.fast.ext.click
import oms.mmc.compose.fast.ext.observeAsState
import app.router.AppRouter
import vip.BaZiProductController

/**
 * @Description 首页-我的页面
 */
open class HomeMineFragment : BaseLoadingComposeFragment() {

    /**
     * Scoped to this fragment by viewModels(), so it is created on first access and survives
     * configuration changes; it must not be touched before the fragment is attached.
     */
    protected val viewModel: HomeMineViewModel by viewModels()

    /**
     * The whole card is one tap target that opens the VIP detail page, while the bottom button has
     * its own click handler layered on top. The background fixes the card height through aspect
     * ratio 3.52, so a 352 dp wide card is 100 dp tall. The middle and bottom views are BoxScope
     * extensions and align themselves over that image.
     */
    @Composable
    private fun VipCard(bean: HomeVipCardInfoBean) {
        Box(Modifier.fillMaxWidth().click { BaZiProductController.goToVipDetailPage(_mActivity) }) {
            Image(
                painter = painterResource(bean.cardBg),
                contentDescription = "",
                contentScale = ContentScale.FillBounds,
                modifier = Modifier.fillMaxWidth().aspectRatio(3.52f),
            )
            VipMiddleTipsView(bean)
            VipCardBottomView(bean)
        }
    }

    /**
     * Builds the card model for the current product configuration and hands it to VipCard.
     * isProductGroupA is checked before isProduct10035, so the first match wins and any other
     * configuration gets the third styling. The three branches differ in their drawables, strings
     * and some colors. Because the bean is built positionally, the argument order in each branch
     * must follow the bean's constructor exactly.
     */
    @Composable
    private fun VipSection() {
        // A missing LiveData value is treated as false, and a missing expireTime as 0, so the card
        // can render before the first load finishes.
        val isVip = viewModel.signInEnabled.observeAsState() ?: false
        val expireTime = viewModel.expireTime.observeAsState() ?: 0L
        // daysLeft is read directly, not observed, so a change to it alone does not trigger
        // recomposition of this section.
        val daysLeft = viewModel.daysLeft

        val bean =
            if (AppConfigHolder.instance.isProductGroupA()) {
                HomeVipCardInfoBean(
                    isVip,
                    expireTime,
                    daysLeft,
                    HomeR.drawable.home_bazi_vip_bg_normal,
                    HomeR.drawable.home_bazi_vip_bg_opened,
                    HomeR.drawable.home_bazi_vip_bg_opened_expire_remind,
                    stringResource(HomeR.string.home_bazi_vip_opened_middle_tip),
                    stringResource(HomeR.string.home_bazi_vip_guide_pay_tip2),
                    stringResource(HomeR.string.home_bazi_vip_opened_expire_remind_3),
                    Color(0xFF946E3C),
                    Color(0x9AFFFFFF),
                    stringResource(HomeR.string.home_bazi_vip_guide_pay_tip),
                    Color(0xFFFFFFFF),
                    Color(0xFF6F4A22),
                    listOf(Color(0xFFFEE6CA), Color(0xFFE7BC93)),
                    listOf(Color(0xFFF2894B), Color(0xFFA65311)),
                    Color(0xFF61270B),
                    Color(0xFFFFFFFF),
                )
            } else if (AppConfigHolder.instance.isProduct10035()) {
                HomeVipCardInfoBean(
                    isVip,
                    expireTime,
                    daysLeft,
                    HomeR.drawable.home_elrevan_vip_bg_normal,
                    HomeR.drawable.home_elrevan_vip_bg_opened,
                    HomeR.drawable.home_elrevan_vip_bg_opened_expire_remind,
                    stringResource(HomeR.string.home_elrevan_vip_opened_middle_tip),
                    stringResource(HomeR.string.home_elrevan_vip_guide_pay_tip2),
                    stringResource(HomeR.string.home_elrevan_vip_opened_expire_remind_3),
                    Color(0xFF946E3C),
                    Color(0x9AFFFFFF),
                    stringResource(HomeR.string.home_elrevan_vip_guide_pay_tip),
                    Color(0xFFFFFFFF),
                    Color(0xFF6F4A22),
                    listOf(Color(0xFFFEE6CA), Color(0xFFE7BC93)),
                    listOf(Color(0xFFF2894B), Color(0xFFA65311)),
                    Color(0xFF61270B),
                    Color(0xFFFFFFFF),
                )
            } else {
                // In this branch, the two gradient lists are identical and the last two colors are
                // the same, unlike the other two branches.
                HomeVipCardInfoBean(
                    isVip,
                    expireTime,
                    daysLeft,
                    HomeR.drawable.home_compass_vip_bg_normal,
                    HomeR.drawable.home_compass_vip_bg_opened,
                    HomeR.drawable.home_compass_vip_bg_opened_expire_remind,
                    stringResource(HomeR.string.home_compass_vip_opened_tip),
                    stringResource(HomeR.string.home_compass_vip_guide_pay_tip),
                    stringResource(HomeR.string.home_compass_vip_opened_expire_remind_3),
                    Color(0xFF946E3C),
                    Color(0x9AFFFFFF),
                    stringResource(HomeR.string.home_compass_vip_guide_pay_tip_2),
                    Color(0xFFFFD285),
                    Color(0xFF6E3B09),
                    listOf(Color(0xFFFEE6CA), Color(0xFFE7BC93)),
                    listOf(Color(0xFFFEE6CA), Color(0xFFE7BC93)),
                    Color(0xFF61270B),
                    Color(0xFF61270B),
                )
            }
        VipCard(bean)
    }

    /**
     * Lays out the row pinned to the bottom of the card, with the tip text on the left and the
     * action button on the right, spread apart by SpaceBetween.
     */
    @Composable
    private fun BoxScope.VipCardBottomView(bean: HomeVipCardInfoBean) {
        val bottomTipsStr = bean.bottomTipsStr
        val bottomRightBtnStr = bean.bottomRightBtnStr
        val bottomTipsColor = bean.bottomTipsColor

        Row(
            Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(start = 15.dp, end = 15.dp, bottom = 4.dp),
            Arrangement.SpaceBetween,
            Alignment.CenterVertically,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = bottomTipsStr,
                    color = bottomTipsColor,
                    fontSize = 12.sp,
                )
                val bottomArrow = bean.bottomArrow
                // A drawable id of 0 or less means no arrow, so only a positive id is passed to
                // painterResource.
                if (bottomArrow > 0) {
                    Image(
                        painter = painterResource(bottomArrow),
                        contentDescription = "",
                        modifier = Modifier.padding(start = 2.dp).size(10.dp),
                    )
                }
            }
            // The same isNeedShowRenew flag chooses both the click target and whether the extra
            // renewal text is shown, which keeps the label and the action consistent.
            Row(
                Modifier.click {
                    // 即将到期时走续费，否则进入会员页
                    if (bean.isNeedShowRenew) {
                        viewModel.openSignInPage(_mActivity)
                    } else {
                        BaZiProductController.goToVipDetailPage(_mActivity)
                    }
                },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (bean.isNeedShowRenew) {
                    // Until balanceText has a value, a fixed string is formatted into the renewal
                    // tip instead.
                    val balanceText = viewModel.balanceText.observeAsState() ?: "288"
                    Text(
                        modifier = Modifier.padding(end = 8.dp),
                        text =
                            stringResource(
                                HomeR.string.home_compass_vip_opened_expire_renew_tip,
                                balanceText,
                            ),
                        color = Color(0xFF6E3B09),
                        fontSize = 12.sp,
                    )
                }
                // A fixed 75 by 24 dp pill whose horizontal gradient comes from the bean; its text
                // is centred and not measured, so long labels can overflow it.
                Box(
                    Modifier.size(75.dp, 24.dp).background(
                        brush = Brush.horizontalGradient(colors = bean.bottomOpenBtnBgColor),
                        shape = RoundedCornerShape(20.dp),
                    ),
                ) {
                    Text(
                        text = bottomRightBtnStr,
                        modifier = Modifier.align(Alignment.Center),
                        color = bean.bottomOpenBtnTextColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
    }

    /**
     * Places the middle tip at the vertical centre of the card's left edge. The 8 dp bottom
     * padding lifts it slightly above centre.
     */
    @Composable
    private fun BoxScope.VipMiddleTipsView(bean: HomeVipCardInfoBean) {
        val str = bean.middleTipsStr

        Text(
            text = str,
            color = bean.middleTipsColor,
            fontSize = 12.sp,
            modifier =
                Modifier.align(Alignment.CenterStart).padding(
                    start = 16.dp,
                    top = 0.dp,
                    end = 0.dp,
                    bottom = 8.dp,
                ),
        )
    }

    /**
     * Renders the logged-in or logged-out header depending on whether userInfo is null. Tapping
     * the whole row calls openUserInfo, and the counters, labels and badge inside it have their
     * own click handlers.
     */
    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    private fun UserHeader(
        modifier: Modifier,
        userInfo: TalvavanUserInFo?,
    ) {
        Row(
            modifier =
                Modifier.then(modifier).padding(bottom = 15.dp).click {
                    openUserInfo()
                },
            Arrangement.Start,
            Alignment.CenterVertically,
        ) {
            if (userInfo != null) {
                // Glide loads the avatar URL into a 60 dp circle with a white ring. If the load
                // fails, it falls back to the same drawable used when nobody is logged in.
                GlideImage(
                    model = userInfo.avatar,
                    contentDescription = "",
                    contentScale = ContentScale.FillBounds,
                    modifier =
                        Modifier.size(60.dp).clip(RoundedCornerShape(60.dp)).border(
                            width = 2.dp,
                            color = colorResource(R.color.white),
                            shape = RoundedCornerShape(60.dp),
                        ),
                    failure = placeholder(HomeR.drawable.home_mine_avatar_paid),
                )
            } else {
                Image(
                    painter = painterResource(HomeR.drawable.home_mine_avatar_paid),
                    contentDescription = "",
                    contentScale = ContentScale.FillBounds,
                    modifier = Modifier.size(60.dp),
                )
            }
            Column(
                modifier = Modifier.fillMaxWidth().weight(1f).padding(start = 10.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Shows the nickname when userInfo exists and the login prompt otherwise. The
                    // !! asserts that the chosen value is non-null.
                    Text(
                        text =
                            (
                                if (userInfo != null) {
                                    userInfo.nickName
                                } else {
                                    stringResource(HomeR.string.home_mine_login_tip)
                                }
                            )!!,
                        modifier = Modifier.padding(end = 5.dp),
                        color = colorResource(R.color.base_color_333),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    // The VIP badge needs both a user and signInEnabled to be exactly true; a null
                    // LiveData value hides it.
                    if (userInfo != null && viewModel.signInEnabled.observeAsState() == true) {
                        Image(
                            painter = painterResource(HomeR.drawable.me_vip_ic),
                            contentDescription = null,
                            modifier = Modifier.width(34.dp),
                            contentScale = ContentScale.FillWidth,
                        )
                    }
                }
                Spacer(Modifier.height(8.dp))
                Row(verticalAlignment = Alignment.Bottom) {
                    // Both values are read once per recomposition and captured by the click
                    // lambdas below, so the lambdas act on the value shown at the time of the tap.
                    val isBountyIdentity = (viewModel.enabledFlag.observeAsState() ?: false)
                    val pointCount = (viewModel.pointCount.observeAsState() ?: 0)
                    // This number and the label next to it share the same action, opening the
                    // follow list after login, so either one can be tapped.
                    Text(
                        text = (viewModel.coinCount.observeAsState() ?: 0).toString(),
                        modifier =
                            Modifier.clickable {
                                FunctionJumpController.instance.requireLoginThen(_mActivity) {
                                    AppRouter.openFollowTeacherList(_mActivity)
                                }
                            },
                        color = colorResource(R.color.base_color_333),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Spacer(Modifier.width(4.dp))
                    Text(
                        text = "关注",
                        modifier =
                            Modifier.padding(bottom = 2.dp).clickable {
                                FunctionJumpController.instance.requireLoginThen(_mActivity) {
                                    AppRouter.openFollowTeacherList(_mActivity)
                                }
                            },
                        color = colorResource(R.color.base_color_777),
                        fontSize = 12.sp,
                    )
                    Spacer(Modifier.width(10.dp))
                    Text(
                        text = pointCount.toString(),
                        modifier =
                            Modifier.clickable {
                                // With enabledFlag set, the fans list opens. Otherwise a dialog is
                                // shown whose callback reloads user info, so enabledFlag and this
                                // header can update once the dialog's action is done.
                                FunctionJumpController.instance.requireLoginThen(_mActivity) {
                                    if (isBountyIdentity == true) {
                                        AppRouter.openFansList(_mActivity)
                                    } else {
                                        BountyChangeIdentityDialog(_mActivity) {
                                            viewModel.refreshUserInfo()
                                        }.showDialog()
                                    }
                                }
                            },
                        color = colorResource(R.color.base_color_333),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Spacer(Modifier.width(4.dp))
                    Text(
                        text = "粉丝",
                        modifier =
                            Modifier.padding(bottom = 2.dp).clickable {
                                FunctionJumpController.instance.requireLoginThen(_mActivity) {
                                    if (isBountyIdentity == true) {
                                        AppRouter.openFansList(_mActivity)
                                    } else {
                                        BountyChangeIdentityDialog(_mActivity) {
                                            viewModel.refreshUserInfo()
                                        }.showDialog()
                                    }
                                }
                            },
                        color = colorResource(R.color.base_color_777),
                        fontSize = 12.sp,
                    )
                    // The homepage link and its arrow icon appear only when enabledFlag is true.
                    // Both perform the same navigation.
                    if (isBountyIdentity == true) {
                        Spacer(Modifier.width(10.dp))
                        Text(
                            text = "主页",
                            modifier =
                                Modifier.padding(bottom = 2.dp).clickable {
                                    FunctionJumpController.instance.requireLoginThen(_mActivity) {
                                        // The homepage needs userInfo.userId, so the lambda
                                        // returns early when there is no user info to read it
                                        // from.
                                        if (userInfo == null) return@requireLoginThen
                                        AppRouter.openTeacherHomepage(_mActivity, userInfo.userId)
                                    }
                                },
                            color = Color(0xFF3D60CD),
                            fontSize = 12.sp,
                        )
                        Image(
                            painter = painterResource(HomeR.drawable.me_main_page_go_ic),
                            contentDescription = null,
                            modifier =
                                Modifier.padding(bottom = 2.dp).size(15.dp).clickable {
                                    FunctionJumpController.instance.requireLoginThen(_mActivity) {
                                        if (userInfo == null) return@requireLoginThen
                                        AppRouter.openTeacherHomepage(_mActivity, userInfo.userId)
                                    }
                                },
                        )
                    }
                }
            }
            if (userInfo != null) {
                // A null sign-in status is drawn the same as not signed.
                val signedToday = viewModel.signedToday.observeAsState()
                // Because click comes before padding, the whole 81 by 35 dp area responds to taps.
                // The padding then shrinks the drawn image to 63 by 23 dp, since 81 − 18 = 63 and
                // 35 − 12 = 23.
                Image(
                    painter =
                        painterResource(
                            if (signedToday != null && signedToday) {
                                HomeR.drawable.home_mine_signstatus_signed
                            } else {
                                HomeR.drawable.home_mine_signstatus_normal
                            },
                        ),
                    contentDescription = "",
                    contentScale = ContentScale.FillBounds,
                    modifier =
                        Modifier.size(81.dp, 35.dp).align(Alignment.CenterVertically).click {
                            EventTracker.onEvent("v102_wode_sign|我的_去签到点击")
                            HomeIntentHelper.goSignIn(_mActivity)
                        }.padding(
                            start = 9.dp,
                            top = 6.dp,
                            end = 9.dp,
                            bottom = 6.dp,
                        ),
                )
            } else {
                // When logged out, this arrow takes the place of the sign-in button, and a tap
                // reaches the row's openUserInfo handler.
                Image(
                    painter = painterResource(HomeR.drawable.me_userinfo_move_arrow),
                    contentDescription = "",
                    contentScale = ContentScale.FillBounds,
                    modifier = Modifier.size(14.dp),
                )
            }
        }
    }

    /**
     * Draws a white rounded card with a bold title and a FlowRow of caller-supplied items. Box
     * stacks its children, so the 41 dp top padding on the FlowRow is what keeps the items below
     * the title.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun AssetRow(
        title: String,
        content: @Composable FlowRowScope.() -> Unit,
    ) {
        Box(
            modifier =
                Modifier.fillMaxWidth().background(
                    color = Color.White,
                    shape = RoundedCornerShape(8.dp),
                ).padding(top = 15.dp, bottom = 15.dp),
        ) {
            Text(
                text = title,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(start = 10.dp),
            )
            FlowRow(modifier = Modifier.fillMaxWidth().padding(top = 41.dp)) {
                content()
            }
        }
    }

    /**
     * A fixed 86 by 69 dp tool cell with the icon above the title. FillWidth scales the icon to
     * iconWidth and keeps its aspect ratio. The textColor default is read from resources, which
     * works because default arguments of a composable are evaluated in composition.
     */
    @Composable
    fun ToolTitle(
        title: String,
        icon: Int,
        iconWidth: Dp = 25.dp,
        textColor: Color = colorResource(HomeR.color.color_373A40),
        fontWeight: FontWeight = FontWeight.Medium,
        onClick: () -> Unit,
    ) {
        Column(
            modifier =
                Modifier.width(86.dp).height(69.dp).click {
                    onClick()
                },
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            Image(
                painter = painterResource(icon),
                contentDescription = null,
                contentScale = ContentScale.FillWidth,
                modifier = Modifier.width(iconWidth),
            )
            Box(Modifier.height(10.dp))
            Text(
                title,
                fontSize = 14.sp,
                fontWeight = fontWeight,
                color = textColor,
            )
        }
    }

    /** 已登录进入个人资料，未登录去登录 */
    protected open fun openUserInfo() {
        // Login state is checked at tap time, not taken from userInfo, so the header action
        // follows UserManager even if the observed info is stale.
        if (UserManager.getInstance().isLogin) {
            UserManager.getInstance().getLoginService().openProfile(_mActivity, false)
        } else {
            UserManager.getInstance().getLoginService().openLogin(_mActivity)
        }
    }

    override fun isLazyLoad(): Boolean {
        return false
    }

    /**
     * Paints the page background and a 179 dp gradient band behind the content. The scroll column
     * sits on top of that band and starts with a 54 dp spacer. The three section cards are
     * currently given empty content, or, for the order card, an empty row.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    override fun drawContent() {
        Box(modifier = Modifier.fillMaxSize().background(colorResource(R.color.base_color_f5))) {
            Box(
                Modifier.fillMaxWidth().height(179.dp).background(
                    brush =
                        Brush.verticalGradient(
                            colors = listOf(Color(0xFFBCD6FC), Color(0xFFF5F5F5)),
                        ),
                ),
            )
            // Passed to UserHeader as-is; null selects the logged-out layout there.
            val userInfo = viewModel.userInfo.observeAsState()
            // Pull-down runs loginThenRefresh, and the completion callback sets the Stop state. If
            // that callback is never invoked, the refresh indicator keeps showing. The second
            // state handles bottom loading, and its callback is empty.
            VerticalRefreshableLayout(
                rememberRefreshLayoutState {
                    viewModel.loginThenRefresh(_mActivity) {
                        setRefreshState(RefreshContentStateEnum.Stop)
                    }
                },
                rememberRefreshLayoutState { },
                Modifier.fillMaxSize(),
                { },
                true,
                bottomUserEnable = true,
                bottomIsLoadFinish = false,
            ) {
                // Horizontal padding is applied before verticalScroll, so the 15 dp margins stay
                // fixed while the content scrolls inside them.
                Column(
                    modifier =
                        Modifier.fillMaxSize().padding(
                            start = 15.dp,
                            end = 15.dp,
                        ).verticalScroll(rememberScrollState()),
                ) {
                    Box(Modifier.height(54.dp))
                    UserHeader(Modifier.fillMaxWidth(), userInfo)
                    VipSection()
                    Box(Modifier.height(15.dp))
                    AssetRow(
                        stringResource(
                            HomeR.string.my_wealth,
                        ),
                    ) {
                    }
                    Box(Modifier.height(15.dp))
                    AssetRow(
                        stringResource(
                            HomeR.string.my_order,
                        ),
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                        }
                    }
                    Box(Modifier.height(15.dp))
                    AssetRow(
                        stringResource(
                            HomeR.string.setting,
                        ),
                    ) {
                    }
                }
            }
        }
    }

    /**
     * Each time the page returns to the foreground, user info and balance are reloaded and
     * observeFlutterFlag is called again, so the counts and badges reflect changes made on other
     * screens.
     */
    override fun onResume() {
        super.onResume()
        viewModel.refreshUserInfo()
        viewModel.refreshBalance()
        viewModel.observeFlutterFlag()
    }

    /**
     * Sign-in status is loaded here and not in onResume. Balance is loaded in both places.
     */
    override fun onLazyInit() {
        super.onLazyInit()
        viewModel.refreshSignInStatus()
        viewModel.refreshBalance()
    }

    /**
     * Open so subclasses can extend it; here it reloads only the user info.
     */
    open fun onRefreshData() {
        viewModel.refreshUserInfo()
    }
}
