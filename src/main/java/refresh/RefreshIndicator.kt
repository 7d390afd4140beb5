package refresh

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lt.compose_views.refresh_layout.RefreshContentStateEnum
import com.lt.compose_views.refresh_layout.RefreshLayoutState
import com.wz.platform.home.R

/** 下拉刷新的提示：拖动时“下拉刷新”，刷新中“正在刷新…” */
@Composable
fun RefreshIndicator(state: RefreshLayoutState) {
    val text = when (state.getRefreshContentState().value) {
        RefreshContentStateEnum.Stop -> return
        RefreshContentStateEnum.Dragging -> stringResource(R.string.home_refresh_pull)
        RefreshContentStateEnum.Refreshing -> stringResource(R.string.home_refresh_refreshing)
    }
    Text(text, Modifier.fillMaxWidth().padding(12.dp), fontSize = 13.sp, color = Color(0xFF999999), textAlign = TextAlign.Center)
}
