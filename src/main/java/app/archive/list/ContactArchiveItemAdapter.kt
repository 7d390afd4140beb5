/*
 * Binds one contact archive row: name, gender, solar and lunar birth strings, zodiac icon,
 * remarks, four colored stem-branch pillars, example and real-time flags, and a label showing
 * whether ContactArchiveManager holds this record as the chosen archive. Click handling depends on
 * the select-mode flag from ContactArchiveAdapter. In select mode, a tap anywhere on the row
 * toggles its checkmark through addSelectedItem and removeSelectedItem. Otherwise the status label
 * marks the record as chosen, the remarks text hands the item and its position to
 * editExtraCallback, and the rest of the row opens the archive through the home service.
 */
package app.archive.list

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.archive.CyclicalDateHelper
import app.resources.getColor
import app.resources.getResString
import com.wz.platform.archive.R
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.base.util.WuXingColors
import oms.mmc.fast.multitype.RViewHolder
import app.region2.ContactArchiveManager
import locator.ServiceLocator

/**
 * 通讯录子数据适配器
 *
 */
class ContactArchiveItemAdapter(
    private val context: Context,
    private val editExtraCallback: (ContactArchive, Int) -> Unit
) : ContactArchiveAdapter(context) {

    override fun getLayoutId(): Int {
        return R.layout.item_archvie_list_archive
    }

    override fun onBindViewHolder(holder: RViewHolder, item: ContactArchive) {
        // Views are looked up again on every bind because holders are recycled, and each cast
        // assumes the view type declared in the layout.
        var itemArchiveListItemIvManagerStatus: ImageView =
            holder.getView<View>(R.id.ArchiveListItemIvManagerStatus) as ImageView
        var itemArchiveListItemTvName: TextView =
            holder.getView<View>(R.id.ArchiveListItemTvName) as TextView
        var itemArchiveListItemTvGender: TextView =
            holder.getView<View>(R.id.ArchiveListItemTvGender) as TextView
        var itemArchiveListItemIvShengXiao: ImageView =
            holder.getView<View>(R.id.ArchiveListItemIvShengXiao) as ImageView
        var itemArchiveListItemTvSolarBirth: TextView =
            holder.getView<View>(R.id.ArchiveListItemTvSolarBirth) as TextView
        var itemArchiveListItemTvLunarBirth: TextView =
            holder.getView<View>(R.id.ArchiveListItemTvLunarBirth) as TextView
        var itemArchiveListItemTvSelectedStatus: TextView =
            holder.getView<View>(R.id.ArchiveListItemTvSelectedStatus) as TextView
        var itemArchiveListItemTvExtraTip: TextView =
            holder.getView<View>(R.id.ArchiveListItemTvExtraTip) as TextView
        var itemArchiveListItemTvExtraContent: TextView =
            holder.getView<View>(R.id.ArchiveListItemTvExtraContent) as TextView
        var itemArchiveListItemTvExampleFlag: TextView =
            holder.getView<View>(R.id.ArchiveListItemTvExampleFlag) as TextView
        var itemArchiveListItemTvBaZiYear: TextView =
            holder.getView<View>(R.id.ArchiveListItemTvBaZiYear) as TextView
        var itemArchiveListItemTvBaZiMonth: TextView =
            holder.getView<View>(R.id.ArchiveListItemTvBaZiMonth) as TextView
        var itemArchiveListItemTvBaZiDay: TextView =
            holder.getView<View>(R.id.ArchiveListItemTvBaZiDay) as TextView
        var itemArchiveListItemTvBaZiHour: TextView =
            holder.getView<View>(R.id.ArchiveListItemTvBaZiHour) as TextView
        var itemArchiveListItemIvRealTimeFlag: ImageView =
            holder.getView<View>(R.id.ArchiveListItemIvRealTimeFlag) as ImageView


        itemArchiveListItemTvName.text = item.name

        val solarPrefix = getResString(R.string.archive_list_item_title_solar)
        // The resource prefix is joined directly to the record's preformatted date string.
        itemArchiveListItemTvSolarBirth.text = solarPrefix + item.solarBirthStr

        val lunarPrefix = getResString(R.string.archive_list_item_title_lunar)
        itemArchiveListItemTvLunarBirth.text = lunarPrefix + item.lunarBirthStr

        itemArchiveListItemTvExtraContent.text = item.remarks

        itemArchiveListItemTvGender.text = if (item.isMale) {
            getResString(R.string.archive_input_tip_male)
        } else {
            getResString(R.string.archive_input_tip_female)
        }

        itemArchiveListItemIvShengXiao.setImageResource(
            CyclicalDateHelper.getZodiacIconRes(item.birthday)
        )

        // 设置天干地支，带五行颜色
        val tvList = listOf(
            itemArchiveListItemTvBaZiYear,
            itemArchiveListItemTvBaZiMonth,
            itemArchiveListItemTvBaZiDay,
            itemArchiveListItemTvBaZiHour
        )
        val baZiGanZhi = item.archiveBaZiGanZhi
        // Pillars arrive as one comma-separated string and map by index to year, month, day and
        // hour, e.g. "甲子,乙丑,丙寅,丁卯" puts 甲子 in the year view. An empty string leaves the four views
        // with the text from their previous bind.
        if (baZiGanZhi.isNotEmpty()) {
            baZiGanZhi.split(",").forEachIndexed { index, ganzhi ->
                tvList[index].text = buildGanZhiText(ganzhi)
            }
        }

        // Example records hide both the remarks text and its tip, which also removes the remarks
        // click target.
        if (item.isExample) {
            itemArchiveListItemTvExampleFlag.visibility = View.VISIBLE
            itemArchiveListItemTvExtraContent.visibility = View.GONE
            itemArchiveListItemTvExtraTip.visibility = View.GONE
        } else {
            itemArchiveListItemTvExampleFlag.visibility = View.GONE
            itemArchiveListItemTvExtraContent.visibility = View.VISIBLE
            itemArchiveListItemTvExtraTip.visibility = View.VISIBLE
        }

        // 显示/隐藏真太阳时标识
        if (!item.appRealTimeValue.isNullOrEmpty()) {
            itemArchiveListItemIvRealTimeFlag.visibility = View.VISIBLE
        } else {
            itemArchiveListItemIvRealTimeFlag.visibility = View.GONE
        }

        // This label reflects the single archive chosen in ContactArchiveManager, independent of
        // the multi-select checkmark below. A chosen row's label is disabled.
        if (ContactArchiveManager.getInstance().isSelected(item)) {
            itemArchiveListItemTvSelectedStatus.isEnabled = false
            itemArchiveListItemTvSelectedStatus.text =
                getResString(R.string.archive_list_item_selected)
        } else {
            itemArchiveListItemTvSelectedStatus.isEnabled = true
            itemArchiveListItemTvSelectedStatus.text =
                getResString(R.string.archive_list_item_normal)
        }

        if (isSelectMode()) {
            itemArchiveListItemIvManagerStatus.visibility = View.VISIBLE
            if (isSelected(item)) {
                itemArchiveListItemIvManagerStatus.setImageResource(R.drawable.archive_list_manager_selected)
            } else {
                itemArchiveListItemIvManagerStatus.setImageResource(R.drawable.archive_list_manager_normal)
            }
            // Listeners are reassigned on each bind because a recycled row may still carry the
            // handler of another item or mode.
            holder.itemView.setOnClickListener {
                managerLayoutClick(itemArchiveListItemIvManagerStatus, item)
            }
        } else {
            itemArchiveListItemIvManagerStatus.visibility = View.GONE
            // One listener serves both views, and itemLayoutClick tells them apart by the view it
            // receives.
            val clickListener = View.OnClickListener {
                itemLayoutClick(
                    itemArchiveListItemTvSelectedStatus,
                    item,
                    itemArchiveListItemTvExtraContent,
                    holder,
                    it
                )
            }
            // These two listeners stay attached if the row is later rebound in select mode, which
            // is why itemLayoutClick returns early when select mode is on.
            itemArchiveListItemTvSelectedStatus.setOnClickListener(clickListener)
            itemArchiveListItemTvExtraContent.setOnClickListener(clickListener)
            holder.itemView.setOnClickListener {
                toShowArchiveReadAct(item)
            }
        }
    }

    /**
     * 构建天干地支文本，根据五行设置颜色
     */
    private fun buildGanZhiText(ganzhi: String): SpannableString {
        // Needs at least two characters. Only the first two are used, and shorter input yields
        // empty text.
        if (ganzhi.length > 1) {
            val gan = ganzhi[0].toString()
            val zhi = ganzhi[1].toString()

            val ganColor = WuXingColors.getColorForStem(gan)
            // Both characters go through the same lookup, getColorForStem.
            val zhiColor = WuXingColors.getColorForStem(zhi)

            // For "甲子" the text is "甲\n子". The stem span covers [0,1), and the branch span runs
            // from gan.length + 1 = 2 to 3, skipping the newline.
            val text = "$gan\n$zhi"
            val spannableString = SpannableString(text)
            spannableString.setSpan(
                ForegroundColorSpan(getColor(ganColor)),
                0,
                gan.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(getColor(zhiColor)),
                gan.length + 1,
                text.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            return spannableString
        }
        return SpannableString("")
    }

    private fun managerLayoutClick(v: ImageView, item: ContactArchive) {
        // Updates the icon in place instead of rebinding. The add or remove may trigger
        // itemSelectedListener when all rows are selected or none are.
        if (isSelected(item)) {
            // 需要移除item
            v.setImageResource(R.drawable.archive_list_manager_normal)
            removeSelectedItem(item)
        } else {
            v.setImageResource(R.drawable.archive_list_manager_selected)
            addSelectedItem(item)
        }
    }

    /**
     * 按钮
     */
    private fun itemLayoutClick(
        tvMyStatus: TextView,
        item: ContactArchive,
        tvExtraContent: TextView, holder: RViewHolder,
        v: View
    ) {
        if (isSelectMode()) {
            return
        }
        when (v) {
            tvMyStatus -> {
                // clickItemChild redraws the whole list, so the previously chosen row loses its
                // selected label before listSelectedListener runs.
                clickItemChild(item)
                getListSelectedListener()?.invoke()
            }

            tvExtraContent -> {
                // The position is read at click time, not captured during bind.
                editExtraCallback.invoke(item, holder.getAdapterPosition())
            }
        }
    }

    /**
     * 查看档案详情
     */
    private fun toShowArchiveReadAct(item: ContactArchive) {
        // If the service locator returns no home service, the tap does nothing.
        ServiceLocator.getInstance().getHomeService()?.startHome(context, item)
    }
}
