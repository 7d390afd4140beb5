package com.wz.platform.elrevan.ui.fragment

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.topbar.TopBar
import com.velviria.elrevan.professionalpanlib.config.ProConfig
import com.wz.platform.base.R
import com.wz.platform.elrevan.R as ElrevanR
import oms.mmc.compose.fast.base.BaseComposeFragment
import oms.mmc.compose.fast.ext.click

/**
 * 排盘设置：the chart a new chart screen opens on ("show_pan_type": 0 飞星, 1 三合, 2 四化) and the
 * chart's display options. Any change answers RESULT_OK, so the chart screen draws again.
 */
class ElreVanPanSettingFragment : BaseComposeFragment() {

    private fun changed() {
        _mActivity.setResult(Activity.RESULT_OK)
    }

    @Composable
    override fun drawContent() {
        Column(modifier = Modifier.fillMaxSize().background(colorResource(R.color.base_color_f5))) {
            TopBar(title = stringResource(ElrevanR.string.elrevan_pan_setting_title), modifier = Modifier.fillMaxWidth())
            var panType by remember { mutableIntStateOf(ProConfig.getInt("show_pan_type", 1)) }
            Text(stringResource(ElrevanR.string.elrevan_pan_setting_default), fontSize = 14.sp,
                color = colorResource(R.color.base_color_999), modifier = Modifier.padding(15.dp))
            Row(modifier = Modifier.fillMaxWidth().background(Color.White).padding(10.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // in the order of the chart screen's tabs
                listOf(1 to ElrevanR.string.elrevan_vellavex_total_tab_sanhe, 2 to ElrevanR.string.elrevan_vellavex_total_tab_sihua,
                    0 to ElrevanR.string.elrevan_vellavex_total_tab_feixing).forEach { (type, name) ->
                    Text(stringResource(name), fontSize = 14.sp,
                        color = if (type == panType) Color.White else colorResource(R.color.base_color_373),
                        modifier = Modifier
                            .background(if (type == panType) colorResource(ElrevanR.color.color_3D60CD) else colorResource(ElrevanR.color.color_F8F8FA), RoundedCornerShape(15.dp))
                            .click {
                                ProConfig.putInt("show_pan_type", type)
                                panType = type
                                changed()
                            }
                            .padding(horizontal = 16.dp, vertical = 6.dp))
                }
            }
            SettingSwitch(ElrevanR.string.simplicity_vellavex, "is_enable_simplicity_vellavex")
            SettingSwitch(ElrevanR.string.hide_shengchen, "is_hide_shengchen")
            SettingSwitch(ElrevanR.string.simplicity_xinyao, "is_enable_simplicity_xingyao")
        }
    }

    @Composable
    private fun SettingSwitch(title: Int, key: String) {
        var on by remember { mutableStateOf(ProConfig.getBoolean(key, false)) }
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 1.dp).background(Color.White).padding(horizontal = 15.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(stringResource(title), fontSize = 15.sp, color = colorResource(R.color.base_color_333), modifier = Modifier.weight(1f))
            Switch(checked = on, onCheckedChange = {
                ProConfig.putBoolean(key, it)
                on = it
                changed()
            })
        }
    }
}
