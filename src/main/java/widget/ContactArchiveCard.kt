package widget

import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The title row of a card section on the config-driven pages: the block's title in bold, left aligned.
 */
@Composable
fun ContactArchiveCard(modifier: Modifier, title: String) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Text(text = title, color = Color(0xFF333333), fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }
}
