/*
 * Keeps one process-wide, in-memory cache of contact archives, relation and ask-relation archives,
 * and group definitions, and keeps it in step with the server through CouponApi. Contacts are
 * loaded page by page into one flat list and mapped to ContactArchive. A local example archive may
 * be appended, and the selection is restored from the id stored in ArchiveSelectionStore. Adds,
 * deletes and remark edits call the server first and change the local lists only in the success
 * callback. RefreshListener and SelectionListener objects are then notified. The getters hand out
 * the live lists, so callers see later reloads in place rather than a snapshot.
 */
package app.region2

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import serializer.ArchiveRecordSerializer
import api.CouponApi
import app.archive.ArchiveRecordMapper
import app.archive.ArchiveSelectionStore
import callback.Callback
import app.config.AppConfigHolder
import appcontext.AppContextProvider
import com.lzy.okgo.callback.StringCallback
import response.HttpResponse
import app.resources.getResString
import app.resources.isValidRecord
import user.UserManager
import app.utils.ContextUtils
import toast.ToastUtils
import com.talvavan.pay.model.RecordGroupModel
import com.talvavan.pay.model.RecordModel
import com.velviria.bountycommunity.utils.UserArchivesManager
import com.wz.platform.archive.R
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.archive.bean.HePanRelation
import com.wz.platform.archive.bean.RelationArchive
import com.wz.platform.base.ext.getJsonInt
import com.wz.platform.base.util.ToolsUnlockHelper
import oms.mmc.util.AppLogger
import oms.mmc.util.DeviceId

/**
 * The constructor is private and the only instance comes from getInstance, so every caller shares
 * the same lists, selection and listeners.
 */
class ContactArchiveManager private constructor() {

    /**
     * Filled from the fixed JSON in init so group names resolve before any network call, and
     * replaced by loadGroups whenever the server returns data.
     */
    private val groups = ArrayList<RecordGroupModel.GroupInfo>()
    private val contacts = ArrayList<ContactArchive>()
    private val relations = ArrayList<RelationArchive>()
    /**
     * Holds records of type "ask_relation_contact", while relations holds "relation_contact";
     * fetchRelations and doAddRelation pick the list by that string.
     */
    private val askRelations = ArrayList<RelationArchive>()
    /**
     * The selected archive's recordId is mirrored into ArchiveSelectionStore so the choice
     * outlives a reload. It is set either by loadContacts or by setSelectedArchive.
     */
    private var selectedArchive: ContactArchive? = null
    private val refreshListeners = ArrayList<RefreshListener>()
    private val selectionListeners = ArrayList<SelectionListener>()
    /**
     * Used only by syncOrders to post its delayed retries on the main thread.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Counts consecutive failed bind attempts in syncOrders; it goes back to 0 after a success or
     * once it reaches 3.
     */
    private var syncRetryCount = 0

    companion object {
        /**
         * The lazy delegate's default mode is synchronized, so concurrent first calls still build
         * a single instance.
         */
        private val single: ContactArchiveManager by lazy {
            return@lazy ContactArchiveManager()
        }
        fun getInstance() = single
    }

    init {
        // 默认分组信息
        val group = ArchiveRecordSerializer.fromJson(
            "{\"data\":[{\"id\":1,\"name\":\"\u5168\u90e8\"},{\"id\":2,\"name\":\"\u81ea\u5df1\"},{\"id\":3,\"name\":\"\u604b\u4eba\"},{\"id\":4,\"name\":\"\u4f34\u4fa3\"},{\"id\":5,\"name\":\"\u5b69\u5b50\"},{\"id\":6,\"name\":\"\u7236\u6bcd\"},{\"id\":7,\"name\":\"\u5bb6\u4eba\"},{\"id\":8,\"name\":\"\u4eb2\u53cb\"},{\"id\":9,\"name\":\"\u670b\u53cb\"},{\"id\":10,\"name\":\"\u540c\u4e8b\"},{\"id\":11,\"name\":\"\u9886\u5bfc\"},{\"id\":12,\"name\":\"\u5ba2\u6237\"},{\"id\":13,\"name\":\"\u540d\u4eba\"},{\"id\":14,\"name\":\"\u5176\u4ed6\"}],\"msg\":\"Success\",\"code\":200}",
            RecordGroupModel::class.java)
        // If parsing yields null or no data, groups simply stays empty until loadGroups succeeds.
        if (group!= null && group.data !=null){
            groups.clear()
            groups.addAll(group.data!!)
        }

    }

    interface SelectionListener {
        fun onSelectionChanged()
    }

    interface RefreshListener {
        fun onRefresh()
    }

    /**
     * The example archive uses recordId "-1" and exists only locally. It is therefore taken out of
     * the id list and marked deleted in ArchiveSelectionStore rather than sent to the server. A
     * null recordId is sent as "".
     */
    fun deleteContacts(archiveList: List<ContactArchive>, callback: Callback<Unit>?) {
        val context = AppContextProvider.instance.context
        val deleteIds = archiveList.map {
            it.recordId ?: ""
        }.toMutableList()

        val contains = deleteIds.contains("-1")
        if (contains) {
            ArchiveSelectionStore.getInstance().isExampleArchiveDeleted = true
            // remove drops only the first "-1", which is enough because createExampleArchive adds
            // at most one example per load.
            deleteIds.remove("-1")
        }

        // Reached when only the example archive was chosen. The reload then leaves it out, because
        // createExampleArchive now returns null.
        if (deleteIds.isEmpty()) {
            reloadContacts()
            callback?.invoke()
            return
        }

        checkContactsDeleted(deleteIds) { isSuccess ->
            if (isSuccess) {
                callback?.invoke()
                reloadContacts()
            } else {
                ToastUtils.show(context, R.string.fast_list_network_error)
                callback?.invoke()
            }
        }
    }

    fun deleteAskRelations(archiveList: List<RelationArchive>, callback: Callback<Unit>?) {
        uploadRelations(archiveList, "ask_relation_contact", callback)
    }

    fun deleteRelations(archiveList: List<RelationArchive>, callback: Callback<Unit>?) {
        uploadRelations(archiveList, "relation_contact", callback)
    }

    /**
     * Deletes relation records and, on success, re-fetches the whole list for the given type. The
     * callback therefore fires only after the fetch has rebuilt that list. Unlike deleteContacts,
     * this path has no special handling for id "-1".
     */
    private fun uploadRelations(
        archiveList: List<RelationArchive>,
        type: String,
        callback: Callback<Unit>?
    ) {
        val context = AppContextProvider.instance.context
        // 确认删除后，重新刷新本地数据
        val deleteIds = archiveList.map {
            it.recordId ?: ""
        }
        checkContactsDeleted(deleteIds) { isSuccess ->
            if (isSuccess) {
                fetchRelations(type, callback)
            } else {
                ToastUtils.show(context, R.string.fast_list_network_error)
                callback?.invoke()
            }
        }
    }

    fun getAskRelations(): ArrayList<RelationArchive> {
        return askRelations
    }

    fun getRelations(): ArrayList<RelationArchive> {
        return relations
    }

    /**
     * Linear scan that returns the first archive with a matching recordId, or null.
     */
    fun getContactById(archiveId: String): ContactArchive? {
        for (mContact in contacts) {
            if (mContact.recordId == archiveId) {
                return mContact
            }
        }
        return null
    }

    fun getGroups(): ArrayList<RecordGroupModel.GroupInfo> {
        return groups
    }

    fun loadGroups() {
        // Keeps the existing groups when the response or its data is null, so a failed call leaves
        // the bundled defaults in place.
        CouponApi.getGroups(
            AppContextProvider.instance.context,
            ContactArchiveManager::class.java.simpleName
        ) { it: RecordGroupModel? ->
            if (it != null) {
                val group = it.data
                if (group != null) {
                    groups.clear()
                    groups.addAll(group)
                }
            }
        }
    }

    /**
     * Returns an empty string when no group has the given id, so callers get text instead of null.
     */
    fun getGroupName(groupId: String): String {
        groups.forEach {
            if (it.id == groupId) return it.name
        }
        return ""
    }

    fun getContacts(): ArrayList<ContactArchive> {
        return contacts
    }

    fun getSelectedArchive(): ContactArchive? {
        return selectedArchive
    }

    private fun getUniqueId(): String {
        return DeviceId.getUniqueId(AppContextProvider.instance.context)
    }

    private fun getAccessToken(): String {
        return UserManager.getInstance().token
    }

    /**
     * Builds a fresh example archive on each call, with recordId "-1" and isExample set. It
     * returns null once the user has deleted it or when the configured product id matches the
     * excluded value.
     */
    private fun createExampleArchive(): ContactArchive? {
        // 示例档案已被删除时不再创建
        val exampleArchiveDeleted = ArchiveSelectionStore.getInstance().isExampleArchiveDeleted
        if (exampleArchiveDeleted) {
            return null
        }
        // 指定产品不显示示例档案
        if (AppConfigHolder.instance.appConfig.getProductId() == "10354") {
            return null
        }
        val exampleArchive = ContactArchive("张三", 631166400000L, 1)
        exampleArchive.recordId = "-1"
        exampleArchive.isExample = true
        return exampleArchive
    }

    fun getRelationById(relationArchiveId: String): RelationArchive? {
        for (relationArchive in relations) {
            if (relationArchive.recordId == relationArchiveId) {
                return relationArchive
            }
        }
        return null
    }

    private fun reloadContacts() {
        loadContacts()
    }

    /**
     * Starts five independent asynchronous loads; their callbacks may finish in any order and
     * nothing here waits for them.
     */
    fun refreshData() {
        loadContacts()
        loadRelations()
        loadAskRelations()
        loadGroups()
        AddressRegionRepository.getInstance().loadRegions()
    }

    /**
     * 已有相同的档案com_id
     */
    private fun containsContact(relationArchiveId: String): Boolean {
        // Looks only at contacts, comparing recordId values.
        return contacts.map { it.recordId }.contains(relationArchiveId)
    }

    /**
     * Compares by recordId, so a different instance with the same id counts as selected. With
     * nothing selected, an item whose recordId is null also matches, because both sides are null.
     */
    fun isSelected(item: ContactArchive): Boolean {
        return item.recordId == selectedArchive?.recordId
    }

    /*
    * 提交档案id，根据返回的deleted数量判断是否成功
    * */
    private fun checkContactsDeleted(ids: List<String>, function: (Boolean) -> Unit) {
        // Success means the response JSON field "deleted" is greater than zero; for example,
        // {"deleted":2} reports true and {"deleted":0} reports false. onSuccess reports a result
        // only while ContextUtils says the device is connected. onError always reports false.
        val context = AppContextProvider.instance.context
        CouponApi.checkDeleted(
            context,
            ContactArchiveManager::class.java.simpleName,
            ids, getUniqueId(), getAccessToken()
        ).execute(object : StringCallback() {
            override fun onSuccess(response: HttpResponse<String>?) {
                if (ContextUtils.isNetworkConnected(context)) {
                    val deleted = (response?.body() ?: "").getJsonInt("deleted")
                    if (deleted > 0) {
                        function.invoke(true)
                    } else {
                        function.invoke(false)
                    }
                }
            }

            override fun onError(response: HttpResponse<String>?) {
                super.onError(response)
                function.invoke(false)
            }
        })
    }

    /**
     * Requests pages of 200 contacts, recursing while the server's totalPage exceeds the current
     * page, and appends every page to totalRecordList. For example, with totalPage 3, pages 1 and
     * 2 take the first branch and page 3 takes the else branch and calls function. Missing page
     * metadata counts as one page, so the first response ends the chain.
     */
    private fun fetchContactPage(
        page: Int, totalRecordList: ArrayList<RecordModel>,
        function: (List<RecordModel>?, Boolean) -> Unit
    ) {
        val context = AppContextProvider.instance.context
        val uniqueId = DeviceId.getUniqueId(context)
        val accessToken = UserManager.getInstance().token
        CouponApi.queryRecords(
            context,
            ContactArchiveManager::class.java.simpleName,
            uniqueId, accessToken, "", "contact", page, 200
        ) {
            val pageMeta = it?.meta?.page
            when {
                // The elvis operator binds tighter than >, so this reads as (totalPage ?: 1) >
                // page.
                pageMeta?.totalPage ?: 1 > page -> {
                    totalRecordList.addAll(it?.list ?: emptyList())
                    fetchContactPage(page + 1, totalRecordList, function)
                }

                else -> {
                    totalRecordList.addAll(it?.list ?: emptyList())
                    // The list argument holds only the final page. Callers must read
                    // totalRecordList for the full result, and the flag passed here is true
                    // when the result is null.
                    function.invoke(it?.list, it == null)
                }
            }
        }
    }

    /**
     * Rebuilds contacts from every fetched page. When the final response was null, nothing changes
     * and the callback is not called.
     */
    fun loadContacts(callback: Callback<Unit>? = null) {
        val totalRecordList = ArrayList<RecordModel>()
        fetchContactPage(1, totalRecordList) { it, error ->
            when {
                !error -> {
                    contacts.clear()
                    // The archive whose id matches the stored selection becomes selectedArchive.
                    // That object is the newly mapped instance, not the old one.
                    var currentSelectId =
                        ArchiveSelectionStore.getInstance().getCurrentSelectedArchiveId()
                    var selectIdStillExist = false
                    for (model in totalRecordList) {
                        val contactArchive = ArchiveRecordMapper.toContactArchive(model)
                        if (currentSelectId == contactArchive.recordId) {
                            selectedArchive = contactArchive
                            selectIdStillExist = true
                        }
                        contacts.add(contactArchive)
                    }
                    // The example archive, when present, always goes after all server records.
                    val exampleArchive = createExampleArchive()
                    if (exampleArchive != null) contacts.add(exampleArchive)
                    // When the stored id is gone, the first contact is selected and its id stored,
                    // which may be the example archive. An empty list clears both the selection
                    // and the stored id.
                    if (!selectIdStillExist) {
                        if (contacts.isNotEmpty()) {
                            selectedArchive = contacts[0]
                            ArchiveSelectionStore.getInstance()
                                .setCurrentSelectedArchiveId(selectedArchive?.recordId ?: "")
                        } else {
                            selectedArchive = null
                            ArchiveSelectionStore.getInstance().setCurrentSelectedArchiveId("")
                        }
                    }
                    // Only when UserArchivesManager holds no record id is the RecordModel of the
                    // selected archive saved. The example archive has no model in totalRecordList,
                    // so nothing is saved when it is the one selected.
                    if (!UserArchivesManager.getInstance().hasRecordId()) {
                        if (selectedArchive != null) {
                            var record: RecordModel? = null
                            for (model in totalRecordList) {
                                if (model.id == selectedArchive?.recordId) {
                                    record = model
                                    break
                                }
                            }
                            if (record != null) {
                                UserArchivesManager.getInstance()
                                    .saveRecordFromModel(AppContextProvider.instance.context, record)
                            }
                        } else {
                            UserArchivesManager.getInstance().clearRecord()
                        }
                    }

                    // Listeners are notified after every successful load, even when the selection
                    // did not change, unlike setSelectedArchive.
                    selectionListeners.forEach {
                        it.onSelectionChanged()
                    }

                    refreshListeners.forEach {
                        it.onRefresh()
                    }
                    callback?.invoke()
                }
            }
        }
    }

    fun loadAskRelations(callback: Callback<Unit>? = null) {
        fetchRelations("ask_relation_contact", callback)
    }

    fun loadRelations(callback: Callback<Unit>? = null) {
        fetchRelations("relation_contact", callback)
    }

    /**
     * Fetches one page of up to 2000 records. The target list is cleared before mapping, so a null
     * result leaves it empty, and the callback runs in both cases.
     */
    private fun fetchRelations(type: String, callback: Callback<Unit>?) {
        val context = AppContextProvider.instance.context
        val uniqueId = DeviceId.getUniqueId(context)
        val token = UserManager.getInstance().token
        CouponApi.queryRecords(
            context,
            ContactArchiveManager::class.java.simpleName,
            uniqueId, token, "", type, 1, 2000
        ) { resultModel ->
            if (type == "ask_relation_contact") {
                askRelations.clear()
            } else {
                relations.clear()
            }
            resultModel?.list?.forEach {
                val relation = ArchiveRecordMapper.toRelationArchive(it)
                if (type == "ask_relation_contact") {
                    askRelations.add(relation)
                } else {
                    relations.add(relation)
                }
            }
            callback?.invoke()
        }
    }

    /**
     * Duplicate registrations are ignored, judged by equals.
     */
    fun addRefreshListener(listener: RefreshListener) {
        if (!refreshListeners.contains(listener)) {
            refreshListeners.add(listener)
        }
    }

    fun removeRefreshListener(listener: RefreshListener) {
        if (refreshListeners.contains(listener)) {
            refreshListeners.remove(listener)
        }
    }

    fun addSelectionListener(listener: SelectionListener) {
        if (!selectionListeners.contains(listener)) {
            selectionListeners.add(listener)
        }
    }

    fun removeSelectionListener(listener: SelectionListener) {
        if (selectionListeners.contains(listener)) {
            selectionListeners.remove(listener)
        }
    }

    /**
     * Saves the record, then copies the server id and, when non-empty, the server's sunTime into
     * the local model before mapping it. This keeps the cached archive consistent with the stored
     * one.
     */
    fun addContact(recordModel: RecordModel, function: ((Boolean, ContactArchive?) -> Unit)?) {
        val context = AppContextProvider.instance.context
        CouponApi.saveRecord(
            context, ContactArchiveManager::class.java.simpleName,
            getUniqueId(), getAccessToken(), "contact", recordModel
        ) {
            if (isValidRecord(it)) {
                recordModel.id = it.id
                val extension = recordModel.extension
                val resultExtension = it.extension
                if (resultExtension?.sunTime?.isNotEmpty() == true) {
                    extension.sunTime = resultExtension.sunTime
                    recordModel.extension = extension
                }
                val contactArchive = ArchiveRecordMapper.toContactArchive(recordModel)
                val containsContact = containsContact(it.id)
                if (!containsContact) {
                    // loadContacts appends the example at the end, so it sits at index 0 only when
                    // it is the sole entry. The new contact is then placed after it, otherwise at
                    // the front.
                    if (contacts.isNotEmpty() && contacts[0].isExample) {
                        contacts.add(1, contactArchive)
                    } else {
                        contacts.add(0, contactArchive)
                    }
                    // The count is checked only when a new entry was actually inserted.
                    ToolsUnlockHelper.checkArchiveCount(contacts.size)
                }
                // The archive is selected and listeners refreshed even when the id was already in
                // contacts, in which case the list keeps its older instance.
                setSelectedArchive(contactArchive)
                function?.invoke(true, contactArchive)
                refreshListeners.forEach { r ->
                    r.onRefresh()
                }
            } else {
                function?.invoke(false, null)
                ToastUtils.show(context, R.string.archive_input_add_failed)
            }
        }
    }

    /*
    * 更新备注
    * */
    fun updateRemark(recordId: String, remarkContent: String, function: ((Boolean) -> Unit)?) {
        val context = AppContextProvider.instance.context
        CouponApi.updateRemark(
            context, ContactArchiveManager::class.java.simpleName, getUniqueId(),
            getAccessToken(), recordId, remarkContent
        ) {
            if (it.data != null) {
                updateRemarks(recordId, remarkContent)
                function?.invoke(true)
            } else {
                ToastUtils.show(
                    context,
                    it.errorMsg ?: getResString(R.string.fast_list_network_error)
                )
                function?.invoke(false)
            }
        }
    }

    /**
     * Updates every cached contact with a matching recordId.
     */
    private fun updateRemarks(recordId: String, remark: String) {
        contacts.forEach {
            if (recordId == it.recordId) {
                it.remarks = remark
            }
        }
    }

    fun addAskRelation(
        context: Context,
        archive1: ContactArchive,
        archive2: ContactArchive,
        relation: HePanRelation?,
        callback: ((String) -> Unit)?
    ) {
        doAddRelation(context, archive1, archive2, relation, "ask_relation_contact", callback)
    }

    fun addRelation(
        context: Context, archive1: ContactArchive, archive2: ContactArchive,
        relation: HePanRelation, callback: ((String) -> Unit)?
    ) {
        doAddRelation(context, archive1, archive2, relation, "relation_contact", callback)
    }

    /**
     * Builds one relation record from the two archives and saves it under the given type. On
     * success the new relation is put at the front of its list, and the two branches for an empty
     * list give the same result. The callback receives the new id, or "" on failure.
     */
    private fun doAddRelation(
        context: Context,
        item1: ContactArchive,
        item2: ContactArchive,
        bean: HePanRelation?,
        type: String,
        callback: ((String) -> Unit)?
    ) {
        val recordBean = ArchiveRecordMapper.buildRelationRecord(item1, item2, bean)
        CouponApi.saveRecord(context, ContactArchiveManager::class.java.simpleName,
            getUniqueId(), getAccessToken(), type, recordBean) {
                if (isValidRecord(it)) {
                    recordBean.id = it.id
                    val relation = ArchiveRecordMapper.toRelationArchive(recordBean)
                    val containsContact = containsContact(it.id)
                    if (!containsContact) {
                        if (type == "ask_relation_contact") {
                            if (askRelations.isEmpty()) {
                                askRelations.add(relation)
                            } else {
                                askRelations.add(0, relation)
                            }
                        } else {
                            if (relations.isEmpty()) {
                                relations.add(relation)
                            } else {
                                relations.add(0, relation)
                            }
                        }
                    }
                    callback?.invoke(it.id)
                    refreshListeners.forEach { r ->
                        r.onRefresh()
                    }
                } else {
                    callback?.invoke("")
                    ToastUtils.show(context, R.string.archive_input_add_failed)
                }
            }
    }

    /**
     * Retries a failed bind after 1000 ms, up to three attempts. The callback runs after each
     * attempt and once more when the limit is reached. For example, three failures give counts 1,
     * 2 and 3; the fourth call sees 3, resets to 0 and calls the callback a fourth time.
     */
    fun syncOrders(
        activity: FragmentActivity?,
        comId: String?,
        callback: Callback<Unit>?
    ) {
        // A null activity returns at once without calling the callback.
        if (activity == null) return
        /**
         * 同步失败时延时重试，最多尝试3次
         */
        if (syncRetryCount < 3) {
            AppLogger.log("开始同步订单，重试次数=$syncRetryCount")
            CouponApi.bindAccount(activity, "BindAccount", comId) {
                callback?.invoke()
                if (it) {
                    AppLogger.log("同步订单成功，重试次数=$syncRetryCount")
                    syncRetryCount = 0
                } else {
                    syncRetryCount++
                    mainHandler.postDelayed({
                        syncOrders(activity, comId, callback)
                    }, 1000)
                }
            }
        } else {
            syncRetryCount = 0
            callback?.invoke()
        }
    }

    /**
     * Compared with equals. Only a real change stores the new id and notifies selection listeners;
     * refresh listeners are not told.
     */
    fun setSelectedArchive(item: ContactArchive) {
        if (selectedArchive != item) {
            selectedArchive = item
            ArchiveSelectionStore.getInstance()
                .setCurrentSelectedArchiveId(selectedArchive?.recordId ?: "")
            selectionListeners.forEach {
                it.onSelectionChanged()
            }
        }
    }

}
