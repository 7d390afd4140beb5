package app.archive.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.wz.platform.archive.bean.RelationArchive

/** A 合盘 row: the two archives' names and births. */
@Composable
fun RelationArchiveItem(modifier: Modifier = Modifier, data: RelationArchive) {
    Column(modifier.padding(horizontal = 16.dp, vertical = 10.dp)) {
        Text("${data.archive1.name} & ${data.archive2.name}", color = Color(0xFF222222), fontSize = 15.sp)
        Text(data.archive1.solarBirthStr, color = Color(0xFF9196A1), fontSize = 12.sp)
        Text(data.archive2.solarBirthStr, color = Color(0xFF9196A1), fontSize = 12.sp)
    }
}
