/*
 * A centered popup that edits the wish fields of a UserAmuletWishDataBean and, when the bean asks
 * for it, a second page of extra fields and family names. onCreate fills the views from the bean,
 * and onClick uses the isOnNextPage flag to move between pages, save or cancel. A picked date is
 * stored in one of two calendars, depending on the page. validateAndSave copies the view values
 * into fields and rejects input that is all empty or holds emoji. submit writes those fields back
 * into the bean and hands it to the callback.
 */
package oms.mmc.fu.ui.dialog

import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible
import popup.DialogBuilder
import com.lxj.xpopup.core.CenterPopupView
import toast.ToastUtils
import java.util.Calendar
import java.util.regex.Pattern
import oms.mmc.fu.R
import oms.mmc.fu.bean.UserAmuletWishDataBean
import oms.mmc.fu.databinding.FyLayoutFuDialogQianmingBinding
import oms.mmc.fu.utils.ext.format
import oms.mmc.fu.view.LunarDatePicker
import oms.mmc.numerology.LunarCalendarUtils
import oms.mmc.numerology.LunarConverter
import oms.mmc.util.AppLogger
import app.resources.getResString as getString
import app.resources.isNull

class AmuletEditUserInfoDialog(
    context: Context,
    private val userWishBean: UserAmuletWishDataBean,
    private val submitCallback: (wish: UserAmuletWishDataBean) -> Unit,
) : CenterPopupView(context), View.OnClickListener {


    /**
     * Set in onCreate, so clicks and helpers that use it work only after that call.
     */
    private lateinit var viewBinding: FyLayoutFuDialogQianmingBinding

    /**
     * Null until a date is picked in this dialog; validateAndSave treats null as empty, and submit
     * leaves the stored birthday alone when it is null.
     */
    private var wishBirthCalendar: Calendar? = null
    private var extraBirthCalendar: Calendar? = null

    /**
     * Also decides which of the two calendars a picked date is written to.
     */
    private var isOnNextPage = false


    override fun onCreate() {
        super.onCreate()
        viewBinding = FyLayoutFuDialogQianmingBinding.bind(contentView)

        viewBinding.m.setOnClickListener(this)
        viewBinding.l.setOnClickListener(this)

        viewBinding.d.setOnClickListener(this)
        viewBinding.f.setOnClickListener(this)

        // h is limited to 10 characters and c to 50; i gets no limit here, and its length is
        // checked against 200 only in submit.
        viewBinding.h.setImeAction(EditorInfo.IME_ACTION_DONE)
        viewBinding.h.setMaxLength(10)
        viewBinding.c.setImeAction(EditorInfo.IME_ACTION_NEXT)
        viewBinding.c.setMaxLength(50)
        viewBinding.i.setImeAction(EditorInfo.IME_ACTION_DONE)

        // The same flag decides whether validateAndSave reads family names from b.
        if (userWishBean.isNeedEditFamilyFamilyInfo()) {
            viewBinding.p.visibility = View.VISIBLE
            viewBinding.n.isVisible = true
        } else {
            viewBinding.p.visibility = View.GONE
            viewBinding.n.isVisible = false
        }

        viewBinding.d.setValue(userWishBean.getWishBirthShowStr(context))

        viewBinding.h.setValue(userWishBean.getWishName())
        viewBinding.c.setValue(userWishBean.getWishAddress())
        viewBinding.i.setValue(userWishBean.getWishContent())

        viewBinding.g.setByExtraInfoParams(userWishBean.getExtraNameParams())
        viewBinding.f.setByExtraInfoParams(userWishBean.getExtraBirthParams())
        viewBinding.f.setValue(userWishBean.getExtraBirthShowStr(context))

        viewBinding.e.setByExtraInfoParams(userWishBean.getExtraAddressParams())

        // b is seeded only when the bean already has family names.
        if (userWishBean.familyNames.length > 0) {
            viewBinding.b.setOriginNameInfo(userWishBean.familyNames)
        }

        // Runs with isOnNextPage still false, so the labels start out for the first page.
        updateButtonLabels()

    }

    override fun showDialog() {
        // Back press and outside touch don't dismiss the popup, so it closes only through
        // confirmCancel or submit.
        DialogBuilder.AlertDialogBuilder(context).isDestroyOnDismiss(true).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(this).show()

    }

    override fun getImplLayoutId(): Int {
        return R.layout.fy_layout_fu_dialog_qianming
    }

    /**
     * With two pages, m on page one moves to page two and on page two saves, while l on page two
     * goes back and on page one asks to cancel; with one page, m saves and l asks to cancel.
     */
    override fun onClick(v: View?) {
        when (v) {
            viewBinding.m -> {
                if (userWishBean.isNeedEditNextPage()) {
                    if (isOnNextPage) {
                        validateAndSave()
                    } else {
                        showSecondPage()
                    }
                } else {
                    validateAndSave()
                }
            }

            viewBinding.l -> {
                if (userWishBean.isNeedEditNextPage()) {
                    if (isOnNextPage) {
                        showFirstPage()
                    } else {
                        confirmCancel()
                    }
                } else {
                    confirmCancel()
                }
            }
            viewBinding.d,
            viewBinding.f -> {
                //生日选择
                showLunarDatePicker()
            }
        }
    }

    private fun showLunarDatePicker() {
        LunarDatePickerDialog(context, 0) { picker, lunar, year, month, dayOfMonth, hourOfDay, date ->
            onLunarDatePicked(picker, lunar, year, month, dayOfMonth, hourOfDay, date)
        }.show()

    }

    private fun onLunarDatePicked(
        view: LunarDatePicker?,
        lunar: Int,
        year: Int,
        month: Int,
        dayOfMonth: Int,
        hourOfDay: Int,
        date: String?
    ) {
        AppLogger.log("lunar =" + lunar + ", year=" + year + ", month=" + month + ", day=" + dayOfMonth + ",  hour=" + hourOfDay + ", date=" + date)

        val calendar = Calendar.getInstance()
        calendar[Calendar.YEAR] = year
        // The picker month is treated as 1-based and Calendar.MONTH is zero-based, so month 3 is
        // stored as 2. Minutes and seconds keep the current time from getInstance.
        calendar[Calendar.MONTH] = month - 1
        calendar[Calendar.DATE] = dayOfMonth
        calendar[Calendar.HOUR_OF_DAY] = hourOfDay

        val dateStr = LunarCalendarUtils.getLunarDateString(context, calendar, false)

        // The target is chosen by the current page, not by whether d or f was clicked.
        if (isOnNextPage) {
            extraBirthCalendar = calendar
            viewBinding.f.setValue(dateStr)

        } else {
            wishBirthCalendar = calendar
            viewBinding.d.setValue(dateStr)
        }
    }

    private fun showSecondPage() {
        isOnNextPage = true
        viewBinding.k.visibility = View.VISIBLE
        viewBinding.j.visibility = View.GONE
        updateButtonLabels()

    }

    private fun showFirstPage() {
        isOnNextPage = false
        viewBinding.k.visibility = View.GONE
        viewBinding.j.visibility = View.VISIBLE
        updateButtonLabels()
    }

    private fun updateButtonLabels() {
        if (userWishBean.isNeedEditNextPage()) {
            if (isOnNextPage) {
                viewBinding.m.text = getString(R.string.fy_base_ok)
                viewBinding.l.text = getString(R.string.fy_edit_user_info_dialog_previous_page)
            } else {
                viewBinding.m.text = getString(R.string.fy_edit_user_info_dialog_next_page)
                viewBinding.l.text = getString(R.string.fy_base_cancel)
            }
        } else {
            viewBinding.l.text = getString(R.string.fy_base_cancel)
            viewBinding.m.text = getString(R.string.fy_base_ok)
        }
    }

    /**
     * These fields hold the values between validateAndSave and submit, because submit may run
     * later from the confirmation callback.
     */
    private var wishName = ""
    private var wishAddress = ""
    private var wishContent = ""
    private var extraNameValue = ""
    private var extraAddressValue = ""
    private var familyNames = ""
    private fun validateAndSave() {
        wishName = viewBinding.h.getValueStr()
        wishContent = viewBinding.i.getValueStr()
        wishAddress = viewBinding.c.getValueStr()
        extraNameValue = viewBinding.g.getValueStr()
        extraAddressValue = viewBinding.e.getValueStr()

        // Rejects only when all four are empty; for example, content alone passes. A birthday
        // shown from the bean but not picked here still counts as empty.
        if (wishName.isEmpty() && wishContent.isEmpty() && wishAddress.isEmpty() && wishBirthCalendar.isNull()) {
            ToastUtils.show(context, R.string.fy_edit_user_info_dialog_all_empty)
            return
        }

        // The extra group is checked the same way, and only when the bean has a second page.
        if (userWishBean.isNeedEditNextPage() && extraNameValue.isEmpty() && extraBirthCalendar.isNull() && extraAddressValue.isEmpty()) {
            ToastUtils.show(context, R.string.fy_edit_user_info_dialog_all_empty)
            return
        }

        if (userWishBean.isNeedEditFamilyFamilyInfo()) {
            familyNames = viewBinding.b.toString()
            // Spaces become separators, so "A B" is stored as "A|B".
            familyNames = familyNames.replace(" ", "|")
        }

        // Rejects the save if any of the combined fields contains an emoji (the pictographic
        // blocks U+1F000-1FAFF and U+2600-27BF, or the emoji variation selector; digits, which
        // carry the Unicode Emoji property, pass); matches() needs the whole string to match, so the leading and trailing
        // ".*" let the emoji sit anywhere.
        val pattern = Pattern.compile("^.*[\\x{1F000}-\\x{1FAFF}\\x{2600}-\\x{27BF}\\x{FE0F}].*$")
        val matcher = pattern.matcher(wishName + wishContent + wishContent + wishAddress + extraNameValue + extraAddressValue + familyNames)
        if (matcher.matches()) {
            ToastUtils.show(context, R.string.fy_edit_user_info_dialog_wish_illegal)
            return
        }

        // true while some field is still left empty, which asks for a confirmation before saving
        var isModify = true
        if (wishName.isNotEmpty()) {
            // Uses the text shown in d, so a birthday prefilled from the bean counts here, unlike
            // in the check above. For example, a name and a birthday with empty content give true,
            // which leads to a confirmation.
            isModify = !(viewBinding.d.getValueStr().isNotEmpty() && wishContent.isNotEmpty() && wishAddress.isNotEmpty())
        }
        // Only runs when the first page is complete; an empty extra name, or an empty f or extra
        // address, asks for confirmation.
        if (userWishBean.isNeedEditNextPage() && !isModify) {
            isModify = if (extraNameValue.isNotEmpty()) {
                !(viewBinding.f.getValueStr().isNotEmpty() && extraAddressValue.isNotEmpty())
            } else {
                true
            }
        }

        // Empty family names ask for confirmation too, once everything else is filled.
        if (userWishBean.isNeedEditFamilyFamilyInfo() && !isModify) {
            isModify = familyNames.isEmpty()
        }

        if (!isModify) {
            submit()
        } else {
            CommonConfirmDialog.showSaveConfirm(context) {
                submit()
            }
        }


    }

    /**
     * The dialog closes only after the user confirms in the second dialog.
     */
    private fun confirmCancel() {
        CommonConfirmDialog.showCancelConfirm(context) {
            dismiss()
        }
    }

    private fun submit() {
        // This check runs on both the direct save and the confirmed save. It returns before dismiss(),
        // so the dialog stays open for editing.
        if (wishContent.length > 200) {
            ToastUtils.show(context, R.string.fy_edit_user_info_dialog_wish_too_long)
            return
        }

        // Dismisses before writing the bean, and the callback runs last with the updated bean.
        dismiss()
        userWishBean.setWishName(wishName)
        userWishBean.setWishContent(wishContent)
        userWishBean.setWishAddress(wishAddress)
        // A birthday that was not picked in this dialog keeps its stored value.
        wishBirthCalendar?.let { userWishBean.setWishBirthday(it.format()) }

        // If the bean has no extra name or address params, those values are dropped.
        userWishBean.getExtraNameParams()?.setValue(extraNameValue)

        userWishBean.getExtraAddressParams()?.setValue(extraAddressValue)

        // Like the wish birthday, the extra birthday is written only when it was picked here.
        extraBirthCalendar?.let { userWishBean.getExtraBirthParams()?.setValue(it.format()) }

        // Written every time; when family info is not edited, this is still the empty initial
        // value.
        userWishBean.setFamilyNames(familyNames)

        submitCallback.invoke(userWishBean)
    }
}
