package widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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

/** The same title row with [more] at its right end, which opens the section's full list. */
@Composable
fun ContactArchiveCard(modifier: Modifier, title: String, more: String, onMore: () -> Unit) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Text(text = title, color = Color(0xFF333333), fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.weight(1f))
        Text(text = more, modifier = Modifier.clickable { onMore() }, color = Color(0xFF919191), fontSize = 13.sp)
    }
}
