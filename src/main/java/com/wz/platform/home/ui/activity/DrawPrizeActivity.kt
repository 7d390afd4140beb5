package com.wz.platform.home.ui.activity

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.topbar.TopBar
import com.wz.platform.base.ui.activity.BaseWzComposeActivity
import com.wz.platform.home.R
import com.wz.platform.home.bean.DrawPrizeInfo
import com.wz.platform.home.bean.DrawPrizeRemainCountData
import endpoint.ApiEndpoints
import initializer.ActivityInitializer
import kotlinx.coroutines.launch
import oms.mmc.compose.fast.ext.observeAsState
import oms.mmc.fast.ext.getHttpModel
import oms.mmc.fast.ext.postHttpModel
import toast.ToastUtils

/** 金豆抽奖：转盘上的奖品、剩余次数（服务器的 wanzong/prize 接口），点抽奖得一个奖品 */
class DrawPrizeActivity : BaseWzComposeActivity() {

    private class PrizeList(val data: List<DrawPrizeInfo>?)
    private class RemainCount(val data: DrawPrizeRemainCountData?)
    private class DrawResult(val data: DrawPrizeInfo?)

    private val prizes = MutableLiveData<List<DrawPrizeInfo>>()
    private val remain = MutableLiveData<DrawPrizeRemainCountData?>()
    private val result = MutableLiveData<DrawPrizeInfo?>()

    override fun setupContent() {
        super.setupContent()
        ActivityInitializer.setupStatusBar(this)
    }

    override fun onContentReady() {
        super.onContentReady()
        lifecycleScope.launch {
            prizes.value = getHttpModel<PrizeList>(ApiEndpoints.wanzongPrizeListUrl).data?.data.orEmpty()
            loadRemain()
        }
    }

    private suspend fun loadRemain() {
        remain.value = getHttpModel<RemainCount>(ApiEndpoints.prizeUserCountUrl).data?.data
    }

    private fun draw() {
        lifecycleScope.launch {
            val response = postHttpModel<DrawResult>(ApiEndpoints.wanzongPrizeUrl)
            val prize = response.data?.data
            if (prize == null) {
                ToastUtils.show(response.msg)
                return@launch
            }
            result.value = prize
            loadRemain()
        }
    }

    @Composable
    override fun drawContent() {
        val list = prizes.observeAsState().orEmpty()
        val count = remain.observeAsState()
        val prize = result.observeAsState()
        Column(modifier = Modifier.fillMaxSize().background(Color(0xFFFFF3E0)), horizontalAlignment = Alignment.CenterHorizontally) {
            TopBar(modifier = Modifier.fillMaxWidth(), title = stringResource(R.string.home_draw_prize_title))
            if (list.isNotEmpty()) {
                PrizeTurntable(Modifier.size(300.dp), list)
            }
            if (count != null) {
                Text(stringResource(R.string.home_draw_prize_remain, count.dailyFreeCount, count.doPrizeNumberCount), modifier = Modifier.padding(10.dp))
            }
            Text(
                stringResource(R.string.home_draw_prize_button),
                color = Color.White,
                modifier = Modifier.background(Color(0xFFD4403A), RoundedCornerShape(20.dp)).clickable { draw() }.padding(horizontal = 40.dp, vertical = 10.dp)
            )
            if (prize != null) {
                Text(stringResource(R.string.home_draw_prize_result, prize.prize_title), modifier = Modifier.padding(10.dp))
            }
        }
    }
}
