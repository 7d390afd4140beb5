package oms.mmc.fu.ui.dialog

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import oms.mmc.fu.R
import oms.mmc.fu.view.LunarDatePicker
import oms.mmc.widget.LunarDateTimeView

/**
 * The wish editor's birthday picker in a popup, opened on the lunar wheels ([type] 0) or the solar
 * ones; OK hands the chosen solar date and hour to [onPicked] with its text.
 */
class LunarDatePickerDialog(
    context: Context,
    private val type: Int,
    private val onPicked: (picker: LunarDatePicker?, lunar: Int, year: Int, month: Int, dayOfMonth: Int, hourOfDay: Int, date: String?) -> Unit,
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.fy_dialog_lunar_date_picker

    override fun onCreate() {
        super.onCreate()
        val picker = contentView.findViewById<LunarDatePicker>(R.id.fy_date_picker)
        val wheels = picker.dateTimeView
        wheels.setType(if (type == 0) LunarDateTimeView.TYPE_LUNAR else LunarDateTimeView.TYPE_SOLAR)
        wheels.listener = LunarDateTimeView.OnDateSetListener { _, dataType, year, month, day, hour, _, dateTxt, _ ->
            dismiss()
            onPicked(picker, if (dataType == LunarDateTimeView.TYPE_LUNAR) 1 else 0, year, month, day, hour, dateTxt)
        }
        contentView.findViewById<TextView>(R.id.fy_date_picker_ok).setOnClickListener { wheels.confirm() }
    }
}
