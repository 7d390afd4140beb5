/*
 * Binds contact archives with the same row layout as the list adapter, but as a plain picker. Each
 * bind fills the contact's name, birth lines, gender, zodiac and example tag, then hands the
 * tapped ContactArchive to selectCallback. There is no select mode or check mark, and the row's
 * entry views are hidden, so a row tap is the only click action.
 */
package app.fortune.contacts

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import android.view.View
import app.archive.CyclicalDateHelper
import app.archive.list.ContactArchiveAdapter
import app.region2.ContactArchiveManager
import app.resources.getResString
import com.wz.platform.archive.bean.ContactArchive
import oms.mmc.fast.multitype.RViewHolder

/**
 * selectCallback receives the bound item on every row tap, and the adapter itself keeps no record
 * of what was picked.
 */
class ContactSelectAdapter(
    context: Context,
    private val selectCallback: (ContactArchive) -> Unit
) : ContactArchiveAdapter(context) {
    private val activityContext = context

    override fun getLayoutId(): Int = R.layout.item_contact_archive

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

        tvName.text = item.name
        tvWestly.text = getResString(R.string.solar_birth_label) + item.solarBirthStr
        tvLunar.text = getResString(R.string.lunar_birth_label) + item.lunarBirthStr
        tvGenderAndLunar.text = item.genderShowStr
        ivChinese.setImageResource(CyclicalDateHelper.getZodiacIconRes(item.birthday))

        if (item.isMale) {
            ivSex.setImageResource(R.drawable.ic_sex_male)
        } else {
            ivSex.setImageResource(R.drawable.ic_sex_female)
        }

        if (item.isExample) {
            tvExample.visibility = View.VISIBLE
        } else {
            tvExample.visibility = View.GONE
        }
        // The shared layout holds the bazi and elrevan entries. They are hidden because this adapter
        // gives them no click action.
        bazi.visibility = View.GONE
        elrevan.visibility = View.GONE

        if (item.appRealTimeValue.isNullOrEmpty()) {
            clockIcon.visibility = View.GONE
        } else {
            clockIcon.visibility = View.VISIBLE
        }

        // A contact that the shared ContactArchiveManager already reports as selected shows the
        // selected label and a disabled tvMethod, which has no click listener of its own here.
        if (ContactArchiveManager.getInstance().isSelected(item)) {
            tvMethod.isEnabled = false
            tvMethod.text = getResString(R.string.archive_selected)
        } else {
            tvMethod.isEnabled = true
            tvMethod.text = getResString(R.string.archive_unselected)
        }

        // Hidden on every bind so a recycled row never shows a stale check mark.
        flag.visibility = View.GONE
        // Replaced on each bind so the callback gets the item currently bound to this row, not one
        // from an earlier binding.
        holder.itemView.setOnClickListener {
            selectCallback(item)
        }
    }
}
