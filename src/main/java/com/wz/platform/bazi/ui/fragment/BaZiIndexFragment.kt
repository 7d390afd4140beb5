package com.wz.platform.bazi.ui.fragment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import app.topbar.TopBar
import com.wz.platform.bazi.R
import com.wz.platform.bazi.util.BaZiIntentHelper
import com.wz.platform.bazi.viewmodel.BaZiIndexViewModel
import oms.mmc.compose.fast.base.BaseComposeFragment
import oms.mmc.compose.fast.ext.click
import oms.mmc.compose.fast.ext.observeAsState

/**
 * 八字首页: the user's first archives (BaZiIndexViewModel keeps five); a tap opens the archive's chart.
 */
class BaZiIndexFragment : BaseComposeFragment() {

    private val viewModel by viewModels<BaZiIndexViewModel>()

    override fun onLazyInit() {
        viewModel.loadArchives()
    }

    @Composable
    override fun drawContent() {
        val archives = viewModel.archives.observeAsState().orEmpty()
        Column(Modifier.fillMaxSize().background(Color(0xFFF5F5F5))) {
            TopBar(modifier = Modifier.fillMaxWidth(), title = stringResource(R.string.bazi_index_title), showBackIcon = true)
            Text(
                text = stringResource(R.string.archive_add_or_select_list_title),
                modifier = Modifier.padding(15.dp, 12.dp),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                color = Color(0xFF333333),
            )
            archives.forEach { archive ->
                Column(
                    Modifier.fillMaxWidth().padding(15.dp, 0.dp, 15.dp, 10.dp).background(Color.White, RoundedCornerShape(8.dp))
                        .click { BaZiIntentHelper.startVellaVex(requireContext(), archive) }.padding(15.dp)
                ) {
                    Text(text = "${archive.name}（${archive.genderShowStr}）", fontSize = 15.sp, color = Color(0xFF333333))
                    Text(text = archive.solarBirthStr, fontSize = 13.sp, color = Color(0xFF999999))
                }
            }
        }
    }
}
