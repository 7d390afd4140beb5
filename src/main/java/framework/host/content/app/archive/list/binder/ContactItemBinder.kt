package framework.host.content.app.archive.list.binder

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.drakeet.multitype.ItemViewBinder
import oms.mmc.fast.multitype.RViewHolder
import oms.mmc.fortunetelling.fate.evvivio014.library.R
import oms.mmc.fortunetelling.independent.ziwei.bean.ElrevanContact

/**
 * A row of the legacy Zi Wei contact list: the contact's gender, name and birthday; a tap hands the
 * contact to the select callback. [type] is the list's mode, as its host passed it.
 */
class ContactItemBinder(private val activity: Activity, val type: Int) : ItemViewBinder<ElrevanContact, RViewHolder>() {

    private var onSelect: ((ElrevanContact) -> Unit)? = null

    fun setOnSelectCallback(callback: (ElrevanContact) -> Unit) {
        onSelect = callback
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RViewHolder =
        RViewHolder(inflater.inflate(R.layout.elrevan_item_contact, parent, false))

    override fun onBindViewHolder(holder: RViewHolder, item: ElrevanContact) {
        holder.getView<android.widget.ImageView>(R.id.ContactItem_ivGender)
            .setImageResource(if (item.gender == 1) R.drawable.elrevan_plug_male_avatar else R.drawable.elrevan_plug_female_avatar)
        holder.setText(R.id.ContactItem_tvName, item.name)
        holder.setText(R.id.ContactItem_tvBirthday, item.getBirthdayString(activity))
        holder.itemView.setOnClickListener { onSelect?.invoke(item) }
    }
}
