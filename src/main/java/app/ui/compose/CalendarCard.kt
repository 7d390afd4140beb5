/*
 * Embeds the view-based AlmanacDayView in Compose, showing the given Calendar.
 */
package app.ui.compose

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.almanac.AlmanacDayView
import java.util.Calendar

@Composable
fun CalendarCard(modifier: Modifier, calendar: Calendar) {
    // AndroidView calls this factory once when it creates the view, so setData gets the calendar
    // from that first composition.
    AndroidView(factory = {
        createCalendarView(calendar, it)
    }, modifier = modifier)
}

private fun createCalendarView(calendar: Calendar, context: Context) = AlmanacDayView(context).apply {
    setData(calendar)
}
