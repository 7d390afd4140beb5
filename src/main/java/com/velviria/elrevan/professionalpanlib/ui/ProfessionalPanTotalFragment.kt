package com.velviria.elrevan.professionalpanlib.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.topbar.TopBar
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.elrevan.R
import com.wz.platform.elrevan.ui.fragment.ElreVanPanChart
import com.wz.platform.elrevan.ui.fragment.ElreVanPanChartMode
import oms.mmc.compose.fast.base.BaseComposeFragment
import oms.mmc.compose.fast.ext.click
import java.text.SimpleDateFormat
import java.util.Locale

/** The professional chart of one person (arguments name, gender, birthday yyyyMMddHHmm, tabName): 三合, 四化 and 飞星 charts. */
class ProfessionalPanTotalFragment : BaseComposeFragment() {

    private val archive by lazy {
        val args = requireArguments()
        val birthday = SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA).parse(args.getString("birthday").orEmpty())?.time ?: 0L
        ContactArchive(args.getString("name").orEmpty(), birthday, if (args.getString("gender") == "female") 0 else 1)
    }

    @Composable
    override fun drawContent() {
        val tabs = listOf(
            R.string.elrevan_vellavex_total_tab_sanhe to ElreVanPanChartMode.SAN_HE,
            R.string.elrevan_vellavex_total_tab_sihua to ElreVanPanChartMode.SI_HUA,
            R.string.elrevan_vellavex_total_tab_feixing to ElreVanPanChartMode.FEI_XING,
        )
        val names = tabs.map { stringResource(it.first) }
        var selected by remember { mutableStateOf(names.indexOf(arguments?.getString("tabName")).coerceAtLeast(0)) }
        Column(modifier = Modifier.fillMaxSize().background(Color.White)) {
            TopBar(title = "${archive.name} ${archive.solarBirthStr}", modifier = Modifier.fillMaxWidth())
            Row(modifier = Modifier.fillMaxWidth().padding(10.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                names.forEachIndexed { index, name ->
                    Text(name, fontSize = 14.sp, color = if (index == selected) Color.White else Color(0xFF373A40),
                        modifier = Modifier.background(if (index == selected) Color(0xFF3D60CD) else Color(0xFFF1F2F6), RoundedCornerShape(15.dp))
                            .click { selected = index }.padding(horizontal = 16.dp, vertical = 6.dp))
                }
            }
            // one chart per mode: a new mode lays its chart out anew
            when (selected) {
                0 -> ElreVanPanChart(archive, tabs[0].second)
                1 -> ElreVanPanChart(archive, tabs[1].second)
                else -> ElreVanPanChart(archive, tabs[2].second)
            }
        }
    }
}
