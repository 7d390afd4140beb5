/*
 * Backs the add-or-select archive screen. initFromBundle reads the mode and the preselected
 * archive id from the Bundle and returns the screen title. saveRecord hands a RecordModel to
 * ContactArchiveManager and reports the new contact back to the caller. refreshData pushes the
 * manager's current contacts and a timestamp into LiveData. Call initFromBundle before reading
 * fromType or originSelectedArchiveId, since both keep their defaults until then.
 */
package com.wz.platform.archive.viewmodel

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import app.region2.ContactArchiveManager
import app.resources.getResString as getString
import locator.ServiceLocator
import com.talvavan.pay.model.RecordModel
import com.wz.platform.archive.R
import com.wz.platform.archive.bean.ContactArchive
import oms.mmc.fast.vm.BaseViewModel

/**
 * 添加或选择档案页面
 */
class ArchiveAddOrSelectViewModel : BaseViewModel() {

    /**
     * 档案列表
     */
    val archiveListLiveData =  MutableLiveData<List<ContactArchive>>()

    /**
     * Any value other than "just_add" makes initFromBundle return the select-mode title.
     */
    var fromType: String = "just_add"
        private set
    var originSelectedArchiveId: String = ""
        private set

    /**
     * 初始化传递过来的数据
     */
    fun initFromBundle(bundle: Bundle?): String {
        // 是否只是新增页面
        fromType = bundle?.getString("fromType", "just_add") ?: "just_add"
        // 已选择的档案ID
        originSelectedArchiveId = bundle?.getString("originSelectedArchiveId") ?: ""
        // 标题
        return if (fromType == "just_add") {
            getString(R.string.archive_add_or_select_title_add)
        } else {
            getString(R.string.archive_add_or_select_title_select)
        }
    }

    /**
     * 保存档案，成功后回调新建的档案
     */
    fun saveRecord(model: RecordModel?, callback: (ContactArchive?) -> Unit) {
        // A null model does nothing, and a failed save or a null contact also leaves the callback
        // uncalled, so callers get no failure signal.
        model?.let {
            ContactArchiveManager.getInstance().addContact(it) { success, contact ->
                if (success && contact != null) {
                    // Opens the "first_record" scheme through the home service, when one is
                    // available, before handing the contact to the caller.
                    ServiceLocator.getInstance().getHomeService()?.openScheme("first_record")

                    callback(contact)
                }
            }
        }
    }

    /**
     * 刷新时间
     */
    val refreshTimeLiveData = MutableLiveData<Long>()

    /**
     * 刷新档案列表数据
     */
    fun refreshData() {
        archiveListLiveData.value = ContactArchiveManager.getInstance().getContacts()
        // Set after the list, so observers of the time see the list already updated.
        refreshTimeLiveData.value = System.currentTimeMillis()
    }

}
