/*
 * Binds one contact archive per row in a list that works in two modes, chosen by the base class's
 * isSelectMode at bind time. Each bind fills the name, solar and lunar birth lines, gender, zodiac
 * and example tag from the ContactArchive, then sets up clicks for the current mode. In select
 * mode a row tap toggles the item in the adapter's own selection. Otherwise the row and its two
 * entry views open detail screens, passing the archive as a Serializable extra under the key
 * "archive".
 */
package app.fortune.contacts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.archive.CyclicalDateHelper
import app.archive.list.ContactArchiveAdapter
import app.region2.ContactArchiveManager
import app.resources.getResString
import com.wz.platform.archive.bean.ContactArchive
import oms.mmc.fast.multitype.RViewHolder
import oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwElreVanTotalActivity

/**
 * 联系人列表适配器
 *
 * 显示联系人档案列表，支持选择以及打开八字、紫微排盘页面
 */
class ContactListAdapter(context: Context) : ContactArchiveAdapter(context){
    /**
     * Kept so the launch helpers can start activities, because the constructor parameter is not a
     * property by itself.
     */
    private val activityContext = context

    override fun getLayoutId(): Int {
        return R.layout.item_contact_archive
    }

    override fun onBindViewHolder(holder: RViewHolder, item: ContactArchive) {
        val flag = holder.getView<ImageView>(R.id.ivSelect)
        val tvName = holder.getView<TextView>(R.id.tvName)
        val ivSex = holder.getView<ImageView>(R.id.ivSex)
        val tvGenderAndLunar = holder.getView<TextView>(R.id.tvGenderAndLunar)
        val ivChinese = holder.getView<ImageView>(R.id.ivChinese)
        val tvWestly = holder.getView<TextView>(R.id.tvWestly)
        val tvLunar = holder.getView<TextView>(R.id.tvLunar)
        val tvMethod = holder.getView<TextView>(R.id.tvMethod)
        val tvExample = holder.getView<TextView>(R.id.tvExample)
        val clockIcon = holder.getView<ImageView>(R.id.ivTimeIcon)
        val bazi = holder.getView<View>(R.id.bazi)
        val elrevan = holder.getView<View>(R.id.elrevan)

        // 显示基本信息
        tvName.text = item.name
        tvWestly.text = getResString(R.string.solar_birth_label) + item.solarBirthStr
        tvLunar.text = getResString(R.string.lunar_birth_label) + item.lunarBirthStr
        tvGenderAndLunar.text = item.genderShowStr

        // 设置生肖图标
        ivChinese.setImageResource(CyclicalDateHelper.getZodiacIconRes(item.birthday))

        // 设置性别图标
        if (item.isMale) {
            ivSex.setImageResource(R.drawable.ic_sex_male)
        } else {
            ivSex.setImageResource(R.drawable.ic_sex_female)
        }

        // 显示示例标签
        if (item.isExample) {
            tvExample.visibility = View.VISIBLE
        } else {
            tvExample.visibility = View.GONE
        }

        // 有实时值时显示时钟图标
        if (item.appRealTimeValue.isNullOrEmpty()) {
            clockIcon.visibility = View.GONE
        } else {
            clockIcon.visibility = View.VISIBLE
        }
        // This state comes from the shared ContactArchiveManager, not from the adapter's own
        // selection used in select mode, so a contact already chosen there shows the selected
        // label with tvMethod disabled.
        if (ContactArchiveManager.getInstance().isSelected(item)) {
            tvMethod.isEnabled = false
            tvMethod.text = getResString(R.string.archive_selected)
        } else {
            tvMethod.isEnabled = true
            tvMethod.text = getResString(R.string.archive_unselected)
        }
        // Each branch resets listeners and visibility because rows are recycled; a row bound in
        // normal mode and rebound in select mode would otherwise keep its bazi and elrevan click
        // actions.
        if (isSelectMode()) {
            flag.visibility = View.VISIBLE
            bazi.setOnClickListener(null)
            elrevan.setOnClickListener(null)
            flag.setImageResource(if (isSelected(item)) R.drawable.ic_select_checked else R.drawable.ic_select_unchecked)
            // The check image is switched here directly rather than by rebinding, while the item
            // is added to or removed from the base-class selection.
            holder.itemView.setOnClickListener {
                if (isSelected(item)) {
                    flag.setImageResource(R.drawable.ic_select_unchecked)
                    removeSelectedItem(item)
                } else {
                    flag.setImageResource(R.drawable.ic_select_checked)
                    addSelectedItem(item)
                }
            }
        } else {
            flag.visibility = View.GONE
            tvMethod.setOnClickListener {
                // The tvMethod listener is not cleared in select mode, so a recycled row can still
                // carry it, and this guard makes it do nothing there.
                if (isSelectMode()) return@setOnClickListener
                if (it == tvMethod) {
                    clickItemChild(item)
                    // After the child click is handled, the optional list-selected listener is
                    // notified, and a null listener is skipped.
                    getListSelectedListener()?.invoke()
                }
            }
            // A tap on the whole row and a tap on the elrevan entry open the same screen.
            holder.itemView.setOnClickListener {
                startElrevanDetail(item)
            }
            elrevan.setOnClickListener {
                startElrevanDetail(item)
            }
            bazi.setOnClickListener {
                startBaziDetail(item)
            }
        }
    }
    private fun startBaziDetail(item: ContactArchive){
        // The bazi screen is named by a string rather than a class reference, so the compiler does
        // not check that the class exists.
        val intent = Intent().setClassName(activityContext, "oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwBaZiTotalActivity")
        val bundle = Bundle()
        val key = "archive"
        // Both launch helpers store the whole archive under the same key.
        bundle.putSerializable(key, item)
        intent.putExtras(bundle)
        activityContext.startActivity(intent)
    }

    private fun startElrevanDetail(item: ContactArchive){
        val intent = Intent(activityContext, ZwElreVanTotalActivity::class.java)
        val bundle = Bundle()
        val key = "archive"
        bundle.putSerializable(key, item)
        intent.putExtras(bundle)
        activityContext.startActivity(intent)
    }
}
