/*
 * Lists saved person records fetched from a remote record service. The user can add a person
 * through a name, gender and birth date form, make a listed person the selected one, or delete one
 * by long press. onCreate binds the layout, wires the form clicks and reads the optional source
 * extra, then builds the list and requests up to 50 records. The persons list, the adapter and the
 * selected id from PersonSelector are shared by the add, switch and delete paths, each of which
 * changes the list and notifies the adapter. Subclasses change behaviour through the open hooks
 * for the adapter, query keyword and relation type, saving, exiting and the top right button.
 */
package com.wz.platform.compass.modules.house.ui

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.CouponApi
import cache.DataCache
import cache.ModuleCache
import com.talvavan.pay.model.RecordModel
import com.wz.platform.compass.R
import com.wz.platform.compass.databinding.HouseActivityPersonManagerBinding
import oms.mmc.app.BaseMMCActionBarActivity
import oms.mmc.util.ParamUtil
import oms.mmc.widget.LunarDateTimePopup
import app.resources.ResourceUtils
import selection.PersonSelector
import util.KeyValueStore
import user.UserManager
import util.RecordUtils
import d7.TimeZoneUtils
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

open class HouseBasePersonManagerActivity : BaseMMCActionBarActivity(), View.OnClickListener {
    companion object {
        /**
         * Puts the source extra only when it is non-null, so readSourceFromIntent yields null when
         * the caller gave none.
         */
        fun createIntent(context: Context?, source: String?): Intent {
            val intent = Intent(context, HouseBasePersonManagerActivity::class.java)
            source?.let { intent.putExtra("source", it) }
            return intent
        }
    }
    
    /**
     * Created in setupList before the adapter, so binding and getItemCount read a non-null list
     * after onCreate; row positions index straight into it.
     */
    protected var persons: ArrayList<RecordModel>? = null
        private set
    private var adapter: RecyclerView.Adapter<*>? = null
    /**
     * Set only by the date popup callback and null until a date is chosen; submitForm checks it
     * before saveNewPerson reads it with a non-null assertion.
     */
    protected var birthday: Calendar? = null
        private set
    /**
     * Holds the popup's last flag; saveNewPerson stores its negation as the record's default hour
     * value.
     */
    private var hourUnknown: Boolean = false
    /**
     * 0 means male and 1 female; it starts at 0, and saveNewPerson maps it with gender == 0.
     */
    protected var gender: Int = 0
        private set
    private var datePicker: LunarDateTimePopup? = null
    private var progressDialog: ProgressDialog? = null

    protected var source: String? = null
    private val broadcastAction = "oms.mmc.fortunetelling.fate.baziyunshi.action.change.bazi"
    protected lateinit var viewBinder: HouseActivityPersonManagerBinding

    protected open fun createAdapter(): RecyclerView.Adapter<*> {
        return PersonAdapter()
    }

    /**
     * Order matters: viewBinder must exist before initView touches its views, and setupList runs
     * last so the list and adapter are ready before loadPersons fills them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinder = HouseActivityPersonManagerBinding.inflate(layoutInflater)
        setContentView(viewBinder.root)
        initView()
        readSourceFromIntent()
        setupList()
    }

    private fun initView() {
        setTitle(R.string.house_base_add_person_manager_title)
        viewBinder.addPersonLayout.birthText.setOnClickListener(this)
        viewBinder.addPersonLayout.submitButton.setOnClickListener(this)
        viewBinder.addPersonLayout.maleButton.setOnClickListener(this)
        viewBinder.addPersonLayout.femaleButton.setOnClickListener(this)
    }

    private fun readSourceFromIntent() {
        source = intent.getStringExtra("source")
    }

    private fun setupList() {
        persons = ArrayList()
        adapter = createAdapter()
        viewBinder.personList.adapter = adapter
        viewBinder.personList.layoutManager = LinearLayoutManager(this)
        loadPersons()
    }

    /**
     * Matches the clicked view by identity against the four form views registered in initView; any
     * other view is ignored.
     */
    override fun onClick(view: View?) {
        if (view == null) return
        if (view == viewBinder.addPersonLayout.submitButton) {
            submitForm()
        } else if (view == viewBinder.addPersonLayout.birthText) {
            showDatePicker()
        } else if (view == viewBinder.addPersonLayout.maleButton) {
            selectMale()
        } else if (view == viewBinder.addPersonLayout.femaleButton) {
            selectFemale()
        }
    }

    /**
     * Sets gender to 1 and swaps backgrounds and icons; the chosen option's text is disabled and
     * the other enabled, the reverse of selectMale.
     */
    private fun selectFemale() {
        gender = 1
        viewBinder.addPersonLayout.maleButton.setBackgroundResource(R.drawable.house_add_person_sex_normal_bg)
        viewBinder.addPersonLayout.femaleButton.setBackgroundResource(R.drawable.house_add_person_btn_bg)
        viewBinder.addPersonLayout.maleIcon.setImageResource(R.drawable.house_add_person_male)
        viewBinder.addPersonLayout.femaleIcon.setImageResource(R.drawable.house_add_person_female_sel)
        viewBinder.addPersonLayout.maleText.isEnabled = true
        viewBinder.addPersonLayout.femaleText.isEnabled = false
    }

    private fun selectMale() {
        gender = 0
        viewBinder.addPersonLayout.maleButton.setBackgroundResource(R.drawable.house_add_person_btn_bg)
        viewBinder.addPersonLayout.femaleButton.setBackgroundResource(R.drawable.house_add_person_sex_normal_bg)
        viewBinder.addPersonLayout.maleIcon.setImageResource(R.drawable.house_add_person_male_sel)
        viewBinder.addPersonLayout.femaleIcon.setImageResource(R.drawable.house_add_person_female)
        viewBinder.addPersonLayout.maleText.isEnabled = false
        viewBinder.addPersonLayout.femaleText.isEnabled = true
    }

    /**
     * Trims the name, then checks in order: empty, longer than 6 characters, no birth date, date
     * in the future. Only a past or present date reaches saveNewPerson. Because trimming comes
     * first, a name padded with spaces, such as "  Ann  ", counts as 3 characters.
     */
    private fun submitForm() {
        val name = viewBinder.addPersonLayout.nameInput.text.toString().trim()
        if (TextUtils.isEmpty(name)) {
            showToast(getString(R.string.house_base_add_person_name_empty))
            return
        }
        if (name.length > 6) {
            showToast(getString(R.string.house_base_add_person_name_too_long))
            return
        }
        val date = this.birthday
        if (date == null) {
            showToast(getString(R.string.house_base_add_person_select_birth))
        } else {
            // Calendar.compareTo yields -1, 0 or 1. A birthday one hour after now gives 1, which
            // shows the time error toast instead of saving.
            when (date.compareTo(Calendar.getInstance())) {
                -1, 0 -> saveNewPerson(name)
                1 -> showToast(getString(R.string.house_base_add_person_time_error1))
            }
        }
    }

    private fun showDatePicker() {
        hideKeyboard()
        // Each call builds a new popup and replaces the previous reference.
        datePicker =
            LunarDateTimePopup(activity) { view, type, year, month, day, hour, _, result, type1 ->
                birthday = Calendar.getInstance()
                birthday?.set(Calendar.YEAR, year)
                // The popup's month is 1-based while Calendar.MONTH is 0-based, so month 3 becomes
                // 2, which is March. Minutes and smaller fields are zeroed so that only the hour
                // carries time.
                birthday?.set(Calendar.MONTH, month - 1)
                birthday?.set(Calendar.DAY_OF_MONTH, day)
                birthday?.set(Calendar.HOUR_OF_DAY, hour)
                birthday?.set(Calendar.MINUTE, 0)
                birthday?.set(Calendar.SECOND, 0)
                birthday?.set(Calendar.MILLISECOND, 0)
                // The label shows the popup's own formatted text, not a value derived from
                // birthday.
                viewBinder.addPersonLayout.birthText.text = result
                hourUnknown = type1
            }
        datePicker?.show(window.decorView, Gravity.BOTTOM, 0, 0)
    }

    private fun showList() {
        viewBinder.personList.visibility = View.VISIBLE
        viewBinder.emptyView.visibility = View.GONE
        viewBinder.loadingView.visibility = View.GONE
    }

    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(viewBinder.addPersonLayout.birthText.windowToken, 0)
    }

    private fun showToast(message: String?) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Requests page 1 with 50 records for the partner, the device id, and the subclass keyword and
     * relation type. A null result or an empty list shows the empty state; otherwise the results
     * are appended to persons, which is still empty because only setupList calls this.
     */
    private fun loadPersons() {
        val partner = ParamUtil.getPartner(activity)
        val deviceId = UserManager.getInstance().getDeviceId()
        val keyword = getKeyword()
        val relationType = getRelationType()
        // The loading view is hidden again only by showList or showEmptyState inside the callback.
        showLoading()
        CouponApi.getRecordList(
            activity,
            javaClass.simpleName,
            partner,
            deviceId,
            keyword,
            relationType,
            1,
            50
        ) { result ->
            if (result != null) {
                if (result.list.size == 0) {
                    showEmptyState()
                } else {
                    showList()
                    this.persons?.addAll(result.list)
                    this.adapter?.notifyDataSetChanged()
                }
            } else {
                showEmptyState()
            }
        }
    }

    /**
     * The base implementation sends an empty keyword, and subclasses can narrow the query.
     */
    protected open fun getKeyword(): String? {
        return ""
    }

    protected open fun getRelationType(): String {
        return "contact"
    }

    private fun showLoading() {
        viewBinder.loadingView.visibility = View.VISIBLE
    }

    private fun showEmptyState() {
        viewBinder.personList.visibility = View.GONE
        viewBinder.emptyView.visibility = View.VISIBLE
        viewBinder.loadingView.visibility = View.GONE
    }

    /**
     * Builds a solar record from the form state and sends it with relation type "contact". On a
     * non-empty returned id, the record takes that id, is appended, becomes the selected person,
     * and the activity exits. Otherwise a retry toast is shown and the form stays as it was.
     */
    protected open fun saveNewPerson(userName: String) {
        showProgress()
        val model = RecordModel()
        model.setName(userName)
        model.setSolar(true)
        model.setMale(gender == 0)
        model.setDefaultHour(!hourUnknown)
        model.setTimezone(TimeZoneUtils.getTimezone())
        model.setBirthday(TimeZoneUtils.formatTime(birthday!!.timeInMillis))
        val partner = ParamUtil.getPartner(activity)
        val deviceId = UserManager.getInstance().getDeviceId()
        CouponApi.addRecord(
            activity,
            javaClass.simpleName,
            partner,
            deviceId,
            "contact",
            model
        ) { personId ->
            dismissProgress()
            // A null or empty id counts as failure; the progress dialog has already been dismissed
            // for both outcomes.
            if (!personId.isNullOrEmpty()) {
                model.id = personId
                showToast(getString(R.string.house_base_add_person_success))
                addToList(model)
                notifyPersonChanged(model)
                logEvent()
                exitActivity()
            } else {
                showToast("网络不好呢，稍候重试")
            }
        }
    }

    protected open fun exitActivity() {
        finish()
    }

    /**
     * Clears the data cache and the "bazi" module cache, saves the record under that key, marks it
     * selected and sends the change broadcast. It then refreshes all rows so that onBindViewHolder
     * recomputes each row's selected label.
     */
    protected open fun notifyPersonChanged(recordModel: RecordModel) {
        DataCache.getInstance(activity).clear()
        ModuleCache.getInstance(activity).clear("bazi")
        RecordUtils.saveRecord(activity, recordModel, "bazi", true)
        PersonSelector.setSelectedId(activity, recordModel.id)
        sendBroadcast(Intent(broadcastAction))
        adapter?.notifyDataSetChanged()
    }

    /**
     * Removes the "key" entry from KeyValueStore, the same step prepareSelect performs on the
     * switch path.
     */
    private fun logEvent() {
        KeyValueStore.remove("key")
    }

    protected open fun prepareSelect() {
        KeyValueStore.remove("key")
    }

    /**
     * The dialog is created once, reused on later calls, and cannot be cancelled by the user, so
     * every path that shows it must call dismissProgress in its callback.
     */
    private fun showProgress() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(activity, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog).apply {
                setTitle("正在操作，请稍候...")
                setCancelable(false)
            }
        }
        progressDialog?.show()
    }

    private fun dismissProgress() {
        progressDialog?.dismiss()
    }

    /**
     * Notifies an insertion at the last index: a list of 3 grows to 4, and row 3 is inserted.
     */
    private fun addToList(model: RecordModel) {
        persons?.add(model)
        val i = (persons?.size ?: 0) - 1
        adapter?.notifyItemInserted(i)
    }

    protected fun isHourUnknown(): Boolean {
        return hourUnknown
    }

    /**
     * Gives the action bar button wrap-content size, a fixed colour and 16sp text. The click
     * listener is attached only when getTopRightText is non-empty, which the base class never
     * returns.
     */
    override fun setupTopRightBottom(topRightView: Button?) {
        super.setupTopRightBottom(topRightView)
        val topRightText = getTopRightText()
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        topRightView?.layoutParams = layoutParams
        topRightView?.setTextColor(Color.parseColor("#fb940e"))
        topRightView?.text = topRightText
        topRightView?.textSize = 16F
        if (topRightText.isNotEmpty() && topRightView != null) {
            topRightView.setOnClickListener { launchTargetActivity() }
        }
    }
    protected open fun getTopRightText() = ""

    /**
     * Opens a new instance of this base activity class, not of a subclass, carrying the same
     * source value.
     */
    protected open fun launchTargetActivity() {
        startActivity(createIntent(this, source))
    }

    inner class PersonViewHolder  constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText: TextView = itemView.findViewById(R.id.PersonManagerItem_tvName)
        val birthText: TextView = itemView.findViewById(R.id.PersonManagerItem_tvBirth)
        val chooseText: TextView = itemView.findViewById(R.id.PersonManager_tvChoose)
        val avatarImage: ImageView = itemView.findViewById(R.id.PersonManagerItem_ivAvatar)
    }

    /**
     * Binds rows from persons by position. The row whose id matches PersonSelector shows a
     * disabled label, and every other row shows an enabled switch label.
     */
    inner class PersonAdapter : RecyclerView.Adapter<PersonViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, type: Int): PersonViewHolder {
            val view = LayoutInflater.from(this@HouseBasePersonManagerActivity).inflate(R.layout.house_item_person_list, parent, false)
            return PersonViewHolder(view)
        }

        override fun onBindViewHolder(holder: PersonViewHolder, position: Int) {
            val person = persons?.get(position)
            person?.let { model ->
                if (PersonSelector.getSelectedId(activity) == model.id) {
                    holder.chooseText.text = "当前"
                    holder.chooseText.isEnabled = false
                    holder.chooseText.setBackgroundResource(R.drawable.house_add_person_sex_select_bg)
                    holder.chooseText.setTextColor(ResourceUtils.getColor(R.color.house_base_person_select_color))
                } else {
                    holder.chooseText.text = "切换"
                    holder.chooseText.isEnabled = true
                    holder.chooseText.setBackgroundResource(R.drawable.house_add_person_sex_normal_bg)
                    holder.chooseText.setTextColor(ResourceUtils.getColor(R.color.house_base_person_normal_color))
                }
                holder.nameText.text = model.name
                holder.birthText.text = formatBirthday(activity, model.birthday, model.defaultHour())
                val avatarRes = if (model.isMale) R.drawable.house_user_male else R.drawable.house_user_female
                holder.avatarImage.setImageResource(avatarRes)
                // Switching runs prepareSelect, then notifyPersonChanged to make this person
                // selected, then finishes without any server call.
                holder.chooseText.setOnClickListener {
                    prepareSelect()
                    notifyPersonChanged(model)
                    finish()
                }
                // Returning true consumes the long press; NO_POSITION, for a row being removed or
                // rebound, skips the dialog.
                holder.itemView.setOnLongClickListener {
                    // The position is read from the holder when the row is pressed.
                    val current = holder.adapterPosition
                    if (current != RecyclerView.NO_POSITION) {
                        showDeleteDialog(model, current)
                    }
                    true
                }
            }
        }

        override fun getItemCount(): Int {
            return persons?.size ?: 0
        }
    }

    /**
     * The currently selected person cannot be deleted and gets only a toast. Any other person
     * opens a confirm dialog whose positive button runs deletePerson with the position captured at
     * the long press.
     */
    protected open fun showDeleteDialog(record: RecordModel, position: Int) {
        val builder = AlertDialog.Builder(this)
        if (PersonSelector.getSelectedId(activity) == record.id) {
            Toast.makeText(activity, "当前选中的用户不能删除", Toast.LENGTH_SHORT).show()
        } else {
            builder.setTitle(R.string.house_delete_dialog_title)
            builder.setMessage(R.string.house_delete_dialog_message)
            builder.setPositiveButton(R.string.house_delete_dialog_confirm) { dialog, which -> deletePerson(record, position) }
            builder.setNegativeButton(R.string.house_delete_dialog_cancel) { dialog, which -> dialog.dismiss() }
            builder.create().show()
        }
    }

    /**
     * Returns an empty string for a null birthday; otherwise context must be non-null. It prints
     * the year, month and day numbers, each followed by its localized unit, then either the hour
     * with its unit or the unknown-hour text. For example, a parsed 14:00 on 2 March 1990 with
     * isDefaultHour false yields 1990, 3, 2 and 14, each with its unit.
     */
    fun formatBirthday(context: Context?, birthday: String?, isDefaultHour: Boolean): String {
        if (birthday == null) {
            return ""
        } else {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = TimeZoneUtils.parseTime(birthday)
            val year = calendar[Calendar.YEAR]
            // Calendar.MONTH is 0-based, so 1 is added back for display.
            val month = calendar[Calendar.MONTH] + 1
            val day = calendar[Calendar.DAY_OF_MONTH]
            val hour = calendar[Calendar.HOUR_OF_DAY]
            val timeInfo = String.format(
                Locale.getDefault(), "%d" + context!!.getString(oms.mmc.R.string.oms_mmc_year) + "%d" +
                        context.getString(oms.mmc.R.string.oms_mmc_month) + "%d" + context.getString(
                    oms.mmc.R.string.oms_mmc_day
                ), year, month, day
            )
            // A default hour means the birth hour was not given
            val hourStr = if (!isDefaultHour) hour.toString() + context.getString(oms.mmc.R.string.oms_mmc_hour) else context.getString(R.string.house_unknown_birthdayhour)
            return timeInfo + hourStr
        }
    }

    /**
     * Sends the record id for deletion. A positive count means success: the row at the given
     * position is removed, and the empty state appears once the list is empty. A null or
     * non-positive result leaves the list untouched and shows a retry toast.
     */
    private fun deletePerson(record: RecordModel, position: Int) {
        showProgress()
        val partner = ParamUtil.getPartner(activity)
        val deviceId = UserManager.getInstance().getDeviceId()
        CouponApi.deleteRecord(
            activity,
            javaClass.simpleName,
            record.id,
            partner,
            deviceId
        ) { result ->
            dismissProgress()
            if (result != null && result > 0) {
                showToast("删除成功")
                persons?.removeAt(position)
                adapter?.notifyItemRemoved(position)
                // After the removal, this refreshes the row that has moved into the removed index.
                adapter?.notifyItemChanged(position)
                if (persons?.size == 0) {
                    showEmptyState()
                }
            } else {
                showToast("网络不好呢，稍候重试")
            }
        }
    }
}
