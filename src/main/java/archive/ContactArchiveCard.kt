package archive

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.wz.platform.archive.bean.ContactArchive

/**
 * An archive's card: name and gender, solar and lunar birth, the four pillars, and the page's
 * two labels about it ([openTitle], [closeTitle]) when given. [isShowEdit] shows the remark line.
 */
@Composable
fun ContactArchiveCard(
    modifier: Modifier = Modifier,
    archive: ContactArchive,
    openTitle: String = "",
    closeTitle: String = "",
    isShowEdit: Boolean = true,
) {
    Column(
        modifier
            .background(Color.White, RoundedCornerShape(8.dp))
            .padding(12.dp)
    ) {
        Row {
            Text(archive.name, color = Color(0xFF222222), fontSize = 16.sp)
            Text(archive.genderShowStr, color = Color(0xFF9196A1), fontSize = 14.sp, modifier = Modifier.padding(start = 8.dp))
        }
        Text(archive.solarBirthStr, color = Color(0xFF373A40), fontSize = 13.sp)
        Text(archive.lunarBirthStr, color = Color(0xFF373A40), fontSize = 13.sp)
        Text(archive.archiveBaZiGanZhi, color = Color(0xFFB88A4C), fontSize = 13.sp)
        if (openTitle.isNotEmpty()) Text(openTitle, color = Color(0xFF373A40), fontSize = 13.sp)
        if (closeTitle.isNotEmpty()) Text(closeTitle, color = Color(0xFF373A40), fontSize = 13.sp)
        if (isShowEdit && !archive.remarks.isNullOrEmpty()) {
            Text(archive.remarks!!, color = Color(0xFF9196A1), fontSize = 12.sp)
        }
    }
}
