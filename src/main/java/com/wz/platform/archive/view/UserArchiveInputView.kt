/*
 * Android form view that collects a contact archive: nickname, gender, birth date and time with
 * its calendar type, group, and a region used to show real-time location text. Widget listeners
 * and popup callbacks write the user's choices into private fields (gender, calendarType,
 * defaultHour, birthCalendar, groupId, regionId). buildRecordModel then checks those fields and
 * the text inputs. It returns a RecordModel, or null after a toast at the first failed check.
 * setEditModeAndSetArchiveInfo preloads an existing archive and sets recordId, so later builds
 * carry that id, and reset restores the defaults. The birth picker and region dialog are created
 * lazily and reused, and each selection refreshes the real-time text through
 * AddressRegionRepository.
 */
package com.wz.platform.archive.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.region2.AddressRegionRepository
import app.region2.ContactArchiveManager
import app.resources.getColor
import app.resources.getFormattedString
import app.resources.getResString as getString
import com.talvavan.pay.model.RecordModel
import com.lxj.xpopup.util.KeyboardUtils
import com.wz.platform.archive.R
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.archive.databinding.ViewUserInfoInputBinding
import com.wz.platform.archive.ui.dialog.ArchiveRealtimeRegionSelectDialog
import com.wz.platform.archive.ui.dialog.ArchiveSelectGroupDialog
import com.wz.platform.base.view.CommonSwitchCompat
import toast.ToastUtils
import d7.TimeZoneUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.regex.Pattern
import oms.mmc.widget.LunarDateTimeView
import oms.mmc.widget.LunarDateTimePopup

class UserArchiveInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * Inflating with attachToRoot true makes the layout's views children of this ConstraintLayout;
     * bind then wraps the returned root, which is this view.
     */
    private val binding = ViewUserInfoInputBinding.bind(
        LayoutInflater.from(context).inflate(R.layout.view_user_info_input, this, true)
    )

    // 性别 [male, female]
    private var gender = "male"
    /**
     * Either "solar" or "lunar", taken from the picker's dataType; SiZhu picks also end up as
     * "lunar".
     */
    private var calendarType = "solar"
    /**
     * "yes" by default; it becomes "no" when the picker reports the birth time as unknown.
     */
    private var defaultHour = "yes"
    /**
     * Holds "solar", "lunar" or "siZhu" and mirrors which calendar radio is currently disabled.
     */
    private var birthType = "solar"
    /**
     * Stays null until a date is picked or an archive is loaded, and buildRecordModel refuses to
     * build while it is null.
     */
    private var birthCalendar: Calendar? = null
    /**
     * "1" is the default group, and reset and edit mode fall back to it.
     */
    private var groupId = "1"

    // 档案 id --> 根据 record id 判断是否为编辑模式
    private var recordId: String? = null

    // 当前用户的所在地区
    private var regionId = "-1"

    // 昵称是否为必填
    private var nameRequired = true

    init {
        // A disabled radio marks the current choice, so disabling the man button shows the default
        // "male" as selected.
        binding.rbMan.isEnabled = false
        updateBirthType("solar")
        // The save switch drives nameRequired: switched off, nickname checks are skipped and a
        // fixed anonymous name is used.
        binding.saveSwitch.setOnCheckedChangeListener(object : CommonSwitchCompat.OnSwitchCheckedListener {
            override fun onSwitchChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                nameRequired = isChecked
            }
        })
        // The soft keyboard is hidden first so it does not cover the bottom popup.
        binding.tvBirth.setOnClickListener {
            KeyboardUtils.hideSoftInput(binding.etNickname)
            showBirthDatePicker(LunarDateTimeView.TYPE_SOLAR)
        }
        binding.tvGroup.setOnClickListener {
            KeyboardUtils.hideSoftInput(binding.etNickname)
            showGroupSelectDialog()
        }
        binding.tvRealtimeAddress.setOnClickListener {
            KeyboardUtils.hideSoftInput(binding.etNickname)
            showRegionSelectDialog()
        }
        bindGenderListeners()
        bindCalendarTypeListeners()
        //设置实时位置
        refreshRealTimeTips()

        // Shows the name of the default group "1" before the user picks one.
        val groupName = ContactArchiveManager.getInstance().getGroupName(groupId)
        binding.tvGroup.text = groupName
    }

    //绑定日历类型
    private fun bindCalendarTypeListeners() {
        // Each calendar radio marks itself as chosen and then opens the picker in the matching
        // mode.
        binding.rbSolar.setOnClickListener {
            updateBirthType("solar")
            showBirthDatePicker(LunarDateTimeView.TYPE_SOLAR)
        }
        binding.rbLunar.setOnClickListener {
            updateBirthType("lunar")
            showBirthDatePicker(LunarDateTimeView.TYPE_LUNAR)
        }
        binding.rbSizhu.setOnClickListener {
            updateBirthType("siZhu")
            showBirthDatePicker(LunarDateTimeView.TYPE_SIZHU)
        }
    }

    //刷新实时位置显示
    private fun refreshRealTimeTips() {
        // Formats the current time in the region's local time. While regionId is "-1", the
        // repository decides what text to show.
        binding.tvRealtime.text = getFormattedString(
            R.string.archive_input_tip_real_time_value_tips,
            AddressRegionRepository.getInstance().formatLocalTime(System.currentTimeMillis(), regionId)
        )
        binding.tvRealtimeAddressTips.text = getFormattedString(
            R.string.archive_input_tip_real_time_location_tips,
            AddressRegionRepository.getInstance().getCoordinateText(regionId)
        )
    }

    /**
     *  获取保存开关是否选中
     */
    fun isSaveChecked(): Boolean {
        return binding.saveSwitch.isChecked
    }

    /**
     *  生成构建档案的 RecordModel
     */
    fun buildRecordModel(): RecordModel? {
        var name = binding.etNickname.text.toString()
        if (nameRequired) {
            // The trimmed check also rejects names made only of whitespace.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
                ToastUtils.show(context, R.string.archive_input_name_empty)
                return null
            }
            // The length counts UTF-16 chars, so eight CJK characters pass and nine fail.
            if (name.length > 8) {
                ToastUtils.show(context, R.string.archive_input_name_length)
                return null
            }
        } else {
            // The anonymous name is made of CJK characters in the regex range below, so it passes
            // the character check.
            name = "匿名档案"
        }

        if (birthCalendar == null) {
            ToastUtils.show(context, R.string.archive_input_hint_birth)
            return null
        }

        val nowCalendar = Calendar.getInstance()
        nowCalendar[Calendar.HOUR_OF_DAY] = 0
        nowCalendar[Calendar.MINUTE] = 0
        nowCalendar[Calendar.SECOND] = 0
        nowCalendar.add(Calendar.DAY_OF_YEAR, 1)
        // The cutoff is the start of tomorrow (hour, minute and second zeroed), so a birth time later
        // today still passes and only later dates are rejected. birthCalendar was null-checked
        // above, so the 0L fallback never applies here.
        if ((birthCalendar?.timeInMillis ?: 0L) > nowCalendar.timeInMillis) {
            ToastUtils.show(context, R.string.archive_input_birth_error)
            return null
        }

        val remarks = binding.etRemarks.text.toString()
        if (remarks.length > 100) {
            ToastUtils.show(context, R.string.archive_update_remark_length)
            return null
        }

        // Only ASCII letters, digits and CJK U+4E00–U+9FA5 are allowed. For example, "Tom 1" fails
        // because of the space. This check runs after the birth and remark checks, so those errors
        // are toasted first.
        val REX_LETTER_NUMBER_CHINESE = "^[a-zA-Z0-9\u4e00-\u9fa5]+\$"
        val patternName = Pattern.compile(REX_LETTER_NUMBER_CHINESE)
        val matcherName = patternName.matcher(name)
        if (!matcherName.matches()) {
            ToastUtils.show(context, R.string.archive_input_name_error)
            return null
        }

        // The remark is rejected if it holds an emoji (the pictographic blocks U+1F000-1FAFF and
        // U+2600-27BF, or the emoji variation selector), as the wish editor checks: the JDK host has
        // no \p{Emoji}, and digits carry that property.
        val REX_EMOJI = "^.*[\\x{1F000}-\\x{1FAFF}\\x{2600}-\\x{27BF}\\x{FE0F}].*\$"
        // DOTALL lets .* cross line breaks, so a multi-line remark with an emoji on any line still
        // matches as a whole.
        val patternRemark = Pattern.compile(REX_EMOJI, Pattern.DOTALL)
        val matcherRemark = patternRemark.matcher(remarks)
        if (matcherRemark.matches()) {
            ToastUtils.show(context, R.string.archive_input_remark_error)
            return null
        }

        // This changes the field itself, so after the first build the region is no longer "-1" and
        // the region dialog will preselect the default.
        if (regionId == "-1") {
            regionId = AddressRegionRepository.getInstance().defaultRegionId
        }

        // Gives a 14-digit local time; for example, 1990-01-01 08:30 becomes "19900101083000".
        val bornDateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
        val recordModel = RecordModel()
        // Only edit mode sets recordId, so a model built from a fresh form has no id.
        recordId?.let { recordModel.setId(it) }
        recordModel.setName(name)
        recordModel.setGender(gender)
        recordModel.setBirthday(bornDateFormat.format(birthCalendar!!.timeInMillis))
        recordModel.setTimezone(TimeZoneUtils.getTimezone())
        recordModel.setDefaultHour(defaultHour)
        recordModel.setCalendarType(calendarType)
        // The extension is always attached, even when it holds neither remarks nor a region.
        val extensionBean = RecordModel.RecordExtensionBean()
        if (!TextUtils.isEmpty(remarks)) {
            extensionBean.setRemarks(remarks)
        }
        if (regionId.isNotEmpty() && regionId != "-1") {
            extensionBean.setAppRegionId(regionId)
        }
        recordModel.setExtension(extensionBean)
        // An empty groupId, for example from the group dialog's callback, leaves the model without
        // group info.
        if (!TextUtils.isEmpty(groupId)) {
            val recordGroupInfo = RecordModel.RecordGroupInfo()
            recordGroupInfo.setGroupId(groupId)
            recordModel.setGroupInfo(recordGroupInfo)
        }
        return recordModel
    }

    /**
     * 重置表单UI
     */
    fun reset() {
        // Puts the fields back to their initial values. The three real-time labels are cleared
        // first, and refreshRealTimeTips then fills two of them again for region "-1" and the
        // current time.
        birthCalendar = null
        binding.tvBirth.text = ""
        binding.etNickname.setText("")
        binding.etRemarks.setText("")
        binding.tvRealtimeAddress.text = ""
        binding.tvRealtimeAddressTips.text = ""
        binding.tvRealtime.text = ""
        binding.tvGroup.text = ContactArchiveManager.getInstance().getGroupName("1")
        calendarType = "solar"
        defaultHour = "yes"
        groupId = "1"
        regionId = "-1"
        refreshRealTimeTips()
        setGender(true)
    }

    /**
     * Loads an existing archive for editing. The birthday is taken as epoch milliseconds, and
     * recordId makes later builds carry the id.
     */
    fun setEditModeAndSetArchiveInfo(archive: ContactArchive) {
        recordId = archive.recordId
        groupId = archive.groupId ?: "1"
        birthCalendar = Calendar.getInstance()
        birthCalendar?.timeInMillis = archive.birthday
        binding.etNickname.setText(archive.name)
        binding.tvBirth.text = archive.solarBirthStr
        binding.etRemarks.setText(archive.remarks)
        setGender(archive.isMale)
        binding.tvGroup.text = ContactArchiveManager.getInstance().getGroupName(archive.groupId ?: "")
        // The region is replaced only when the archive has one; otherwise the current regionId is
        // kept.
        if (!archive.appRealTimeRegionId.isNullOrEmpty()) {
            regionId = archive.appRealTimeRegionId!!
            binding.tvRealtimeAddress.text = AddressRegionRepository.getInstance().getFullRegionName(regionId)
        }
    }

    // （显示、隐藏）保存按钮
    fun setIsNeedShowSaveBtn(isNeedShow: Boolean) {
        if (!isNeedShow) {
            binding.saveSwitch.visibility = View.GONE
            binding.tvNoteTip.visibility = View.GONE
        } else {
            binding.saveSwitch.visibility = View.VISIBLE
            binding.tvNoteTip.visibility = View.VISIBLE
        }
    }

    // 弹出 【生日 确定】弹框
    private var datePicker: LunarDateTimePopup? = null
    /**
     * The popup is built once and then reused. The 1990-01-01 default date and the option flags
     * are applied only when it is created, and each call passes the mode to show.
     */
    private fun showBirthDatePicker(type: Int) {
        if (datePicker == null) {
            datePicker = LunarDateTimePopup(context, object : LunarDateTimeView.OnDateSetListener {
                override fun onDateSet(
                    view: LunarDateTimeView?,
                    dataType: Int,
                    year: Int,
                    month: Int,
                    day: Int,
                    hour: Int,
                    min: Int,
                    dateTxt: String?,
                    isUnKnowTime: Boolean
                ) {
                    // dataType 1 maps to "solar"; any other value, including the SiZhu mode, maps
                    // to "lunar".
                    calendarType = if (dataType == 1) {
                        "solar"
                    } else {
                        "lunar"
                    }
                    defaultHour = if (isUnKnowTime) "no" else "yes"
                    birthCalendar = Calendar.getInstance()
                    birthCalendar?.set(Calendar.YEAR, year)
                    // The picker's month is 1-based and Calendar's is 0-based, so month 3 becomes
                    // Calendar.MARCH (2).
                    birthCalendar?.set(Calendar.MONTH, month - 1)
                    birthCalendar?.set(Calendar.DAY_OF_MONTH, day)
                    birthCalendar?.set(Calendar.HOUR_OF_DAY, hour)
                    birthCalendar?.set(Calendar.MINUTE, min)
                    // Seconds and milliseconds are zeroed so the built birthday string always ends
                    // in "00".
                    birthCalendar?.set(Calendar.SECOND, 0)
                    birthCalendar?.set(Calendar.MILLISECOND, 0)
                    binding.tvBirth.text = dateTxt
                    // With no region chosen, the default-city label is shown in base_color_919; an
                    // explicit region selection switches the label to base_color_373.
                    if (regionId == "-1") {
                        binding.tvRealtimeAddress.text = getString(R.string.archive_input_tip_real_time_default_city)
                        binding.tvRealtimeAddressTips.text = getFormattedString(
                            R.string.archive_input_tip_real_time_location_tips,
                            AddressRegionRepository.getInstance().getCoordinateText(regionId)
                        )
                        binding.tvRealtimeAddress.setTextColor(getColor(R.color.base_color_919))
                    }
                    // Once a birth time exists, the real-time text is based on it instead of the
                    // current time.
                    refreshRealTimeValue()
                }
            })
            // 默认日期 1990-01-01 00:00
            datePicker!!.dateTimeView.setDate(0, 1990, 1, 1, 0, 0)
            datePicker!!.setStyleFlags(1048575L)
            datePicker!!.setUnknownTimeEnabled(true)
        }
        datePicker?.show(binding.root.rootView, Gravity.BOTTOM, 0, 0, type)
    }

    /**
     *  弹出 【分组选择】 弹框
     */
    private fun showGroupSelectDialog() {
        // A new dialog is built on every open, preselecting the current groupId.
        ArchiveSelectGroupDialog(context, groupId).apply {
            setSelectedConfirmCallback {
                groupId = it
                binding.tvGroup.text = ContactArchiveManager.getInstance().getGroupName(it)
            }
        }.showPopup()
    }

    /**
     * Created on first use and reused afterwards, so its select callback is registered only once.
     */
    private var regionDialog: ArchiveRealtimeRegionSelectDialog? = null

    // 地域选择控件
    private fun showRegionSelectDialog() {
        if (regionDialog == null) {
            regionDialog = ArchiveRealtimeRegionSelectDialog(context)
            // The lambda's regionId parameter shadows the field, which is why the assignment uses
            // this.regionId.
            regionDialog?.setSelectCallback { regionId, regionData ->
                this.regionId = regionId
                binding.tvRealtimeAddress.text = regionData
                binding.tvRealtimeAddress.setTextColor(getColor(R.color.base_color_373))
                binding.tvRealtimeAddressTips.text = getFormattedString(
                    R.string.archive_input_tip_real_time_location_tips,
                    AddressRegionRepository.getInstance().getCoordinateText(regionId)
                )
                refreshRealTimeValue()
            }
        }

        // Preselects only a real region; at "-1" the dialog opens with its own default.
        if (this.regionId.isNotEmpty() && this.regionId != "-1") {
            regionDialog?.setOriginSelectedData(this.regionId)
        }
        regionDialog?.showPopup()
    }

    // 刷新实时
    private fun refreshRealTimeValue() {
        // Converts the birth instant into the region's local time; if no birth is set, it uses 0L,
        // the epoch.
        binding.tvRealtime.text = getFormattedString(
            R.string.archive_input_tip_real_time_value_tips,
            AddressRegionRepository.getInstance().formatLocalTime(birthCalendar?.timeInMillis ?: 0L, regionId)
        )
    }

    // 更新 【生日历法类型】
    private fun updateBirthType(type: String) {
        // All three radios are re-enabled first, and then only the chosen one is disabled; an
        // unknown type leaves all three enabled.
        birthType = type
        binding.rbSolar.isEnabled = true
        binding.rbLunar.isEnabled = true
        binding.rbSizhu.isEnabled = true
        when (type) {
            "solar" -> binding.rbSolar.isEnabled = false
            "lunar" -> binding.rbLunar.isEnabled = false
            "siZhu" -> binding.rbSizhu.isEnabled = false
        }
    }

    private fun bindGenderListeners() {
        binding.rbMan.setOnClickListener {
            setGender(true)
        }
        binding.rbWoman.setOnClickListener {
            setGender(false)
        }
    }

    /**
     * The enabled states are inverted so the button for the current gender is the disabled one.
     */
    private fun setGender(isMale: Boolean) {
        gender = if (isMale) "male" else "female"
        binding.rbWoman.isEnabled = isMale
        binding.rbMan.isEnabled = !isMale
    }

    /**
     * Applies the same drawable to all five radio buttons, for both gender and calendar.
     */
    fun setRbBg(@DrawableRes bgId: Int) {
        binding.rbMan.setBackgroundResource(bgId)
        binding.rbWoman.setBackgroundResource(bgId)
        binding.rbSolar.setBackgroundResource(bgId)
        binding.rbLunar.setBackgroundResource(bgId)
        binding.rbSizhu.setBackgroundResource(bgId)
    }

    fun setThemeColor(@ColorRes  color : Int) {
        binding.tvGroup.setTextColor(getColor(color))
        binding.tvNoteTip.setTextColor(getColor(color))
    }

    /**
     * The remark input is only hidden; buildRecordModel still reads its text, which is empty
     * unless it was set earlier.
     */
    fun hideRemarkInput(){
        binding.etRemarks.visibility = View.GONE
    }

}
