package archive

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.wz.platform.archive.bean.ContactArchive

/**
 * The card of a contact archive: [openTitle] over the name, gender and birth time, and
 * [closeTitle] under them when given.
 */
@Composable
fun ContactArchiveCard(
    modifier: Modifier,
    archive: ContactArchive,
    openTitle: String = "",
    closeTitle: String = "",
) {
    Column(modifier.background(Color.White, RoundedCornerShape(8.dp)).padding(12.dp)) {
        if (openTitle.isNotEmpty()) Text(openTitle, fontSize = 13.sp, color = Color(0xFF999999))
        Text("${archive.name}  ${archive.genderShowStr}", fontSize = 16.sp, color = Color(0xFF222222))
        Text(archive.getBirthFormatByFormatStr("yyyy-MM-dd HH:mm"), fontSize = 13.sp, color = Color(0xFF666666))
        if (closeTitle.isNotEmpty()) Text(closeTitle, fontSize = 13.sp, color = Color(0xFF999999))
    }
}
