/*
 * Holds one shared user archive record, built from payment SDK RecordModel objects, and persists
 * it as JSON through BountyConfig. Loading, saving and clearing replace the in-memory record.
 * Requests and fetches are forwarded to an ArchiveCallback, which must be set first. The activity
 * result handler parses record JSON returned in an Intent and either saves it or only converts it.
 * Separately, it builds a paired record when all three pair extras are present.
 */
package com.velviria.bountycommunity.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.talvavan.pay.model.RecordModel
import com.velviria.bountycommunity.bean.CommunityRecordModel
import serializer.ArchiveRecordSerializer
import user.UserManager

/**
 * 用户档案管理器
 */
class UserArchivesManager {

    companion object {
        /**
         * Exposed through getSourceTag; nothing in this class reassigns it.
         */
        private var sourceTag: String = "wanzong"
        /**
         * Created eagerly, so every caller shares the same record, context and callback.
         */
        private val INSTANCE: UserArchivesManager = UserArchivesManager()

        fun getInstance(): UserArchivesManager {
            return INSTANCE
        }

        fun getSourceTag(): String = sourceTag

        /**
         * 构造CommunityRecordModel
         * 创建电子档案
         */
        fun buildRecord(recordModel: RecordModel?): CommunityRecordModel? {
            if (recordModel == null) {
                return null
            }
            val model = CommunityRecordModel()
            model.id = recordModel.id
            // The avatar comes from the logged-in user, not from the record, and becomes an empty
            // string when there is no user info or avatar.
            model.avatar = UserManager.getInstance().userInfo?.avatar ?: ""
            model.name = recordModel.name
            model.gender = recordModel.gender
            model.birthday = recordModel.birthday
            model.calendarType = recordModel.calendarType
            // Calendar type, default hour and timezone are copied as they are, nulls included,
            // unlike the pair builder, which substitutes defaults.
            model.defaultHour = recordModel.defaultHour
            model.timezone = recordModel.timezone

            return model
        }

        /**
         * 构造多人档案
         * 合盘档案的创建
         */
        fun buildPairRecord(
            id: String,
            recordA: RecordModel?,
            recordB: RecordModel?
        ): CommunityRecordModel? {
            // Both sides are required; one missing side yields null rather than a half-filled
            // pair.
            if (recordA == null || recordB == null) {
                return null
            }
            val model = CommunityRecordModel()
            model.id = id
            // A
            model.nameA = recordA.name
            model.genderA = recordA.gender
            model.birthdayA = recordA.birthday
            // A missing calendar type or default hour becomes an empty string, and a missing
            // timezone becomes "0".
            model.calendar_typeA = recordA.calendarType ?: ""
            model.default_hourA = recordA.defaultHour ?: ""
            model.timezoneA = recordA.timezone ?: "0"
            // B
            model.nameB = recordB.name
            model.genderB = recordB.gender
            model.birthdayB = recordB.birthday
            model.calendar_typeB = recordB.calendarType ?: ""
            model.default_hourB = recordB.defaultHour ?: ""
            model.timezoneB = recordB.timezone ?: "0"

            return model
        }

        /**
         * 两份单人档案合成一份合盘档案（A 为本人，B 为对方）
         */
        fun mergeHePanArchive(id: String, self: CommunityRecordModel, partner: CommunityRecordModel): CommunityRecordModel? =
            buildPairRecord(id, self.toRecordModel().also { it.setCalendarType(self.calendarType); it.setDefaultHour(self.defaultHour); it.setTimezone(self.timezone) },
                partner.toRecordModel().also { it.setCalendarType(partner.calendarType); it.setDefaultHour(partner.defaultHour); it.setTimezone(partner.timezone) })
    }

    /**
     * Installed with setCallback; the request and fetch methods below only forward to it.
     */
    interface ArchiveCallback {
        /**
         * 用户档案
         */
        fun onRecordRequested(
            activity: FragmentActivity?,
            callback: ((CommunityRecordModel) -> Unit)?
        )

        /**
         * 获取用户档案
         */
        fun onRecordFetched(
            activity: FragmentActivity?,
            remote: Boolean,
            callback: ((CommunityRecordModel?) -> Unit)?
        )
    }

    /**
     * Set through setContext; while it is null, the create path of the result handler saves
     * nothing and reports no record.
     */
    private var context: Context? = null

    /** Activity 回调，主要是电子档案的创建和选择 */
    private val activityResultHandler: (
        resultCode: Int, data: Intent?, isCreate: Boolean,
        recordHandler: ((CommunityRecordModel) -> Unit)?
    ) -> Unit = { resultCode, data, isCreate, recordHandler ->
        if (resultCode == Activity.RESULT_OK) {
            // The single-record extra and the three pair extras are checked independently, so one
            // result can invoke recordHandler twice.
            var recordModel: RecordModel? = null
            val json = data?.extras?.getString("recordModel")
            if (json != null) {
                recordModel = ArchiveRecordSerializer.fromJson(json, RecordModel::class.java)
                // Create mode makes the parsed record the current one and writes it to storage;
                // selection mode only converts it and leaves the stored record untouched.
                if (isCreate) {
                    val record = saveRecordFromModel(getContext(), recordModel)
                    if (record != null) {
                        recordHandler?.invoke(record)
                    }
                } else {
                    val record = buildRecord(recordModel)
                    if (record != null) {
                        recordHandler?.invoke(record)
                    }
                }
            }

            val recordId = data?.extras?.getString("hepanRecordModelId")
            val recordA = data?.extras?.getString("hepanRecordModelA")
            val recordB = data?.extras?.getString("hepanRecordModelB")
            // All three pair extras must be non-empty; for example, an id with only side A present
            // produces no pair result.
            if (!recordId.isNullOrEmpty()
                && !recordA.isNullOrEmpty()
                && !recordB.isNullOrEmpty()
            ) {
                // 合盘逻辑
                var recordModelA: RecordModel? =
                    ArchiveRecordSerializer.fromJson(recordA, RecordModel::class.java)
                var recordModelB: RecordModel? = ArchiveRecordSerializer.fromJson(
                    recordB,
                    RecordModel::class.java
                )
                if (recordModelA != null && recordModelB != null) {
                    val record = buildPairRecord(
                        recordId,
                        recordModelA,
                        recordModelB
                    )
                    if (record != null) {
                        recordHandler?.invoke(record)
                    }
                }
            }
        }
    }

    /** 档案数据 */
    private var record: CommunityRecordModel = CommunityRecordModel()
    /**
     * While this is null, the request and fetch methods do nothing and their callbacks never run.
     */
    private var callback: ArchiveCallback? = null

    fun getContext(): Context? = context

    fun getActivityResultHandler(): (
        resultCode: Int, data: Intent?, isCreate: Boolean,
        recordHandler: ((CommunityRecordModel) -> Unit)?
    ) -> Unit = activityResultHandler

    fun getRecord(): CommunityRecordModel {
        return record
    }

    /**
     * Both null and an empty string count as no id, so a freshly cleared record reports false.
     */
    fun hasRecordId(): Boolean {
        val id = record.id
        return id != null && id != ""
    }

    /**
     * 从本地加载档案
     */
    fun loadRecordFromStorage() {
        var recordData = BountyConfig.getRecordJson()
        val model = Gson().fromJson(
            recordData,
            CommunityRecordModel::class.java
        )

        // When parsing yields null, the current record is left as it is.
        if (model != null) {
            record = model
        }
    }

    /**
     * 清除档案
     */
    fun clearRecord() {
        // 删除本地保存的档案信息
        BountyConfig.setRecordJson("")
        // Replaced with a blank model instead of null, so getRecord never returns null.
        record = CommunityRecordModel()
    }

    /**
     * 请求用户档案
     */
    fun requestLocalRecord(
        activity: FragmentActivity,
        callback: ((CommunityRecordModel) -> Unit)?
    ) {
        this.callback?.onRecordRequested(activity, callback)
    }


    /**
     * 获取档案，remote 为 false
     */
    fun fetchLocalRecord(
        activity: FragmentActivity,
        callback: ((CommunityRecordModel?) -> Unit)?
    ) {
        this.callback?.onRecordFetched(activity, false, callback)
    }

    /**
     * 获取档案，remote 为 true
     */
    fun fetchRecord(
        activity: FragmentActivity,
        callback: ((CommunityRecordModel?) -> Unit)?
    ) {
        this.callback?.onRecordFetched(activity, true, callback)
    }


    /**
     * 获取远程档案，转成支付 SDK 的档案（姓名、性别、生日）
     */
    fun fetchRemoteRecord(activity: FragmentActivity, callback: (RecordModel) -> Unit) {
        // A null fetched record is dropped, so the callback runs only when a record exists, and
        // only name, gender and birthday are carried across.
        fetchRecord(activity) { record ->
            record ?: return@fetchRecord
            callback(RecordModel().apply {
                setName(record.name)
                setGender(record.gender)
                setBirthday(record.birthday)
            })
        }
    }

    fun setContext(context: Context?) {
        this.context = context
    }

    /**
     * 构造CommunityRecordModel
     * 并保存到本地
     */
    fun saveRecordFromModel(context: Context?, recordModel: RecordModel?): CommunityRecordModel? {
        // Without a context nothing is built or stored, although the context is not otherwise used
        // here.
        if (context == null) {
            return null
        }
        val model = buildRecord(recordModel) ?: return null
        // The in-memory record is replaced before the JSON write, so memory and storage hold the
        // same model.
        record = model
        val json = Gson().toJson(model, CommunityRecordModel::class.java)
        // 保存电子档案信息到本地
        BountyConfig.setRecordJson(json)

        return model
    }

    /**
     * Passing null detaches the callback, making later requests and fetches do nothing.
     */
    fun setCallback(callback: ArchiveCallback?) {
        this.callback = callback
    }
}
