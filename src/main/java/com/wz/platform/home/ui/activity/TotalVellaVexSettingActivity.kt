package com.wz.platform.home.ui.activity

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.topbar.TopBar
import com.velviria.elrevan.professionalpanlib.config.ProConfig
import com.wz.platform.base.ui.activity.BaseWzComposeActivity
import com.wz.platform.home.R
import initializer.ActivityInitializer

/** 排盘设置：盘面的几个开关（ProConfig，与盘面菜单 ElreVanVellaVexSettingMenuDialog 用同一组键） */
class TotalVellaVexSettingActivity : BaseWzComposeActivity() {

    override fun setupContent() {
        super.setupContent()
        ActivityInitializer.setupStatusBar(this)
    }

    @Composable
    override fun drawContent() {
        Column(modifier = Modifier.fillMaxSize().background(Color(0xFFF5F5F5))) {
            TopBar(modifier = Modifier.fillMaxWidth(), title = stringResource(R.string.home_vellavex_setting_title))
            SettingSwitch(R.string.home_vellavex_setting_simplicity, "is_enable_simplicity_vellavex")
            SettingSwitch(R.string.home_vellavex_setting_hide_shengchen, "is_hide_shengchen")
            SettingSwitch(R.string.home_vellavex_setting_simplicity_xingyao, "is_enable_simplicity_xingyao")
            SettingSwitch(R.string.home_vellavex_setting_ganzhi_color, "is_enable_ganzhi_color")
        }
    }

    @Composable
    private fun SettingSwitch(title: Int, key: String) {
        var checked by remember { mutableStateOf(ProConfig.getBoolean(key, false)) }
        Row(modifier = Modifier.fillMaxWidth().background(Color.White).padding(horizontal = 15.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(title), modifier = Modifier.weight(1f))
            Switch(checked = checked, onCheckedChange = {
                checked = it
                ProConfig.putBoolean(key, it)
            })
        }
    }
}
