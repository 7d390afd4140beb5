/*
 * Renders a home card with two equal tiles, one showing a fixed image and the bean's caiWei text,
 * the other a compass image that turns with the device heading plus a position label. The heading
 * flows from an orientation listener registered in bindSensorManager into headingLiveData, which
 * renderCompassSection reads as Compose state, so each azimuth change recomposes that tile. On
 * each such recomposition the tile refreshes up to four SmartCompassInfoBean entries in the shared
 * CompassRepository cache, guarded by the repository's updating flag, and shows the fourth entry's
 * itemPos. Tapping either tile opens its detail screen through the activity the card holds.
 */
package com.wz.platform.home.ui.adapter

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.wz.platform.base.ext.appFontFamily
import com.wz.platform.common.util.BaseCompassSensorManager
import com.wz.platform.compass.modules.smart.entity.SmartCompassInfoBean
import com.wz.platform.compass.util.CompassIntentHelper
import com.wz.platform.home.R
import com.wz.platform.home.bean.ConfigAdLocationDirectionCardBean
import com.wz.platform.home.util.HomeIntentHelper
import compass.data.TaskRunner
import card.CardItemBase
import compass.CompassRepository
import oms.mmc.compose.fast.ext.click
import oms.mmc.compose.fast.ext.observeAsState

/**
 * Card item for ConfigAdLocationDirectionCardBean; the FragmentActivity is used only to launch the
 * two detail screens on tap.
 */
class LocationDirectionCardItem(private val activity: FragmentActivity) : CardItemBase<ConfigAdLocationDirectionCardBean>() {
    /**
     * Stays null until bindSensorManager receives a non-null manager, and is never replaced after
     * that.
     */
    private var sensorManager: BaseCompassSensorManager? = null
    /**
     * Latest azimuth from the sensor, starting at 0f so the compass tile renders unrotated before
     * any reading arrives.
     */
    private val headingLiveData = MutableLiveData(0f)

    fun bindSensorManager(sm: BaseCompassSensorManager?) {
        // The null check turns repeated binds into no-ops once a manager is held, so the listener
        // is not registered twice; passing null leaves the slot empty and a later call can still
        // bind.
        if (sensorManager == null) {
            sensorManager = sm
            sm?.addOrientationListener { azimuth, pitch, roll -> onHeadingChanged(azimuth, pitch, roll) }
        }
    }

    /**
     * Only azimuth is kept; pitch and roll are dropped. LiveData.setValue requires the main
     * thread, so this relies on the listener calling back there.
     */
    private fun onHeadingChanged(azimuth: Float, pitch: Float, roll: Float) {
        headingLiveData.value = azimuth
    }

    /**
     * Tap action of the left tile; passes null as the second argument.
     */
    private fun openCaiWeiDetail() {
        HomeIntentHelper.openCaiWei(activity, null)
    }

    private fun openCompassDetail() {
        CompassIntentHelper.openCompassDetail(activity)
    }

    /**
     * Both tiles take weight 1f, so each gets half of the width left after the 15dp side paddings
     * and the 15dp spacer; on a 375dp screen that is (375 - 30 - 15) / 2 = 165dp each, at a fixed
     * 210dp height.
     */
    @Composable
    override fun renderItem(item: ConfigAdLocationDirectionCardBean) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 15.dp, end = 15.dp, top = 10.dp)
                .height(210.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            renderCaiWeiSection(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .click { openCaiWeiDetail() },
                item
            )
            // Fixed gap between the two tiles.
            Box(modifier = Modifier.width(15.dp))
            renderCompassSection(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .click { openCompassDetail() },
                item
            )

        }
    }

    // 财神方向
    @Composable
    private fun renderCaiWeiSection(
        modifier: Modifier,
        context: ConfigAdLocationDirectionCardBean
    ) {
        renderCard(
            modifier = modifier,
            title = stringResource(R.string.home_recommend_location_caiwei_title),
            bgRes = R.drawable.home_recommend_ad_location_bg_caiwei,
        ) {
            // weight(1f) lets the image take the panel height left after the text, and
            // aspectRatio(1f) keeps it square within that space.
            Image(
                painter = painterResource(R.drawable.home_index_caiwei_obrera),
                contentDescription = "",
                modifier = Modifier
                    .weight(1f)
                    .aspectRatio(1f)
                    .align(Alignment.CenterHorizontally)
            )
            // Wraps the bean's caiWei value in middle dots, so a value X is shown as ·X·.
            Text(
                modifier = Modifier.padding(top = 2.dp).align(Alignment.CenterHorizontally),
                text = "·${context.caiWei}·",
                fontSize = 14.sp,
                color = colorResource(R.color.color_373A40),
            )
        }
    }


    // 通用块
    @Composable
    private fun renderCard(
        modifier: Modifier,
        title: String,
        bgRes: Int,
        content: @Composable ColumnScope.() -> Unit
    ) {
        // Shared tile frame: the background drawable is scaled to the tile width, a centered white
        // bold title sits on top, and a white rounded panel below fills the rest and hosts the
        // caller's content in a ColumnScope, so the content can use weight and align.
        Column(
            modifier = modifier
                .paint(
                    painter = painterResource(bgRes),
                    contentScale = ContentScale.FillWidth,
                )
                .padding(10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                text = title,
                fontSize = 17.sp,
                color = colorResource(R.color.white),
                fontWeight = FontWeight.Bold,
                fontFamily = appFontFamily(),
            )
            // weight(1f) gives this panel all the height below the title; the first padding sets
            // the gap to the title, and the second, applied after the background, insets the
            // content inside the white rounded area.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 5.dp)
                    .weight(1f)
                    .background(
                        color = colorResource(com.wz.platform.base.R.color.white),
                        shape = RoundedCornerShape(size = 10.dp)
                    )
                    .padding(10.dp)
            ) {
                content()
            }
        }
    }

    // 方位块
    @Composable
    private fun renderCompassSection(
        modifier: Modifier,
        context: ConfigAdLocationDirectionCardBean
    ) {
        // Falls back to 0f when the observed value is null; reading it here subscribes this
        // composable, so every azimuth change recomposes the tile and reruns the refresh below.
        val heading = headingLiveData.observeAsState() ?: 0f
        // Label shown under the compass; it is remembered across recompositions and stays empty
        // until a refresh sets it.
        var lastPostion by remember { mutableStateOf("") }
        val cm = CompassRepository.getInstance()
        // The repository is shared, so its updating flag keeps a new refresh from starting while
        // one is still in progress, for instance while the async load below is pending.
        if (!cm.isUpdating()) {
            cm.setUpdating(true)
            // A null list means nothing has been loaded yet, so the else branch fetches and stores
            // it.
            val need = cm.getCompassInfoList()
            if (need != null) {
                val smartCompassInfoBeanList = mutableListOf<SmartCompassInfoBean>()
                // Only indices 0 to 3 are processed; returning from the lambda skips later entries
                // instead of stopping the loop.
                need.forEachIndexed { index, it ->
                    if (index > 3) return@forEachIndexed
                    val smartCompassInfoBean =
                        cm.getInfoBeanCache()[it.identifier]
                    val oldTitle = it.title
                    // itemPos is derived from the current heading, and itemLoc from the opposite
                    // heading.
                    val newItemPos = cm.calcItemPos(
                        heading,
                        it
                    )
                    // The opposite heading stays within 0..360: 200 becomes 20, 90 becomes 270,
                    // and exactly 180 becomes 360 because the test is strict.
                    val newItemLoc = cm.calcItemPos(
                        if (heading > 180.0f) heading - 180 else heading + 180,
                        it
                    )
                    // The unlock button is flagged exactly when the repository reports not
                    // unlocked.
                    val newUnlockStatus = !cm.isUnlocked()
                    if (smartCompassInfoBean == null) {
                        val bean =
                            SmartCompassInfoBean(
                                oldTitle,
                                newItemPos,
                                newItemLoc,
                                newUnlockStatus
                            )
                        smartCompassInfoBeanList.add(bean)
                        cm.getInfoBeanCache()[it.identifier] = bean
                    } else {
                        smartCompassInfoBean.setTitle(oldTitle)
                        smartCompassInfoBean.setItemPos(newItemPos)
                        smartCompassInfoBean.setItemLoc(newItemLoc)
                        smartCompassInfoBean.setShowUnlockBtn((newUnlockStatus))
                        smartCompassInfoBeanList.add(smartCompassInfoBean)
                    }
                }
                // Only the fourth processed entry's position is displayed; with fewer than four
                // entries the label is empty.
                lastPostion =
                    smartCompassInfoBeanList.getOrNull(3)?.itemPos ?: ""
                // Cleared right away in this branch because no background work was started.
                cm.setUpdating(false)
            } else {
                // Loads the list through TaskRunner and stores it in the repository so later
                // recompositions take the cached branch, then runs the same update as above;
                // heading here is the value captured when this composition ran, not the latest
                // reading.
                TaskRunner.load {
                    cm.setCompassInfoList(it)
                    val smartCompassInfoBeanList = mutableListOf<SmartCompassInfoBean>()
                    it.forEachIndexed { index, it ->
                        if (index > 3) return@forEachIndexed
                        val smartCompassInfoBean =
                            cm.getInfoBeanCache()[it.identifier]
                        val oldTitle = it.title
                        val newItemPos = cm.calcItemPos(
                            heading,
                            it
                        )
                        val newItemLoc = cm.calcItemPos(
                            if (heading > 180.0f) heading - 180 else heading + 180,
                            it
                        )
                        val newUnlockStatus = !cm.isUnlocked()
                        if (smartCompassInfoBean == null) {
                            val bean =
                                SmartCompassInfoBean(
                                    oldTitle,
                                    newItemPos,
                                    newItemLoc,
                                    newUnlockStatus
                                )
                            smartCompassInfoBeanList.add(bean)
                            cm.getInfoBeanCache()[it.identifier] = bean
                        } else {
                            smartCompassInfoBean.setTitle(oldTitle)
                            smartCompassInfoBean.setItemPos(newItemPos)
                            smartCompassInfoBean.setItemLoc(newItemLoc)
                            smartCompassInfoBean.setShowUnlockBtn((newUnlockStatus))
                            smartCompassInfoBeanList.add(smartCompassInfoBean)
                        }
                    }
                    // Writing the remembered state from the callback triggers a recomposition that
                    // shows the new label.
                    lastPostion =
                        smartCompassInfoBeanList.getOrNull(3)?.itemPos ?: ""
                    // Cleared only after the load returns, so recompositions in between skip the
                    // refresh entirely.
                    cm.setUpdating(false)
                }
            }
        }

        renderCard(
            modifier = modifier,
            title = stringResource(R.string.home_recommend_location_fangwei_title),
            bgRes = R.drawable.home_recommend_ad_location_bg_compass,
        ) {
            // rotate(-heading) turns the image against the device azimuth; at heading 90 the image
            // is rotated 90 degrees counterclockwise.
            Image(
                painter = painterResource(R.drawable.fslp_high_dorrorel_four),
                contentDescription = "",
                modifier = Modifier
                    .weight(1f)
                    .aspectRatio(1f)
                    .align(Alignment.CenterHorizontally)
                    .rotate(-heading),
            )
            // Shows the label between middle dots; before the first refresh it reads as two dots
            // with nothing between them.
            Text(
                modifier = Modifier.padding(top = 2.dp).align(Alignment.CenterHorizontally),
                text = "·${lastPostion}·",
                fontSize = 14.sp,
                color = colorResource(R.color.color_373A40),
            )
        }
    }

}
