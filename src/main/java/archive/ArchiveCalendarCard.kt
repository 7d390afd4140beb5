package archive

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.bazi.R
import oms.mmc.compose.fast.ext.click

/**
 * The archive's calendar card at the top of the reading pages: name and gender, the solar and lunar
 * birth ([displayDateType] labels them 公历/农历) and the four pillars. [showSwitch] shows the switch
 * label; a tap on the card calls [onClick] (the pages open the archive picker there).
 */
@Composable
fun ArchiveCalendarCard(
    modifier: Modifier = Modifier,
    archive: ContactArchive,
    showSwitch: Boolean = false,
    displayDateType: Boolean = true,
    onClick: () -> Unit = {},
) {
    Column(
        modifier
            .padding(vertical = 6.dp)
            .background(Color.White, RoundedCornerShape(8.dp))
            .click { onClick() }
            .padding(12.dp)
    ) {
        Row {
            Text(archive.name, color = Color(0xFF222222), fontSize = 16.sp)
            Text(archive.genderShowStr, color = Color(0xFF9196A1), fontSize = 14.sp, modifier = Modifier.padding(start = 8.dp))
            if (showSwitch) {
                Spacer(Modifier.weight(1f))
                Text(stringResource(R.string.bazi_archive_switch), color = Color(0xFFCE994F), fontSize = 14.sp)
            }
        }
        Text((if (displayDateType) "公历 " else "") + archive.solarBirthStr, color = Color(0xFF373A40), fontSize = 13.sp)
        Text((if (displayDateType) "农历 " else "") + archive.lunarBirthStr, color = Color(0xFF373A40), fontSize = 13.sp)
        Text(archive.archiveBaZiGanZhi, color = Color(0xFFB88A4C), fontSize = 13.sp)
    }
}
