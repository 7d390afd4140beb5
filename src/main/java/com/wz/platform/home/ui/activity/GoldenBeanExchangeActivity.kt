package com.wz.platform.home.ui.activity

import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.topbar.TopBar
import com.wz.platform.base.ui.activity.BaseWzComposeActivity
import com.wz.platform.home.R
import com.wz.platform.home.bean.TaskGoldenExchangeItem
import com.wz.platform.home.viewmodel.GoldenBeanExchangeViewModel
import initializer.ActivityInitializer
import oms.mmc.compose.fast.ext.observeAsState
import toast.ToastUtils

/** 金豆兑换：兑换列表（GoldenBeanExchangeViewModel 从服务器加载），点一项用金豆兑换 */
class GoldenBeanExchangeActivity : BaseWzComposeActivity() {

    private val viewModel by viewModels<GoldenBeanExchangeViewModel>()

    override fun setupContent() {
        super.setupContent()
        ActivityInitializer.setupStatusBar(this)
    }

    override fun onContentReady() {
        super.onContentReady()
        showLoading()
        viewModel.getGetExchangeList { hideLoading() }
    }

    @Composable
    override fun drawContent() {
        val list = viewModel.getExchangeList().observeAsState()?.data.orEmpty()
        Column(modifier = Modifier.fillMaxSize().background(Color(0xFFF5F5F5))) {
            TopBar(modifier = Modifier.fillMaxWidth(), title = stringResource(R.string.home_golden_bean_exchange_title))
            Column(modifier = Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()).padding(15.dp)) {
                list.forEach { ExchangeRow(it) }
            }
        }
    }

    @Composable
    private fun ExchangeRow(item: TaskGoldenExchangeItem) {
        Row(modifier = Modifier.fillMaxWidth().padding(bottom = 10.dp).background(Color.White, RoundedCornerShape(6.dp)).padding(12.dp)) {
            Column(modifier = Modifier.weight(1f)) {
                Text(item.title)
                Text(stringResource(R.string.home_golden_bean_cost, item.bean_num), color = Color(0xFF999999))
            }
            Text(stringResource(R.string.home_golden_bean_exchange), color = Color(0xFFD4403A), modifier = Modifier.clickable {
                viewModel.exchangeGoldenBean(item.tag, item.title) { isSuccess, content ->
                    ToastUtils.show(if (isSuccess) getString(R.string.home_golden_bean_exchange_success, content) else content)
                }
            })
        }
    }
}
