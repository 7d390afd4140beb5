package composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.wz.platform.bazi.R

/** Items of the 细盘 list that host apps add. */
object XiPanItems {

    /** The note under the chart: a chart is for reference. */
    fun extraItem(): @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.common_mianze_tips),
            modifier = Modifier.fillMaxWidth().padding(10.dp),
            color = colorResource(R.color.base_color_919),
            fontSize = 11.sp,
            textAlign = TextAlign.Center
        )
    }
}
