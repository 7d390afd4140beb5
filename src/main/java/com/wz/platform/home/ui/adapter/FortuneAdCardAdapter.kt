/*
 * Renders one Compose card in a card list from a ConfigAdFortuneCardBean, with two layouts chosen
 * by isInFortunePage. Off that page it shows the user's avatar, name and a switch badge above
 * today's fortune card. On that page it shows a title card, today's fortune with its commentary on
 * a white panel, a banner, and an overlaid "增加财运" button with a looping SVGA animation. Each tap
 * runs a private handler that logs an event and/or navigates, through the adapter's own context.
 * That context also backs the shared svgaLoader, which every animation view reuses.
 */
package com.wz.platform.home.ui.adapter

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import widget.ContactArchiveCard
import card.CardItemBase
import com.opensource.svgaplayer.SVGAImageView
import com.wz.platform.archive.R as ArchiveR
import com.wz.platform.archive.util.ArchiveIntentHelper
import com.wz.platform.base.R as BaseR
import com.wz.platform.bazi.R as BaziR
import com.wz.platform.bazi.bean.BaZiFortuneInfoBean
import com.wz.platform.home.R
import com.wz.platform.home.bean.ConfigAdFortuneCardBean
import com.wz.platform.home.controler.FunctionJumpController
import com.wz.platform.home.ui.activity.HomeFortuneActivity
import com.wz.platform.home.util.HomeIntentHelper
import oms.mmc.compose.fast.ext.click
import config.api.JumpRoutes.RouteTable
import locator.ServiceLocator
import svgacallback.SvgaLoadCallback
import svga.SvgaLoader
import app.ui.compose.TodayFortuneCard
import analytics.EventTracker

/**
 * 首页广告卡片适配器
 *
 */
class FortuneAdCardAdapter(private val context: Context) :
    CardItemBase<ConfigAdFortuneCardBean>() {
    /**
     * Built once from the constructor context and shared by every loadObreraAnimation call, so
     * each card view this adapter renders plays through the same loader.
     */
    private val svgaLoader = SvgaLoader(context)

    /** banner 跳转 */
    private fun onFortuneBannerClick(item: ConfigAdFortuneCardBean) {
        //banner点击
        if (item.isDateToday) {
            // The event name depends only on isDateToday; the tab jump below runs in both cases.
            EventTracker.onEvent("V100_qft_today_enter|今日运势分析祈福台入口点击")
        } else {
            EventTracker.onEvent("V100_qft_tomorrow_enter|明日运势分析祈福台入口点击")
        }
        val wealthScore = item.todayFortuneBean.score_wealth
        val workScore = item.todayFortuneBean.score_career
        val loveScore = item.todayFortuneBean.score_emotion

        //寻找最小值
        var fortuneTabIndex = 2
        // The tab follows whichever score is lowest. For example, wealth 60, career 50 and emotion
        // 70 give a minimum of 50, which matches career, so the tab is 1.
        val minValue = minOf(minOf(wealthScore, workScore), loveScore)
        // If wealth holds the minimum, including a tie such as wealth 50 and career 50, the tab
        // stays at 2. On ties, wealth wins over career and career wins over emotion.
        if (wealthScore != minValue) {
            fortuneTabIndex = if (workScore == minValue) {
                1
            } else {
                if (loveScore == minValue) {
                    3
                } else {
                    2
                }
            }
        }
        // The service lookup can return null. In that case goTab is skipped and the click only
        // logs the event.
        val service = ServiceLocator.getInstance()
            .getFlutterBoostService()
        service?.goTab(fortuneTabIndex)
    }

    /**
     * Opens the wealth route through FunctionJumpController with the adapter's context rather than
     * a view context.
     */
    private fun onFortuneDetailClick() {
        FunctionJumpController.instance
            .openModuleUrl(
                context,
                RouteTable.wealthRoute(),
                ""
            )
    }

    /**
     * Used as the AndroidView factory. MATCH_PARENT lets the 33dp Compose modifier decide the
     * size.
     */
    private fun createSvgaView(context: Context): SVGAImageView {
        return SVGAImageView(context).apply {
            this.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // SVGAImageView treats a non-positive loops value as repeating without end, so the
            // animation keeps cycling.
            this.loops = -1
        }
    }

    /**
     * Called from the AndroidView update block. That block runs after the view is created and can
     * run again on recomposition, so play may be started more than once on the same view.
     */
    private fun loadObreraAnimation(it: SVGAImageView) {
        svgaLoader.play("fortune_obrera.svga", it, SvgaLoadCallback())
    }

    /**
     * The caller's modifier goes on the outer Column. The commentary text is added only when
     * isInFortune is true, so off the fortune page only TodayFortuneCard is shown.
     */
    @Composable
    private fun ComposeTodayFortune(
        modifier: Modifier,
        bean: BaZiFortuneInfoBean.TodayBean,
        isInFortune: Boolean,
    ) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TodayFortuneCard(
                modifier = Modifier.fillMaxWidth(),
                todayBean = bean
            )
            if (isInFortune) {
                //运势评论
                Text(
                    text = bean.commentary,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 5.dp, top = 10.dp, end = 5.dp),
                    color = colorResource(BaseR.color.base_color_373),
                    fontSize = 13.sp,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }

    @Composable
    private fun ComposeSelfFortune(
        modifier: Modifier,
        context: Context,
        bean: BaZiFortuneInfoBean.SelfBean,
    ) {
        // The whole row opens the fortune analysis. The switch badge inside has its own click that
        // opens archive selection instead.
        Row(
            modifier
                .padding(start = 5.dp, end = 5.dp)
                .click {
                    onAnalysisClick()
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only a gender of exactly "男" gives the male avatar. Any other value, including null
            // or an empty string, gives the female one.
            val avatar =
                if (bean.gender == "男") ArchiveR.drawable.archive_avatar_male else ArchiveR.drawable.archive_avatar_female

            // The box is 46dp tall and the avatar is 40dp. The 13dp badge aligned to the bottom
            // therefore starts at 33dp and overlaps the avatar's lower 7dp.
            Box(
                modifier = Modifier
                    .height(46.dp),
                contentAlignment = Alignment.TopStart
            ) {
                //头像
                Image(
                    painter = painterResource(avatar),
                    contentDescription = "",
                    modifier = Modifier.size(40.dp)
                )

                //切换
                Box(
                    modifier = Modifier
                        .size(32.dp, 13.dp)
                        .align(Alignment.BottomCenter)
                        .background(Color.White, RoundedCornerShape(14.dp))
                        .click { pickArchive(context) },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "切换",
                        color = colorResource(BaseR.color.color_3D60CD),
                        fontSize = 10.sp
                    )
                }

            }

            Column(
                modifier = Modifier.padding(start = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A null name is shown as empty text, so the row keeps its layout.
                Text(
                    text = bean.name ?: "",
                    color = colorResource(BaseR.color.base_color_373),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.home_recommend_fortune_user_tip),
                        color = colorResource(BaseR.color.base_color_919),
                        fontSize = 12.sp
                    )
                    //更多按钮
                    Image(
                        painter = painterResource(R.drawable.home_recommend_fortune_more_arrow),
                        contentDescription = "",
                        modifier = Modifier.padding(start = 5.dp)
                    )
                }
            }
        }
    }


    /**
     * 运势分析按钮点击
     */
    private fun onAnalysisClick() {
        // Logs the event first, then navigates. openHomeFortune can still do nothing if the
        // context is already HomeFortuneActivity.
        EventTracker.onEvent("v102_shouye_yunshi|点击运势分析模块")
        //跳转到运势页面
        openHomeFortune()
    }

    /**
     * 切换档案
     */
    private fun pickArchive(context: Context) {
        // Opens archive add/select in a mode that also changes the default archive. The resulting
        // Intent is passed to onPickResult.
        ArchiveIntentHelper.goArchiveAddOrSelect(
            context,
            fromType = "select_with_change_default",
            function = this::onPickResult
        )

    }

    /**
     * 切换完档案回调
     */

    private fun onPickResult(intent: Intent?) {
    }

    /**
     * 打开首页运势页
     */
    private fun openHomeFortune() {
        // When the adapter lives inside HomeFortuneActivity, card taps do not reopen the fortune
        // tab. They do nothing there.
        if (context !is HomeFortuneActivity) {
            HomeIntentHelper.openFortuneTab(context, null)
        }
    }

    /**
     * 跳转到运势页
     */
    private fun onCardClick() {
        // Same navigation as onAnalysisClick but without logging an event.
        openHomeFortune()
    }

    /**
     * Box stacks its children. The Column is the card body and the optional top-end Row is drawn
     * after it, so the Row sits on top of the body.
     */
    @Composable
    override fun renderItem(item: ConfigAdFortuneCardBean) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 10.dp, top = 15.dp, end = 10.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The click on the whole column is the fallback for taps that miss the avatar row, the
            // banner and the detail button.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .click { onCardClick() },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The profile header appears only off the fortune page. On the page it is replaced
                // by a titled ContactArchiveCard.
                if (!item.isInFortunePage) {
                    //自己的运势
                    ComposeSelfFortune(
                        modifier = Modifier,
                        context = context,
                        bean = item.fortuneSelfBean
                    )
                } else {
                    //卡片标题
                    ContactArchiveCard(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 10.dp, bottom = 10.dp),
                        title = stringResource(BaziR.string.fortune_score_title),
                    )
                }

                // On the fortune page, today's content gets a white 8dp rounded panel with 15dp
                // side and bottom padding. Elsewhere a bare Modifier leaves it undecorated.
                val todayFortuneModifier = if (item.isInFortunePage) {
                    Modifier
                        .fillMaxWidth()
                        .background(
                            colorResource(BaseR.color.white),
                            RoundedCornerShape(8.dp)
                        )
                        .padding(start = 15.dp, end = 15.dp, bottom = 15.dp)
                } else {
                    Modifier
                }
                ComposeTodayFortune(
                    todayFortuneModifier,
                    item.todayFortuneBean,
                    item.isInFortunePage
                )

                // The banner is shown only on the fortune page. Its tap goes to
                // onFortuneBannerClick, which picks a tab from the lowest score.
                if (item.isInFortunePage) {
                    Image(
                        painter = painterResource(R.drawable.home_fortune_not_enough), contentDescription = null,
                        modifier = Modifier
                            .padding(top = 15.dp)
                            .size(345.dp, 110.dp)
                            .align(Alignment.CenterHorizontally)
                            .click {
                                onFortuneBannerClick(item)
                            }
                    )
                }
            }
            // Placed 25dp from the top and 5dp from the right so it overlaps the title area of the
            // card. Tapping the label or the animation opens the wealth route.
            if (item.isInFortunePage) {
                Row(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 25.dp, end = 5.dp)
                        .click {
                            onFortuneDetailClick()
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The label box has a fixed 54dp × 20dp size, and the text is centered within
                    // it.
                    Box(
                        modifier = Modifier
                            .size(54.dp, 20.dp)
                            .background(Color(0xFFE9EEFE), RoundedCornerShape(4.dp)),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Text(
                            text = "增加财运",
                            modifier = Modifier.align(Alignment.Center),
                            color = colorResource(BaseR.color.base_theme_color_paid),
                            fontSize = 11.sp,
                        )
                    }
                    //SVGA 动画
                    AndroidView(
                        factory = { createSvgaView(it) },
                        modifier = Modifier
                            .padding(start = 5.dp)
                            .size(33.dp, 33.dp),
                        update = { animImageView -> loadObreraAnimation(animImageView) }
                    )
                }
            }
        }

    }

}
