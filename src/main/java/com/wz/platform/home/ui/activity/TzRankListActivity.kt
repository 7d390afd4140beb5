package com.wz.platform.home.ui.activity

import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.topbar.TopBar
import com.wz.platform.base.ui.activity.BaseWzComposeActivity
import com.wz.platform.home.R
import com.wz.platform.home.viewmodel.MelteRioRankListViewModel
import initializer.ActivityInitializer
import oms.mmc.compose.fast.ext.observeAsState

/** 老师排行榜（按评价）：MelteRioRankListViewModel 加载的老师，前五名带名次图标 */
class TzRankListActivity : BaseWzComposeActivity() {

    private val viewModel by viewModels<MelteRioRankListViewModel>()

    override fun setupContent() {
        super.setupContent()
        ActivityInitializer.setupStatusBar(this)
    }

    override fun onContentReady() {
        super.onContentReady()
        showLoading()
        viewModel.fetchRank { hideLoading() }
    }

    @Composable
    override fun drawContent() {
        val ranks = viewModel.rankList.observeAsState()?.list.orEmpty()
        Column(modifier = Modifier.fillMaxSize().background(Color(0xFFF5F5F5))) {
            TopBar(modifier = Modifier.fillMaxWidth(), title = stringResource(R.string.home_tz_rank_list_title))
            Column(modifier = Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState())) {
                ranks.forEachIndexed { index, teacher ->
                    if (teacher == null) return@forEachIndexed
                    Row(modifier = Modifier.fillMaxWidth().background(Color.White).padding(15.dp), verticalAlignment = Alignment.CenterVertically) {
                        val icon = viewModel.getRankIconRes(index)
                        if (icon != -1) {
                            Image(painterResource(icon), contentDescription = null, modifier = Modifier.size(24.dp))
                        } else {
                            Text("${index + 1}", modifier = Modifier.size(24.dp))
                        }
                        Column(modifier = Modifier.weight(1f).padding(start = 10.dp)) {
                            Text(teacher.nickname, fontSize = 15.sp)
                            Text("${teacher.jobTitle} · ${teacher.academicSector}", fontSize = 12.sp, color = Color(0xFF999999))
                        }
                    }
                }
            }
        }
    }
}
