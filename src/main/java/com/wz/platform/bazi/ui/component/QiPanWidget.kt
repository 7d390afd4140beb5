/*
 * Shows a live clock panel: the current moment as four two-character cyclical pairs (year, month,
 * day, hour), a lunar-date line, a Gregorian-date line, and a large time readout above a clickable
 * button. A coroutine started on ON_RESUME replaces the remembered Calendar every second. Each
 * replacement triggers recomposition, which recomputes every displayed string from that Calendar
 * through LunarConverter and Lunar. ON_PAUSE cancels the ticker, and disposal removes the observer
 * and cancels it as well, so the clock advances only between resume and pause.
 */
package com.wz.platform.bazi.ui.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import oms.mmc.numerology.Lunar
import com.wz.platform.bazi.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import oms.mmc.numerology.LunarConverter

@Composable
fun qiPanWidget(
    modifier: Modifier = Modifier,
    clickModifier: Modifier = Modifier, // 用于点击区域的额外修饰符
    onClick: () -> Unit = {}
) {
    // Each tick assigns a new Calendar instance instead of mutating this one, so the state sees a
    // different object and recomposes.
    var currentTime by remember { mutableStateOf(Calendar.getInstance()) }
    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    // Held in remembered state so the pause branch and onDispose can cancel the job that the
    // resume branch launched.
    var timeUpdateJob by remember { mutableStateOf<Job?>(null) }

    // Keyed on lifecycleOwner, so if the owner changes, the old observer is removed and its job
    // cancelled before a new observer is registered.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    timeUpdateJob = scope.launch {
                        // The loop runs until cancelled. Cancellation takes effect at the
                        // suspending delay, so after a pause no further ticks occur.
                        while (true) {
                            currentTime = Calendar.getInstance()
                            // With a one-second period, the displayed HH:mm can lag the real
                            // minute change by up to one second.
                            delay(1000)
                        }
                    }
                }

                Lifecycle.Event.ON_PAUSE -> {
                    timeUpdateJob?.cancel()
                    timeUpdateJob = null
                }

                else -> {}
            }
        }
        // Adding an observer replays lifecycle events up to the current state. A widget composed
        // while the owner is already resumed therefore receives ON_RESUME immediately and starts
        // ticking.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            timeUpdateJob?.cancel()
        }
    }

    // Everything from here down is derived from currentTime on each recomposition, so it refreshes
    // once per tick.
    val lunar = LunarConverter.solarToLunar(currentTime)
    val cyclicalYear = Lunar.getCyclicalString(lunar.cyclicalYear)
    val cyclicalMonth = Lunar.getCyclicalString(lunar.cyclicalMonth)
    val cyclicalDay = Lunar.getCyclicalString(lunar.cyclicalDay)
    val cyclicalTime = Lunar.getCyclicalString(lunar.cyclicalTime)
    val lunarYear = "${lunar.lunarYear}年"
    val lunarMonth = Lunar.getLunarMonthString(lunar.lunarMonth)
    val lunarDay = Lunar.getLunarDayString(lunar.lunarDay)
    // The lunar hour is chosen from the 24-hour clock hour, not from the converted lunar object.
    val lunarTime = Lunar.getLunarTimeString(
        Lunar.getLunarTime(currentTime.get(Calendar.HOUR_OF_DAY)),
        false
    )
    val gregorianYear = currentTime.get(Calendar.YEAR)
    // Calendar.MONTH is zero-based, so March comes back as 2 and is shown as 3.
    val gregorianMonth = currentTime.get(Calendar.MONTH) + 1
    val gregorianDay = currentTime.get(Calendar.DAY_OF_MONTH)
    // HH:mm gives a zero-padded 24-hour time, for example 09:05 or 21:40.
    val gregorianTime = SimpleDateFormat("HH:mm", Locale.getDefault()).format(currentTime.time)

    Row(
        modifier =
            modifier
                .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // weight(1f) gives this column all the width left after the right-hand column and the 20dp
        // spacer.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                ganZhiColumn(cyclicalYear)
                Spacer(modifier = Modifier.width(18.dp))
                ganZhiColumn(cyclicalMonth)
                Spacer(modifier = Modifier.width(18.dp))
                ganZhiColumn(cyclicalDay)
                Spacer(modifier = Modifier.width(18.dp))
                ganZhiColumn(cyclicalTime)
            }
            Spacer(modifier = Modifier.height(5.dp))
            Text(
                text = "农历：${lunarYear}${lunarMonth}${lunarDay} $lunarTime",
                color = colorResource(id = R.color.black),
                fontSize = 10.sp
            )
            Spacer(modifier = Modifier.height(3.dp))
            Text(
                text = "公历：${gregorianYear}年${gregorianMonth}月${gregorianDay}日 $gregorianTime",
                color = colorResource(id = R.color.black),
                fontSize = 10.sp
            )
        }
        Spacer(modifier = Modifier.width(20.dp))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "$lunarTime $gregorianTime",
                color = colorResource(id = R.color.black),
                fontSize = 25.sp,
            )
            Spacer(modifier = Modifier.height(12.dp))
            // clickModifier is applied outside clickable. The padding comes after clickable, so it
            // lies inside the clickable region and enlarges the touch target to the padded size.
            Box(
                modifier = Modifier
                    .then(clickModifier) // 应用传入的额外修饰符
                    .clickable(onClick = onClick)
                    .padding(horizontal = 35.dp, vertical = 8.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(id = R.string.pan_widget_current_time_vellavex),
                    color = colorResource(id = R.color.black),
                    fontSize = 16.sp,
                )
            }
        }
    }
}

/**
 * Shows a cyclical string as a vertical pair, with the first character at the top and the second
 * at the bottom of a 50dp column. Strings shorter than two characters render nothing, and
 * characters past the second are ignored.
 */
@Composable
private fun ganZhiColumn(ganZhi: String) = if (ganZhi.length < 2) {
} else {
    Column(
        modifier = Modifier.height(50.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = ganZhi[0].toString(),
            color = colorResource(id = R.color.black),
            fontSize = 19.sp,
            textAlign = TextAlign.Start
        )
        Text(
            text = ganZhi[1].toString(),
            color = colorResource(id = R.color.black),
            fontSize = 19.sp,
            textAlign = TextAlign.Start
        )
    }
}
