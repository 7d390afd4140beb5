/*
 * Gives Compose fragments two loading calls and an empty-data placeholder. showLoading and
 * hideLoading forward to the hosting activity only when it implements LoadingView; otherwise they
 * do nothing, so the fragment keeps no loading state of its own. showEmptyView draws a column with
 * an image above a message, sized by the caller's modifier.
 */
package com.wz.platform.base.ui.fragment

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.wz.platform.base.R
import com.wz.platform.base.util.LoadingView

import oms.mmc.bcpage.R as BcPageR
import oms.mmc.compose.fast.base.BaseComposeFragment
import oms.mmc.fastlist.R as FastListR

abstract class BaseLoadingComposeFragment : BaseComposeFragment() {

    fun showLoading() {
        (_mActivity as? LoadingView)?.showLoading()
    }

    fun hideLoading() {
        (_mActivity as? LoadingView)?.hideLoading()
    }

    /**
     * 空数据占位视图
     */
    @Composable
    protected fun showEmptyView(modifier: Modifier) {
        // Vertical centering only has an effect when the caller's modifier gives the column more
        // room than its content, such as fillMaxSize.
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A 200dp width with aspect ratio 1.494 gives a height of about 134dp (200 / 1.494);
            // the empty description leaves the image unlabeled for accessibility.
            Image(
                painter = painterResource(BcPageR.drawable.fast_list_status_view_img_empty),
                contentDescription = "",
                modifier = Modifier
                    .width(200.dp)
                    .aspectRatio(1.494f),
                contentScale = ContentScale.FillWidth
            )
            // The message sits 5dp below the image, colored from base_color_666.
            Text(
                text = stringResource(FastListR.string.fast_list_empty_data),
                modifier = Modifier.padding(top = 5.dp),
                color = colorResource(com.wz.platform.base.R.color.base_color_666),
                fontSize = 14.sp
            )
        }
    }

}
