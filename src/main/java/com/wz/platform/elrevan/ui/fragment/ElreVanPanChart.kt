package com.wz.platform.elrevan.ui.fragment

import android.content.Context
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import app.region2.ContactArchiveManager
import com.wz.platform.archive.bean.ContactArchive
import oms.mmc.fortunetelling.independent.ziwei.adapter.MingPanAdapter2
import oms.mmc.fortunetelling.independent.ziwei.adapter.MingPanCallback
import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory
import oms.mmc.fortunetelling.independent.ziwei.data.MingPan
import oms.mmc.fortunetelling.independent.ziwei.view.MingPanView
import oms.mmc.numerology.LunarConverter
import java.util.Calendar

/**
 * How a Zi Wei chart of an archive is shown: the natal chart with a tapped palace's related palaces
 * (三合), with the transformations of a tapped palace's stem (四化), or with those transformations
 * drawn as arrows to the palaces they fly into (飞星). The 四化 and 飞星 charts open on the 命宫.
 */
enum class ElreVanPanChartMode { SAN_HE, SI_HUA, FEI_XING }

/**
 * The person a chart screen was opened for (its "archive" argument, whom its header shows) when no saved
 * archive has its id: CommonNeedArchiveFragment then falls back to the selected archive, another person.
 */
fun Fragment.unsavedOpenedArchive(): ContactArchive? = (arguments?.getSerializable("archive") as ContactArchive?)
    ?.takeIf { ContactArchiveManager.getInstance().getContactById(it.recordId ?: "") == null }

/** The natal chart of an archive, laid out from its solar birth time and gender. */
fun ContactArchive.toMingPan(context: Context): MingPan {
    val birthday = Calendar.getInstance().apply { timeInMillis = this@toMingPan.birthday }
    return MingGongFactory.getInstance(context).createMingPan(LunarConverter.solarToLunar(birthday), gender)
}

/** The chart adapter of an archive in a mode, with its tap handling. */
fun createElreVanPanAdapter(view: MingPanView, archive: ContactArchive, mode: ElreVanPanChartMode): MingPanAdapter2 {
    val context = view.context
    val mingPan = archive.toMingPan(context)
    val birthday = Calendar.getInstance().apply { timeInMillis = archive.birthday }
    val adapter = MingPanAdapter2(context, view, mingPan, archive.name, birthday)
    if (mode != ElreVanPanChartMode.SAN_HE) {
        val factory = MingGongFactory.getInstance(context)
        adapter.setFlyMode(mode == ElreVanPanChartMode.FEI_XING)
        adapter.setFocusGong(mingPan.mingGongIndex)
        adapter.setComponent(factory.getGongSiHuaComponent(mingPan, mingPan.mingGongIndex))
        adapter.callback = MingPanCallback { zhi ->
            val from = if (zhi >= 0) zhi else mingPan.mingGongIndex
            adapter.setFocusGong(from)
            adapter.setComponent(factory.getGongSiHuaComponent(mingPan, from))
        }
    }
    return adapter
}

/** The chart of an archive, as wide as its place and as high as wide; nothing without an archive. */
@Composable
fun ElreVanPanChart(archive: ContactArchive?, mode: ElreVanPanChartMode, modifier: Modifier = Modifier) {
    archive ?: return
    AndroidView(
        factory = { context -> MingPanView(context) },
        update = { view ->
            val current = view.mingAdapter as? MingPanAdapter2
            // a new archive (or none yet) lays the chart out anew
            if (current == null || view.tag !== archive) {
                view.tag = archive
                view.setMingAdapter(createElreVanPanAdapter(view, archive, mode))
                view.requestLayout()
                view.invalidate()
            }
        },
        modifier = modifier.fillMaxWidth().aspectRatio(1f),
    )
}
