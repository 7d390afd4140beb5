package com.wz.platform.home.ui.fragment

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import oms.mmc.compose.fast.ext.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import com.wz.platform.base.ui.fragment.BaseLoadingComposeFragment
import com.wz.platform.home.R
import com.wz.platform.home.viewmodel.HomeToolsViewModel

/**
 * The "tools" tab of the paid home (HomeTabsManager, tab id 13 outside product group B): the tools
 * of ad page 590 (block "wzplatfrom_tools_list"); a tap opens the tool (FunctionJumpController).
 */
class HomePaidToolsFragment : BaseLoadingComposeFragment() {

    private val viewModel by viewModels<HomeToolsViewModel>()

    override fun onLazyInit() {
        viewModel.loadAds { }
    }

    @Composable
    override fun drawContent() {
        val tools = viewModel.toolsAds.observeAsState().orEmpty()
        Column(Modifier.fillMaxSize()) {
            Text(
                text = stringResource(R.string.home_tabs_paid_tools),
                modifier = Modifier.padding(16.dp),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            LazyColumn(Modifier.fillMaxSize()) {
                items(tools) { ad ->
                    Text(
                        text = ad.title.orEmpty(),
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { viewModel.onAdClick(requireActivity(), ad) }
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                        fontSize = 15.sp
                    )
                }
            }
        }
    }
}
